/*
 * Wraps InputMethodManager to move focus and to show or hide the soft keyboard. It also watches
 * the decor view's layout passes to tell a listener whether the keyboard or the emoji panel is up.
 * observeSoftKeyboard keeps its layout listener in a field so that removeGlobalOnLayoutListener
 * can detach it later. Keyboard height is the gap under the visible window frame, weighed against
 * a bottom navigation bar found by comparing the display's usable and real sizes. Static helpers
 * read the system bar heights from platform dimension resources.
 */
package duia.living.sdk.chat.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import duia.living.sdk.chat.widget.EmojiLayout;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;

import app.util.CommonUtils2;

/**
 * 键盘工具类
 */

public class KeyBoardTools {

    private InputMethodManager imm;

    public KeyBoardTools(Context context) {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 请求焦点
     *
     * @param mEditText 输入框
     */
    public void openFouse(final View mEditText) {
        // The view must be focusable in touch mode before requestFocus, or it won't take focus
        // from a touch-mode request.
        mEditText.setFocusableInTouchMode(true);
        mEditText.setFocusable(true);
        mEditText.requestFocus();
    }

    /**
     * 去除焦点
     *
     * @param mEditText 输入框
     */
    public void closeFouse(final View mEditText) {
        // Once this runs, the view can't take focus again until openFouse makes it focusable.
        mEditText.setFocusableInTouchMode(false);
        mEditText.setFocusable(false);
        mEditText.clearFocus();
    }

    /**
     * 显示键盘
     *
     * @param view
     */
    public void showKeyboard(View view) {
        imm.showSoftInput(view, 0);
    }

    /**
     * 隐藏键盘
     *
     * @param view
     */
    public void hideKeyboard(View view) {
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 键盘是否显示
     */

    boolean showKB;

    /**
     * 表情是否显示
     */
    boolean showEmoji;
    /**
     * Holds only the latest listener: a second observeSoftKeyboard call overwrites it, and only
     * that newer one can be removed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;


    /**
     * 持续性监听软键盘和表情状态，可通过removeGlobalOnLayoutListener(activity)移除监听
     *
     * @param activity        当前activity
     * @param bottom_menu     底部菜单栏
     * @param ll_emoji_layout 表情视图
     * @param mEditText       聊天输入框
     * @param listener        回调监听
     */
    public void observeSoftKeyboard(final Activity activity, final BottomMenuControl bottom_menu,
                                    final EmojiLayout ll_emoji_layout, final EditText mEditText,
                                    final OnSoftKeyboardChangeListener listener) {


        final View decorView = activity.getWindow().getDecorView();

        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                //应用可以显示的区域
                Rect rect = new Rect();

                // The visible frame excludes the area the keyboard covers, so rect.bottom is where
                // visible content ends.
                decorView.getWindowVisibleDisplayFrame(rect);

                //根视图高度
                int screenHeight = decorView.getRootView().getHeight();

                NavigationBarInfo barInfo = getNavigationBarInfo(activity);

                // Only a bottom bar takes height at the bottom; a bar on the right counts as zero.
                int navigationbar_bottom_h = barInfo.isHasNavigationBar() && barInfo.getOrientation() == 0
                        ? barInfo.getmPoint().y : 0;

                // The gap covers the keyboard plus any bottom navigation bar; e.g. root 2000,
                // rect.bottom 1200 gives 800, while with no keyboard and a 120 px bar rect.bottom
                // is 1880 and the gap equals the bar height.
                int softInputHeight = screenHeight - rect.bottom;

                int orientation = activity.getResources().getConfiguration().orientation;

                // In landscape the values are only logged and the listener is never called.
                if(orientation == Configuration.ORIENTATION_LANDSCAPE){

                    LoggerHelper.e("onGlobalLayout>>[横屏]>>"+screenHeight+">"+softInputHeight+">"+rect.bottom, "",false
                            ,"KeyBoardTools>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

                }else{
                    //竖屏
                    if (softInputHeight != 0 && softInputHeight != navigationbar_bottom_h) {

                        // Counts as keyboard when the gap is larger than the bar and over 150 px,
                        // e.g. 800 against a 120 px bar.
                        if (softInputHeight > navigationbar_bottom_h && softInputHeight > 150) {

                            listener.onKBEmojiChange(true, false);//键盘显示

                            return;
                        }

                        // Reached for small gaps; e.g. a 60 px gap with a 120 px bar skips these
                        // checks and reports both hidden, while a 100 px gap with no bar must pass
                        // the two checks below or no callback is made at all.
                        if (softInputHeight <= 0 || softInputHeight > navigationbar_bottom_h) {

                            //高度异常时，仅在无虚拟导航栏且表情未显示时视为键盘收起
                            int decorviewHeight = CommonUtils2.getScreenSize(activity.getWindowManager(), 1)
                                    - rect.bottom;

                            if (decorviewHeight != softInputHeight || navigationbar_bottom_h != 0) return;

                            if (ll_emoji_layout == null || ll_emoji_layout.getVisibility() != View.GONE) return;
                        }

                    } else {

                        // A gap of zero or exactly the bar height means no keyboard; without an
                        // emoji layout nothing is reported.
                        if (ll_emoji_layout == null) return;

                        // Any state other than GONE, INVISIBLE included, is reported as the emoji
                        // panel showing.
                        if (ll_emoji_layout.getVisibility() != View.GONE) {

                            listener.onKBEmojiChange(false, true); //表情显示

                            LoggerHelper.e("onGlobalLayout>>[键盘]>>表情显示"
                                    ,"",false
                                    ,"KeyBoardTools>>行数:"
                                            + Thread.currentThread().getStackTrace()[2].getLineNumber());

                            return;
                        }
                    }

                    // Nothing tracks the previous state, so every layout pass that gets here calls
                    // the listener again with the same values.
                    listener.onKBEmojiChange(false, false);//键盘收起，表情没显示
                }

            }

        };

        // The listener stays on the decor view's tree until removeGlobalOnLayoutListener is called
        // with the same activity.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        if(mEditText != null){

            //监听输入

            mEditText.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    //如果表情点击展开
                    if(ll_emoji_layout != null && ll_emoji_layout.getVisibility() == View.VISIBLE) {

                        ll_emoji_layout.setVisibility(View.GONE);//隐藏表情layout

                        listener.onKBEmojiChange(true, false);

                    }

                }

            });

        }

    }

    public void removeGlobalOnLayoutListener(Activity mContext){

        final View decorView = mContext.getWindow().getDecorView();

        // Only acts after observeSoftKeyboard has run. The field isn't cleared, so a later call
        // tries to remove the same listener again.
        if(onGlobalLayoutListener != null){

            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);

        }

    }

    /**
     * 获取虚拟导航栏信息
     *
     * @return
     */
    private static NavigationBarInfo getNavigationBarInfo(Context context) {

        Point appUsableSize = getAppUsableScreenSize(context);

        Point realScreenSize = getRealScreenSize(context);

        NavigationBarInfo navigationBarInfo = new NavigationBarInfo();

        // navigation bar on the right
        if (appUsableSize.x < realScreenSize.x) {

            navigationBarInfo.setmPoint(new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y));

            navigationBarInfo.setOrientation(1);

            navigationBarInfo.setHasNavigationBar(true);

            return navigationBarInfo;

        }

        // navigation bar at the bottom
        if (appUsableSize.y < realScreenSize.y) {
            // E.g. real 1080x2340 against usable 1080x2200 gives a bottom bar 140 px high, stored
            // in y, orientation 0.
            navigationBarInfo.setmPoint(new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y));
            navigationBarInfo.setOrientation(0);
            navigationBarInfo.setHasNavigationBar(true);
            return navigationBarInfo;
        }

        // navigation bar is not present
        navigationBarInfo.setmPoint(new Point());
        navigationBarInfo.setOrientation(0);
        navigationBarInfo.setHasNavigationBar(false);
        return navigationBarInfo;
    }

    private static Point getAppUsableScreenSize(Context context) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();

        Point size = new Point();

        // getSize leaves out system decorations such as the navigation bar, unlike getRealSize
        // below.
        display.getSize(size);

        return size;

    }

    /**
     * TargetApi only silences lint; getRealSize itself needs API 17 or later.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static Point getRealScreenSize(Context context) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();

        Point size = new Point();

        display.getRealSize(size);

        return size;
    }

    /**
     * 获取底部虚拟按键的高度
     *
     * @return 底部虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the name is unknown, and getDimensionPixelSize then throws
        // Resources.NotFoundException; the status bar helper below works the same way.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 获取通知栏高度
     *
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * 隐藏底部虚拟按键
     */
    protected void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Sticky immersive mode hides both bars; a swipe from the edge shows them for a while
        // before they hide again.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * 软键盘监听回调
     */
    public interface OnSoftKeyboardChangeListener {

        /**
         * Callers in this class never pass true for both; false and false means neither is
         * showing.
         */
        void onKBEmojiChange(boolean keyboardShow, boolean emojiShow);

    }

    /**
     * For a right bar, mPoint is the bar width and the usable height; for a bottom bar, the usable
     * width and the bar height. Orientation is 1 for right and 0 for bottom or none.
     */
    private static class NavigationBarInfo {

        private Point mPoint;
        private int orientation;
        private boolean isHasNavigationBar;

        NavigationBarInfo() {
        }

        boolean isHasNavigationBar() {
            return isHasNavigationBar;
        }

        public int getOrientation() {
            return orientation;
        }

        Point getmPoint() {
            return mPoint;
        }

        void setHasNavigationBar(boolean hasNavigationBar) {
            isHasNavigationBar = hasNavigationBar;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        void setmPoint(Point point) {
            mPoint = point;
        }
    }

}
