/*
 * Calls ShareUtils.show2 with a built parameter set, takes the intent it starts from the
 * application's shadow, and builds ShareActivity from that intent. The first test finds the item
 * labelled 微信, clicks it, and expects the not-installed toast while the screen stays open. The
 * second hides two platforms and expects neither label in the grid. Neither test uses a server or
 * a sign-in.
 */
package com.evdanix.library.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.library.share.selfshare.ShareActivity;
import com.evdanix.library.share.selfshare.ShareParamsBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's own share panel as the screens open it (ShareUtils.show2(ctx, new ShareParamsBuilder()
 * ...)): the share screen starts and lists the share platforms; picking one whose client is not on
 * the device (no client here) tells the user and shares nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @Test
    public void panelListsThePlatformsAndAMissingClientIsReported() {
        // show2 starts the screen from this context, so the application shadow below is where the
        // started intent is queued.
        Context context = RuntimeEnvironment.getApplication();
        ShareUtils.show2(context, new ShareParamsBuilder()
                .setTitle("初级会计 每日一练")
                .setContentText("来和我一起刷题吧")
                .setShareUrl("http://share.eduapp.example/q/1")
                .setImgUrl("http://img.example/share.png"));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());

        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Runs work posted during setup so the grid adapter is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.grid_content);
        // Six items when nothing is hidden; the second test hides two and expects 6 - 2 = 4.
        assertEquals(6, grid.getAdapter().getCount());
        int wechat = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Passing a null convertView inflates a fresh item view on each call, from which the
            // label is read.
            android.view.View item = grid.getAdapter().getView(i, null, grid);
            if ("微信".equals(((TextView) item.findViewById(R.id.iv_text)).getText().toString())) {
                // There is no break, so the last matching position is kept.
                wechat = i;
            }
        }
        assertFalse(wechat < 0);

        // The position is also passed as the item id.
        grid.performItemClick(grid.getAdapter().getView(wechat, null, grid), wechat, wechat);
        // Lets the click's posted work run so that its toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        // The toast uses a custom view, so the message is read from its tv_toast label.
        assertEquals("微信未安装，请先安装微信客户端",
                ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString());
        // The screen stays open after the failed share.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void hiddenPlatformsAreLeftOutOfThePanel() {
        Context context = RuntimeEnvironment.getApplication();
        ShareUtils.show2(context, new ShareParamsBuilder()
                .setTitle("初级会计 每日一练")
                .setShareUrl("http://share.eduapp.example/q/1")
                .setHiddenPlatforms(cn.sharesdk.sina.weibo.SinaWeibo.NAME, cn.sharesdk.tencent.qzone.QZone.NAME));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = activity.findViewById(R.id.grid_content);
        // The two names passed to setHiddenPlatforms are removed from the six.
        assertEquals(4, grid.getAdapter().getCount());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String name = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_text)).getText().toString();
            // Checks every remaining label, so neither hidden platform is left anywhere in the
            // grid.
            assertFalse("新浪微博".equals(name) || "QQ空间".equals(name));
        }
    }
}
