package com.bralevo.guard.android.student.activity;

import com.bralevo.guard.android.student.ui.UIFragmentActivity;

/** The base of the screens of this package; it adds nothing to UIFragmentActivity. */
public class BaseActivity extends UIFragmentActivity {
}
