package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.bean.ProductBean;

import java.util.List;

/** The drop-down entries; a tapped one is marked and sent to the handler (what 1, "selIndex"). */
public class Myadapter2 extends BaseAdapter {
	private final Context context;
	private final Handler handler;
	private final List<ProductBean> list;

	public Myadapter2(Context context, Handler handler, List<ProductBean> list) {
		this.context = context;
		this.handler = handler;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_textview_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_msg);
		tv.setText(list.get(position).getName());
		tv.setSelected(list.get(position).isFlag());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (ProductBean bean : list) {
					bean.setFlag(false);
				}
				list.get(position).setFlag(true);
				Message msg = handler.obtainMessage(1);
				Bundle data = new Bundle();
				data.putInt("selIndex", position);
				msg.setData(data);
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
