/*
 * Declares setters for a loading indicator's drawable and typeface, and for the labels shown while
 * pulling, on release, during refresh and for the last update.
 */
package com.cyroza.pulllistview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    void setLoadingDrawable(Drawable imageDrawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setTextTypeface(Typeface tf);

    void setLastUpdatedLabel(CharSequence label);

}
