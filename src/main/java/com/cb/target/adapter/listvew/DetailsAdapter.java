/*
 * Binds DetailsBean items into rows that show a creation date, an image and a title. It does this
 * by overriding MyBaseAdapter's getItemView, and it uses the context and getItem supplied by that
 * base class.
 */
package com.cb.target.adapter.listvew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cb.target.R;
import com.cb.target.entity.DetailsBean;

import java.util.List;

/**
 * 详情
 */
public class DetailsAdapter extends MyBaseAdapter{

    public DetailsAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * Inflates the row and caches the view lookups in a ViewHolder tag only when no recycled view
     * is given; a reused view just receives new text and a new image.
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message_details, null);
            vh = new ViewHolder();
            vh.tv_details_time = (TextView) convertView.findViewById(R.id.tv_details_time);
            vh.iv_details_photo = (ImageView)convertView.findViewById(R.id.iv_details_photo);
            vh.tv_details_title = (TextView) convertView.findViewById(R.id.tv_details_title);
            vh.rl_details_to = (RelativeLayout) convertView.findViewById(R.id.rl_details_to);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();

        }

        // The list passed in must hold DetailsBean objects; any other type fails this cast with a
        // ClassCastException.
        DetailsBean bean = (DetailsBean) getItem(position);
        String createDate = bean.getCreateDate();
        vh.tv_details_time.setText(createDate);

        String imageurl = bean.getImage();

        // DiskCacheStrategy.ALL keeps both the source image and the resized image on disk, so rows
        // shown again can load from the cache.
        Glide.with(context)
                .load(imageurl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(vh.iv_details_photo);

        String title = bean.getTitle();
        vh.tv_details_title.setText(title);


        return convertView;
    }
    public class ViewHolder {

        RelativeLayout rl_details_to;
        TextView tv_details_time;
        ImageView iv_details_photo;
        TextView tv_details_title;
    }
}
