/*
 * Adapter that renders a list of SearchType entries as icon-and-description rows for a list view.
 * Recycled rows keep their child views in a holder stored as the view tag. Each row's background
 * selector is chosen from its position and the row count, so the rows together form a single
 * rounded block.
 */
package com.cyroza.ecmall.core.widget.searchbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroza.ecmall.widget.R;

import java.util.List;

/**
 * 搜索栏对应搜索类型和图标adapter
 */
public class SearchTypeAdapter extends BaseAdapter {
    private List<SearchType> list;
    private Context context;

    public SearchTypeAdapter(Context context, List<SearchType> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view asks for no items.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // Inflates only when no recycled view is supplied. The holder is stored in the tag so that
        // reused rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gomeplus_searchar_typeitem, null);
            vh =new ViewHolder();
            vh.mSearchTypeDes= (TextView) convertView.findViewById(R.id.iv_search_type_data);
            vh.mSearchTypeIcon= (ImageView) convertView.findViewById(R.id.iv_search_type_icon);
            convertView.setTag(vh);
        } else {
            vh= (ViewHolder) convertView.getTag();
        }
        SearchType searchType=list.get(position);
        vh.mSearchTypeDes.setText(searchType.typeDes);
        vh.mSearchTypeIcon.setImageResource(searchType.typeIcon);
        // One row gets the fully rounded selector, and two rows get header then footer. With four
        // rows, position 0 is the header, positions 1 and 2 are middle and position 3 is the
        // footer.
        if(getCount()==1) {//全圆角
            convertView.setBackgroundResource(R.drawable.selector_gomeplus_searchar_popup);
        }else if(getCount()==2){
            if(position==0){//top
                convertView.setBackgroundResource(R.drawable.selector_gomeplus_searchar_popupheader);
            }else{//bottom
                convertView.setBackgroundResource(R.drawable.selector_gomeplus_searchar_popupfooter);
            }
        }else{
            if(position==0){//top
                convertView.setBackgroundResource(R.drawable.selector_gomeplus_searchar_popupheader);
            }else if(position==getCount()-1){//bottom
                convertView.setBackgroundResource(R.drawable.selector_gomeplus_searchar_popupfooter);
            }else{//middle
                convertView.setBackgroundResource(R.drawable.selector_gomeplus_searchar_popupmiddle);
            }
        }
        return convertView;
    }

    private class ViewHolder{
        private TextView mSearchTypeDes;
        private ImageView mSearchTypeIcon;
    }
}
