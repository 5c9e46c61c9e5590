/*
 * Turns a list of strings into TextView tags for a FlowLayout, inflating search_text_item for each
 * one and showing no more than nine.
 */
package com.cb.target.adapter.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cb.target.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class FlowLayoutAdapter extends TagAdapter<String>
{

    List<String> datas;

    public FlowLayoutAdapter(List<String> datas)
    {
        super(datas);
        this.datas= datas;
    }

    @Override
    public int getCount() {
        // The count is capped at nine, so the layout asks only for the first positions: 12 strings
        // give 9 tags and 4 strings give 4.
        return datas.size()<=9?datas.size():9;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_text_item, parent, false);
        TextView tvSearch = (TextView)view.findViewById(R.id.tv_search_item);
        tvSearch.setText(s);
        return view;
    }
}
