/*
 * Lists one student's attendance records and opens a detail screen for a tapped record.
 * onCreateView takes the student id from the "studentID" argument, falling back to the "studentId"
 * entry in the "names" preferences, then sets up the list and loads records only when an id was
 * found. GetHistoryChek shows a progress dialog, requests records with type -1, parses each into a
 * CheckList, and hands the new list to AttendanceAdapter_1. The same list_1 backs item clicks, so
 * clicks index it by position. A "-999" reply opens LoginActivity, and refresh clears the
 * conversation list and redraws the chat adapter when one is set.
 */
package com.bralevo.guard.android.student.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMConversation;
import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.activity.AttendanceDetailActivity;
import com.bralevo.guard.android.student.activity.CheckStudentDetailActivity;
import com.bralevo.guard.android.student.activity.LoginActivity;
import com.bralevo.guard.android.student.adapter.AttendanceAdapter_1;
import com.bralevo.guard.android.student.adapter.ChatAllHistoryAdapter;
import com.bralevo.guard.android.student.bean.CheckList;
import com.bralevo.guard.android.student.utils.DialogUtil;
import com.bralevo.guard.android.student.utils.HttpUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部
 */
public class Fragment_all_attendence extends BaseFragment implements View.OnClickListener {
	/**
	 * Touched only by refresh, which empties it; the attendance list is held separately in list_1.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();
	private ChatAllHistoryAdapter adapter;
	private EditText query;
	private ImageButton clearSearch;
	public RelativeLayout errorItem;
	private boolean hidden;
	public TextView errorText;
	private InputMethodManager inputMethodManager;
    private ListView listView;
	   private String name = null;
	   private String studentID;
       /**
        * Stays null until the first successful reply; item clicks read from it, so it must be the
        * same list the adapter displays.
        */
       private List<CheckList> list_1 = null;
       private AttendanceAdapter_1 adaper_1 = null;
	
	private SharedPreferences sb;
	private SharedPreferences sh = null;
	private String schoolID;
	private StringBuilder laoshiIdSb;
	private String id;
	
	public void showProgressDialog() {
        DialogUtil.showProgressDialog(getActivity());
        }

    
    public void dismissProgressDialog() {
        DialogUtil.dismissDialog();
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(mContext, R.layout.fragment_all, null);
		sh = getActivity().getSharedPreferences("names",
				getActivity().MODE_PRIVATE);
		// The argument wins when present; if arguments exist without "studentID", the preference
		// value is the default; if neither is set, studentID is null and no request is made.
		studentID = getArguments() == null ? sh.getString("studentId", null)
				: getArguments().getString("studentID", sh.getString("studentId", null));
		name = sh.getString("studentName", null);
		
		initview(view);

		initdada();
		return view;

	}

	public void initview(View view) {
	       listView = (ListView) view.findViewById(R.id.l1);
	       // The adapter starts empty and is attached at once; rows appear only when setList is
	       // called from the response callback.
	       adaper_1=new AttendanceAdapter_1(mContext);
	       listView.setAdapter(adaper_1);
	       
	       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View view,
	                    int position, long id) {
	              
	                    // Position maps directly into list_1 because adaper_1 was given this same
	                    // list in setList.
	                    CheckList checklist=list_1.get(position);
	                    String attend_id=checklist.id;
	                    String attend_type=checklist.type;
	                    String avatar=checklist.avatar;
	                    String name=checklist.name;    
	                    // Type "2" opens the student detail screen with a fixed type of "2"; every
	                    // other type opens AttendanceDetailActivity and forwards the record's own
	                    // type.
	                    if(attend_type.equals("2")){
	                        //学生
	                        Intent intent =new Intent(getActivity(), CheckStudentDetailActivity.class);
	                        intent.putExtra("id", attend_id);
	                        intent.putExtra("attend_type", "2");
	                        startActivity(intent);
	                    }else{
	                        Intent intent =new Intent(getActivity(), AttendanceDetailActivity.class);
	                        intent.putExtra("id", attend_id);
	                        intent.putExtra("attend_type", attend_type);
	                        startActivity(intent);
	                    }
	               
	                    
	                }
	            
	        });
	}

	public void initdada() {
	    // Without a student id the list stays empty and no progress dialog is shown.
	    if(studentID!=null){
	        GetHistoryChek();
	    }
	}

	 private void GetHistoryChek(){
	        // The dialog shown here is dismissed in both onOk and onFail, so every path of the
	        // request closes it.
	        showProgressDialog();
            String url = "http://203.0.113.10:8080/weishi/action//organization/attentByStudent";
            RequestParams params = new RequestParams();
            params.put("studentID", studentID);
            params.put("type", -1);
            HttpUtil.startHttp(getActivity(), url, params,
                    new HttpUtil.HttpCallBack() {

                @Override
                public void onOk(JSONObject obj) {
                    // Dismissed before the isAdded check so the dialog closes even when the
                    // fragment has left its activity.
                    dismissProgressDialog();
                    // Once detached, getActivity may be null, so returning early avoids building
                    // an Intent or Toast without an activity.
                    if (!isAdded()) {
                        return;
                    }
                    String code = obj.optString("code");
                    String message = obj.optString("msg");
                    JSONArray data=obj.optJSONArray("data");
                    if(code.equals("0")){

                        if(data!=null){
                            // A new list replaces the old one on each reply, so repeated loads do
                            // not pile up entries; a reply with code "0" but no data keeps the
                            // previous rows.
                            list_1=new ArrayList<CheckList>();
                            for(int i=0;i<data.length();i++){
                                JSONObject json=data.optJSONObject(i);
                                String address=json.optString("address");
                                String id=json.optString("id");
                                String name=json.optString("name");
                                String type=json.optString("type");
                                // optString gives "" for missing keys, so each CheckList field is
                                // non-null text.
                                String createTime=json.optString("createTime");//签到时间
                                
                                String avatar=json.optString("avatar");
                                list_1.add(new CheckList(address,createTime,id,name,type,avatar));
                            }
                            adaper_1.setList(list_1);
                        }
                    } else if(code.equals("-999")){
                        Intent intent =new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                       
                    }
                }

                @Override
                public void onFail() {
                    // On failure only the dialog closes; the list keeps whatever it showed before.
                    dismissProgressDialog();
                    }
                
            });
	    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		

		default:
			break;
		}

	}

	/**
	 * Does not touch the attendance list or adaper_1; only the conversation list and, if assigned,
	 * its chat adapter are affected.
	 */
	public void refresh() {
		conversationList.clear();
		conversationList.removeAll(conversationList);
		if(adapter!=null)
		adapter.notifyDataSetChanged();
	}
}
