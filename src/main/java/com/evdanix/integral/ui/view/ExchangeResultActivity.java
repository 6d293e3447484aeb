/*
 * Shows the result of a points exchange for one commodity and offers a next step: reading a PDF,
 * studying, exchanging a course, viewing past exchanges or sharing. The activity reads the
 * commodity id, the exchange id and an optional jump bundle from the intent, then asks
 * CommodityPresenter to load the commodity. The presenter answers through the CommodityView
 * callbacks, which set the middle button's label, and that label decides what onClick does.
 * Download state for readable items lives in downloadTasks, keyed by the commodity id string,
 * which onClick, refreshDownloadButton and the TaskEvent handler all read or update.
 */
package com.evdanix.integral.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.integral.R;
import com.evdanix.integral.entity.CommodityInfoEntity;
import com.evdanix.integral.helper.IntegralFreeLoginHelper;
import com.evdanix.integral.helper.PdfDownloadHelper;
import com.evdanix.integral.ui.presenter.CommodityPresenter;
import com.evdanix.integral.ui.presenter.ShareHelper;
import com.evdanix.integral.ui.presenter.SuccessCallback;
import com.evdanix.module_frame.integral.IntgHelper;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.TitleView;
import com.facebook.drawee.view.SimpleDraweeView;

import app.callback.ShareCallback;
import app.integral.CommodityView;
import app.textdown.TaskEvent;
import common.CourseHelper;
import session.UserSession;
import app.util.CommonUtils2;
import app.util.FileUtil;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import pay.freelogin.WapJumpUtils;

import download.CacheManager;
import database.DatabaseManager;

public class ExchangeResultActivity extends DActivity implements CommodityView, ShareCallback {

	TitleView titleView;
	SimpleDraweeView topImage;
	TextView middleText;
	SimpleDraweeView downloadImage;
	CommodityPresenter presenter;
	CommodityInfoEntity commodityInfo;
	TextView myInfoText;
	TextView myExchangeText;
	ProgressDialog loadingDialog;
	/**
	 * The empty-string defaults keep the equals checks in initDataAfterView, initView and
	 * onKeyDown from meeting null when the intent has no jumpBundle, because getString with a
	 * default also returns the default for a missing key.
	 */
	String type = "";
	String actId = "";
	String uid = "";
	String comId = "";
	/**
	 * Exchange id from the intent. On the normal result layout a value of 0 closes the screen, and
	 * every share passes it along.
	 */
	private int changeId;
	Bundle jumpBundle;
	/**
	 * Any getType other than 2 makes the title back button reopen the exchange details before
	 * finishing.
	 */
	int getType;
	int getTypeValue;
	String urlType = "";
	String jumpType = "";

	@Override
	public void showCommodityInfo(CommodityInfoEntity commodityInfo) {
		// Kept so that later clicks and shares use the loaded commodity.
		this.commodityInfo = commodityInfo;
		// A non-empty actId from the jump bundle replaces the one the entity came with.
		if (CommonUtils2.isNotEmpty(actId)) {
			this.commodityInfo.setActId(actId);
		}
		// Hidden first so that only type 1 shows the PDF icon. Types other than 1 to 3 leave the
		// label unchanged, and onClick then ignores the button.
		downloadImage.setVisibility(View.GONE);
		if (commodityInfo.getType() == 1) {
			middleText.setText("阅读");
			downloadImage.setVisibility(View.VISIBLE);
			FrescoImageHelper.loadResourceImage(downloadImage, R.drawable.intg_down_pdf);
		} else if (commodityInfo.getType() == 2) {
			middleText.setText("去学习");
			// Type 2 also asks the integral callback to update the user state when the label is
			// set.
			IntgHelper.getInstance().getIntgCallBack().UpdateUserState();
		} else if (commodityInfo.getType() == 3) {
			middleText.setText("兑换课程");
		}
	}

	@Override
	public void showCommodityEmpty() {
		// Only the download icon is refreshed from downloadTasks; the middle label is left
		// unchanged.
		refreshDownloadButton();
	}

	@Override
	public void findView(View view, Bundle savedInstanceState) {
		titleView = (TitleView) FBIA(R.id.title_view);
		topImage = (SimpleDraweeView) FBIA(R.id.sdv_top);
		downloadImage = (SimpleDraweeView) FBIA(R.id.sdv_download);
		middleText = (TextView) FBIA(R.id.tv_middle);
		myInfoText = (TextView) FBIA(R.id.tv_my_info);
		myExchangeText = (TextView) FBIA(R.id.tv_my_exchange);
	}

	@Override
	public int getCreateViewLayoutId() {
		return R.layout.intg_activity_exchange_result;
	}

	@Override
	public void hideShareLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void initDataAfterView() {
		// The load starts before the zero-id check below, so the request is sent even when the
		// screen closes right away.
		presenter.loadCommodity(commodityId);
		// Résumé and jobs commodities and LimitBuy jumps get a text-only result, with no middle
		// button and no link to past exchanges. For LimitBuy, myInfoText keeps its layout text.
		if (type.equals("resume") || type.equals("jobs") || jumpType.equals("LimitBuy")) {
			FBIA(R.id.ll_middle).setVisibility(View.GONE);
			myInfoText.setVisibility(View.VISIBLE);
			myExchangeText.setVisibility(View.GONE);
			if (type.equals("resume") || type.equals("jobs")) {
				myInfoText.setText("稍后会有专业职业规划师联系您");
			}
		} else {
			myInfoText.setVisibility(View.GONE);
			myExchangeText.setVisibility(View.VISIBLE);
			FBIA(R.id.ll_middle).setVisibility(View.VISIBLE);
			// Only this branch sets up pdfDownloader, the DAO and the cache manager. On the
			// text-only layout these stay null.
			loadExchangeData();
			// Missing extras read as 0, so an intent without changeId closes the screen at once.
			if (commodityId == 0 || changeId == 0) finish();
		}
	}

	@Override
	public void initDataBeforeView() {
		// Both ids default to 0 when the extra is absent, which initDataAfterView treats as a
		// reason to finish.
		commodityId = getIntent().getIntExtra("commodityId", 0);
		changeId = getIntent().getIntExtra("changeId", 0);
		jumpBundle = getIntent().getBundleExtra("jumpBundle");
		if (jumpBundle != null) {
			type = jumpBundle.getString("type", "");
			actId = jumpBundle.getString("actId", "");
			uid = jumpBundle.getString("Uid", "");
			comId = jumpBundle.getString("comId", "");
			getType = jumpBundle.getInt("getType", 0);
			getTypeValue = jumpBundle.getInt("getTypeValue", 0);
			jumpType = jumpBundle.getString("jumpType", "");
			urlType = jumpBundle.getString("urlType", "");
			Log.e("ssoConvertDetails", "getType" + getType + ">>getTypeValue:" + getTypeValue);
		}

		// Created here because initDataAfterView calls it immediately.
		presenter = new CommodityPresenter(this);
	}

	@Override
	public void initListener() {
		// All six views route their throttled clicks to onClick, which tells them apart by id.
		BindingClickHelper.throttleClick(FBIA(R.id.ll_middle), this);
		BindingClickHelper.throttleClick(FBIA(R.id.tv_my_exchange), this);
		BindingClickHelper.throttleClick(FBIA(R.id.ll_share_weixin), this);
		BindingClickHelper.throttleClick(FBIA(R.id.ll_share_moments), this);
		BindingClickHelper.throttleClick(FBIA(R.id.ll_share_sina), this);
		BindingClickHelper.throttleClick(FBIA(R.id.ll_share_qq), this);
	}

	@Override
	public void initView(View view, Bundle savedInstanceState) {
		titleView.setLeftImage(R.drawable.tc_v3_0_title_back_img_black, new TitleView.ClickListener() {
			@Override
			public void onClick(View View) {
				// A urlType of "72" leads back to the ebook list for the current course. A getType
				// of 2 with any other urlType only finishes.
				if (urlType.equals("72")) {
					IntegralFreeLoginHelper.jumpToIntegralExchangeEbooks(ExchangeResultActivity.this, "" + CourseHelper.getCourseId(ExchangeResultActivity.this));
				} else if (getType != 2) {
					IntegralFreeLoginHelper.jumpToIntegralExchangeDetails(ExchangeResultActivity.this, type, actId, "" + UserSession.getUserId(), comId, 0, 0,"");
				}
				finish();
			}
		}).setMiddleText("兑换结果", 18, R.color.cl_303133);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_middle) {
			// The label set in showCommodityInfo chooses the action.
			if (middleText.getText().equals("阅读")) {
				// The key is the commodity id as a string, so 42 becomes "42". No entry means no
				// download yet, so one starts, and its success callback refreshes the icon.
				if (!downloadTasks.keySet().contains("" + commodityId)) {
					pdfDownloader.pre2Down(commodityInfo, textDownBeanDao, downloadTasks, downloadManager, new SuccessCallback() {
						@Override
						public void onSuccess() {
							refreshDownloadButton();
						}
					});
				} else {
					// State 1 is the state onEvent assigns once the cache manager no longer holds
					// the task, so only then is the file opened by its stored path. Any other
					// state shows a "downloading" toast.
					if (downloadTasks.get("" + commodityId).getDownState() == 1) {
						Intent i = SchemeHelper.createSchemeIntent(61569, null);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("fileName", commodityInfo.getName());
						i.putExtra("source", 2);
						i.putExtra("filePath", downloadTasks.get("" + commodityId).getFilePath());
						startActivity(i);
					} else {
						ToastUtils.showCenterText("下载中");
					}
				}
				// The reading path returns, so the screen stays open.
				return;
			} else if (middleText.getText().equals("去学习")) {
				IntgHelper.getInstance().getIntgCallBack().goStudy();
			} else if (middleText.getText().equals("兑换课程")) {
				WapJumpUtils.jumpToGoodsList(this, IntgHelper.getInstance().getIntgCallBack().getSkuId(), "");
			} else {
				// An unrecognized label, left when the type is not 1 to 3, does nothing.
				return;
			}
		} else if (v.getId() == R.id.tv_my_exchange) {
			Intent intent = new Intent(this, IntegralDetailActivity.class);
			// Index 1 opens IntegralDetailActivity on its exchange tab.
			intent.putExtra("currentIndex", 1);
			startActivity(intent);
		} else if (v.getId() == R.id.ll_share_weixin) {
			// The shares return without finishing. Passing this as the ShareCallback lets the
			// share flow drive the loading dialog below.
			ShareHelper.shareContent(this, commodityInfo, Wechat.NAME, this,changeId);
			return;
		} else if (v.getId() == R.id.ll_share_moments) {
			ShareHelper.shareContent(this, commodityInfo, WechatMoments.NAME, this,changeId);
			return;
		} else if (v.getId() == R.id.ll_share_sina) {
			ShareHelper.shareContent(this, commodityInfo, SinaWeibo.NAME, this,changeId);
			return;
		} else if (v.getId() == R.id.ll_share_qq) {
			ShareHelper.shareContent(this, commodityInfo, QQ.NAME, this,changeId);
			return;
		} else {
			return;
		}
		// Reached only after "去学习", "兑换课程" or the my-exchange link.
		finish();
	}


	@Override
	public void onShareSubscribe(Disposable disposable) {
	}

	@Override
	public void showShareLoading() {
		// The dialog is built once and reused for later shares; a tap outside it cancels it.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog();
			loadingDialog.setCancelOnTouchOutside(true);
			loadingDialog.setLoadingText("加载中...");
		}
		loadingDialog.show(getSupportFragmentManager(), null);
	}

	private int commodityId;
	/**
	 * Shared state between the presenter, onClick, refreshDownloadButton and onEvent.
	 */
	private Map<String, TextDownBean> downloadTasks = new HashMap<String, TextDownBean>();
	private PdfDownloadHelper pdfDownloader;
	TextDownBeanDao textDownBeanDao;
	CacheManager downloadManager;

	/**
	 * This must run before a "阅读" click or a TaskEvent that finds tasks, since both use the
	 * helper, the DAO and the manager set here.
	 */
	private void loadExchangeData() {
		pdfDownloader = new PdfDownloadHelper(this);
		textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
		downloadManager = CacheManager.getInstance();
		// The presenter gets the commodity key, the cache manager and the shared downloadTasks
		// map.
		presenter.refreshDownloadState("" + commodityId, downloadManager, downloadTasks);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always reopens a list or details screen, unlike the title button, which
		// skips that when getType is 2. Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (urlType.equals("72")) {
				IntegralFreeLoginHelper.jumpToIntegralExchangeEbooks(this, "" + CourseHelper.getCourseId(this));
			} else {
				IntegralFreeLoginHelper.jumpToIntegralExchangeDetails(ExchangeResultActivity.this, type, actId, "" + UserSession.getUserId(), comId, 0, 0, "");
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * 根据数据库下载任务刷新相关下载btn
	 */
	private void refreshDownloadButton() {
		// The in-progress image shows only while a task exists and is not in state 1. Otherwise
		// the icon is hidden.
		if (downloadTasks.keySet().contains("" + commodityId)) {
			if ((downloadTasks.get("" + commodityId)).getDownState() != 1) {

				downloadImage.setVisibility(View.VISIBLE);
				FrescoImageHelper.loadResourceImage(downloadImage, R.drawable.intg_downing_pdf);
			} else {
				downloadImage.setVisibility(View.GONE);
			}
		} else {
			downloadImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 下载事件监听器
	 */
	@Subscribe
	public void onEvent(TaskEvent event) {
		if (event != null) {
			// A status 0 event sweeps every task. Any task whose path the cache manager no longer
			// finds is marked state 1, saved through the DAO, and has its temp file deleted.
			if (event.getStatus() == 0) {
				boolean iswRefresh = false;
				for (String key : downloadTasks.keySet()) {
					if (downloadManager.findTask((downloadTasks.get(key))
							.getFilePath()) == null) {
						downloadTasks.get(key).setDownState(1);
						textDownBeanDao.update(downloadTasks.get(key));
						FileUtil.deleteFile(FileUtil.getTempPath(downloadTasks.get(key).getFilePath()));
						iswRefresh = true;
					}
				}
				// The icon is refreshed once after the loop, and only if some task changed.
				if (iswRefresh) {
					refreshDownloadButton();
				}
			}
		}
	}
}
