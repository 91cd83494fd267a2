/*
 * Binds a list of featured-content rows to one shared row layout, fills each row's title, images
 * and reward labels, and handles taps and impression reporting for the row. getView derives a row
 * kind from the item's link type, then adjusts which parts of the layout are visible; list rows
 * (TYPE_QINDAN) also build a horizontal gallery of product thumbnails that opens QinDanActivity.
 * Each bind sends an impression through impressOrClick, and tapping a gallery sends a click. The
 * share button takes one of three paths by login status: open login, check a guest's share count
 * over the network, or build a token at once. The token goes into the field s, which getParams
 * then reads while building the share popup's Bundle.
 */
package com.cyroza.mx.MMBoard.task.jinxuan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.cyroza.mx.MMBoard.MainApplication;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.AESUtil;
import com.cyroza.mx.MMBoard.common.util.GomeInfoManger;
import com.cyroza.mx.MMBoard.common.util.LruCacheManger;
import com.cyroza.mx.MMBoard.common.util.Utils;
import com.cyroza.mx.MMBoard.common.view.DrawableTextView;
import com.cyroza.mx.MMBoard.common.view.GlideRoundCornersTransUtils;
import com.cyroza.mx.MMBoard.common.view.SharePopWindow;
import com.cyroza.mx.MMBoard.manger.net.HttpService;
import com.cyroza.mx.MMBoard.manger.net.RequestManger;
import com.cyroza.mx.MMBoard.task.jinxuan.activity.QinDanActivity;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.JinXuanBean;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.JinXuanContentBean;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.JinXuanShareBean;
import com.cyroza.mx.MMBoard.task.jinxuan.bean.ProductBean;
import com.cyroza.mx.MMBoard.task.jinxuan.fragment.JinXuanFragment;
import com.cyroza.mx.MMBoard.task.login.activity.LoginMainActivity;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter over a caller-owned List of JinXuanBean; the list is held by reference, not copied, so
 * the caller must call notifyDataSetChanged after changing it.
 */
public class JinXuanListAdapter extends BaseAdapter {
    /**
     * Row kinds returned by getItemViewType; values 0..4 match getViewTypeCount, as the ListView's
     * recycling requires.
     */
    public final static int TYPE_FAXIAN = 0;
    public final static int TYPE_HAODIAN = 1;
    public final static int TYPE_VIDEO = 2;
    public final static int TYPE_QINDAN = 3;
    public final static int TYPE_HAOWU = 4;
    private Context mContext;
    private LayoutInflater inflater;
    private List<JinXuanBean> list;
    /**
     * Screen width in pixels, read once in the constructor and used to size gallery thumbnails.
     */
    private int width = 0;
    private SharePopWindow mSharePopWindow;
    private String share_img_path;
    /**
     * Encrypted share token set by the share click paths just before showSharePopWindow; getParams
     * appends it to both share URLs as the "s" parameter.
     */
    private String s;

    public JinXuanListAdapter(Context context, List<JinXuanBean> list) {
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
        // The context must provide WINDOW_SERVICE; the width comes from the default display's
        // metrics at construction time and is not updated on rotation.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(outMetrics);
        width = outMetrics.widthPixels;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it is not stable across changes to the list.
        return position;
    }

    /**
     * Maps the content's link_type to a row kind: 46 gives TYPE_FAXIAN, 48 TYPE_HAODIAN, 47
     * TYPE_VIDEO, 45 TYPE_QINDAN, and any other value falls back to TYPE_HAOWU.
     */
    public int getItemViewType(int position) {
        int link_type = list.get(position).getContentBean().getLink_type();
        int type;
        if (link_type == 46) {
            type = TYPE_FAXIAN;
        } else if (link_type == 48) {
            type = TYPE_HAODIAN;
        } else if (link_type == 47) {
            type = TYPE_VIDEO;
        } else if (link_type == 45) {
            type = TYPE_QINDAN;
        } else {
            type = TYPE_HAOWU;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of TYPE_ constants, because each returned type must lie in
        // 0..count-1.
        return 5;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        final viewHolderQinDan holder;
        // The holder caches findViewById results on the view's tag, so the lookups run only when a
        // new row view is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_jinxuan_qindan_item, null);
            holder = new viewHolderQinDan();
            holder.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
            holder.promotion_title_tv = (TextView) convertView.findViewById(R.id.promotion_title_tv);
            holder.share_earn_tv = (DrawableTextView) convertView.findViewById(R.id.share_earn_tv);
            holder.diaoyan_earn_tv = (DrawableTextView) convertView.findViewById(R.id.diaoyan_earn_tv);
            holder.video_earn_tv = (DrawableTextView) convertView.findViewById(R.id.video_earn_tv);
            holder.gallery_Ll = (LinearLayout) convertView.findViewById(R.id.image_container_layout);
            holder.rebate_user_tv = (TextView) convertView.findViewById(R.id.rebate_user_tv);
            holder.share_ibt = (LinearLayout) convertView.findViewById(R.id.share_ibt);
            holder.promotion_image_iv = (ImageView) convertView.findViewById(R.id.promotion_image_iv);
            holder.promotion_title_tv2 = (TextView) convertView.findViewById(R.id.promotion_title_tv2);
            holder.play_cover_iv = (ImageView) convertView.findViewById(R.id.play_cover_iv);
            convertView.setTag(holder);
        } else {
            holder = (viewHolderQinDan) convertView.getTag();
        }

        final JinXuanShareBean shareBean = list.get(position).getShareBean();
        final JinXuanContentBean contentBean = list.get(position).getContentBean();

        // The "select" drawable marks rewards already collected; it is fetched once per bind and
        // shared by all three reward labels.
        final Drawable drawableLeft = mContext.getResources().getDrawable(R.mipmap.select);

        switch (type) {
            case TYPE_FAXIAN:
            case TYPE_HAODIAN:
            case TYPE_HAOWU:
                // Plain, shop and goods rows show only the second title line; the gallery and play
                // cover are set to GONE, so a gallery click listener left over from a recycled
                // list row cannot be triggered.
                holder.promotion_title_tv2.setVisibility(View.VISIBLE);
                holder.promotion_title_tv2.setText(contentBean.getPromotion_title());
                holder.gallery_Ll.setVisibility(View.GONE);
                holder.play_cover_iv.setVisibility(View.GONE);
                break;
            case TYPE_VIDEO:
                holder.promotion_title_tv2.setVisibility(View.VISIBLE);
                holder.promotion_title_tv2.setText(contentBean.getPromotion_title());
                holder.gallery_Ll.setVisibility(View.GONE);
                // Video rows differ only in showing the play cover over the promotion image.
                holder.play_cover_iv.setVisibility(View.VISIBLE);
                break;
            case TYPE_QINDAN:
                holder.promotion_title_tv2.setVisibility(View.GONE);
                holder.gallery_Ll.setVisibility(View.VISIBLE);
                holder.play_cover_iv.setVisibility(View.GONE);
                holder.promotion_title_tv.setText(contentBean.getPromotion_title());

                // This local list hides the adapter's list field, which is why the click listener
                // below has to use JinXuanListAdapter.this.list.
                List<ProductBean> list = contentBean.getProductList();
                int count = list.size();
                // Recycled rows already hold thumbnails from their earlier item, so the container
                // is emptied before new ones are added.
                holder.gallery_Ll.removeAllViews();
                // Two fifths of the screen width left after an 80dp inset, so about two and a half
                // square thumbnails fit across; for example, a 1080px screen where 80dp is 240px
                // gives (1080 - 240) * 2 / 5 = 336px per side.
                int imgW = (width - Utils.dp2px(mContext, 80)) * 2 / 5;
                ImageView imageView;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgW, imgW);
                // A single product uses the shared params without a margin; with more products,
                // each thumbnail after the first gets a 10dp left gap. An empty product list falls
                // to the last branch, whose loop runs zero times and leaves the gallery empty.
                if (count == 1) {
                    imageView = new ImageView(mContext);
                    imageView.setLayoutParams(params);
                    Glide.with(mContext).load(list.get(0).product_image)
                            .bitmapTransform(new CenterCrop(mContext),
                                    new GlideRoundCornersTransUtils(mContext, Utils.dp2px(mContext, 5), GlideRoundCornersTransUtils.CornerType.ALL))
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                    holder.gallery_Ll.addView(imageView);
                } else if (count == 2) {
                    for (int i = 0; i < count; i++) {
                        imageView = new ImageView(mContext);
                        params = new LinearLayout.LayoutParams(imgW, imgW);
                        if (i != 0) {
                            params.leftMargin = Utils.dp2px(mContext, 10);
                        }
                        imageView.setLayoutParams(params);
                        Glide.with(mContext).load(list.get(i).product_image)
                                .bitmapTransform(new CenterCrop(mContext),
                                        new GlideRoundCornersTransUtils(mContext, Utils.dp2px(mContext, 5), GlideRoundCornersTransUtils.CornerType.ALL))
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                        holder.gallery_Ll.addView(imageView, params);
                    }
                } else if (count == 3) {
                    for (int i = 0; i < count; i++) {
                        imageView = new ImageView(mContext);
                        params = new LinearLayout.LayoutParams(imgW, imgW);
                        if (i != 0) {
                            params.leftMargin = Utils.dp2px(mContext, 10);
                        }
                        imageView.setLayoutParams(params);
                        Glide.with(mContext).load(list.get(i).product_image)
                                .bitmapTransform(new CenterCrop(mContext),
                                        new GlideRoundCornersTransUtils(mContext, Utils.dp2px(mContext, 5), GlideRoundCornersTransUtils.CornerType.ALL))
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                        holder.gallery_Ll.addView(imageView, params);
                    }
                } else {
                    for (int i = 0; i < count; i++) {
                        imageView = new ImageView(mContext);
                        params = new LinearLayout.LayoutParams(imgW, imgW);
                        if (i != 0) {
                            params.leftMargin = Utils.dp2px(mContext, 10);
                        }
                        imageView.setLayoutParams(params);
                        Glide.with(mContext).load(list.get(i).product_image)
                                .bitmapTransform(new CenterCrop(mContext),
                                        new GlideRoundCornersTransUtils(mContext, Utils.dp2px(mContext, 5), GlideRoundCornersTransUtils.CornerType.ALL))
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                        holder.gallery_Ll.addView(imageView, params);
                    }
                }

                // Resets the container to its start position when the condition holds, so a
                // recycled row does not keep an earlier offset.
                if (holder.gallery_Ll.getScaleX() != 0) {
                    holder.gallery_Ll.scrollTo(0, 0);
                }

                holder.gallery_Ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, QinDanActivity.class);
                        intent.putExtra("adId", contentBean.getAd_id());
                        intent.putExtra("flight_job_id", contentBean.getFlight_job_id());
                        // Reads p and q from the adapter's own list at the captured position, not
                        // from the product list in the enclosing scope.
                        intent.putExtra("params_p", JinXuanListAdapter.this.list.get(position).getP());
                        intent.putExtra("params_q", JinXuanListAdapter.this.list.get(position).getQ());
                        intent.putExtra("land_url", contentBean.getLanding_url());
                        intent.putExtra("slotId", JinXuanFragment.slotId);
                        for (Fragment fragment : ((FragmentActivity) mContext).getSupportFragmentManager().getFragments()) {
                            if (fragment instanceof JinXuanFragment) {
                                fragment.startActivityForResult(intent, 6666);
                            }
                        }
                        // Type 1 always reports the click, whatever the impression tag holds.
                        impressOrClick(position, 1);
                    }
                });
                break;
            default:
                break;
        }

        // Each reward label is shown only when its bid string is non-empty; the formatted text is
        // bold from index 3 to the end, so only the first three characters stay in regular weight.
        if (Utils.notEmpty(shareBean.shareRebateBid)) {
            String str = String.format(mContext.getResources().getString(R.string.share_earn), shareBean.shareRebateBid);
            SpannableString sps = new SpannableString(str);
            sps.setSpan(new StyleSpan(Typeface.BOLD), 3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.share_earn_tv.setVisibility(View.VISIBLE);
            holder.share_earn_tv.setText(sps);
        } else {
            holder.share_earn_tv.setVisibility(View.GONE);
        }
        if (Utils.notEmpty(shareBean.researchRebateBid)) {
            String str = String.format(mContext.getResources().getString(R.string.diaoyan_earn), shareBean.researchRebateBid);
            SpannableString sps = new SpannableString(str);
            sps.setSpan(new StyleSpan(Typeface.BOLD), 3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.diaoyan_earn_tv.setVisibility(View.VISIBLE);
            holder.diaoyan_earn_tv.setText(sps);
        } else {
            holder.diaoyan_earn_tv.setVisibility(View.GONE);
        }
        if (Utils.notEmpty(shareBean.watchRebateBid)) {
            String str = String.format(mContext.getResources().getString(R.string.video_earn), shareBean.watchRebateBid);
            SpannableString sps = new SpannableString(str);
            sps.setSpan(new StyleSpan(Typeface.BOLD), 3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.video_earn_tv.setVisibility(View.VISIBLE);
            holder.video_earn_tv.setText(sps);
        } else {
            holder.video_earn_tv.setVisibility(View.GONE);
        }

        // Shows the number of users who have collected the reward, followed by a fixed suffix
        // string, or hides the line when there is no count.
        if (Utils.notEmpty(shareBean.rebateGotUserNum)) {
            holder.rebate_user_tv.setVisibility(View.VISIBLE);
            holder.rebate_user_tv.setText(shareBean.rebateGotUserNum + mContext.getResources().getString(R.string.earn_user_tip));
        } else {
            holder.rebate_user_tv.setVisibility(View.GONE);
        }

        // These blocks run after the ones above and change only the style, not the visibility. A
        // flag of 1 greys the label, places the select drawable on its right and replaces the bold
        // amount with the format filled by an empty string. Any other flag clears the drawable and
        // restores the colour and background, since a recycled view may still carry the collected
        // style.
        if (shareBean.shareRebateGotFlg == 1) {
            holder.share_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft, null);
            holder.share_earn_tv.setTextColor(mContext.getResources().getColor(R.color.color_ff979797));
            holder.share_earn_tv.setBackgroundResource(R.drawable.share_earn_got_round_bg);
            holder.share_earn_tv.setText(String.format(mContext.getResources().getString(R.string.share_earn), ""));
        } else {
            holder.share_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.share_earn_tv.setTextColor(mContext.getResources().getColor(R.color.color_fff18e0f));
            holder.share_earn_tv.setBackgroundResource(R.drawable.share_earn_round_bg);
        }

        if (shareBean.researchRebateGotFlg == 1) {
            holder.diaoyan_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft, null);
            holder.diaoyan_earn_tv.setTextColor(mContext.getResources().getColor(R.color.color_ff979797));
            holder.diaoyan_earn_tv.setBackgroundResource(R.drawable.diaoyan_earn_got_round_bg);
            holder.diaoyan_earn_tv.setText(String.format(mContext.getResources().getString(R.string.diaoyan_earn), ""));
        } else {
            holder.diaoyan_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.diaoyan_earn_tv.setTextColor(mContext.getResources().getColor(R.color.color_ff7569e7));
            holder.diaoyan_earn_tv.setBackgroundResource(R.drawable.diaoyan_earn_round_bg);
        }
        if (shareBean.watchRebateGotFlg == 1) {
            holder.video_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableLeft, null);
            holder.video_earn_tv.setTextColor(mContext.getResources().getColor(R.color.color_ff979797));
            holder.video_earn_tv.setBackgroundResource(R.drawable.video_earn_got_round_bg);
            holder.video_earn_tv.setText(String.format(mContext.getResources().getString(R.string.video_earn), ""));
        } else {
            holder.video_earn_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.video_earn_tv.setTextColor(mContext.getResources().getColor(R.color.color_fffc4f4f));
            holder.video_earn_tv.setBackgroundResource(R.drawable.video_earn_round_bg);
        }

        // Loads the first promotion image with only the top corners rounded; an empty array loads
        // null, so there is no index error.
        String[] images = contentBean.getPromotion_images();
        Glide.with(mContext).load(images.length > 0 ? images[0] : null)
                .bitmapTransform(new FitCenter(mContext),
                        new GlideRoundCornersTransUtils(mContext, Utils.dp2px(mContext, 5), GlideRoundCornersTransUtils.CornerType.TOP))
                .into(holder.promotion_image_iv);

        // Share and impression are wired again on every bind so that the listener captures this
        // row's current position.
        clickShare(holder.share_ibt, holder.type_tv, position);
        impressOrClick(position, 0);
        return convertView;
    }

    /**
     * Cached child views of the shared row layout; one instance lives in each row view's tag.
     */
    class viewHolderQinDan {
        public TextView type_tv;
        public TextView promotion_title_tv;
        public ImageView promotion_image_iv;
        public TextView rebate_user_tv;
        public LinearLayout gallery_Ll, share_ibt;
        public DrawableTextView share_earn_tv, diaoyan_earn_tv, video_earn_tv;
        public TextView promotion_title_tv2;
        public ImageView play_cover_iv;
    }

    /**
     * Sends tracking for a row: type 0 is an impression, sent only when the LruCacheManger tag for
     * the ad id is true; type 1 is a click, always sent. Before sending, the tag for that id is
     * set to false, so repeated binds of the same ad send no further impression until the tag is
     * set to true again.
     */
    public void impressOrClick(int position, int type) {
        JinXuanContentBean itemBean = list.get(position).getContentBean();
        String adid = itemBean.getAd_id();
        boolean isImpression = LruCacheManger.getInstance().getAdTag(adid);
        boolean isClick = true;
        String url = null;
        if (list.size() != 0) {
            switch (type) {
                case 0:
                    url = itemBean.getImpression_url();
                    isClick = isImpression;
                    break;
                case 1:
                    url = itemBean.getClick_url();
                    isClick = true;
                    break;
                default:
                    break;
            }

            if (isClick) {
                LruCacheManger.getInstance().putAdTag(adid, false);
                HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
                // Fire-and-forget request on the impression or click URL; the response body is
                // ignored and a failure is only logged.
                RequestManger.getInstance(mContext).doHttpRequest(httpService.getImpressData(url), new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() == null) {
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.i("xxx", "tad:" + t);
                    }
                });
            }
        }
    }

    /**
     * A new popup is built on each share tap. The window is dimmed to 0.6 alpha while it shows and
     * set back to full opacity when it is dismissed.
     */
    private void showSharePopWindow(JinXuanBean itemBean, View view) {
        mSharePopWindow = new SharePopWindow(mContext, getParams(itemBean));
        setPopupWindowBG(0.6f);
        mSharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setPopupWindowBG(1f);
            }
        });
        mSharePopWindow.showPopupWindow(view);
    }

    /**
     * 弹窗时设置外界背景色
     */
    private void setPopupWindowBG(float alpha) {
        // Casts mContext to Activity, so the adapter must be built with an Activity context for
        // the share popup to work.
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) mContext).getWindow().setAttributes(params);
    }

    /**
     * Builds the share Bundle for SharePopWindow. It reads the field s, so a share click path must
     * set s before calling this. If encryption failed, s still holds the last token or null.
     */
    private Bundle getParams(JinXuanBean itemBean) {
        String title = itemBean.getContentBean().getPromotion_title();
        String content = itemBean.getContentBean().getPromotion_description();
        // An empty description falls back to a default share text from resources.
        if (Utils.isEmpty(content)) {
            content = mContext.getString(R.string.share_default_tip);
        }
        String[] images = itemBean.getContentBean().getPromotion_images();
        String iconNet = images.length > 0 ? images[0] : null;
        String share_url = itemBean.getContentBean().getLanding_url();
        // Makes sure the landing URL ends where a query parameter can be appended: "page" becomes
        // "page?p=…", "page?x=1" becomes "page?x=1&p=…", and "page?" is left as it is. A null
        // landing URL throws here.
        if (!share_url.contains("?")) {
            share_url += "?";
        } else if (!share_url.endsWith("?")) {
            share_url += "&";
        }
        String share_url_home = share_url + "p=" + itemBean.getP() + "&q=" + itemBean.getQ() + "&s=" + s;
        String msgInfo = "nnn";

        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("content", content);
        params.putString("iconNet", iconNet);
        params.putString("url", share_url_home);
        params.putString("msgInfo", msgInfo);
        // The tracking URL's host comes from the system property mmboard.server, with a default
        // when the property is unset. It carries the same p, q and s values as the share URL.
        params.putString("impression_url", System.getProperty("mmboard.server", "http://shareserver.example") + "/discoveryShare" + "?p=" + itemBean.getP() + "&q=" + itemBean.getQ() + "&s=" + s);
        params.putString("rebate", itemBean.getShareBean().shareRebateBid);
        return params;
    }

    /**
     * Login status 3 opens the login screen with jump_from 68, status 1 goes through the guest
     * share check, and any other status builds the token from the logged-in user id and shows the
     * popup at once.
     */
    private void clickShare(final View clickView, final View showRoot, final int position) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records an analytics event on every tap, before the login status is checked.
                MobclickAgent.onEvent(mContext, "selected_share_click");
                JinXuanBean itemBean = list.get(position);
                // One timestamp is used for uniqueId, shareId and shareTime, so the three values
                // always agree.
                long time = System.currentTimeMillis();
                int status = MainApplication.getInstance().loginBean.getLoginStatus();
                if (status == 3) {
                    Intent intent = new Intent(mContext, LoginMainActivity.class);
                    intent.putExtra("jump_from", 68);
                    mContext.startActivity(intent);
                } else if (status == 1) {
                    String guestId = GomeInfoManger.getInstance(mContext).getGuestId();
                    getGuestSharedData(itemBean, guestId, showRoot);
                } else {
                    String uid = MainApplication.getInstance().loginBean.getLoginResult().userId;
                    String adid = itemBean.getContentBean().getAd_id();

                    // shareId is the MD5 of the string formed by concatenating time and uid; for
                    // example, time 1000 and uid "u1" hash the string "1000u1".
                    String str = "uniqueId=" + uid + "_" + adid
                            + "_" + time
                            + "&shareId=" + Utils.strToMd5(time + uid)
                            + "&shareTime=" + time;
                    try {
                        s = AESUtil.encrypt(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    showSharePopWindow(itemBean, showRoot);
                }
            }
        });
    }

    /**
     * Asynchronous: the popup or login screen appears only after the server answers. On failure,
     * or when the body is null, nothing happens.
     */
    public void getGuestSharedData(final JinXuanBean itemBean, final String guestId, final View rootView) {
        HttpService httpService = RequestManger.getInstance(mContext).getHttpService();
        RequestManger.getInstance(mContext).doHttpRequest(httpService.getGuestSharedData(guestId), new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    String bodyStr = response.body().toString();
                    try {
                        // Converts the Gson body to org.json and passes on its "data" object. If
                        // that object is missing, parseSharedData throws and the catch below
                        // swallows the error, so no popup is shown.
                        JSONObject obj = new JSONObject(bodyStr);
                        JSONObject data = obj.optJSONObject("data");
                        parseSharedData(data, itemBean, guestId, rootView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * A guest with 3 or more recorded shares is sent to login; a missing sharedNum reads as 0 and
     * lets the share continue.
     */
    private void parseSharedData(JSONObject data, JinXuanBean itemBean, String guestId, View rootView) {
        int sharedNum = data.optInt("sharedNum");
        if (sharedNum >= 3) {
            Intent intent = new Intent(mContext, LoginMainActivity.class);
            intent.putExtra("jump_from", 68);
            mContext.startActivity(intent);
        } else {
            // Same token format as the logged-in path, with the guest id in place of the user id.
            long time = System.currentTimeMillis();
            String adid = itemBean.getContentBean().getAd_id();
            String str = "uniqueId=" + guestId + "_" + adid
                    + "_" + time
                    + "&shareId=" + Utils.strToMd5(time + guestId)
                    + "&shareTime=" + time;
            try {
                s = AESUtil.encrypt(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showSharePopWindow(itemBean, rootView);
        }
    }
}
