/*
 * Shows points details in two tabs in one container: index 0 holds EarnIntegralFragment and index
 * 1 holds MyExchangeFragment. The starting tab comes from the currentIndex extra, and
 * onSaveInstanceState stores it so initView can restore it after recreation. A tab tap changes
 * currentIndex, restyles both tabs, and calls switchFragment to hide the visible fragment and show
 * or add the chosen one. currentIndex must stay 0 or 1 because it indexes the two-element
 * fragments list.
 */
package com.evdanix.integral.ui.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdanix.integral.R;
import com.evdanix.integral.ui.view.fragment.EarnIntegralFragment;
import com.evdanix.integral.ui.view.fragment.MyExchangeFragment;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.view.TitleView;

import app.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailActivity extends DActivity {
	TitleView titleView;
	TextView leftTab;
	TextView rightTab;
	FrameLayout fragmentContainer;
	/**
	 * A fragment's position in this list is both its tab index and its fragment tag.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentManager fragmentManager;
	/**
	 * Holds the fragment shown last, which the next switch hides. Before the first switch it is a
	 * placeholder that is never added.
	 */
	private Fragment currentFragment = new Fragment();
	private int currentIndex = 0;

	@Override
	public void findView(View view, Bundle savedInstanceState) {
		titleView = (TitleView) FBIA(R.id.title_view);
		leftTab = (TextView) FBIA(R.id.tv_top_left);
		rightTab = (TextView) FBIA(R.id.tv_top_right);
		fragmentContainer = (FrameLayout) FBIA(R.id.fl_fragment_content);
	}

	@Override
	public int getCreateViewLayoutId() {
		return R.layout.intg_activity_integral_detail;
	}

	@Override
	public void initDataAfterView() {
		setTabStyle();
	}

	@Override
	public void initDataBeforeView() {
		// ExchangeResultActivity passes 1 here to open the exchange tab; without the extra the
		// earn tab shows.
		currentIndex = getIntent().getIntExtra("currentIndex", 0);
	}

	@Override
	public void initListener() {
		BindingClickHelper.throttleClick(leftTab, this);
		BindingClickHelper.throttleClick(rightTab, this);
	}

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		titleView.setLeftImage(R.drawable.tc_v3_0_title_back_img_black, new TitleView.ClickListener() {
			@Override
			public void onClick(View View) {
				finish();
			}
		}).setMiddleText("积分明细", 18, R.color.cl_303133);
		fragmentManager = getSupportFragmentManager();
		// After recreation, fragments are looked up by the tags "0" and "1" given in
		// switchFragment. A tab never opened returns null and gets a new instance, which
		// restoreFragments skips and switchFragment adds on first display.
		if (savedInstanceState != null) {
			// After recreation the saved index takes precedence over the intent extra.
			currentIndex = savedInstanceState.getInt(STATE_FRAGMENT_SHOW, 0);
			fragments.removeAll(fragments);
			Fragment earnFragment = fragmentManager.findFragmentByTag("0");
			Fragment exchangeFragment = fragmentManager.findFragmentByTag("1");
			fragments.add(earnFragment != null ? earnFragment : new EarnIntegralFragment());
			fragments.add(exchangeFragment != null ? exchangeFragment : new MyExchangeFragment());
			restoreFragments();
		} else {
			fragments.add(new EarnIntegralFragment());
			fragments.add(new MyExchangeFragment());
			switchFragment();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_top_left) {
			// Tapping the tab that is already selected changes nothing.
			if (currentIndex == 0) return;
			currentIndex = 0;
		} else if (v.getId() == R.id.tv_top_right) {
			if (currentIndex == 1) return;
			currentIndex = 1;
		} else {
			return;
		}
		setTabStyle();
		switchFragment();
	}

	/**
	 * 设置tab的样式
	 */
	private void setTabStyle() {
		// The selected tab gets a green background with white text and the other a white
		// background. Values other than 0 and 1 leave both styles as they were.
		if (currentIndex == 0) {
			leftTab.setTextColor(CommonUtils2.getDimen(R.color.cl_ffffff));
			leftTab.setBackgroundResource(R.drawable.intg_shape_15_solid_green_left_bg);
			rightTab.setTextColor(CommonUtils2.getDimen(R.color.intg_center_bg));
			rightTab.setBackgroundResource(R.drawable.intg_shape_15_solid_white_right_bg);
		} else if (currentIndex == 1) {
			leftTab.setTextColor(CommonUtils2.getDimen(R.color.intg_center_bg));
			leftTab.setBackgroundResource(R.drawable.intg_shape_15_solid_white_left_bg);
			rightTab.setTextColor(CommonUtils2.getDimen(R.color.cl_ffffff));
			rightTab.setBackgroundResource(R.drawable.intg_shape_15_solid_green_right_bg);
		}

	}

	/**
	 * 恢复现存的fragment实例
	 */
	private void restoreFragments() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			if (i == currentIndex) {
				transaction.show(fragments.get(i));
			} else {
				// Only fragments that are already added are hidden. A freshly created one is left
				// for switchFragment to add later.
				if (fragments.get(i).isAdded())
					transaction.hide(fragments.get(i));
			}
		}
		transaction.commit();
		currentFragment = fragments.get(currentIndex);
	}

	/**
	 * 切换fragment
	 */
	private void switchFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (!fragments.get(currentIndex).isAdded()) {
			// On first display the fragment is added with its index as the tag, for example "1",
			// which is the tag initView looks up after recreation.
			transaction.hide(currentFragment).add(R.id.fl_fragment_content, fragments.get(currentIndex), "" + currentIndex);
		} else {
			transaction.hide(currentFragment).show(fragments.get(currentIndex));
		}
		// Updated here so that the next switch hides this fragment.
		currentFragment = fragments.get(currentIndex);
		transaction.commit();
	}

	/**
	 * 保存fragment状态
	 */
	private final static String STATE_FRAGMENT_SHOW = "STATE_FRAGMENT_SHOW";

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back in initView through the same key when the activity is recreated.
		outState.putInt(STATE_FRAGMENT_SHOW, currentIndex);
		super.onSaveInstanceState(outState);
	}
}
