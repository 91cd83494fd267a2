/*
 * Custom search bar that inflates a root layout and fills its inner container with an optional
 * left type selector and a search content row. The content row holds an editable field or a
 * read-only text, a search icon and a delete button. The constructors read optional XML attributes
 * and then build the views, so every setter that touches child views works once construction
 * returns. Where the content row sits depends on the gravity model and on whether the selector is
 * visible, and three methods recompute that placement. Tapping the selector opens a popup over the
 * PopupModel list, and choosing an item updates the label, stores the selected index and notifies
 * the registered listener.
 */
package com.cyroza.ecmall.core.widget.searchbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyroza.ecmall.core.widget.utils.ScreenAttributeUtil;
import com.cyroza.ecmall.widget.R;
import com.cyroza.mobile.frame.util.ListUtils;
import com.cyroza.mobile.widget.popupmenu.CommonPopupWindow;
import com.cyroza.mobile.widget.popupmenu.PopupModel;
import com.cyroza.mobile.widget.utils.ConvertUtil;

import java.util.List;

/**
 * searchbox控件
 */
public class SearchBox extends RelativeLayout {
    /**
     * Chooses where the content row sits. WHATMODEL_MIDDLE centres it in the inner container, and
     * WHATMODEL_LEFT places it next to the selector or against the left edge; any other value adds
     * no position rule.
     */
    private int mSearchGravityModel = WHATMODEL_MIDDLE;//模式
    public static final int WHATMODEL_MIDDLE = 1;
    public static final int WHATMODEL_LEFT = 2;
    //搜索框背景色
    private int mSearchboxbgcolor = 0xFF888888;
    //搜索框背景色的圆角半径，单位是dp,默认20dp
    private int mSearchboxradius = 20;
    //搜索icon是否显示
    private boolean mSearchIconShow = true;
    //是否可编辑
    private boolean mSearchboxcanEd = true;
    //是否显示编辑框的删除按钮
    private boolean isShowEdittextDelte = true;

    /**
     * Set by init before initTypedArray and the inflations in addSearchView read it.
     */
    private Context mContext;
    //筛选下拉显示
    private boolean mSearchtypeShow;
    //根布局view
    private View mRootView;

    //最外层布局除去searIcon的布局
    private RelativeLayout mlSearch;

    //右边的删除图标
    private TextView mTvDelete;

    //左侧的筛选类型布局
    private LinearLayout lleftSearchType;
    //筛选下拉list
    private List<PopupModel> mListSearchType;
    //指示符
    private ImageView mIvMark;
    //头布局的指示符和筛选类型布局
    private LinearLayout mLLTypeList;
    //上方小箭头后面显示的筛选类型
    private TextView mTvType;
    //搜索框内容和图标上层布局
    private LinearLayout llSearchWhat;
    //父布局；包含lleftSearchType和llSearchWhat;
    private RelativeLayout mRlSearchMain;
    //搜索框内容布局
    private LinearLayout mLLSearchWhat;
    //搜索框显示内容
    private EditText mEtSearchWhat;

    //搜索框显示内容
    private TextView mTvSearchWhat;

    //搜索icon
    private ImageView mIvSearchIcon;
    //搜索的语音图标
    private ImageView mIvSearchVoice;
    //搜索的焦点变化监听
    private OnFocusChangeListener onSearchFocusChangeListener;
    /**
     * Kept for its getter; setOnSearchTextWatcher also attaches it to the field.
     */
    private TextWatcher onSearchTextWatcher;
    //筛选类型popupwindow的点击监听
    private SearchTypeOnItemClickListener searchTypeOnItemClickListener;
    /**
     * Kept for its getter; setOnSearchClickListener also registers it on this whole view.
     */
    private OnClickListener onSearchClickListener;
    /**
     * Replaced with a new instance on every tap of the selector; the item handler dismisses
     * whichever instance is current.
     */
    private CommonPopupWindow mPopUpWindow = null;
    //被选中的类型
    private int popupwindowSelectPosition = 0;

    /**
     * Every constructor calls init before initParams because later steps read mContext. Without
     * attributes, the field defaults stand, so the search icon shows and the type selector stays
     * hidden.
     */
    public SearchBox(Context context) {
        super(context);
        init(context);
        initParams(null);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initParams(attrs);
    }

    public SearchBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initParams(attrs);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Null attrs leaves every field unchanged. With attributes, the icon is hidden unless its
     * attribute is true, which differs from the field default. The radius is read as a plain int
     * and converted from dp to pixels in addSearchView.
     */
    private void initTypedArray(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.gomeplus_searchbox);
            if (a != null) {
                mSearchtypeShow = a.getBoolean(R.styleable.gomeplus_searchbox_gomeplus_searchtypeShow, false);
                mSearchGravityModel = a.getInt(R.styleable.gomeplus_searchbox_gomeplus_searchwhatmodel, WHATMODEL_MIDDLE);
                mSearchboxbgcolor = a.getColor(R.styleable.gomeplus_searchbox_gomeplus_searchboxbgcolor, 0xFF888888);
                mSearchboxradius = a.getInt(R.styleable.gomeplus_searchbox_gomeplus_searchboxradius, 20);
                mSearchIconShow = a.getBoolean(R.styleable.gomeplus_searchbox_gomeplus_searchIconShow, false);
                mSearchboxcanEd = a.getBoolean(R.styleable.gomeplus_searchbox_gomeplus_searchboxcanEd, true);
                a.recycle();
            }
        }
    }

    public TextView getmTvDelete() {
        return mTvDelete;
    }

    /**
     * Inflates without attaching so that addSearchView can set up the background and children
     * before adding the root as this view's only child. The remaining child views come from the
     * layouts inflated in addSearchView.
     */
    private void initView(int layoutResId) {
        mRootView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        mlSearch = (RelativeLayout) mRootView.findViewById(R.id.rl_search);
        mRlSearchMain = (RelativeLayout) mRootView.findViewById(R.id.rl_search_main);
        mTvDelete = (TextView) mRootView.findViewById(R.id.tv_search_delete);
        mIvSearchVoice = (ImageView) mRootView.findViewById(R.id.iv_search_voice);
    }

    /**
     * Takes a View visibility constant such as View.GONE, and does nothing if the voice view was
     * not found in the root layout.
     */
    public void setVoiceIconVisiable(int visiable) {
        if (mIvSearchVoice != null) {
            mIvSearchVoice.setVisibility(visiable);
        }
    }

    public View getVoiceView() {
        return this.mIvSearchVoice;
    }

    /**
     * Attributes must be read before addSearchView, because it decides selector visibility, row
     * placement, editability and background colour from those fields.
     */
    private void initParams(AttributeSet attrs) {
        initTypedArray(attrs);
        initView(R.layout.gomeplus_searchar_root);
        addSearchView();
    }

    private void addSearchView() {
        // Clears the inner container first so that a rebuild does not stack a second selector and
        // content row.
        if (mRlSearchMain.getChildCount() > 0) {
            mRlSearchMain.removeAllViews();
        }
        //左侧的筛选类型布局
        lleftSearchType = (LinearLayout) View.inflate(mContext, R.layout.gomeplus_searchar_searchtype, null);
        RelativeLayout.LayoutParams lleftParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lleftParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        //头布局的指示符和筛选类型布局
        mLLTypeList = (LinearLayout) lleftSearchType.findViewById(R.id.ll_search_typeList);
        //上方小箭头后面显示的筛选类型
        mTvType = (TextView) lleftSearchType.findViewById(R.id.tv_search_type);
        //指示符
        mIvMark = (ImageView) lleftSearchType.findViewById(R.id.iv_search_mark);
        // The popup only opens when the type list is non-empty; see showSearchType.
        mLLTypeList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchType(v);
            }
        });
        mRlSearchMain.addView(lleftSearchType, lleftParams);
        // The attribute sets only the initial visibility; setListSearchType later overrides it
        // from the list contents.
        lleftSearchType.setVisibility(mSearchtypeShow ? View.VISIBLE : View.GONE);
        //搜索框内容和图标上层布局
        llSearchWhat = (LinearLayout) View.inflate(mContext, R.layout.gomeplus_searchar_content, null);
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // For example, in left mode with the selector shown, the row gets 5 dp margins on both
        // sides and sits to the right of the selector. Without the selector, it aligns to the
        // parent's left edge with the same margins.
        if (mSearchGravityModel == WHATMODEL_MIDDLE) {
            llParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        } else if (mSearchGravityModel == WHATMODEL_LEFT) {
            if (mSearchtypeShow) {
                llParams.leftMargin = ScreenAttributeUtil.dip2px(mContext, 5);
                llParams.rightMargin = ScreenAttributeUtil.dip2px(mContext, 5);
                llParams.addRule(RelativeLayout.RIGHT_OF, lleftSearchType.getId());
                llParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            } else {
                llParams.leftMargin = ScreenAttributeUtil.dip2px(mContext, 5);
                llParams.rightMargin = ScreenAttributeUtil.dip2px(mContext, 5);
                llParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                llParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            }
        }
        mLLSearchWhat = (LinearLayout) llSearchWhat.findViewById(R.id.ll_search_what);
        mEtSearchWhat = (EditText) llSearchWhat.findViewById(R.id.et_search_what);
        mTvSearchWhat = (TextView) llSearchWhat.findViewById(R.id.tv_search_what);
        //searchIcon
        mIvSearchIcon = (ImageView) llSearchWhat.findViewById(R.id.iv_search_icon);
        // setSearchboxcanEd at the end repeats this and also swaps which of the field and the
        // read-only text is visible.
        mEtSearchWhat.setFocusable(mSearchboxcanEd);
        mIvSearchIcon.setVisibility(mSearchIconShow ? View.VISIBLE : View.GONE);
        mRlSearchMain.addView(llSearchWhat, llParams);
        //input 内容监听
        mEtSearchWhat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete button follows the text length. Typing "a" gives length 1 and shows
                // it, and tapping it sets null text, which fires this callback again with length 0
                // and hides it. While isShowEdittextDelte is false, the button stays hidden
                // whatever the text.
                int tstLength = s.length();
                if (isShowEdittextDelte()) {
                    if (tstLength > 0) {
                        mTvDelete.setVisibility(VISIBLE);
                        // A new click listener is set on each change to non-empty text, replacing
                        // the previous one.
                        mTvDelete.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mEtSearchWhat.setText(null);
                            }
                        });
                    } else {
                        mTvDelete.setVisibility(GONE);
                    }
                } else {
                    mTvDelete.setVisibility(GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //设置根布局的背景色和圆角
        GradientDrawable bgShape = (GradientDrawable) mRootView.getBackground().mutate();
        bgShape.setCornerRadius(ScreenAttributeUtil.dip2px(mContext, mSearchboxradius));
        bgShape.setColor(mSearchboxbgcolor);
        // Each rebuild resets the selected type to the first entry.
        popupwindowSelectPosition = 0;
        setSearchboxcanEd(isSearchboxcanEd());
        // Leaves the inflated root as the only child of this layout.
        removeAllViews();
        addView(mRootView);
    }

    /**
     * 设置Edittext的提示语
     *
     * @param msg
     */
    public void setEditTextHint(String msg) {
        if (mEtSearchWhat != null) {
            mEtSearchWhat.setHint(msg);
        }
    }

    /**
     * 设置搜索框背景色的圆角半径
     *
     * @param radius
     */
    public void setSearchBoxRadius(int radius) {
        // Converts the radius from dp to pixels before applying it; mSearchboxradius keeps its
        // previous value.
        GradientDrawable bgShape = (GradientDrawable) mRootView.getBackground();
        bgShape.setCornerRadius(ScreenAttributeUtil.dip2px(mContext, radius));
    }

    /**
     * 获取EdittextContent
     *
     * @return
     */
    public String getEdittextContent() {
        if (mEtSearchWhat != null) {
            // Returns trimmed text, so "  shoes " gives "shoes"; it returns null only when the
            // field was not found.
            return mEtSearchWhat.getText().toString().trim();
        }
        return null;
    }

    public List<PopupModel> getListSearchType() {
        return mListSearchType;
    }

    /**
     * 设置筛选类型列表；列表为空时不显示左侧筛选框，并重新布局搜索框内容
     *
     * @param listSearchType
     */
    public void setListSearchType(List<PopupModel> listSearchType) {
        // A null or empty list hides the selector, and any other list shows it. The row parameters
        // are then rebuilt from scratch. In left mode this sets a margin of 0 beside the selector
        // or 5 dp against the left edge, with no right margin, unlike addSearchView.
        mListSearchType = listSearchType;
        mSearchtypeShow = ListUtils.isEmpty(mListSearchType) ? false : true;
        lleftSearchType.setVisibility(mSearchtypeShow ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (mSearchGravityModel == WHATMODEL_MIDDLE) {
            llParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        } else if (mSearchGravityModel == WHATMODEL_LEFT) {
            int leftmargin = mSearchtypeShow ? 0 : 5;
            if (mSearchtypeShow) {
                llParams.leftMargin = ScreenAttributeUtil.dip2px(mContext, leftmargin);
                llParams.addRule(RelativeLayout.RIGHT_OF, lleftSearchType.getId());
                llParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            } else {
                llParams.leftMargin = ScreenAttributeUtil.dip2px(mContext, leftmargin);
                llParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                llParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            }
        }
        // Replacing the layout params makes the row lay out again under the new rules.
        llSearchWhat.setLayoutParams(llParams);
        invalidate();
    }

    public boolean isSearchtypeShow() {
        return mSearchtypeShow;
    }

    public int getSearchGravitymodel() {
        return mSearchGravityModel;
    }

    public int getSearchboxbgcolor() {
        return mSearchboxbgcolor;
    }

    public void setSearchboxbgcolor(int searchboxbgcolor) {
        // The colour is stored only once the root exists, and it goes to the same background
        // drawable that addSearchView mutated.
        if (mRootView != null) {
            mSearchboxbgcolor = searchboxbgcolor;
            GradientDrawable bgShape = (GradientDrawable) mRootView.getBackground();
            bgShape.setColor(searchboxbgcolor);
        }
    }

    public boolean isSearchIconShow() {
        return mSearchIconShow;
    }

    /**
     * Stores the flag even when the icon view is absent, so isSearchIconShow reports the requested
     * state.
     */
    public void setSearchIconShow(boolean searchIconShow) {
        mSearchIconShow = searchIconShow;
        if (mIvSearchIcon != null) {
            mIvSearchIcon.setVisibility(searchIconShow ? View.VISIBLE : View.GONE);
        }
    }

    public View getSearchIconVeiew() {
        return this.mIvSearchIcon;
    }

    public boolean isSearchboxcanEd() {
        return mSearchboxcanEd;
    }

    /**
     * Editable mode shows the EditText and hides the TextView, and read-only mode does the
     * reverse. This dereferences both views, so it needs addSearchView to have run.
     */
    public void setSearchboxcanEd(boolean searchboxcanEd) {
        mSearchboxcanEd = searchboxcanEd;
        mEtSearchWhat.setFocusable(mSearchboxcanEd);
        if (mSearchboxcanEd) {
            mEtSearchWhat.setVisibility(VISIBLE);
            mTvSearchWhat.setVisibility(GONE);
        } else {
            mEtSearchWhat.setVisibility(GONE);
            mTvSearchWhat.setVisibility(VISIBLE);
        }
    }

    /**
     * Uses the same placement rules as setListSearchType, based on the current selector
     * visibility, so it can be called before or after the list is set.
     */
    public void setSearchGravitymodel(int mSearchwhatmodel) {
        mSearchGravityModel = mSearchwhatmodel;
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (mSearchGravityModel == WHATMODEL_MIDDLE) {
            llParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        } else if (mSearchGravityModel == WHATMODEL_LEFT) {
            int leftmargin = mSearchtypeShow ? 0 : 5;
            if (mSearchtypeShow) {
                llParams.leftMargin = ScreenAttributeUtil.dip2px(mContext, leftmargin);
                llParams.addRule(RelativeLayout.RIGHT_OF, lleftSearchType.getId());
                llParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            } else {
                llParams.leftMargin = ScreenAttributeUtil.dip2px(mContext, leftmargin);
                llParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                llParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            }
        }
        llSearchWhat.setLayoutParams(llParams);
        invalidate();
    }

    public OnFocusChangeListener getOnSearchFocusChangeListener() {
        return onSearchFocusChangeListener;
    }

    public void setOnSearchFocusChangeListener(OnFocusChangeListener onSearchFocusChangeListener) {
        this.onSearchFocusChangeListener = onSearchFocusChangeListener;
        // The listener goes onto the EditText, not onto this layout.
        mEtSearchWhat.setOnFocusChangeListener(onSearchFocusChangeListener);
    }

    public TextWatcher getOnSearchTextWatcher() {
        return onSearchTextWatcher;
    }

    public void setOnSearchTextWatcher(TextWatcher onSearchTextWatcher) {
        this.onSearchTextWatcher = onSearchTextWatcher;
        // addTextChangedListener adds rather than replaces. A watcher passed earlier stays
        // attached, alongside the internal delete-button watcher.
        mEtSearchWhat.addTextChangedListener(onSearchTextWatcher);
    }

    public SearchTypeOnItemClickListener getSearchTypeOnItemClickListener() {
        return searchTypeOnItemClickListener;
    }

    public void setSearchTypeOnItemClickListener(SearchTypeOnItemClickListener searchTypeOnItemClickListener) {
        this.searchTypeOnItemClickListener = searchTypeOnItemClickListener;
    }

    public OnClickListener getOnSearchClickListener() {
        return onSearchClickListener;
    }

    public void setOnSearchClickListener(OnClickListener onSearchClickListener) {
        this.onSearchClickListener = onSearchClickListener;
        // Registered on the whole SearchBox, so taps anywhere on it reach the listener.
        setOnClickListener(onSearchClickListener);
    }

    public void setOnLongSearchClickListener(OnLongClickListener onLongSearchClickListener) {
        setOnLongClickListener(onLongSearchClickListener);
    }

    /**
     * EdittextContent右侧的清除显示
     */
    public void setTvDeleteVISIBLE() {
        mTvDelete.setVisibility(View.VISIBLE);
    }

    /**
     * EdittextContent右侧的清除不显示
     */
    public void setTvDeleteGone() {
        mTvDelete.setVisibility(View.GONE);
    }

    /**
     * 清除 Edittext内容
     */
    public void setClearEtSearchWhat() {
        // Setting null text fires the internal watcher with length 0, which hides the delete
        // button.
        mEtSearchWhat.setText(null);
    }

    /**
     * 获取搜索输入框
     *
     * @return
     */
    public EditText getEditText() {
        return this.mEtSearchWhat;
    }

    /**
     * This is the text shown in place of the field while the box is not editable.
     */
    public TextView getContextTextView() {
        return this.mTvSearchWhat;
    }

    /**
     * Does nothing for a null or empty list. Each call builds a new popup from the current list,
     * offset by -5 and -7 dp converted to pixels. Selecting an item sets the label, stores the
     * index and dismisses the popup before the listener is notified.
     */
    private void showSearchType(View view) {
        if (!ListUtils.isEmpty(mListSearchType)) {
            mIvMark.setImageResource(R.drawable.gomeplus_searchar_arrowdown);
            mPopUpWindow = new CommonPopupWindow(mContext, mListSearchType);
            mPopUpWindow.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PopupModel searchType = mListSearchType.get(position);
                    mTvType.setText(searchType.title);
                    //更换指示符
                    mIvMark.setImageResource(R.drawable.gomeplus_searchar_arrowdown);
                    //关闭搜索筛选
                    popupwindowSelectPosition = position;
                    mPopUpWindow.dismiss();
                    if (searchTypeOnItemClickListener != null) {
                        searchTypeOnItemClickListener.onItemClick(searchType, position);
                    }
                }
            });
            //显示弹窗
            mPopUpWindow.setOff(ConvertUtil.dip2px(mContext, -5), ConvertUtil.dip2px(mContext, -7));
            mPopUpWindow.setWidth(2);
            mPopUpWindow.setBackground(1);
            mPopUpWindow.setSoftInputMode(1);
            mPopUpWindow.setSoftInputMode(16);
            mPopUpWindow.show(view);
            // After showing the popup, the label is refreshed from the stored index only if that
            // index lies within the list. For example, index 3 with two entries leaves the label
            // unchanged.
            if (mListSearchType.size() > popupwindowSelectPosition) {
                PopupModel popupModel = mListSearchType.get(popupwindowSelectPosition);
                String filtraeContent = popupModel.title;
                mTvType.setText(filtraeContent);
            }
        }
    }

    private int getPopupwindowSelectPosition() {
        return popupwindowSelectPosition;
    }

    public boolean isShowEdittextDelte() {
        return isShowEdittextDelte;
    }

    /**
     * 是否显示编辑框的删除按钮
     *
     * @param showEdittextDelte
     */
    public void setShowEdittextDelte(boolean showEdittextDelte) {
        isShowEdittextDelte = showEdittextDelte;
    }

    /**
     * 设置默认筛选
     * @param posiziton
     */
    public void setDefalutFilter(int posiziton){
        // Always stores the position. The callback and label update run only when a listener is
        // set and the position is below the list size. For example, position 1 with three entries
        // reports the second entry and shows its title, while without a listener the label waits
        // until the popup next opens.
        popupwindowSelectPosition=posiziton;
        if(searchTypeOnItemClickListener!=null){
            if(!ListUtils.isEmpty(mListSearchType)&&mListSearchType.size()>popupwindowSelectPosition){
                PopupModel searchType=mListSearchType.get(popupwindowSelectPosition);
                searchTypeOnItemClickListener.onItemClick(searchType,popupwindowSelectPosition);
                if(mTvType!=null){
                    String filtraeContent = searchType.title;
                    mTvType.setText(filtraeContent);
                }
            }
        }
    }

    /**
     * 搜索框筛选的监听
     */
    public interface SearchTypeOnItemClickListener {
        /**
         * Receives the chosen model and its index in the list.
         */
        public void onItemClick(PopupModel searchType, int posiziton);
    }

}
