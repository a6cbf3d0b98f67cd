/*
 * Binds a list of maps describing family contacts to rows with a relationship, a phone and an
 * admin badge. Views are looked up once per inflated row and kept in a ViewHolder tag. Each bind
 * reads the "identity", "phone" and "is_admin" keys of the map at that position. The badge shows
 * only when "is_admin" holds the string "1"; otherwise it is removed from the layout.
 */
package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.ui.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class FamilyPhoneAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference, not copied. Each map must contain "identity" and "phone", since toString
     * is called on both values.
     */
    private List<HashMap<String, Object>> mAppList;

    public FamilyPhoneAdapter(Context context, List<HashMap<String, Object>> mAppList) {
        this.context = context;
        this.mAppList = mAppList;
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.activity_family_phone_item, null);
            viewHolder.head = (CircleImageView) convertView.findViewById(R.id.head);
            // The identity value is shown in the relationship view.
            viewHolder.identity = (TextView) convertView.findViewById(R.id.relationship);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
            viewHolder.is_admin = (TextView) convertView.findViewById(R.id.admin);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.identity.setText(this.mAppList.get(position).get("identity").toString());
        System.out.println("identity".toString());
        viewHolder.phone.setText(this.mAppList.get(position).get("phone").toString());
        // The "is_admin" key must be present.
        if (this.mAppList.get(position).get("is_admin").equals("1")) {
            viewHolder.is_admin.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, lets the badge's space collapse on rows that are not admins.
            viewHolder.is_admin.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView is_self;
        public TextView identity;
        public TextView is_admin;
        public TextView phone;
        CircleImageView head;
    }
}
