/*
 * Feeds a list-based view with one row per third-party login option, each row a ThirdLoginItemView
 * that shows the option's icon and name. getView reuses rows through a ViewHolder kept as the
 * view's tag. When LoginManager has an image download adapter registered, the icon is loaded
 * through it. Row clicks go to an OnThirdLoginClickListener as positions, and the listener has to
 * be set before rows are bound because click handlers are attached only while one is present.
 */
package com.cyroza.ecmall.business.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.ecmall.business.login.bean.ThirdLogin;
import com.cyroza.ecmall.business.login.layout.ThirdLoginItemView;
import com.cyroza.ecmall.login.R;
import com.cyroza.mobile.login.LoginManager;

import java.util.List;

public class ThirdLoginAdapter extends BaseAdapter {

    /**
     * Scratch field reassigned on every getView call; it only refers to the holder of the row
     * currently being bound.
     */
    private ViewHolder holder;
    private Context context;
    private List<ThirdLogin> thirdLogins;
    private OnThirdLoginClickListener listener;

    public ThirdLoginAdapter(Context context, List<ThirdLogin> thirdLogins) {
        this.context = context;
        this.thirdLogins = thirdLogins;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null here, since size is called on it
        // directly.
        return thirdLogins.size();
    }

    @Override
    public Object getItem(int position) {
        return thirdLogins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ThirdLogin thirdLogin = thirdLogins.get(position);
        if (convertView == null){
            holder = new ViewHolder();
            // ThirdLoginItemView must contain views with the two ids looked up below; caching them
            // in the holder lets recycled rows skip the lookups.
            convertView = new ThirdLoginItemView(context);
            holder.imageView = (ImageView) convertView.findViewById(R.id.third_login_image_view);
            holder.nameView = (TextView) convertView.findViewById(R.id.third_login_name_view);

            convertView.setTag(holder);

        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        LoginManager loginManager = LoginManager.getLoginManager();
        // When no download adapter is registered, this binding does not set the icon at all.
        if (loginManager.getImageDownLoadAdapter() != null) {
            loginManager.getImageDownLoadAdapter().download(context, holder.imageView, thirdLogin.imgPath, R.drawable.third_login_load_icon);
        }

        holder.nameView.setText(thirdLogin.loginName);

        // Each binding made while a listener is set replaces the row's click handler with one that
        // captures the current position.
        if (listener != null){
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        }
        return convertView;
    }

    public void setListener(OnThirdLoginClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder{
        private ImageView imageView;
        private TextView nameView;
    }

    /**
     * Receives the position of the clicked row, which indexes the list given to the adapter's
     * constructor.
     */
    public interface OnThirdLoginClickListener{
        void onItemClick(int position);
    }
}
