/*
 * Shows the room's guide bubbles for five seconds each through one shared instance. Every shown
 * bubble is kept in a list until its timer, goShareGuide or hideAllEffectGuide hides it. The share
 * bubble is also kept separately so it can be hidden before its time.
 */
package duia.living.sdk.core.helper.common;

import android.view.View;

import com.evdanix.novicetips.PromptView;

import java.util.ArrayList;
import java.util.List;

import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.living.play.playerkit.DataBuilder;
import duia.living.sdk.record.play.playerkit.RecordDataBuilder;
import duia.living.sdk.skin.load.SkinManager;

/**
 * Guide bubbles of the live room and the replay (gift, consult/materials, share for points,
 * night/day skin). Each shows for a few seconds; all of them hide when the room changes state.
 */
public class PromptViewHelper {

    private static final long SHOW_MILLIS = 5000;
    /** Bottom menu function of sharing (as the room's bottom menu callback numbers it). */
    private static final int FUNCTION_SHARE = 19;

    /**
     * Created on first use; getInstance is synchronized so only one instance is made.
     */
    private static PromptViewHelper instance;

    /**
     * Bubbles still showing, so hideAllEffectGuide can reach them.
     */
    private final List<PromptView> shown = new ArrayList<>();
    private PromptView shareView;

    public static synchronized PromptViewHelper getInstance() {
        if (instance == null) {
            instance = new PromptViewHelper();
        }
        return instance;
    }

    private void show(final PromptView view, CharSequence tip) {
        if (view == null) {
            return;
        }
        view.showTip(tip);
        if (!shown.contains(view)) {
            shown.add(view);
        }
        // Each show posts its own hide, so showing the same view again within five seconds leaves
        // the earlier timer running.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.hideTip();
                shown.remove(view);
                // Forgets the share bubble only when this timer belongs to it.
                if (shareView == view) {
                    shareView = null;
                }
            }
        }, SHOW_MILLIS);
    }

    public void showGiftGuide(PromptView view, DataBuilder dataBuilder) {
        show(view, "送个礼物给老师吧");
    }

    public void showConsultGuide(PromptView view, DataBuilder dataBuilder) {
        show(view, "有问题可以在这里咨询老师");
    }

    public void showRecordConsultGuide(PromptView view, RecordDataBuilder dataBuilder) {
        show(view, "有问题可以在这里咨询老师");
    }

    /** Share for points; tapping the bubble opens sharing. */
    public void showShareJFGuide(PromptView view, boolean rightMenu, final BottomMenuControl.IBottomPopCallBack callBack) {
        if (view == null) {
            return;
        }
        // Kept so goShareGuide can hide this bubble before its five seconds pass.
        shareView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.function(FUNCTION_SHARE);
                }
            }
        });
        show(view, "分享直播可以得积分");
    }

    /** The share bubble has had its time. */
    public void goShareGuide() {
        if (shareView != null) {
            shareView.hideTip();
            shown.remove(shareView);
            shareView = null;
        }
    }

    public void showToNightOrLightGuide(PromptView nightView, PromptView lightView, boolean rightMenu) {
        // In night skin the bubble offers the way back to day, otherwise it offers night mode.
        if (SkinManager.getInstance().isNight()) {
            show(lightView, "切换回日间模式");
        } else {
            show(nightView, "晚上上课可以切换夜间模式");
        }
    }

    public void hideAllEffectGuide() {
        // Iterates a copy, so the list itself is only changed afterwards by the clear.
        for (PromptView view : new ArrayList<>(shown)) {
            view.hideTip();
        }
        shown.clear();
        shareView = null;
    }
}
