/*
 * Wraps an Android PopupWindow that shows a ListView of PopupModel rows, inflated from
 * popmenu_layout, as an arrow-backed menu next to an anchor view. The constructor builds the
 * window, adapter and divider and sets the defaults: large width, right-arrow background and a -14
 * dip vertical offset. setWidth, setBackground and setOff only store or apply settings, and show
 * applies width, height and animation before it displays the window. The two-argument show either
 * drops the menu down from the anchor using the stored offsets, or computes an absolute
 * right-aligned position above or below the anchor and swaps the background to match.
 */
package com.cyroza.mobile.widget.popupmenu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyroza.ecmall.core.widget.utils.ScreenUtils;
import com.cyroza.ecmall.widget.R;
import com.cyroza.mobile.widget.utils.ConvertUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * locate在右边的popupmenu
 */
public class CommonPopupWindow {
    /**
     * Menu widths in dip, converted through ConvertUtil.dip2px before use: VALUE1 is the large and
     * default width, VALUE2 the small one.
     */
    private final int POPUPMENU_WIDTH_VALUE1 = 202;/*popmenu范围*/
    private final int POPUPMENU_WIDTH_VALUE2 = 167;
    /**
     * Arrow side values for setBackground; any value other than POPMENU_ARROW_LEFT is handled as
     * right.
     */
    public static final int POPMENU_ARROW_LEFT = 1;/*popmenu小箭头左边*/
    public static final int POPMENU_ARROW_RIGHT = 2;/*popmenu小箭头右边*/
    /**
     * Width type values for setWidth; any value other than POPMENU_WIDTH_TYPE_SMALL gives the
     * large width.
     */
    public static final int POPMENU_WIDTH_TYPE_LARGE = 1;/*popmenu宽度较大*/
    public static final int POPMENU_WIDTH_TYPE_SMALL = 2;/*popmenu宽度小*/

    /**
     * Last value passed to setBackground; it starts at 0, which show treats like the right arrow
     * when it picks the animation.
     */
    private int mArrowType;
    private LinearLayout mPopmenuLayout;

    private int mXOff = 0;/*根据locate看的宽度偏差值*/
    private int mYOff = 0;/*根据locate看的高度偏差值*/
    /**
     * Pixel width pushed into the window at each show, so a setWidth call takes effect on the next
     * show rather than at once.
     */
    private int mWidth = 0;/*popmenu全局宽度*/

    private View mLocalView;
    private PopupWindow mPopupWindow;
    private ListView mListView;
    private PopupAdapter mAdapter;
    private Context mContext;
    private List<PopupModel> mDatas;

    /**
     * datas2 may be null or empty; in that case the list keeps its default divider.
     */
    public CommonPopupWindow(Context context, List<PopupModel> datas2) {
        mContext = context;
        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        mLocalView = LayoutInflater.from(context).inflate(R.layout.popmenu_layout, null);
        mPopmenuLayout = (LinearLayout) mLocalView.findViewById(R.id.ll_pop_bg);
        mListView = (ListView) mLocalView.findViewById(R.id.lv_pop_list);
        mAdapter = new PopupAdapter(context, datas2);
        mListView.setAdapter(mAdapter);

        // The divider style comes from the first item only: a positive drawableId there selects
        // the icon divider for the whole list, otherwise the no-icon divider is used.
        if(datas2 != null && datas2.size() > 0) {
            PopupModel pwm = datas2.get(0);
            /*当有drawable时*/
            if(pwm.drawableId > 0) {
                /*设置listview divider*/
                mListView.setDivider(context.getResources().getDrawable(R.drawable.popmenu_listview_icon_divider));
                /*设置listview divider 高度*/
                mListView.setDividerHeight(1);
            } else {
                /*设置listview divider*/
                mListView.setDivider(context.getResources().getDrawable(R.drawable.popmenu_listview_noicon_divider));
                /*设置listview divider高度*/
                mListView.setDividerHeight(1);
            }
        }
        // Stores the window on the list so an OnItemClickListener given to setItemClickListener
        // can reach it through the ListView's tag, for example to dismiss it.
        mListView.setTag(mPopupWindow);
        mPopupWindow.setContentView(mLocalView);

        /*默认设置的popmenu地点在右边，其它参数默认，可更改*/
        mXOff = 0;
        // In drop-down mode the default offset pulls the window 14 dip up from the anchor's bottom
        // edge; setOff replaces this value.
        mYOff = ConvertUtil.dip2px(mContext, -14);
        mWidth = ConvertUtil.dip2px(mContext, POPUPMENU_WIDTH_VALUE1);
        mPopmenuLayout.setBackgroundResource(R.drawable.popmenu_bg_right);

    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /**
     * @param datas 数据源
     */
    public void setDatas(List<PopupModel> datas) {
        // A new adapter replaces the old one, and the constructor's first-item divider rule runs
        // again, so switching between icon and plain lists also changes the divider.
        mDatas = datas;
        if(datas != null && datas.size() > 0) {
            PopupModel pwm = datas.get(0);
            if(pwm.drawableId > 0) {
                /*设置listview divider*/
                mListView.setDivider(mContext.getResources().getDrawable(R.drawable.popmenu_listview_icon_divider));
                /*设置listview divider高度*/
                mListView.setDividerHeight(1);
            } else {
                /*设置listview divider*/
                mListView.setDivider(mContext.getResources().getDrawable(R.drawable.popmenu_listview_noicon_divider));
                /*设置listview divider高度*/
                mListView.setDividerHeight(1);
            }
        }
        /*更新Adapter数据*/
        mAdapter = new PopupAdapter(mContext, datas);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * @param pmwt 控件宽度类型，默认最宽或是小宽度
     */
    public void setWidth(@PopMenuWidthType int pmwt) {
        /*如果设置特小宽度*/
        if(pmwt == POPMENU_WIDTH_TYPE_SMALL) {
            /*设置成小宽度*/
            mWidth = ConvertUtil.dip2px(mContext, POPUPMENU_WIDTH_VALUE2);
        } else {/*默认最宽*/
            mWidth = ConvertUtil.dip2px(mContext, POPUPMENU_WIDTH_VALUE1);
        }
    }

    /**
     * @param popupArrowType 小箭头位置
     */
    public void setBackground(@PopMenuArrowType int popupArrowType) {
        // The arrow type is kept for show's animation choice, while the background is applied at
        // once; an auto-adjusted show later overwrites this background.
        mArrowType = popupArrowType;
        if(popupArrowType == POPMENU_ARROW_LEFT) {
            mPopmenuLayout.setBackgroundResource(R.drawable.popmenu_bg_left);
        } else {
            mPopmenuLayout.setBackgroundResource(R.drawable.popmenu_bg_right);
        }
    }

    public void dismiss() {
        // Does nothing when the window is not showing, so a second call has no further effect.
        if(mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Offsets in pixels, used only by the drop-down path of show; the auto-adjust path ignores
     * them.
     */
    public void setOff(int xOff, int yOff) {
        mXOff = xOff;
        mYOff = yOff;
    }

    /**
     * Reads the window's own width, which show sets from mWidth, so a setWidth call is reflected
     * here only after the next show.
     */
    public int getWidth() {
        return mPopupWindow.getWidth();
    }

    public void setSoftInputMode(int mode) {
        mPopupWindow.setSoftInputMode(mode);
    }

    public void show(View paramView) {
        // Applies the stored width on every show so that changes made between shows are used; the
        // height wraps the list content.
        mPopupWindow.setWidth(mWidth);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);/*自动适应高度*/
        /*显示动画*/
        if(mArrowType == POPMENU_ARROW_LEFT) {
            // The left arrow gets the left animation; every other arrow type, including the unset
            // 0, gets the right one.
            mPopupWindow.setAnimationStyle(R.style.Animation_PopupWindow_left);
        } else {
            mPopupWindow.setAnimationStyle(R.style.Animation_PopupWindow_right);
        }

        /*PopupWindow showAsDropDown显示，如果在屏幕中显示不下就自已控制显示位置，就用此方法showAsDropDown*/
        mPopupWindow.showAsDropDown(paramView, mXOff, mYOff);
        /*通知系统重新布局PopupWindow*/
        mPopupWindow.update();
    }

    /**
     *
     * @param paramView 弹窗所依附的view
     * @param isAutoAdjust 是否根据view位置自动决定向上或向下弹出
     */
    public void show(View paramView, boolean isAutoAdjust) {
        // The setup is the same as in show(View); isAutoAdjust only changes how the position is
        // found.
        mPopupWindow.setWidth(mWidth);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);/*自动适应高度*/
        /*显示动画*/
        if(mArrowType == POPMENU_ARROW_LEFT) {
            mPopupWindow.setAnimationStyle(R.style.Animation_PopupWindow_left);
        } else {
            mPopupWindow.setAnimationStyle(R.style.Animation_PopupWindow_right);
        }
        /*PopupWindow 根据当前按钮位置自动显示位置*/
        if(isAutoAdjust) {
            /*PopupWindow 所显示父View的位置*/
            int[] viewLoc = new int[2];
            paramView.getLocationOnScreen(viewLoc);
            /*PopupWindow show时坐标*/
            int[] windowPos = calculatePopWindowPos(paramView, mLocalView);
            // calculatePopWindowPos returns absolute screen coordinates, and Gravity START|TOP
            // places the window's top-left corner at that point; mXOff and mYOff are not applied
            // here.
            mPopupWindow.showAtLocation(paramView, Gravity.START | Gravity.TOP, windowPos[0], windowPos[1]);
        } else {
            /*PopupWindow showAsDropDown显示，如果在屏幕中显示不下就自已控制显示位置，就用此方法showAsDropDown*/
            mPopupWindow.showAsDropDown(paramView, mXOff, mYOff);
        }

        /*通知系统重新布局PopupWindow*/
        mPopupWindow.update();
    }

    /**
     *功能定制运算当前Button坐标
     * @param anchorView  呼出window的view
     * @param contentView 提示框的视图
     */
    private int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        // Returns the top-left screen position {x, y} for the window and also sets the arrow
        // background to match the chosen direction.
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        /*获取当前点击按钮的坐标*/
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        /*获取屏幕的高宽*/
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        // The content is measured with unspecified specs so the measured width and height give its
        // natural size before the window has been laid out.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        /*计算contentView的高宽*/
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        /*判断需要向上弹出还是向下弹出显示*/
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            // Both branches align the window with the right screen edge whatever the anchor's x
            // is; with screen width 1080 and menu width 500, x is 580.
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
            // The upward case uses the right_down background, replacing whatever setBackground
            // chose.
            mPopmenuLayout.setBackgroundResource(R.drawable.popmenu_bg_right_down);
        } else {
            windowPos[0] = screenWidth - windowWidth;
            // The downward case starts just below the anchor's bottom edge.
            windowPos[1] = anchorLoc[1] + anchorHeight;
            mPopmenuLayout.setBackgroundResource(R.drawable.popmenu_bg_right);
        }

        return windowPos;
    }

    /**
     * Marker annotations for the arrow and width int parameters; with SOURCE retention they are
     * not kept in compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PopMenuArrowType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PopMenuWidthType {
    }
}
