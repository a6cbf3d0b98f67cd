/*
 * Shows a paged, pull-to-refresh list of invitation messages from the server and lets the user
 * accept or reject each pending one. getData posts pageNo and pageSize, and its callback either
 * shows the empty-state layout or turns the JSON array into Messages for MyAdapter. It replaces
 * the list on refresh and appends on load-more. The isLoadMore and pageNo fields are shared state:
 * the XListView listener sets them before each getData call, and the callback reads them to choose
 * replace or append and which spinner to stop. A successful accept or reject goes through the same
 * refresh path, so the list reloads from page 1.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.model.Messages;
import me.maxwin.view.XListView;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.DialogUtil;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ListItemAdapter;
import com.bralevo.guard.android.student.utils.StringUtils;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 邀请信息（同意/拒绝）
 */
public class MessageYaoQingActivity extends UIFragmentActivity implements View.OnClickListener{
	private TextView title_text;
	private Button left_button;
	private MyAdapter adapter;
	private XListView listView;
	private LinearLayout yaoqing_linear;
	/**
	 * Stays true until the first successful response, so the progress dialog appears for the
	 * initial load but not for later pull gestures.
	 */
	boolean isFirst = true;
	/**
	 * One-based page index, moved by the listener before each request.
	 */
	private int pageNo = 1;
	/**
	 * Chooses append versus replace in the response handler, and stopLoadMore versus stopRefresh.
	 */
	private boolean isLoadMore = false;
	private List<Messages> list = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with AppManager so the back button's finishActivity call can close this
		// screen.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_yaoqing);
		initView();
		// initView must run first because the response callback writes to listView, yaoqing_linear
		// and adapter.
		getData();
	}
	private void initView() {
		title_text =(TextView) findViewById(R.id.title_textView);
		left_button = (Button) findViewById(R.id.left_button);
		title_text.setText("邀请信息");
		yaoqing_linear = (LinearLayout)findViewById(R.id.yaoqing_linear);
		listView = (XListView)findViewById(R.id.message_listView);
		adapter = new MyAdapter(this);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(mIXListViewListener);
		left_button.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			// Closes through AppManager, which this activity joined in onCreate.
			AppManager.getAppManager().finishActivity();
			break;
		}

	}
	public void back(View v){
		finish();
	}
	private void getData(){
		if (isFirst) {
			DialogUtil.showProgressDialog(this);
		}
		RequestParams params = new RequestParams();
		params.put("pageNo", pageNo);
		params.put("pageSize", 100);
		HttpUtil.startHttpList(this, "http://203.0.113.10:8080/weishi/action/public/getBindMessage" ,params,new HttpUtil.HttpListCallBack() {
			@Override
			public void onOk(JSONArray array) {
				// An empty page on refresh switches to the empty-state layout; an empty load-more
				// page falls to the else branch, where 0 below 10 turns off further loading.
				if(array.length() == 0 && !isLoadMore){
					listView.setVisibility(View.GONE);
					yaoqing_linear.setVisibility(View.VISIBLE);
				}else{
					// A page with fewer than 10 entries is taken as the last: 7 items disables
					// pull-up loading, while 10 or more keeps it on.
					if (array.length() <10) {
						listView.setPullLoadEnable(false);
					}else {
						listView.setPullLoadEnable(true);
					}
					list = new ArrayList<Messages>();
					for(int i = 0;i < array.length();i++){
						  Messages message = new Messages();
						  // Keys missing from an object become empty strings through optString,
						  // which getView's isEmpty checks then skip.
						  JSONObject json = array.optJSONObject(i);
						  message.setState(json.optString("state"));
						  message.setId(json.optString("id"));
						  message.setText(json.optString("text"));
						  message.setTime(json.optString("createTime"));
						  list.add(message);
					}
					// Load-more appends the new page to the rows already shown; refresh replaces
					// them and notifies the list.
					if (isLoadMore) {
						adapter.addList(list);
					} else {
						adapter.setList(list);
						adapter.notifyDataSetChanged();
					}
					listView.setVisibility(View.VISIBLE);
					yaoqing_linear.setVisibility(View.GONE);
					stopListRefresh();
				}
				// Dismisses only the dialog that the first load showed; isFirst then stays false
				// for the life of the activity.
				if (isFirst) {
					DialogUtil.dismissDialog();
				}
				isFirst = false;

			}

			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
				System.out.println("789");
				stopListRefresh();
				if (isLoadMore) {
					// Undoes onLoadMore's increment: if page 3 fails, pageNo returns to 2, so the
					// next pull asks for page 3 again.
					pageNo--;
				}

			}
			// Stops whichever animation the current request started; only a refresh stamps the
			// header with the current time.
			void stopListRefresh() {
				if (isLoadMore) {
					listView.stopLoadMore();
				} else {
					listView.stopRefresh();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					String time = formatter.format(curDate);
					listView.setRefreshTime(time);
				}
			}
		});
	}
	/**
	 * Each handler sets the paging state and then calls getData; onRefresh resets to page 1, so
	 * the response takes the replace path.
	 */
	private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			isLoadMore = false;
			pageNo = 1;
			getData();
		}
		@Override
		public void onLoadMore() {
			isLoadMore = true;
			pageNo++;
			getData();
		}
	};
	/**
	 * Sends msgId to the accept endpoint and toasts the server's msg. On code "0" it also reloads
	 * from page 1, so the row shows its new state.
	 */
	private void agree(String id){
		System.out.println("88");
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("msgId", id);
		System.out.println("id=="+id);
		HttpUtil.startHttp(this,  "http://203.0.113.10:8080/weishi/action/parent/agreebind",params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {
				String code = obj.optString("code");
				System.out.println("code=="+code);
				String msg = obj.optString("msg");
				System.out.println("msg=="+msg);
				if (code.equals("0")) {
					Toast.makeText(MessageYaoQingActivity.this, msg, Toast.LENGTH_SHORT).show();
					mIXListViewListener.onRefresh();
				} else {
					Toast.makeText(MessageYaoQingActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
				DialogUtil.dismissDialog();

			}

			@Override
			public void onFail() {
				DialogUtil.dismissDialog();
				System.out.println("88");
			}
		});
	}
	/**
	 * Same flow as agree, against the reject endpoint.
	 */
	private void refuse(String id){
		System.out.println("99");
		DialogUtil.showProgressDialog(this);
		RequestParams params = new RequestParams();
		params.put("msgId", id);
		HttpUtil.startHttp(this, "http://203.0.113.10:8080/weishi/action/parent/Noagreebind",params, new HttpUtil.HttpCallBack() {

			@Override
			public void onOk(JSONObject obj) {

				String code = obj.optString("code");
				String msg = obj.optString("msg");
				if (code.equals("0")) {
					Toast.makeText(MessageYaoQingActivity.this, msg, Toast.LENGTH_SHORT).show();
					mIXListViewListener.onRefresh();
				} else {
					Toast.makeText(MessageYaoQingActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
				DialogUtil.dismissDialog();
			}

			@Override
			public void onFail() {
				DialogUtil.dismissDialog();

				System.out.println("00");
			}
		});
	}
	/**
	 * Row adapter over the inherited myList; each row's Holder is stored in the view tag so
	 * recycled rows skip findViewById.
	 */
	class MyAdapter extends ListItemAdapter<Messages>{
		public MyAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if(convertView == null){
				holder = new Holder();
				convertView =View.inflate(context, R.layout.adapter_message_yaoqing, null);
				holder.yaoqing_name = (TextView) convertView.findViewById(R.id.yaoqing_name);
				holder.yaoqing_time = (TextView) convertView.findViewById(R.id.yaoqing_time);
				holder.yaoqing_content = (TextView) convertView.findViewById(R.id.yaoqing_content);
				holder.yaoqing_tongyi = (Button) convertView.findViewById(R.id.yaoqing_tongyi);
				holder.yaoqing_jujue = (Button) convertView.findViewById(R.id.yaoqing_jujue);
				holder.yq_tv_chuli  = (TextView)convertView.findViewById(R.id.yq_tv_chuli);
				holder.yq_ll  = (LinearLayout)convertView.findViewById(R.id.yq_ll);
				convertView.setTag(holder);
			}else{
				holder =(Holder) convertView.getTag();
			}
			final Messages message = myList.get(position);
			// State "0" shows the accept/reject buttons and hides the handled label; state "1"
			// does the reverse.
			if (message.getState().equals("0")) {
				holder.yq_ll.setVisibility(View.VISIBLE);
				holder.yq_tv_chuli.setVisibility(View.GONE);
			}
			if (message.getState().equals("1")) {
				holder.yq_ll.setVisibility(View.GONE);
				holder.yq_tv_chuli.setVisibility(View.VISIBLE);
			}
			// Listeners are bound again on every call, so a recycled row acts on the message now
			// at its position.
			holder.yaoqing_tongyi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					agree(message.getId());
				}
			});
			holder.yaoqing_jujue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refuse(message.getId());
				}
			});
			holder.yaoqing_name.setText("邀请信息");
			// Empty time or text is not written to the view.
			if (!StringUtils.isEmpty(message.getTime())) {
				holder.yaoqing_time.setText(message.getTime());
			}
			if (!StringUtils.isEmpty(message.getText())) {
				holder.yaoqing_content.setText(message.getText());
			}
			return convertView;
		}
		class Holder
		{
			TextView yaoqing_name ;
			TextView yaoqing_time;
			TextView yaoqing_content;
			Button yaoqing_tongyi;
			Button yaoqing_jujue;
			TextView  yq_tv_chuli;
			LinearLayout yq_ll;

		}
	}

}
