/*
 * Lists invite codes in item_list_invite rows. Each map supplies its inviteCode, its phone, and a
 * used or not-used label derived from isUse. Rows are recycled through a ViewHolder kept in the
 * view tag, and the list given to the constructor is read directly.
 */
package com.cb.target.adapter.listvew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cb.target.R;

import java.util.HashMap;
import java.util.List;

public class InviteAdapter extends BaseAdapter {
    Context context;
    List<HashMap> mDatas;
    public InviteAdapter(Context context,List<HashMap> mDatas){
        super();
        this.context = context;
        this.mDatas = mDatas;
    }
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder = null;
        if (convertView==null) {
            convertView = View.inflate(context,R.layout.item_list_invite,null);
            vHolder = new ViewHolder();
            vHolder.tv_invite_coding = (TextView) convertView.findViewById(R.id.tv_invite_coding);
            vHolder.tv_invite_user = (TextView) convertView.findViewById(R.id.tv_invite_user);
            vHolder.tv_invite_status = (TextView) convertView.findViewById(R.id.tv_invite_status);
            convertView.setTag(vHolder);
        }else {
            vHolder= (ViewHolder) convertView.getTag();
        }
        // Rows are filled only while the list holds entries. The code and phone go through
        // String.valueOf, so a missing key shows as null.
        if (mDatas.size()>0) {
            vHolder.tv_invite_coding.setText(String.valueOf(mDatas.get(position).get("inviteCode")));
            vHolder.tv_invite_user.setText(String.valueOf(mDatas.get(position).get("phone")));
            int status = 0;
            // isUse must be a boxed Double, and the cast truncates it. 0.0 gives the not-used
            // label, while 1.0, or any value whose whole part is not zero, gives the used label.
            double use = (double) mDatas.get(position).get("isUse");
            status = (int) use;
            vHolder.tv_invite_status.setText(status == 0 ? "未使用" : "已使用");
        }
        return convertView;
    }
    static class ViewHolder{
        TextView tv_invite_coding;
        TextView tv_invite_user;
        TextView tv_invite_status;
    }
}
