/*
 * Contract for a player control bar that the control commands receive. It hands out its widgets
 * (danmaku icon and view, share and toggle icons, page-number text) and shows or hides a function
 * panel. It switches between content, loading and network-error displays and reloads video. It
 * also stores the action callback, back callback and view builder that its host sets and later
 * reads.
 */
package duia.living.sdk.core.view.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import duia.living.sdk.core.base.BaseViewBuilder;
import duia.living.sdk.core.view.control.living.ContorlBackActionCallBack;

import master.flame.danmaku.ui.widget.DanmakuView;

public interface ControlView {

    void hideFunctionLayout();

    void showFunctionLayout(View functionView);

    void setToggleTypeView(int pointTv);

    ViewGroup getControlRootView();

    ControlView getControlView();

    ImageView getDanmakuIcon();

    DanmakuView getDanmakuView();

    LinearLayout getShareMoreView();

    ImageView getToggleView();

    ImageView getShareView();

    void onGoBackAciton();

    ContorlActionCallBack getActionCallBack();

    void setActionCallBack(ContorlActionCallBack contorlActionCallBack);

    ContorlBackActionCallBack getBackActionCallBack();

    void setBackActionCallBack(ContorlBackActionCallBack contorlActionCallBack);

    void onConsultAciton();

    void showContent();

    void showLoading();

    void showNetError();

    void reloadVideo();

    BaseViewBuilder getViewBuilder();

    void setViewBuilder(BaseViewBuilder viewBuilder);

    TextView getPPTNumView();

}
