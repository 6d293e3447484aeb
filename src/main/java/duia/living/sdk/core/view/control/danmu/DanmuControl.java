/*
 * Drives a danmaku view over the player. setDanmakuView builds the style context, prepares the
 * view with an empty parser, and starts it once preparation finishes. addDanmu then makes one
 * right-to-left scrolling item per message and schedules it half a second past the view's clock.
 * addDanmu does nothing until a view is bound, and after destroy later adds are ignored.
 */
package duia.living.sdk.core.view.control.danmu;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.WindowManager;

import java.util.HashMap;

import duia.living.sdk.core.model.Danmu;
import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Bullet comments over the live player: chat messages and gifts scroll across the video.
 */
public class DanmuControl {

    private final Context context;
    private final WindowManager windowManager;
    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;

    public DanmuControl(Context context, WindowManager windowManager) {
        this.context = context;
        this.windowManager = windowManager;
    }

    /** Binds the view over the player and starts it with an empty list of comments. */
    public void setDanmakuView(DanmakuView view) {
        this.danmakuView = view;
        if (view == null) {
            return;
        }
        // Scrolling comments use at most three rows, and the map passed to preventOverlapping
        // keeps them from overlapping.
        HashMap<Integer, Integer> maxLines = new HashMap<>();
        maxLines.put(BaseDanmaku.TYPE_SCROLL_RL, 3);
        HashMap<Integer, Boolean> overlapping = new HashMap<>();
        overlapping.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        // Stroked text outline of width 3, no merging of repeated texts, and scrolling at 1.2
        // times the base speed.
        danmakuContext = DanmakuContext.create()
                .setDanmakuStyle(DanmakuContext.DANMAKU_STYLE_STROKEN, 3)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.0f)
                .setMaximumLines(maxLines)
                .preventOverlapping(overlapping);
        view.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // Drawing starts only when the view reports it is prepared, which the prepare call
                // below sets off.
                view.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {
            }
        });
        // The parser yields an empty list, so every comment arrives later through addDanmu.
        view.prepare(new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        }, danmakuContext);
        view.enableDanmakuDrawingCache(true);
    }

    /** Adds one comment; a gift picture is drawn in front of its text. */
    public void addDanmu(Danmu danmu, int index) {
        if (danmakuView == null || danmakuContext == null || danmu == null) {
            return;
        }
        // The factory may return null; such a message is dropped.
        BaseDanmaku item = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, danmakuContext);
        if (item == null) {
            return;
        }
        CharSequence text = danmu.contentSsb == null ? "" : danmu.contentSsb;
        // Example: text "Tom" becomes "Tom 礼物" (length 6). The span covers indexes 4 to 6, so the
        // two characters draw as the 20sp gift picture after a space.
        if (danmu.giftDrawable != null && danmu.msgType == 1) {
            // Sized in sp, so the picture scales with the user's font size setting, like the 14sp
            // text.
            int size = sp(20);
            danmu.giftDrawable.setBounds(0, 0, size, size);
            SpannableStringBuilder builder = new SpannableStringBuilder(text).append(" 礼物");
            builder.setSpan(new ImageSpan(danmu.giftDrawable), builder.length() - 2, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = builder;
        }
        item.text = text;
        item.index = index;
        item.padding = 5;
        item.priority = 1;
        item.isLive = true;
        item.textSize = sp(14);
        // Teacher (type 3) and assistant (type 5) messages stand out from students' (type 4).
        item.textColor = danmu.type == 3 ? Color.parseColor("#FFD24D") : danmu.type == 5 ? Color.parseColor("#7ED8AD") : Color.WHITE;
        item.textShadowColor = Color.parseColor("#66000000");
        // Scheduled 500 ms past the view's current time.
        item.setTime(danmakuView.getCurrentTime() + 500);
        danmakuView.addDanmaku(item);
    }

    public void destroy() {
        if (danmakuView != null) {
            // Released and then nulled, so addDanmu returns early afterwards.
            danmakuView.release();
            danmakuView = null;
        }
    }

    private int sp(float value) {
        // Converts sp to pixels and truncates: 14sp at a scale of 3.0 gives 42 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }
}
