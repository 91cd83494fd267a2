/*
 * Builds one login-option tile by inflating an icon, a name label and a mask view into this
 * RelativeLayout. These are exposed as public fields for callers to fill in, and setItemSize gives
 * the icon and mask the same fixed square size.
 */
package com.cyroza.ecmall.business.login.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.frame.util.ScreenUtils;

public class ThirdLoginItemView extends RelativeLayout {

    public ImageView imageView;
    public TextView nameView;
    public View maskView;
    private Context context;

    public ThirdLoginItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.third_login_item_view_layout, this);
        imageView = (ImageView) this.findViewById(R.id.third_login_image_view);
        nameView = (TextView) this.findViewById(R.id.third_login_name_view);
        maskView = this.findViewById(R.id.v_zhezhao);
    }

    /**
     * Sets the icon to 46dp square, converted to pixels, and applies the same LayoutParams object
     * to the mask so it covers exactly the icon's area.
     */
    public void setItemSize (int columnCount, int itemHeight) {
        if (imageView != null) {
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            imageParams.width = ScreenUtils.dip2px(context, 46f);
            imageParams.height = ScreenUtils.dip2px(context, 46f);
            imageView.setLayoutParams(imageParams);
            maskView.setLayoutParams(imageParams);
        }
    }

}
