/*
 * Shows each BabyAttend record as a row in the map_popwindow layout, with an attendance-type label
 * and the school address. The holder is cached in the view tag when the row is first inflated. The
 * string type code is mapped to a fixed Chinese label, and an unknown code sets an empty label so
 * a recycled row shows no stale type.
 */
package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.bean.BabyAttend;
import com.bralevo.guard.android.student.utils.ListItemAdapter;

public class BabyAttendadpter extends ListItemAdapter<BabyAttend> {

    public BabyAttendadpter(Context context) {
        super(context);

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            convertView = View.inflate(context, R.layout.map_popwindow, null);
            holderView.d_type = (TextView) convertView.findViewById(R.id.type_1);
            holderView.d_shcool = (TextView) convertView.findViewById(R.id.school_address);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        BabyAttend item = this.myList.get(position);
        // type must be non-null. "1" gives the fingerprint attendance label, "2" patrol attendance
        // and "3" app pick-up attendance. For example, "4" falls through to the else branch and
        // gets an empty label.
        if (item.type.equals("1")) {
            holderView.d_type.setText("指纹考勤");
        } else if (item.type.equals("2")) {
            holderView.d_type.setText("巡视考勤");
        } else if (item.type.equals("3")) {
            holderView.d_type.setText("app接送考勤");

        } else {
            holderView.d_type.setText("");
        }


        // schoolAddress is shown as it is; TextView shows null as empty text.
        holderView.d_shcool.setText(item.schoolAddress);
        return convertView;
    }

    class HolderView {
        ImageView d_;
        TextView d_phone;
        TextView d_name;
        TextView d_time;
        TextView d_addess;
        TextView d_shcool;
        TextView d_type;
    }
}
