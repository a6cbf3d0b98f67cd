/*
 * Tapping the sanjiao image toggles a popup list, built fresh on each opening, that fills the
 * screen. The list holds 16 sample ProductBean entries shown by Myadapter2, which also receives
 * this activity's Handler. handleMessage reacts to a message with what 1 and a "selIndex" extra.
 * It copies that entry's name into baby_name and dismisses the popup. Touching the popup's content
 * dismisses it and clears the field, so the next tap rebuilds it.
 */
package com.bralevo.guard.android.student.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.adapter.Myadapter2;
import com.bralevo.guard.android.student.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class BabyPopuMenuActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback {
	private PopupWindow popupwindow; // 选择列表的popupwindow
	private ImageView selectBtn;// 选择下来的 imageview
	private BabyPopuMenuActivity mContext = null; // 页面上下文
	private Handler handler = null;
	private TextView baby_name;// 宝宝名字

	private List<ProductBean> list = null;
	private Myadapter2 adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_me);
		initView();
		setOnclick();

	}

	private void initView() {
		handler = new Handler(this);
		selectBtn = (ImageView) findViewById(R.id.sanjiao);
		baby_name = (TextView) findViewById(R.id.name);
	}

	private void setOnclick() {
		selectBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sanjiao:
			// popupwindow is null after a touch dismissal, so this check falls through to building
			// a new window.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowView(); // 初始化PopupWindow的视图
				// Shown below the tapped image, offset 5 pixels down.
				popupwindow.showAsDropDown(v, 0, 5);
			}
			break;
		}
	}

	public void initmPopupWindowView() {
		View customView = getLayoutInflater().inflate(R.layout.popview_item,
				null, false);
		// 创建PopupWindow实例
		popupwindow = new PopupWindow(customView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);

		// 点击其他地方消失
		popupwindow.setOutsideTouchable(true);
		// Outside touches only dismiss the popup when a background drawable is set, hence the
		// empty one.
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false below lets the touch still reach the child views, such as the
				// list.
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});

		ListView listview = (ListView) customView
				.findViewById(R.id.listView_select);
		list = new ArrayList<ProductBean>();
		// Names get suffixes 1 through 16, and every entry starts unflagged.
		for (int i = 1; i <= 16; i++) {
			ProductBean productBean = new ProductBean();
			productBean.setName("NBA精彩赛事" + i);
			productBean.setFlag(false);
			list.add(productBean);
		}
		adapter = new Myadapter2(this, handler, list);
		listview.setAdapter(adapter);
	}

	@Override
	public boolean handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
		case 1:
			// The index refers to the list built by the latest initmPopupWindowView call.
			int position = data.getInt("selIndex");
			baby_name.setText(list.get(position).getName());
			popupwindow.dismiss();
			break;
		}
		return false;
	}

}
