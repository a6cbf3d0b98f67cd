/*
 * Offers two picture sources and a cancel choice in a dialog. Picking a source reports it to the
 * listener as PAIZHAO (0) or XIANGCE (1) with request code 102 and then closes the dialog; cancel
 * only closes it.
 */
package com.bralevo.guard.android.student.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bralevo.guard.android.student.R;

public class ChangeImageHeadDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private LinearLayout change_head_xiangce, change_head_paizhao,
			change_head_cancel;

	private OnChangeImageHeadClickListener mListener;
	
	private final int PAIZHAO = 0,XIANGCE = 1;
	private DatePicker datepicker;

	/**
	 * This constructor leaves mListener null, so tapping either source row would throw a
	 * NullPointerException; the listener constructor is the one to use when those rows can be
	 * clicked.
	 */
	public ChangeImageHeadDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ChangeImageHeadDialog(Context context, OnChangeImageHeadClickListener listener, int theme) {
		super(context, theme);
		this.context = context;
		mListener = listener;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_changeimagehead);

		init();
	}

	/**
	 * Must run after setContentView, because findViewById searches the inflated
	 * dialog_changeimagehead layout; onCreate keeps that order.
	 */
	public void init() {
		change_head_xiangce = (LinearLayout) findViewById(R.id.change_head_xiangce);
		change_head_paizhao = (LinearLayout) findViewById(R.id.change_head_paizhao);
		change_head_cancel = (LinearLayout) findViewById(R.id.change_head_cancel);

		change_head_xiangce.setOnClickListener(this);
		change_head_paizhao.setOnClickListener(this);
		change_head_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_head_xiangce:
			// The listener is called before dismiss, so it runs while the dialog is still showing.
			mListener.getText(XIANGCE,102);
			dismiss();
			break;
		case R.id.change_head_paizhao:
			mListener.getText(PAIZHAO,102);
			dismiss();
			break;
		case R.id.change_head_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface OnChangeImageHeadClickListener {
		public void getText(int source, int requestCode);
	}

}
