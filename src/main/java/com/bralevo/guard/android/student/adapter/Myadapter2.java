/*
 * Draws ProductBean names as rows whose selected state follows each bean's flag. On a tap it makes
 * the tapped bean the only flagged one, then sends the handler the chosen index.
 */
package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.utils.ListItemAdapter;
import com.bralevo.guard.android.student.bean.ProductBean;

import java.util.List;

/** The drop-down entries; a tapped one is marked and sent to the handler (what 1, "selIndex"). */
public class Myadapter2 extends ListItemAdapter<ProductBean> {
	private final Handler handler;

	public Myadapter2(Context context, Handler handler, List<ProductBean> list) {
		super(context);
		this.handler = handler;
		setList(list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_textview_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_msg);
		tv.setText(myList.get(position).getName());
		tv.setSelected(myList.get(position).isFlag());
		// A new listener is set each time a row is bound, so a recycled row always reports the
		// position it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every flag is cleared first, so exactly one entry is flagged after a tap.
				for (ProductBean bean : myList) {
					bean.setFlag(false);
				}
				myList.get(position).setFlag(true);
				// obtainMessage(1) sets what to 1 and targets this handler. The index travels in
				// the data bundle, not in arg1.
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
