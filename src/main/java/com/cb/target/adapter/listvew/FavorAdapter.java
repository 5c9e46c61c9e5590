/*
 * Binds FavorBean items into rows with a title, a member name and a circular avatar. The avatar is
 * loaded with Glide, or a default icon is used when the address is null. The class also holds a
 * list of news ids and a single news id, which callers read through getCheckPosition and
 * getCheckNewsId.
 */
package com.cb.target.adapter.listvew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cb.target.R;
import com.cb.target.entity.FavorBean;
import com.cb.target.ui.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 影像收藏
 */
public class FavorAdapter extends MyBaseAdapter {
    List<FavorAdapter.Type> checkList;
    /**
     * getCheckPosition returns this same list, not a copy, so callers share it and can change it.
     */
    public final ArrayList<String> newsIdList = new ArrayList<>();
    String newsId;
    /**
     * The holder is a field, so after each getItemView call it refers to the row bound most
     * recently.
     */
    ViewHolder vh;
    /**
     * A boxed Boolean that defaults to false; only the three-argument constructor sets it.
     */
    Boolean flag = false;

    public FavorAdapter(Context context, List list, boolean flag) {
        super(context, list);
        this.flag = flag;
        checkList = list;
    }

    public FavorAdapter(Context context, List list) {
        super(context, list);
        checkList = list;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_favor, null);
            vh = new ViewHolder();
            vh.tv_favoritem_name = (TextView) convertView.findViewById(R.id.tv_favoritem_name);
            vh.tv_favoritem_title = (TextView) convertView.findViewById(R.id.tv_favoritem_title);
            vh.civ_favoritem_avata = (CircleImageView) convertView.findViewById(R.id.civ_favoritem_avata);

            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }
        FavorBean item = (FavorBean) getItem(position);
        String title = item.getTitle();
        String name = item.getMemberName();

        vh.tv_favoritem_title.setText(title);
        vh.tv_favoritem_name.setText(name);
        String headportrait = item.getHeadportrait();
        // Only null falls back to the default icon; an empty string is still passed to Glide.
        if (headportrait == null) {
            vh.civ_favoritem_avata.setImageResource(R.drawable.icon_avata_default);
        }
        else {
            Glide.with(context)
                    .load(headportrait)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(vh.civ_favoritem_avata);
        }
        return convertView;
    }

    public ArrayList<String> getCheckPosition() {
        return newsIdList;
    }

    public String getCheckNewsId() {
        return newsId;
    }

    public class ViewHolder {

        TextView tv_favoritem_name;
        TextView tv_favoritem_title;
        CircleImageView civ_favoritem_avata;
    }

    /**
     * Type names checked and unchecked states; CheckItem below records the same choice as 1 for
     * checked and 0 for unchecked.
     */
    public enum Type {
        Checked, UnCheck
    }

    class CheckItem {

        public static final int TYPE_CHECKED = 1;
        public static final int TYPE_NOCHECKED = 0;
        String name;
        int type;

        public CheckItem(String name, int type) {
            this.name = name;
            this.type = type;
        }
    }
}
