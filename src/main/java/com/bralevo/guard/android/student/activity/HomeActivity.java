/*
 * Hosts the five tab fragments in one container; all five are created once in onCreate and kept
 * for the activity's life. A tap on a tab button finds its index in TAB_IDS, and showTab hides the
 * current fragment, shows or first adds the chosen one and recolours both buttons. As a result at
 * most one fragment is visible, and each one is added only once.
 */
package com.bralevo.guard.android.student.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bralevo.guard.android.student.R;
import com.bralevo.guard.android.student.fragment.FragmentAttendance;
import com.bralevo.guard.android.student.fragment.FragmentHome;
import com.bralevo.guard.android.student.fragment.FragmentMe;
import com.bralevo.guard.android.student.fragment.FragmentMessage;
import com.bralevo.guard.android.student.fragment.FragmentScenery;
import com.bralevo.guard.android.student.framework.AppManager;
import com.bralevo.guard.android.student.ui.UIFragmentActivity;

/**
 * The five tabs 定位, 考勤, 消息, 实景 and 我, switched by showing one and hiding the others (the
 * tabs react in onHiddenChanged).
 */
public class HomeActivity extends UIFragmentActivity implements View.OnClickListener {
	/**
	 * Button ids in the same order as the fragments array; the position of an id is the tab number
	 * passed to showTab.
	 */
	private static final int[] TAB_IDS = { R.id.tab_home, R.id.tab_attendance, R.id.tab_message, R.id.tab_scenery,
			R.id.tab_me };
	private final Fragment[] fragments = new Fragment[TAB_IDS.length];
	/**
	 * Stays at -1 until the first showTab, so the first call has nothing to hide or recolour.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		AppManager.getAppManager().addActivity(this);
		fragments[0] = new FragmentHome();
		fragments[1] = new FragmentAttendance();
		fragments[2] = new FragmentMessage();
		fragments[3] = new FragmentScenery();
		fragments[4] = new FragmentMe();
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	/** Shows tab index, adding its fragment the first time, and hides the one shown before. */
	public void showTab(int index) {
		// Tapping the tab that is already shown does nothing, so the same fragment is never hidden
		// and shown in one transaction.
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(fragments[current]);
			((TextView) findViewById(TAB_IDS[current])).setTextColor(getResources().getColor(R.color.text_color));
		}
		if (fragments[index].isAdded()) {
			ft.show(fragments[index]);
		} else {
			ft.add(R.id.home_content, fragments[index]);
		}
		ft.commit();
		((TextView) findViewById(TAB_IDS[index])).setTextColor(getResources().getColor(R.color.course_select_color));
		current = index;
	}
}
