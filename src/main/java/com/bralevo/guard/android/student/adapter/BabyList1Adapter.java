/*
 * Lists BabyDetail students as rows with avatar, name and phone, and marks the student whose name
 * and phone match those saved in the "names" preferences. The saved pair is read once in the
 * constructor, so a later change to the preferences shows up only in a newly built adapter.
 * Avatars load through Universal Image Loader with the shared user-image options and one
 * first-display listener. Each bind hides the marker and then shows it only on the matching row.
 */
package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.bean.BabyDetail;
import com.bralevo.guard.android.student.ui.CircleImageView;
import com.bralevo.guard.android.student.utils.AnimateFirstDisplayListener;
import com.bralevo.guard.android.student.utils.ImageUtils;
import com.bralevo.guard.android.student.utils.ListItemAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class BabyList1Adapter extends ListItemAdapter<BabyDetail> {
    /**
     * Copied from "studentName" at construction. The empty-string default keeps the equals call in
     * getView free of null.
     */
    private String name;
    private String telString;
/**
 * This one listener instance is passed to every row's displayImage call.
 */
ImageLoadingListener animaterFirstListener=new AnimateFirstDisplayListener();
    public BabyList1Adapter(Context context) {
        super(context);

        SharedPreferences sp = context.getSharedPreferences("names", Context.MODE_PRIVATE);
        this.name = sp.getString("studentName", "");
        this.telString = sp.getString("studentPhone", "");

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holderView;
        if (convertView == null) {
            holderView = new HolderView();
            // Inflated only when no recycled row is offered. The holder then rides on the view tag
            // so later binds skip the lookups.
            convertView = View.inflate(context, R.layout.babylist_item_1, null);
            holderView.head_1 = (CircleImageView) convertView
                    .findViewById(R.id.head1);
            holderView.check_name = (TextView) convertView
                    .findViewById(R.id.check_name);
            holderView.check_phone = (TextView) convertView
                    .findViewById(R.id.check_phone1);
            holderView.student_class = (TextView) convertView.findViewById(R.id.student_class1);
            // The selection marker, toggled by the name and phone match below.
            holderView.biaoji = (ImageView) convertView.findViewById(R.id.enter_student_detail1);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        BabyDetail item = this.myList.get(position);

        // avatar must be non-null. An empty string loads nothing and shows the default head, so a
        // recycled row does not keep another student's avatar.
        if (!item.avatar.equals("")) {
            ImageLoader.getInstance().displayImage("http://203.0.113.1:8080/weishi/" + item.avatar, holderView.head_1, ImageUtils.getDisplayUserImageOptions(), animaterFirstListener);

        } else {
            ImageLoader.getInstance().displayImage(null, holderView.head_1, ImageUtils.getDisplayUserImageOptions(), animaterFirstListener);
        }
        holderView.check_phone.setText(item.phone);
        holderView.check_name.setText(item.name);
        // The marker is hidden on every bind before the match check, so a recycled row that once
        // held the selected student loses the mark.
        holderView.biaoji.setVisibility(View.INVISIBLE);

        // Mark the student currently saved as selected
        if (this.name.equals(item.name) && this.telString.equals(item.phone)) {
            holderView.biaoji.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class HolderView {
        ImageView biaoji;
        CircleImageView head_1;
        TextView check_name;
        TextView check_phone;
        TextView student_class;

    }
}
