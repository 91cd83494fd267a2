package com.cyroza.pulllistview.internal;

import android.view.View;

/**
 * Interface which exposes the different methods from the EmptyView Classes
 *
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the {@link android.widget.AdapterView#setEmptyView(android.view.View)} method
	 * on the AdapterView instance.
	 *
	 * @param emptyView - View to set as Empty View
	 */
	public void setEmptyView(View emptyView);

	/**
	 * In some cases we need to tell the AdapterView to set it's EmptyView, but
	 * not update anything else. This is where we should call
	 * AdapterView.setEmptyView() directly.
	 *
	 * @param emptyView - View to set as Empty View
	 */
	public void setEmptyViewInternal(View emptyView);

}
