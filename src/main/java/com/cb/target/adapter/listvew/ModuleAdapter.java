/*
 * Shows one text row per map, taken from its name key, and marks as selected the row whose index
 * equals current. Each getView call inflates a fresh item_module_left view with no recycling. The
 * rb_module_left field is overwritten on every call, so it refers only to the last row built.
 */
package com.cb.target.adapter.listvew;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cb.target.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModuleAdapter extends BaseAdapter {

    private List<HashMap> lists;
    private Context context;
    private TextView rb_module_left;
    /**
     * Starts at 0, so the first row is selected until setCurrent is called.
     */
    private int current;
    public ModuleAdapter(Context context,List lists){
        this.lists = lists;
        this.context = context;
    }



    /**
     * Does not notify the list, so the highlight moves only on the next notifyDataSetChanged or
     * Refresh.
     */
    public void setCurrent(int current) {
        this.current = current;
    }

    public void Refresh(List<HashMap> datas){
        if (datas==null){
            datas=new ArrayList<>();
        }
        lists=datas;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i,  View view, ViewGroup viewGroup) {
        View inflate = View.inflate(context, R.layout.item_module_left,null);
        rb_module_left = (TextView) inflate.findViewById(R.id.rb_module_left);
        // Appending an empty string makes a missing name show as null instead of throwing.
        rb_module_left.setText(lists.get(i).get("name")+"");
        if (current==i){
            Log.i("gj","true check"+i );
            rb_module_left.setSelected(true);
        }else{
            Log.i("gj","false check"+i);
            rb_module_left.setSelected(false);
        }
        return inflate;
    }
}
