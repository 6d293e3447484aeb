/*
 * Shows a bottom-sheet login prompt with login, browse, close, user-agreement and privacy actions.
 * The login and browse choices go to an OneKeyLoginCallback that the host sets through
 * setCallback. Each lifecycle override pushes a FragmentEvent into one BehaviorSubject, so Rx
 * streams bound through bindToLifecycle or bindUntilEvent end at the matching event. onCreateView
 * inflates and sizes the layout and wires clicks, onActivityCreated sets the peek height and a
 * settle listener that calls callback.finish(), and onDismiss hides the sheet.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.CommonUtils2;

import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginConfig;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

import com.trello.rxlifecycle2.LifecycleProvider;
import io.reactivex.Observable;
import com.trello.rxlifecycle2.LifecycleTransformer;

import contract.OneKeyLoginCallback;

public class CommonLoginSJJFragmentDialog extends BottomSheetDialogFragment implements LifecycleProvider<FragmentEvent>,  ClickListener {
    TextView loginButton;
    TextView lookButton;
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Replays the latest lifecycle event to each new subscriber, which RxLifecycle needs to decide
     * when a bound stream must complete.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * May be null. Each use checks for null first, so without a callback the login and browse taps
     * do nothing.
     */
    OneKeyLoginCallback callback;
    ConstraintLayout loginParent;


    /**
     * Close and the two document links get plain click binding. Login and browse get throttled
     * binding in initDataAfterView, which guards them against rapid repeated taps.
     */
    private void initView(View convertView){
        loginButton=(TextView) convertView.findViewById(R.id.iv_login);
        lookButton=(TextView) convertView.findViewById(R.id.tv_looklook);
        BindingClickHelper.bindClick(convertView.findViewById(R.id.iv_close), this);
        BindingClickHelper.bindClick(convertView.findViewById(R.id.user_affair), this);
        BindingClickHelper.bindClick(convertView.findViewById(R.id.user_Privacy), this);
        initDataAfterView();

    }
    private void initDataAfterView() {
        BindingClickHelper.throttleSlowClick(loginButton, this);
        BindingClickHelper.throttleSlowClick(lookButton, this);
    }
    /**
     * When no network is available, shows a centered toast and returns false, so onClick never
     * reaches the login callback.
     */
    private boolean checkNetwork() {
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork));
            return false;
        }
        return true;
    }
    public void setCallback(OneKeyLoginCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindFragment ends a stream at the event that matches the one it started in; for example,
        // a stream bound after RESUME completes on PAUSE.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @NonNull
    @Override
    public Observable<FragmentEvent> lifecycle() {
        // hide() hands out a view that can only be observed, so callers cannot push their own
        // events into the subject.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /**
         * 设置弹出高度
         */
        if (getView() != null) {
            // The parent of the inflated view is the sheet container that carries the
            // BottomSheetBehavior. This lookup needs getView() to be non-null, hence the guard.
            bottomSheetBehavior = BottomSheetBehavior.from((View) getView().getParent());
            Resources resources = getContext().getResources();
            // Converts 400 dp to pixels; at density 2.0 the peek height is 800 px, and the int
            // cast drops any fraction.
            int densePixels = (int)(400f * resources.getDisplayMetrics().density);
            bottomSheetBehavior.setPeekHeight(densePixels);
            // Taps outside the sheet no longer cancel it, so the close button, back or a drag must
            // be used instead.
            getDialog().setCanceledOnTouchOutside(false);
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    Log.d("BottomSheet","newState="+newState);
                    // State 2 is BottomSheetBehavior.STATE_SETTLING. After a 100 ms delay the
                    // host's finish() runs, which happens whenever the sheet settles, whatever
                    // state it settles into.
                    if (2 == newState) {
                        BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS,100L, new BindingClickHelper.DisposableCallback() {
                            @Override
                            public void getDisposable(Disposable d) {
                            }
                        }, new DelayCallback() {
                            @Override
                            public void onDelay(Long delay) {
                                if (callback != null) {
                                    callback.finish();
                                }
                            }
                        });
                    }
                }
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    Log.d("BottomSheet","onSlide="+slideOffset);
                }
            });
        }
        // Routes the dialog's dismissal to this fragment's onDismiss, which then moves the
        // behavior to the hidden state.
        getDialog().setOnDismissListener(this);
    }



    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Emits after super, so subscribers see ATTACH only once the fragment is actually
        // attached.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }


    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.iv_close) {
            dismiss();
        }else if (clickId==R.id.iv_login){
            // Login needs both a network and a callback; when there is no network, the toast from
            // checkNetwork is the only effect.
            if (checkNetwork()) {
                if (callback != null ) {
                    callback.onLogin();
                }
            }
        }else if (clickId==R.id.tv_looklook){
            if (callback != null ) {
                callback.onLookAround();
            }
        }else if (clickId == R.id.user_affair) {
            String userAffair = "";
            // The page address depends on LoginConfig.api_env, compared case-insensitively. For
            // any value other than the three checked, the URL handed to the web view stays empty.
            if (LoginConfig.api_env.equalsIgnoreCase("rdtest")) {
                userAffair = "https://list.rd.learnhub.example/userAgreement";
            } else if (LoginConfig.api_env.equalsIgnoreCase("test")) {
                userAffair = "https://list.test.learnhub.example/userAgreement";
            } else if (LoginConfig.api_env.equalsIgnoreCase("release")) {
                userAffair = "https://list.learnhub.example/userAgreement";
            }
            // Opens the page in NormalWebViewActivity, passing the title and address as the
            // "title" and "url" extras.
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《用户注册协议》");
            intent.putExtra("url", userAffair);
            startActivity(intent);
        }else if (clickId == R.id.user_Privacy) {
            String userAffair = "";
            if (LoginConfig.api_env.equalsIgnoreCase("rdtest")) {
                userAffair = "https://list.rd.learnhub.example/policy";
            } else if (LoginConfig.api_env.equalsIgnoreCase("test")) {
                userAffair = "https://list.test.learnhub.example/policy";
            } else if (LoginConfig.api_env.equalsIgnoreCase("release")) {
                userAffair = "https://list.learnhub.example/policy";
            }
            // Works like the agreement branch but opens the privacy page with its own title.
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《隐私条款》");
            intent.putExtra("url", userAffair);
            startActivity(intent);
        }

    }


    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context the themed BottomSheetDialog cannot be built, so the default dialog
        // from super is returned.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_onekey_sjj_login, container, false);
        loginParent=(ConstraintLayout) convertView.findViewById(R.id.c_loginParent);

        Resources resources = getContext().getResources();
        // Fixes the content height at 170 dp, separate from the 400 dp peek height set later; at
        // density 3.0 this gives 510 px.
        int densePixels = (int)(170f * resources.getDisplayMetrics().density);
        convertView.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, densePixels));
        // Sets SOFT_INPUT_ADJUST_NOTHING on both the host activity's window and the dialog's
        // window, so a shown keyboard neither resizes nor pans either one. The activity's mode is
        // not restored afterwards.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (getDialog().getWindow()!=null){
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        }
        initView(convertView);
        return convertView;
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Emits destroy-type events before super, so bound streams end while the fragment is still
        // intact; creation-type events are emitted after super.
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (bottomSheetBehavior!=null) {
            // Forces the sheet into the hidden state once the dialog has been dismissed, if
            // onActivityCreated found the behavior.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    @CallSuper
    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }
    @CallSuper
    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips the add when this instance is already added or a fragment with the same tag
        // exists, so repeated calls never stack two sheets. Earlier pending transactions run
        // first so the check sees an add that is still queued.
        manager.executePendingTransactions();
        if (!isAdded() && manager.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();
        }
    }
}
