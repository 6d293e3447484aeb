package com.evdanix.cyleria.ui.textdown.ui;

import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ShareLockEntity;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.TitleView;

import event.ReadStateEvent;
import app.util.NetworkUtils2;

/**
 * Textbook screen that hosts TextbookDownFragment and a popup for filtering by read state,
 * announced through ReadStateEvent.
 */
public class TextbookActivity extends DActivity{
    private String skuId,classTypeId,coverUrl,title,classNo;
    private int classId;
    private int vipStatus;
    private ShareLockEntity shareLock;
    private PopupWindow popupWindow;
    // 0: no filter, 1: unread, 2: read
    private int readState = 0;
    private TitleView titleView;
    private RelativeLayout readTsLayout;
    private LinearLayout hasReadLayout, unreadLayout;

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        titleView.setBgColorRes(R.color.white)
                .initMiddleText("教材", R.color.cl_333333)
                .initLeftImage(R.drawable.ai_v3_0_title_back_img_black, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setRightImageSimple(R.drawable.ai_v3_0_yidu_showfl, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guard so a second tap on the right icon while the popup is open does not
                        // show it again.
                        if (!popupWindow.isShowing()) {
                            // Drops the popup 10 px below the right title icon.
                            popupWindow.showAsDropDown(titleView.getRightImg(), 0, 10);
                        }
                    }
                });
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_classdown_activity_textbook;
    }
    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(R.id.title_view);
        // The popup's content is inflated on its own, so its two rows are looked up on contentView
        // and not through the activity.
        View contentView = View.inflate(this, R.layout.ai_pop_tbook_read, null);
        readTsLayout = findViewById(R.id.rl_layout_readts);
        hasReadLayout = contentView.findViewById(R.id.tv_text_hasread);
        unreadLayout = contentView.findViewById(R.id.tv_text_unread);
        // The final true makes the popup focusable, so a back press or an outside tap closes it.
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so the outside-touch dismissal below takes effect.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        BindingClickHelper.bindClick(hasReadLayout, this);
        BindingClickHelper.bindClick(unreadLayout, this);
        // A tap on tv_content hides the read-state layout, see onClick.
        BindingClickHelper.bindClick(findViewById(R.id.tv_content),this);
    }

    @Override
    public void initDataBeforeView() {
        skuId = getIntent().getStringExtra("skuId");
        classTypeId = getIntent().getStringExtra("classTypeId");
        coverUrl = getIntent().getStringExtra("coverUrl");
        title = getIntent().getStringExtra("title");
        classNo = getIntent().getStringExtra("classNo");
        classId = getIntent().getIntExtra("classId", 0);
        vipStatus = getIntent().getIntExtra("vipStatus", 0);
        // Every extra may be missing: strings and shareLock then stay null, classId and vipStatus
        // become 0.
        shareLock = (ShareLockEntity) getIntent().getSerializableExtra("shareLock");
    }

    @Override
    public void initDataAfterView() {
        // All intent extras are passed on unchanged as fragment arguments, under the same keys.
        Fragment fragment = new TextbookDownFragment();
        Bundle bundle = new Bundle();
        bundle.putString("skuId", skuId);
        bundle.putString("classTypeId", classTypeId);
        bundle.putString("title", title);
        bundle.putString("classNo", classNo);
        bundle.putString("coverUrl", coverUrl);
        bundle.putInt("classId", classId);
        bundle.putInt("vipStatus", vipStatus);
        bundle.putSerializable("shareLock", shareLock);
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        // The read-state layout is shown once the fragment is added and stays until tv_content is
        // tapped.
        readTsLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void initListener() {
        // This only shows a toast, the screen still loads without a network.
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.showCenter("当前网络不可用");
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_content) {
            readTsLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_text_hasread) {
            // Tapping the active filter again clears it: read (2) toggles back to 0, anything else
            // becomes 2.
            if (readState == 2) {
                readState = 0;
            } else {
                readState = 2;
            }
            // The new state is posted even when it went back to 0, so listeners also learn that
            // the filter was cleared.
            EventBusHelper.register(new ReadStateEvent(readState));
            popupWindow.dismiss();
        } else if (v.getId() == R.id.tv_text_unread) {
            // Same toggle for unread: 1 goes back to 0, anything else becomes 1.
            if (readState == 1) {
                readState = 0;
            } else {
                readState = 1;
            }
            EventBusHelper.register(new ReadStateEvent(readState));
            popupWindow.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
