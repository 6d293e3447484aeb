/*
 * Hosts the integral center fragment supplied by IntegralAExportHelper in an activity with a
 * transparent status bar. initDataBeforeView reads the m_punch_clock flag and initView places the
 * fragment. Each onResume asks the helper to refresh the fragment, passing true only on the first
 * resume after arriving with that flag.
 */
package com.evdanix.integral.ui.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdanix.integral.R;
import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.tool_core.base.DActivity;
import com.gyf.immersionbar.ImmersionBar;

public class IntegralCenterActivity extends DActivity {

	private FragmentManager fragmentManager;
	Fragment centerFragment;
	boolean fromPunchClock = false;

	@Override
	public void findView(View view, Bundle savedInstanceState) {
	}

	@Override
	public int getCreateViewLayoutId() {
		return R.layout.intg_activity_integral_centernew;
	}

	@Override
	public void initDataAfterView() {

	}

	@Override
	public void initDataBeforeView() {
		fromPunchClock = getIntent().getBooleanExtra("m_punch_clock", false);
	}

	@Override
	protected void initImmersionBar() {
		super.initImmersionBar();
		// titleBar pads top_view below the transparent status bar. statusBarDarkFont(false) keeps
		// the status icons light.
		ImmersionBar.with(this).titleBar(R.id.top_view).fitsSystemWindows(false).statusBarDarkFont(false)
				.statusBarColor(R.color.transparent).navigationBarColor(R.color.intg_centernew_bg).keyboardEnable(true).addTag("PicAndColor").init();
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		fragmentManager = getSupportFragmentManager();
		centerFragment = IntegralAExportHelper.getInstance().getIntegralCenterFragment(true);
		showCenterFragment();
	}

	@Override
	public void onClick(View v) {

	}

	private void showCenterFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// replace removes whatever is already in fl_intg_content. commitAllowingStateLoss lets the
		// commit go through even after the state has been saved.
		transaction.replace(R.id.fl_intg_content, centerFragment, "integral");
		transaction.show(centerFragment);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (fromPunchClock) {
			IntegralAExportHelper.getInstance().reFreshIntegralCenterFragment(fromPunchClock);
			// Cleared so that later resumes refresh with false.
			fromPunchClock = false;
		} else {
			IntegralAExportHelper.getInstance().reFreshIntegralCenterFragment(false);
		}
	}
}
