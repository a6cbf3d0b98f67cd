/*
 * Renders CheckList records, taken from the list held by ListItemAdapter, as attendance rows with
 * course, name, time, a way icon and a round avatar. A row is inflated once and its views are
 * cached in a HolderView tag. Every call rewrites all five views, so a recycled row keeps nothing
 * from its previous record. A null text becomes an empty string, the record's type code picks the
 * icon, and the avatar path is handed to CircleImageView.
 */
package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.bean.CheckList;
import com.bralevo.guard.android.student.ui.CircleImageView;
import com.bralevo.guard.android.student.utils.ListItemAdapter;

public class AttendanceAdapter_1 extends ListItemAdapter<CheckList> {
    public AttendanceAdapter_1(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = View.inflate(context, R.layout.fragment_attendance_item, null);
            // The check_course view shows the record's address, and check_name shows its name.
            holderView.attendance_address = (TextView) convertView
                    .findViewById(R.id.check_course);
            holderView.attendance_people = (TextView) convertView
                    .findViewById(R.id.check_name);
            holderView.attendance_time = (TextView) convertView
                    .findViewById(R.id.check_time);
            holderView.attendance_way = (ImageView) convertView
                    .findViewById(R.id.check_way);
            holderView.attendance_head = (CircleImageView) convertView.findViewById(R.id.head);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // myList is inherited from ListItemAdapter, and position must be within its size.
        CheckList item = this.myList.get(position);
        // A null field gets an explicit empty text, because a recycled row would otherwise keep
        // the earlier record's text.
        if (item.address != null) {
            holderView.attendance_address.setText(item.address);
        } else {
            holderView.attendance_address.setText("");
        }
        if (item.name != null) {
            holderView.attendance_people.setText(item.name);
        } else {
            holderView.attendance_people.setText("");
        }
        if (item.createTime != null) {
            holderView.attendance_time.setText(item.createTime);
        } else {
            holderView.attendance_time.setText("");
        }
        // The xunshi icon is set first as the default. Codes "1" to "5" replace it, and any other
        // code keeps it; for example, type "4" shows way_jiesong. type must be non-null, since
        // equals is called on it.
        holderView.attendance_way.setImageResource(R.drawable.xunshi);
        if (item.type.equals("3")) {
            holderView.attendance_way.setImageResource(R.drawable.way_phone);
        } else if (item.type.equals("1")) {
            holderView.attendance_way.setImageResource(R.drawable.way_zhiwen);
        } else if (item.type.equals("2")) {
            holderView.attendance_way.setImageResource(R.drawable.check);
        } else if (item.type.equals("4")) {
            holderView.attendance_way.setImageResource(R.drawable.way_jiesong);
        } else if (item.type.equals("5")) {
            holderView.attendance_way.setImageResource(R.drawable.weituo9);
        }
        // avatar is a relative path appended to the server base URL. When it is null, the head
        // image is reset, so a recycled row does not keep the previous record's avatar.
        if (item.avatar != null) {
            holderView.attendance_head.setImageUrl("http://203.0.113.1:8080/weishi/" + item.avatar);
        } else {
            holderView.attendance_head.setImageUrl(null);
        }
        return convertView;
    }


    /**
     * A non-static inner class of cached row views, created only when a row is inflated and
     * fetched back through the view tag.
     */
    class HolderView {
        TextView attendance_people;
        TextView attendance_address;
        CircleImageView attendance_head;
        TextView attendance_time;
        ImageView attendance_way;

    }


}
