/*
 * Searches for students by the value passed in the "adminPhone" extra, lists them, and routes a
 * tapped student to one of two follow-up screens. initData sends that value as the "condition"
 * parameter with a page size of 999, rebuilds list_1 from the reply and hands it to the
 * ChooseClassAdapters instance through setList. A tap looks up the BabyDetail, disables the list
 * and calls Is_Admin. Its reply chooses between Register1Activity and
 * Setting_Add_RelationActivity, and after a successful reply this activity finishes.
 */
package com.bralevo.guard.android.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.ui.CircleImageView;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.bralevo.guard.android.student.utils.ListItemAdapter;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;

//选择添加的宝贝
public class ChooseClass_Baby_Activity extends UIFragmentActivity implements View.OnClickListener{	

	private ArrayList<HashMap<String, Object>> list;
	private int pageNo = 1 ;
	private HashMap<String, Object> map;
	private XListView classLst;
	private SharedPreferences sh = null;
	private String studentID = null;
	private String classID;
	private String className;
	private Context Context;
    private String name = null; 
    private	ChooseClassAdapters adaper_1 = null;
	private boolean  isLoadMore =false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_class);
		
		Intent intent = this.getIntent();
      // The phone passed in becomes the search condition sent by initData; a missing extra leaves
      // it null.
      studentNo = intent.getStringExtra("adminPhone");
		initView();
		initData();
	}
	private String studentNo = null;
	private void initView() {
		classLst = (XListView)findViewById(R.id.classLst);
		
		adaper_1 = new ChooseClassAdapters(ChooseClass_Baby_Activity.this);
		classLst.setAdapter(adaper_1);
		// Load-more is off from the start, while refresh still re-runs initData from page 1.
		classLst.setPullLoadEnable(false);
		classLst.setEnabled(true);

		TextView tv = (TextView)findViewById(R.id.title_textView);
		tv.setText("选择添加的宝贝");
		
		classLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			   // Taps are one position above their index in list_1, so position 1 selects the
			   // first student; studentID is overwritten with that student's id.
			   BabyDetail item_1 = list_1.get(position-1);
			   studentID = item_1.id;
			   // Disabling the list blocks further taps while Is_Admin is in flight; only its
			   // onFail enables it again.
			   classLst.setEnabled(false);
			   Is_Admin(studentID);
			}
			
		});
		
		//刷新事件
		classLst.setXListViewListener(
				new XListView.IXListViewListener() {

					@Override
					public void onRefresh() {
						 isLoadMore = false;
						//把页面设置为第一页
						pageNo = 1;
						initData();
						classLst.stopRefresh();
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
						Date curDate = new  Date(System.currentTimeMillis());//获取当前时间
						String time = formatter.format(curDate);
						classLst.setRefreshTime(time);
					}
					@Override
					public void onLoadMore() {
						isLoadMore = true;
						// Each reply builds a new list_1 that replaces the adapter's rows, so a
						// load-more shows page pageNo alone rather than adding to the earlier
						// rows.
						pageNo++;
						initData();
						classLst.stopLoadMore();
					}
				});
	}
	
	private void initData() {
		//pageNo:当前页码
		//pageSize:每页大小
		RequestParams params = new RequestParams();
		params.put("condition",studentNo);
		params.put("pageNo",pageNo);
		params.put("pageSize", 999);
		
		HttpUtil.startHttp(this, "http://203.0.113.1:8080/weishi/action/parent/getStudentByConditionNotMyBaby", params, new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				final String code = obj.optString("code");
				final String message = obj.optString("msg");
                final JSONArray data = obj.optJSONArray("data");
				if(code.equals("0")){
					if (null!=data) {
						list_1 = new ArrayList<ChooseClass_Baby_Activity.BabyDetail>();
						if (data.length()>100) {
							classLst.setPullLoadEnable(false);
						}
						for (int i = 0; i < data.length(); i++) {
							JSONObject jsons = data.optJSONObject(i);
							String id = jsons.optString("id");
							String name = jsons.optString("name");
							String phone = jsons.optString("phone");
							String avatar = jsons.optString("avatar");
							list_1.add(new BabyDetail(id, name, phone, avatar));
						}
						adaper_1.setList(list_1);	 
					}
				}else if(code.equals("-999")){
					Intent intent = new Intent(ChooseClass_Baby_Activity.this,LoginActivity.class);
        			startActivity(intent);
				}else{
					Toast.makeText(ChooseClass_Baby_Activity.this, message, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFail() {
			}	
		});
	}
	
	private List<BabyDetail> list_1 = null;
	/**
	 * One search result; id drives the selection, while name, phone and avatar fill the row.
	 */
	class BabyDetail{
		String id;
	   String name;
	   String phone;
	   String avatar;
	   
	   public BabyDetail(String id, String name, String phone, String avatar) {
		   this.id = id;
		   this.name = name;
		   this.phone = phone;
		   this.avatar = avatar;
	   }
	   
	}
	
	/***遍历儿童***/
	private class ChooseClassAdapters extends ListItemAdapter<BabyDetail> { 
		public ChooseClassAdapters( Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder;
			// Rows are recycled: a new row inflates the layout and stores its views in a
			// HolderView tag, and a reused row takes them back from the tag.
			if(convertView == null){
				holder = new HolderView();
				convertView = View.inflate(context, R.layout.activity_student_manage_item, null);
				holder.head_1 = (CircleImageView)convertView.findViewById(R.id.head);
				holder.check_name = (TextView)convertView.findViewById(R.id.check_name);
				holder.check_phone = (TextView)convertView.findViewById(R.id.check_phone);
				holder.student_class = (TextView)convertView.findViewById(R.id.student_class);
				convertView.setTag(holder);
			}else{
				holder = (HolderView)convertView.getTag();
			}
			BabyDetail item = myList.get(position);
			
			// A null or empty avatar shows the bundled default picture; otherwise the stored path
			// is appended to the server base address and loaded by ImageLoader.
			if (item.avatar == null || item.avatar.equals("")) {
				holder.head_1.setImageResource(R.drawable.baby_touxiang);
			}else{
				ImageLoader.getInstance().displayImage("http://203.0.113.1:8080/weishi/"+item.avatar,holder.head_1);
			}
			
			holder.check_phone.setText(item.phone);
			holder.check_name.setText(item.name);
			return convertView;
		}	
		
	}
	
	class HolderView {
		CircleImageView head_1;
		TextView check_name,check_phone,student_class;
	}
	
	
	/**
	 * Asks the server about the chosen student and branches only on whether the reply carries a
	 * data object, not on its code.
	 */
	private void Is_Admin(final String studentID) {
		RequestParams params = new RequestParams();
		params.put("studentID",studentID);
		HttpUtil.startHttp(this, "http://203.0.113.1:8080/weishi/action//parent/isAdmin", params, new HttpUtil.HttpCallBack() {
			@Override
			public void onOk(JSONObject obj) {
				final String code = obj.optString("code");
				final String message = obj.optString("msg");
                JSONObject data = obj.optJSONObject("data");
				// With data, its adminPhone goes with the student id to Register1Activity; without
				// it, only the id goes to Setting_Add_RelationActivity.
				if(data!=null){
						String add_phone = data.optString("adminPhone");
						Intent intent = new Intent(ChooseClass_Baby_Activity.this,Register1Activity.class);
	        			intent.putExtra("add_Id", studentID);
	        			intent.putExtra("adminPhone", add_phone);
	        			startActivity(intent);
						ChooseClass_Baby_Activity.this.finish();
				}else{
				    Intent intent = new Intent(ChooseClass_Baby_Activity.this,Setting_Add_RelationActivity.class);
	        		intent.putExtra("add_Id", studentID);
					startActivity(intent);
					ChooseClass_Baby_Activity.this.finish();
				}
			
			}
			@Override
			public void onFail() {
				// Re-enables taps so the user can choose again after a failed check.
				classLst.setEnabled(true);
			}	
		});
	}
	
	//返回按钮
 	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {		
		default:
			break;
		}
	} 	
}
