/*
 * Queues popups of four kinds (dialogs, popup windows, dialog fragments and activities) and shows
 * them by priority and display scope. Each enqueue and each timer tick runs showNext under lock:
 * it sorts the queue, asks isPuwShowing whether the last shown popup is still up, tests the head's
 * scope against the home-page and first-fragment flags, then shows the head and moves it from the
 * queue into lastShown. When the head has to wait, a CountDownTimer retries every checkIntervalMs.
 * The host reports visibility through the onHomePage and onFirstFragment callbacks and can hold
 * popups back with forbidShow and allowShow.
 */
package app.popup;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import app.popup.ManagedPopup.DisplayScope;
import fragment.DialogFragmentUtil;

/**
 * 多弹窗管理策略
 */
public class PuwManager {
    /**
     * Set by onHomePageResume and onHomePagePause. While false, showNext cancels the timer, and
     * only an ANY_WHERE popup can reach the head and be shown.
     */
    private boolean homePageVisible = false;
    /**
     * Set only by onFirstFragmentResume and onFirstFragmentPause. While false, HOME_FRAGMENT popups
     * keep waiting on the timer.
     */
    private boolean firstFragmentVisible = false;

    /**
     * While true, showNext shows nothing and keeps the timer armed, so queued popups retry each
     * interval until allowShow.
     */
    private boolean popupForbidden = false;
    /**
     * startTimer creates a timer only when this is null and cancelTimer cancels and nulls it, so
     * at most one runs at a time.
     */
    CountDownTimer checkTimer;
    DialogFragmentUtil displayChecker = null;
    /**
     * Pending popups, edited under lock; after sorting, index 0 is the only candidate showNext
     * considers, and markShown removes what was shown.
     */
    List<ManagedPopup> queue = null;
    /**
     * Most recently shown popup; isPuwShowing clears it once that popup is gone, and
     * removeDialogFragment clears it when it dismisses it.
     */
    ManagedPopup lastShown;
    PuwSorter sorter = null;
    /**
     * Read only when startTimer builds a timer, so setCheckInterval affects the next timer, not a
     * running one.
     */
    private long checkIntervalMs = 30 * 1000;
    /**
     * Shared by enqueue, removeDialogFragment and timer ticks so queue edits and showNext passes
     * don't interleave; startTimer and cancelTimer lock the manager itself instead.
     */
    private Object lock = new Object();

    private PuwManager() {
        queue = new ArrayList<>();
        sorter = new PuwSorter();
        displayChecker = new DialogFragmentUtil();
    }

    private static class SingletonHolder {
        private static PuwManager instance = new PuwManager();
    }

    public static PuwManager getInstance() {
        return SingletonHolder.instance;
    }

    public void forbidShow() {
        Log.d("PuwManager", "禁止显示弹窗了");
        popupForbidden = true;
    }

    public void allowShow() {
        Log.d("PuwManager", "解除禁止显示");
        popupForbidden = false;
    }

    public boolean isForbidden() {
        return popupForbidden;
    }

    /**
     * 首页不可见时取消定时检查，队列里没有全局弹窗则返回 true
     */
    private boolean endTimerIfHomeDontResumeAndNoOneAnyWhereElsePuw() {
        // The timer is cancelled even when ANY_WHERE popups remain; showNext then continues and
        // re-arms it if the head still has to wait.
        if (!homePageVisible) {
            cancelTimer();
            Log.e("PuwManager", "checkShowTimer 被取消 ，因为首页不可见");
            return !hasAnyWherePuwQueued();
        }
        return false;
    }

    /**
     * 检查队列里是否有全局弹窗
     */
    private boolean hasAnyWherePuwQueued() {
        boolean anyWheredPuwQueued = false;
        for (ManagedPopup puw : queue) {
            if (puw.scope == DisplayScope.ANY_WHERE) {
                anyWheredPuwQueued = true;
                break;
            }
        }
        Log.e("PuwManager", "checkHasAnyWherePuw 队列里有全局弹窗？ = " + anyWheredPuwQueued);
        return anyWheredPuwQueued;
    }

    public void setCheckInterval(long checkInterval) {
        checkIntervalMs = checkInterval;
    }

    /**
     * 添加DialogFragment类型的弹窗
     *
     * @param fragmentManager 把弹窗放到哪个 FragmentManager 中
     * @param dialogFragment  弹窗本体
     * @param fragmentTag     弹窗在 FragmentManager 的名字
     * @param priority        弹窗优先级
     * @param scope           弹窗展示范围
     */
    public void addDialogFragment(FragmentManager fragmentManager,
                                  DialogFragment dialogFragment,
                                  String fragmentTag, int priority,
                                  DisplayScope scope) {
        Log.e("PuwManager", "DialogFragment add fragmentTag = " + fragmentTag);
        FragmentPuw newDialogFragmentPuw = new FragmentPuw();
        newDialogFragmentPuw.priority = priority;
        newDialogFragmentPuw.dialogFragment = dialogFragment;
        newDialogFragmentPuw.fragmentManager = fragmentManager;
        newDialogFragmentPuw.tag = fragmentTag;
        newDialogFragmentPuw.scope = scope;
        // enqueue may show the popup at once, so every field is set before this call.
        enqueue(newDialogFragmentPuw);
    }

    /**
     * Adds the popup, then runs showNext on the main thread under lock: directly when already
     * there, otherwise through a post to the main looper.
     */
    private void enqueue(ManagedPopup popup) {
        synchronized (lock) {
            queue.add(popup);
            if (!isMainThread()) {
                // Dialogs, windows and fragments must be shown on the UI thread. The outer lock is
                // released before the posted task runs, so the task takes it again.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            showNext();
                        }
                    }
                });
            } else {
                showNext();
            }
        }
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 把弹窗从队列移除，
     * dismiss 为 true 且该弹窗是最后显示的弹窗时，取消显示
     */
    public void removeDialogFragment(String fragmentTag, boolean dismiss) {
        Log.d("PuwManager", "removeDialogFragment()  fragmentTag = " + fragmentTag);
        FragmentPuw deletingDialogFragmentPuw = null;
        // Dismissal only applies to lastShown, which markShown has already taken off the queue;
        // fragmentTag must be non-null here because equals is called on it.
        if (dismiss) {
            if (lastShown != null) {
                if (lastShown instanceof FragmentPuw) {
                    FragmentPuw managedDialogFragment = (FragmentPuw) lastShown;
                    //从用户可见界面中移除
                    if (fragmentTag.equals(managedDialogFragment.tag)) {
                        managedDialogFragment.dialogFragment.dismiss();
                        lastShown = null;
                    }
                }
            }
        }
        if (queue == null) {
            return;
        }
        // Iterated under the lock. Only the first entry with a matching tag is removed; a null
        // tag in the queue throws.
        synchronized (lock) {
        for (ManagedPopup managedPuw : queue) {
            if (managedPuw instanceof FragmentPuw) {
                FragmentPuw dialogFragmentPuw = ((FragmentPuw) managedPuw);
                if (dialogFragmentPuw.tag.equals(fragmentTag)) {
                    deletingDialogFragmentPuw = dialogFragmentPuw;
                    break;
                }
            }
        }
            // With no match this is remove(null), which changes nothing since enqueue only
            // receives the new popups built by addDialogFragment. Removal doesn't trigger
            // showNext; a tick or the next enqueue does.
            queue.remove(deletingDialogFragmentPuw);
        }
    }

    /**
     * Reports whether lastShown is still on screen. A dialog, popup window or fragment found gone
     * has its view reference nulled and lastShown cleared, so later calls return false at once;
     * for activities the running tasks are scanned.
     */
    public boolean isPuwShowing() {
        boolean isShowing = false;
        if (lastShown != null) {
            Log.e("PuwManager", "alreadyShow()  lastShowAppManagedPuwObj not null");
            if (lastShown instanceof DialogPuw) {
                DialogPuw managedDialog = ((DialogPuw) lastShown);
                isShowing = managedDialog.dialog.isShowing();
                if (isShowing) {
                    return isShowing;
                }
                // Reached only when hidden; the branch falls through to clear lastShown below.
                managedDialog.dialog = null;
            } else if (lastShown instanceof PopupWindowPuw) {
                PopupWindowPuw managedPopupWindow = ((PopupWindowPuw) lastShown);
                isShowing = managedPopupWindow.popupWindow.isShowing();
                if (isShowing) {
                    return isShowing;
                }
                managedPopupWindow.popupWindow = null;
            } else if (lastShown instanceof FragmentPuw) {
                FragmentPuw managedDialogFragment = ((FragmentPuw) lastShown);
                isShowing = displayChecker.isShownByMe(managedDialogFragment.dialogFragment);
                if (isShowing) {
                    return isShowing;
                }
                managedDialogFragment.dialogFragment = null;
            } else if (lastShown instanceof ActivityPuw) {
                ActivityPuw activityPuw = (ActivityPuw) lastShown;
                ActivityManager manager = (ActivityManager) activityPuw.context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(100);
                if (runningTaskInfos != null) {
                    for (ActivityManager.RunningTaskInfo runningTaskInfoItem : runningTaskInfos) {
                        ComponentName topActivity = runningTaskInfoItem.topActivity;
                        // The first task whose top activity is in the intent's package decides:
                        // showing means its top class equals the intent's class, otherwise
                        // lastShown is cleared.
                        if (topActivity.getPackageName().equals(activityPuw.intent.getComponent().getPackageName())) {
                            String topClassName = topActivity.getClassName();
                            isShowing = activityPuw.intent.getComponent().getClassName().equals(topClassName);
                            if (!isShowing) {
                                //clear last show.
                                activityPuw.intent = null;
                                lastShown = null;
                            }
                            return isShowing;
                        }
                    }
                }
                // No task in that package: returns false but keeps lastShown, so the scan repeats
                // on the next call.
                return isShowing;
            } else {
                return isShowing;
            }
            lastShown = null;
        } else {
            Log.e("PuwManager", "alreadyShow()  lastShowAppManagedPuwObj is null");
        }
        return isShowing;
    }

    /**
     * Tries to show the queue head; callers hold lock. Waiting for scope, a showing popup or
     * allowShow re-arms the timer, while an empty queue stops it.
     */
    private void showNext() {
        Log.e("PuwManager", "alreadyShow()  threadId = " + Thread.currentThread().getName());
        Log.e("PuwManager", "alreadyShow() appManagedPuws.size()" + queue.size());
        if (queue == null || queue.size() == 0) {
            if (checkTimer == null) {
                return;
            }
            cancelTimer();
            Log.e("PuwManager", "checkShowTimer 被取消 ，因为没有需要弹出的弹窗了");
            return;
        }

        // Home page hidden with no ANY_WHERE popup: nothing could show. A popup added meanwhile
        // waits for onHomePageResume, which sets the flag and starts the timer.
        if (endTimerIfHomeDontResumeAndNoOneAnyWhereElsePuw()) {
            return;
        }

        if (popupForbidden) {
            Log.e("PuwManager", "当前禁止显示弹窗，有可能是用户触发了弹窗，再显示就重叠了，体验不太好");
            startTimer();
            return;
        }

        // With the home page visible all popups compete by priority; otherwise ANY_WHERE entries
        // go first. Example: home hidden, queue HOME_PAGE(100) then ANY_WHERE(900): scope ranks 2
        // and 1 put the ANY_WHERE popup at index 0.
        if (queue.size() > 1) {
            if (homePageVisible) {
                Log.e("PuwManager", "首页可见，现在是全部弹窗的天下,按优先级排序");
                sorter.sortByPriority(queue);
            } else {
                Log.e("PuwManager", "首页不可见，现在是全局弹窗的天下，全局弹窗在前，再按优先级排序，排序规则有问题！！！");
                sorter.sortByScopeAndPriority(queue);
            }
        }

        boolean isAnyPuwShowing = isPuwShowing();

        Log.e("PuwManager", "puwIsShowing = " + isAnyPuwShowing);

        ManagedPopup managedPopup = queue.get(0);
        // ANY_WHERE waits for a showing popup only while the home page is visible; with home
        // hidden it shows even if another popup is up.
        if (managedPopup.scope == DisplayScope.ANY_WHERE) {
            Log.e("PuwManager", "我是任何地方可显示的弹窗");
            if (isAnyPuwShowing && homePageVisible) {
                Log.e("PuwManager", "任何地方可显示的弹窗,但是现在有弹窗正在显示");
                startTimer();
                return;
            }
        } else if (managedPopup.scope == DisplayScope.HOME_PAGE) {
            Log.e("PuwManager", "我是只有在首页才可显示的弹窗");
            if (isAnyPuwShowing || !homePageVisible) {
                Log.e("PuwManager", "我只有在首页才可显示的弹窗 ，但有弹窗正在显示或者首页不可见");
                startTimer();
                return;
            }
        } else if (managedPopup.scope == DisplayScope.HOME_FRAGMENT) {
            // Tests firstFragmentVisible rather than homePageVisible; with home hidden a
            // HOME_FRAGMENT head never gets here, as the early return or the scope sort keeps it
            // from index 0.
            if (isAnyPuwShowing || !firstFragmentVisible) {
                Log.e("PuwManager", "我只有在首页的第一个Fragment才可显示的弹窗 ，但有弹窗正在显示或者页的第一个Fragment不在用户眼前");
                startTimer();
                return;
            }
        } else {
            // Only a null scope lands here: the head is dropped unshown and the timer is not
            // re-armed.
            queue.remove(0);
            Log.e("PuwManager", "弹窗显示PuwDisplaySpace不合法");
            return;
        }



        if (managedPopup instanceof DialogPuw) {
            DialogPuw managedDialog = ((DialogPuw) managedPopup);
            try {
                managedDialog.dialog.show();
                // markShown runs only after show() returns, so on BadTokenException the popup
                // stays queued for a later pass with lastShown unchanged.
                markShown(managedPopup);
                Log.e("PuwManager", "appManagedDialog.mDialog.show()");
            } catch (WindowManager.BadTokenException exception) {
                exception.printStackTrace();
                Log.e("PuwManager", "appManagedDialog.mDialog.show 出现异常 = " + android.util.Log.getStackTraceString(exception));
            }
        } else if (managedPopup instanceof PopupWindowPuw) {
            PopupWindowPuw managedPopupWindow = ((PopupWindowPuw) managedPopup);
            try {
                managedPopupWindow.popupWindow.showAtLocation(managedPopupWindow.anchorView, Gravity.CENTER, 0, 0);
                markShown(managedPopup);
                Log.e("PuwManager", "appManagedPopupWindow.mPopupWindow.showAtLocation");
            } catch (WindowManager.BadTokenException exception) {
                exception.printStackTrace();
                Log.e("PuwManager", "appManagedDialog.mPopupWindow.showAtLocation 出现异常 = " + android.util.Log.getStackTraceString(exception));
            }
        } else if (managedPopup instanceof FragmentPuw) {
            FragmentPuw managedDialogFragment = ((FragmentPuw) managedPopup);
            // ANY_WHERE fragments use the current top activity's manager rather than the one given
            // at add time.
            FragmentManager fragmentManager = resolveFragmentManager(managedDialogFragment);
            if (fragmentManager == null) {
                Log.e("PuwManager", "appManagedDialogFragment.mDialogFragment.show() 出现异常 = fragmentManager = null or topActivity不是FragmentActivity或不是resume状态");
                // The entry stays queued; the timer isn't armed here, so a retry needs an already
                // running timer or another showNext call.
                return;
            }
            try {
                // Any exception from show, such as IllegalStateException after the host's state
                // was saved, leaves the entry queued.
                managedDialogFragment.dialogFragment.show(fragmentManager, managedDialogFragment.tag);
                Log.e("PuwManager", "appManagedPopupWindow.mDialogFragment.show");
                markShown(managedPopup);
            } catch (Exception exception) {
                exception.printStackTrace();
                Log.e("PuwManager", "appManagedDialogFragment.mDialogFragment.show() 出现异常 = " + android.util.Log.getStackTraceString(exception));
            }
        } else if (managedPopup instanceof ActivityPuw) {
            ActivityPuw activityPuw = (ActivityPuw) managedPopup;
            // addFlags ORs, keeping existing flags. Example: flags 0 become NEW_TASK; NEW_TASK
            // plus another flag fails the equality test and is ORed again with no change. NEW_TASK
            // lets a non-Activity context start the activity.
            if (activityPuw.intent.getFlags() != Intent.FLAG_ACTIVITY_NEW_TASK) {
                activityPuw.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activityPuw.context.startActivity(activityPuw.intent);
            Log.e("PuwManager", "appManagedPuwActivity.mContext.startActivity");
            markShown(managedPopup);
        }
    }

    /**
     * For ANY_WHERE, returns the top activity's support manager only if it is a FragmentActivity
     * in RESUMED state, else null; other scopes return the stored manager as is.
     */
    private FragmentManager resolveFragmentManager(FragmentPuw managedDialogFragment) {
        FragmentManager fragmentManager;
        if (managedDialogFragment.scope == DisplayScope.ANY_WHERE) {
            Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
            if (activity instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                Lifecycle.State currentState = fragmentActivity.getLifecycle().getCurrentState();
                Log.e("PuwManager", "getFragmentManager() 当前topActivity的currentState = " + currentState);
                if (currentState == Lifecycle.State.RESUMED) {
                    fragmentManager = fragmentActivity.getSupportFragmentManager();
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            fragmentManager = managedDialogFragment.fragmentManager;
        }
        return fragmentManager;
    }

    /**
     * 记录最后显示的弹窗并把它移出队列
     */
    private void markShown(ManagedPopup shownObj) {
        lastShown = shownObj;
        // Removes by object identity, as no class here overrides equals, so it works whether or
        // not the popup is still at index 0.
        queue.remove(shownObj);
        Log.e("PuwManager", " appManagedPuws.remove(0) , appManagedPuws.size()" + queue.size());
    }

    /**
     * If no timer exists, start() makes CountDownTimer deliver a first onTick almost at once, so
     * resuming triggers a prompt showNext pass and then one per interval.
     */
    public void onHomePageResume() {
        Log.e("PuwManager", "onHomePageResume");
        homePageVisible = true;
        startTimer();
    }

    /**
     * Doesn't stop the timer; the next showNext cancels it unless an ANY_WHERE popup is queued.
     */
    public void onHomePagePause() {
        Log.e("PuwManager", "onHomePagePause");
        homePageVisible = false;
    }

    /**
     * Doesn't start the timer; a waiting HOME_FRAGMENT popup is tried on the next tick or enqueue.
     */
    public void onFirstFragmentResume() {
        Log.e("PuwManager", "onFirstFragmentResume");
        firstFragmentVisible = true;
    }

    public void onFirstFragmentPause() {
        Log.e("PuwManager", "onFirstFragmentPause");
        firstFragmentVisible = false;
    }

    private synchronized void startTimer() {
        Log.e("PuwManager", "startTimerCheckShow() 开始调用");
        if (checkTimer == null) {
            // Each tick runs showNext under lock; once the total duration runs out, onFinish only
            // logs and checkTimer stays set until cancelTimer.
            checkTimer = new CountDownTimer(1471228928L, checkIntervalMs) {
                @Override
                public void onTick(long millisUntilFinished) {
                    synchronized (lock) {
                        Log.e("PuwManager",
                                "startTimerCheckShow() onTick()" +
                                        " threadId = " +
                                        Thread.currentThread().getName());
                        showNext();
                    }
                }

                @Override
                public void onFinish() {
                    Log.e("PuwManager", "startTimerCheckShow() onFinish()");
                }
            };
            checkTimer.start();
        }
    }

    /**
     * Nulling the field lets the next startTimer build a fresh timer with the current
     * checkIntervalMs.
     */
    private synchronized void cancelTimer() {
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }
}
