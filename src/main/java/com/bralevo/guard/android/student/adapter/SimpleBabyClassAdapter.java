/*
 * Renders each row of the class list as one text view showing the row map's "className" value.
 * getView reuses recycled row views through a HolderView kept in the view's tag, so inflating and
 * findViewById happen only for new rows. Rows are read from the inherited myList by position.
 */
package com.bralevo.guard.android.student.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.utils.ListItemAdapter;
import com.bralevo.guard.android.student.utils.StringUtils;

import java.util.HashMap;

/**
 * 班级列表适配器
 */
public class SimpleBabyClassAdapter extends ListItemAdapter<HashMap<String, Object>> {

	
	public SimpleBabyClassAdapter(Context context) {
		super(context);
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Log.d("SimpleBabyClassAdapter", "------------------getView()！！！！！！！");
		
		HolderView holderView; 
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder attached as the tag.
		if (convertView == null) { 
			holderView = new HolderView(); 
			convertView = View.inflate(context, R.layout.classname_list_item, null); 
			holderView.classname = (TextView) convertView.findViewById(R.id.class_name); 
			
			convertView.setTag(holderView); 
		} else { 
			holderView =(HolderView) convertView.getTag(); 
		} 
		
		String classname=(String) myList.get(position).get("className");
		Log.d("SimpleBabyClassAdapter", "------classname=="+classname);

		String className = "";
		// The empty case still sets "" explicitly so a recycled view does not keep the previous
		// row's name.
		if (!StringUtils.isEmpty(classname)) {
			className = classname;
			holderView.classname.setText(className); 
		} else 
			holderView.classname.setText(""); 
		
		return convertView;
	}
	
	/**
	 * Holds the looked-up child views of one row view.
	 */
	class HolderView { 
		TextView classname; 
		
		} 
	
	
}
