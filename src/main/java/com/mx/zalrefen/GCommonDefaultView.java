/*
 * Builds a placeholder panel as wide as the screen, holding three groups of children in one
 * centered vertical column: a custom image, title and retry button; a fixed network-failure image,
 * hint and refresh button; and an inflated loading view. Styled attributes supply the starting
 * image, text, button settings, background and mode. initView reads them, buildView creates every
 * child, and setMode then shows one group and sets the rest to GONE. The mode is shared state: the
 * custom-only setters check it and do nothing outside CUSTOM. Clicks on either button go to one
 * OnRetryListener, which receives the clicked button's id.
 */
package com.mx.zalrefen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyroza.ecmall.core.widget.utils.ScreenUtils;
import com.cyroza.ecmall.widget.R;
import com.mx.zalrefen.GCommonDefaultViewProxy.Mode;

@SuppressWarnings("deprecation")
public class GCommonDefaultView extends LinearLayout {
    private  final String TAG=getClass().getName();
	/**
	 * Selects which child group setMode shows; the plusmode attribute maps 1 to CUSTOM, 2 to
	 * LOADING and any other value to NETWORK.
	 */
	public enum Plusmode {
		NETWORK, CUSTOM,LOADING,
	}
	/**
	 * onRetry comes from the custom group's button and onRefresh from the network group's button;
	 * each gets the clicked view's id, R.id.default_custom_button or R.id.default_network_button.
	 */
	public interface OnRetryListener {
		public void onRetry(int mId);
		public void onRefresh(int mId);
	}
	private ImageView ivTopLogo;
	private TextView tvCenterTitle;
	private Button btnBottomRetry;
	private ImageView ivNetworkLogo;
	private TextView tvNetworkHint;
	private Button btnNetworkRefresh;
	private View ivLoading;
	/**
	 * Values for the custom group; setMode(CUSTOM) re-applies all four to the views, so stored
	 * changes show on the next switch into that mode.
	 */
	private int topImageResource;
	private String centerTitleText;
	private String retryButtonText;
	private boolean showRetryButton;
	
	private int backgroundColor;
	/**
	 * Current mode, read by the custom-only setters to decide whether to act.
	 */
	private Plusmode mode;
	
	/**
	 * Null until setRetryListener is called; every click handler checks it at click time, so
	 * clicks before then are ignored.
	 */
	private OnRetryListener listener;
	public GCommonDefaultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public GCommonDefaultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

    private void initView(Context context, AttributeSet attrs) {
    	// Missing attributes fall back to defaults: the default_page_default image, null title and
    	// button text, the retry button enabled, and a fixed default background color.
    	TypedArray ta=context.obtainStyledAttributes(attrs, R.styleable.GCommonDefaultView);
    	topImageResource=ta.getResourceId(R.styleable.GCommonDefaultView_topImageResource, R.drawable.default_page_default);
    	centerTitleText=ta.getString(R.styleable.GCommonDefaultView_centerTitleText);
    	retryButtonText=ta.getString(R.styleable.GCommonDefaultView_retryButtonText);
    	showRetryButton=ta.getBoolean(R.styleable.GCommonDefaultView_showRetryButton, true);
    	backgroundColor=ta.getColor(R.styleable.GCommonDefaultView_defaultBgColor, Color.parseColor("#f6f6f6"));
    	int plusmode = ta.getInt(R.styleable.GCommonDefaultView_plusmode,0);
    	// Example: plusmode 2 gives LOADING, while an absent attribute reads as 0 and falls
    	// through to NETWORK.
    	if(plusmode==1){
    		mode=Plusmode.CUSTOM;
    	}else if(plusmode==2){
    		mode=Plusmode.LOADING;
    	}else {
			mode=Plusmode.NETWORK;			
		}
    	// Every value is read before recycle, since the TypedArray must not be used after it.
    	ta.recycle();
    	
    	setOrientation(LinearLayout.VERTICAL);
    	setGravity(Gravity.CENTER);
    	setBackgroundColor(backgroundColor);
    	// buildView must run before setMode, which dereferences every child view field.
    	buildView(context);
    	setMode();
    	
    }
    /**
     * Creates all seven children at once in a fixed order, with sizes converted from dp by
     * ScreenUtils.dp2PxInt; hidden groups are GONE, so they take no space and the visible group
     * stays centered.
     */
    private void buildView(Context context) {
    	//自定义视图项
    	ivTopLogo = new ImageView(context);
    	ivTopLogo.setId(R.id.default_custom_image);
    	// Fixed 175 x 150 dp image box, the same size as the network image, plus an 8 dp top
    	// margin.
    	LinearLayout.LayoutParams parmasIconCustom = new LinearLayout.LayoutParams(ScreenUtils.dp2PxInt(context, 175), ScreenUtils.dp2PxInt(context, 150));
        parmasIconCustom.topMargin=ScreenUtils.dp2PxInt(context, 8);
    	ivTopLogo.setLayoutParams(parmasIconCustom);
    	ivTopLogo.setImageResource(topImageResource);
    	this.addView(ivTopLogo);
    	
    	tvCenterTitle = new TextView(context);
    	tvCenterTitle.setId(R.id.default_custom_text);
    	tvCenterTitle.setMaxWidth(ScreenUtils.dp2PxInt(context, 250));
    	tvCenterTitle.setGravity(Gravity.CENTER_HORIZONTAL);
    	tvCenterTitle.setMaxLines(2);
    	tvCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
    	tvCenterTitle.setTextColor(Color.parseColor("#999999"));
    	
    	tvCenterTitle.setText(centerTitleText);
    	
    	LinearLayout.LayoutParams parmasTitle = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	parmasTitle.topMargin=ScreenUtils.dp2PxInt(context, 12.5f);
    	tvCenterTitle.setLayoutParams(parmasTitle);
    	this.addView(tvCenterTitle);
    	
    	btnBottomRetry = new Button(context, null, android.R.attr.borderlessButtonStyle);
    	btnBottomRetry.setId(R.id.default_custom_button);
    	btnBottomRetry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    	btnBottomRetry.setTextColor(getResources().getColor(R.color.comm_white_selector));
    	btnBottomRetry.setText(retryButtonText);
    	btnBottomRetry.setMinWidth(ScreenUtils.dp2PxInt(context, 90));
    	btnBottomRetry.setBackgroundResource(R.drawable.shopping_btn_corner_red_selector);
    	// Starting visibility only; setMode, which always runs right after building, recomputes
    	// it.
    	btnBottomRetry.setVisibility(showRetryButton&&!TextUtils.isEmpty(retryButtonText)?View.VISIBLE:View.GONE);
    	LinearLayout.LayoutParams parmasBtn = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.dp2PxInt(context, 40));
    	parmasBtn.topMargin=ScreenUtils.dp2PxInt(context, 20);
    	btnBottomRetry.setLayoutParams(parmasBtn);
    	// Replaced by an equivalent listener each time setMode(CUSTOM) runs.
    	btnBottomRetry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null)listener.onRetry(v.getId());
			}
		});
    	
    	this.addView(btnBottomRetry);
    	
    	//无网络视图项
    	ivNetworkLogo = new ImageView(context);
    	ivNetworkLogo.setId(R.id.default_network_image);
    	LinearLayout.LayoutParams parmasIcon = new LinearLayout.LayoutParams(ScreenUtils.dp2PxInt(context, 175), ScreenUtils.dp2PxInt(context, 150));
    	ivNetworkLogo.setLayoutParams(parmasIcon);
    	ivNetworkLogo.setImageResource(R.drawable.default_page_default);
    	this.addView(ivNetworkLogo);
    	
    	
    	
    	tvNetworkHint = new TextView(context);
    	tvNetworkHint.setId(R.id.default_network_text);
    	tvNetworkHint.setMaxWidth(ScreenUtils.dp2PxInt(context, 250));
    	tvNetworkHint.setGravity(Gravity.CENTER_HORIZONTAL);
    	tvNetworkHint.setMaxLines(2);
    	tvNetworkHint.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
    	tvNetworkHint.setTextColor(Color.parseColor("#999999"));
    	tvNetworkHint.setText(R.string.widget_ccomm_network_unavaliable_hint);
    	LinearLayout.LayoutParams parmasHint = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	parmasHint.topMargin=ScreenUtils.dp2PxInt(context, 12.5f);
    	tvNetworkHint.setLayoutParams(parmasHint);
    	this.addView(tvNetworkHint);
    	
    	
    	btnNetworkRefresh = new Button(context, null, android.R.attr.borderlessButtonStyle);
    	btnNetworkRefresh.setId(R.id.default_network_button);
    	btnNetworkRefresh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    	btnNetworkRefresh.setTextColor(getResources().getColor(R.color.comm_white_selector));
    	btnNetworkRefresh.setText(R.string.widget_ccomm_network_unavaliable_refresh);
    	btnNetworkRefresh.setMinWidth(ScreenUtils.dp2PxInt(context, 90));
    	btnNetworkRefresh.setBackgroundResource(R.drawable.shopping_btn_corner_red_selector);
    	// setMode overwrites this, making the button VISIBLE in NETWORK mode and GONE in the other
    	// modes.
    	btnNetworkRefresh.setVisibility(showRetryButton&&!TextUtils.isEmpty(retryButtonText)?View.VISIBLE:View.GONE);
    	LinearLayout.LayoutParams parmasReloadBtn = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.dp2PxInt(context, 40));
    	parmasReloadBtn.topMargin=ScreenUtils.dp2PxInt(context, 20);
    	btnNetworkRefresh.setLayoutParams(parmasReloadBtn);
    	btnNetworkRefresh.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			if(listener!=null)listener.onRefresh(v.getId());
    		}
    	});

    	this.addView(btnNetworkRefresh);
    	
    	
    	
    	//加载视图
    	ivLoading = inflate(context, R.layout.gw_defaultview_loading, null);
    	// Inflated without a parent, so the layout root's own layout params are not applied;
    	// wrap_content params are set here instead.
    	LinearLayout.LayoutParams parmasIconLoading = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	ivLoading.setLayoutParams(parmasIconLoading);
    	this.addView(ivLoading);
    	
    	
	}
    
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// super.onMeasure runs first so the children are measured. The width is then the screen
		// width from ScreenUtils whatever the parent offers, and the height is the spec's size in
		// any mode, so under wrap_content the view takes all the offered height.
		setMeasuredDimension(ScreenUtils.getScreenWidth(getContext()), MeasureSpec.getSize(heightMeasureSpec));
	}
	/**
	 * Applies the mode read from the attributes during construction.
	 */
	private void setMode(){
		setMode(mode);
    }
	/**
	 * Stores the mode, shows that mode's children and sets every other child to GONE: three shown
	 * for CUSTOM or NETWORK, only the loading view for LOADING.
	 */
	public void setMode(Plusmode mode) {
		this.mode=mode;
		if(mode==Plusmode.CUSTOM){
			ivTopLogo.setVisibility(View.VISIBLE);
			ivTopLogo.setImageResource(topImageResource);
			tvCenterTitle.setVisibility(View.VISIBLE);
			tvCenterTitle.setText(centerTitleText);
	    	// Shown only when showRetryButton is true and retryButtonText is non-empty; for
	    	// example, text "Retry" with the flag false gives GONE.
	    	btnBottomRetry.setVisibility(!showRetryButton||TextUtils.isEmpty(retryButtonText)?View.GONE:View.VISIBLE);
	    	btnBottomRetry.setText(retryButtonText);
	    	// Re-installed on each switch; the handler reads the listener field when clicked, so
	    	// setRetryListener may be called before or after.
	    	btnBottomRetry.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null)listener.onRetry(v.getId());
				}
			});
	    	ivNetworkLogo.setVisibility(View.GONE);
	    	tvNetworkHint.setVisibility(View.GONE);
	    	btnNetworkRefresh.setVisibility(View.GONE);
	    	ivLoading.setVisibility(View.GONE);
		}else if(mode==Plusmode.LOADING){
			ivTopLogo.setVisibility(View.GONE);
			tvCenterTitle.setVisibility(View.GONE);
			btnBottomRetry.setVisibility(View.GONE);
			ivNetworkLogo.setVisibility(View.GONE);
	    	tvNetworkHint.setVisibility(View.GONE);
	    	btnNetworkRefresh.setVisibility(View.GONE);
	    	ivLoading.setVisibility(View.VISIBLE);
		}else {
			ivTopLogo.setVisibility(View.GONE);
			tvCenterTitle.setVisibility(View.GONE);
			btnBottomRetry.setVisibility(View.GONE);
			
			ivNetworkLogo.setVisibility(View.VISIBLE);
			tvNetworkHint.setVisibility(View.VISIBLE);
            // Visible in this mode whatever showRetryButton and retryButtonText hold.
            btnNetworkRefresh.setVisibility(View.VISIBLE);
            btnNetworkRefresh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	if(listener!=null)listener.onRefresh(v.getId());
                }
            });

	    	ivLoading.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 转换自定义视图。
	 * @param defaultViewProxy
	 */
	public void setDefaultViewProxy(GCommonDefaultViewProxy defaultViewProxy){
		// The proxy's CUSTOM and LOADING map to the same Plusmode values, and any other proxy mode
		// becomes NETWORK before the views are updated.
		Mode mode=defaultViewProxy.getMode();
		if(mode==Mode.CUSTOM){
			this.mode=Plusmode.CUSTOM;
		}else if(mode==Mode.LOADING){
			this.mode=Plusmode.LOADING;
		}else {
			this.mode=Plusmode.NETWORK;			
		}
		setMode(this.mode);
	}
	
	public void setRetryListener(OnRetryListener listener){
		this.listener=listener;
	}

	
	/**
	 * 尽在自定义模式下生效
	 * @param topImageResource
	 */
	public void setCustomImageResource(int topImageResource) {
		// Outside CUSTOM the new resource is discarded, not stored, so a later setMode(CUSTOM)
		// shows the previous image.
		if(mode==Plusmode.CUSTOM){
			this.topImageResource = topImageResource;
			ivTopLogo.setImageResource(topImageResource);
		}
	}
	
	/**
	 * 尽在自定义模式下生效
	 * @param centerTitleText
	 */
	public void setCustomCenterTitle(String centerTitleText) {
		// Outside CUSTOM the text is discarded; compare setCenterTitleText, which stores it in any
		// mode.
		if(mode==Plusmode.CUSTOM){
			this.centerTitleText = centerTitleText;
			tvCenterTitle.setText(centerTitleText);
		}
	}
	
	/**
	 * 尽在自定义模式下生效
	 * @param visiable
	 */
	public void setRetryButtonVisiable(boolean visiable){
		if(mode==Plusmode.CUSTOM){
			// Sets visibility directly without touching showRetryButton, so the next
			// setMode(CUSTOM) recomputes it from the flag and text.
			btnBottomRetry.setVisibility(visiable?View.VISIBLE:View.GONE);
		}
	}
	/**
	 * 尽在自定义模式下生效
	 * @param retryButtonText
	 */
	public void setRetryButtonText(String retryButtonText) {
		if(mode==Plusmode.CUSTOM){
			// Visibility is not recomputed here: a button hidden because its text was empty stays
			// hidden until setMode(CUSTOM) runs again.
			this.retryButtonText = retryButtonText;
			btnBottomRetry.setText(retryButtonText);
		}
	}
	
	public void setShowRetryButton(boolean showRetryButton) {
		// Stores the flag in any mode; the button changes only at the next setMode(CUSTOM).
		this.showRetryButton = showRetryButton;
	}
	
	public void setCenterTitleText(String centerTitleText) {
		// Stored in any mode without touching the view, and shown at the next setMode(CUSTOM).
		this.centerTitleText = centerTitleText;
	}
	/**
	 * 尽在自定义模式下生效
	 * @param topImageResource
	 */
	public void setTopImageResource(int topImageResource) {
		// Works the same way as setCustomImageResource: it applies only in CUSTOM mode and is
		// otherwise discarded.
		if(mode==Plusmode.CUSTOM){
			this.topImageResource = topImageResource;
			ivTopLogo.setImageResource(topImageResource);
		}
	}

	
}
