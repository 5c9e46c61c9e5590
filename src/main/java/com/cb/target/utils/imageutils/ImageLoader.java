/*
 * Loads an image URL into an ImageView through Glide, tied to the context given at construction,
 * and shows a fixed drawable until the image arrives.
 */
package com.cb.target.utils.imageutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cb.target.R;

/**
 * 图片加载器，交给Glide加载
 */
public class ImageLoader {

    private Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void DisplayImage(String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.widget_dface).into(imageView);
    }
}
