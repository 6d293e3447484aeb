/*
 * Shows a one-key login bottom sheet that reads the JSON result held in
 * LoginConstants.onekeySYResult to fill in the phone number and a privacy line with links, then
 * hands the user's choice to an OneKeyLoginListener set by the caller. Each lifecycle callback
 * pushes its matching FragmentEvent into a BehaviorSubject, so Rx streams bound through
 * bindToLifecycle or bindUntilEvent end with the fragment. The sheet cannot be cancelled by an
 * outside touch or by cancel, and any drag snaps it back to collapsed. Destroying the fragment
 * also finishes the host activity. One-key login reaches the listener only when the network is up
 * and the privacy box is checked.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginCommonHelper;

import app.util.CommonUtils2;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import org.json.JSONObject;

import callback.OneKeyLoginListener;

/**
 * Acts as its own ClickListener for the four throttled views, and onClick branches on the clicked
 * view's id.
 */
public class SYSJJLoginFragmentDialog extends BottomSheetDialogFragment implements LifecycleProvider<FragmentEvent>, ClickListener {
    ConstraintLayout onekeyParentLayout;
    TextView numberText;
    TextView onekeyLoginText;
    TextView otherLoginText;
    RelativeLayout checkboxLayout;
    public CheckBox privacyCheckBox;
    private TextView privacyText;
    ImageView guideIcon;
    /**
     * Set only in onActivityCreated and only when getView() is non-null, so it can still be null
     * later, which is why onDismiss checks it.
     */
    BottomSheetBehavior behavior;

    String protocolUrl;

    OneKeyLoginListener listener;
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a stream bound
     * mid-life still learns the current state.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Built in initDataAfterView and left null if parsing the stored result throws.
     */
    String protocolHtml;

    /**
     * With no listener set, the one-key and other-login clicks do nothing.
     */
    public void setListener(OneKeyLoginListener listener) {
        this.listener = listener;
    }

    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The sheet's height is fixed at 248dp converted to pixels: at density 3.0 that is
        // (int)(3.0 × 248) = 744 px.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_sysjj_onekey_login, container, false);
        onekeyParentLayout = view.findViewById(R.id.sysjj_c_onekeyParent);
        int height = (int) (getContext().getResources().getDisplayMetrics().density * 248.0F);
        view.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Both the activity window and the dialog window are told not to resize for the soft
        // keyboard, so the sheet keeps its layout when a keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        // The fields used later by onClick and checkAgreementAndNetwork are filled here, so this
        // must run before any click can arrive.
        initView(view);
        return view;
    }

    private void initView(View view) {
        numberText = view.findViewById(R.id.sysjj_tv_num);
        onekeyLoginText = view.findViewById(R.id.sysjj_tv_onekeyLogin);
        otherLoginText = view.findViewById(R.id.sysjj_tv_otherLogin);
        privacyCheckBox = view.findViewById(R.id.sysjj_privacy_checkbox);
        checkboxLayout = view.findViewById(R.id.sysjj_checkbox_rootlayout);
        privacyText = view.findViewById(R.id.sysjj_tv_privacy);
        guideIcon = view.findViewById(R.id.sysjj_iv_xyguide);
        initDataAfterView();
    }

    private void initDataAfterView() {
        try {
            Log.e("LoginActivity", ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + LoginConstants.onekeySYResult);
            // A missing or malformed stored result throws here, and the catch below logs it and
            // leaves the number and privacy text unset.
            JSONObject jsonObject = new JSONObject(LoginConstants.onekeySYResult);
            // optString returns an empty string for an absent key, so a missing field shows as
            // empty text instead of failing.
            String mPhone = jsonObject.optString("number");
            String service_protocol = jsonObject.optString("protocolName");
            protocolUrl = jsonObject.optString("protocolUrl");
            int color_base = ApplicationHolder.getApplication().getResources().getColor(R.color.cl_onekey_basePrivacy);
            int color_base2 = ApplicationHolder.getApplication().getResources().getColor(R.color.cl_onekey_logintextcolor);
            // The HTML puts the protocol link from the JSON first, followed by two fixed agreement
            // links, all in the second colour inside text of the first colour. interceptHyperLink
            // then renders it into privacyText.
            protocolHtml = "<font color=" + color_base + ">登录即表同意<font color=" + color_base2 + "><a href= " + protocolUrl + ">"
                    + service_protocol + "</a ></font>以及<font color=" + color_base2 + "><a href=\"https://list.vendor.example/userAgreement\">用户注册协议</a ></font>和<font color=" + color_base2 + "><a href=\"https://list.vendor.example/policy\">隐私条款</a ></font>                  </font>";
            numberText.setText(mPhone);
            LoginCommonHelper.Companion.interceptHyperLink(privacyText, protocolHtml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These bindings sit outside the try block, so the buttons still respond even when parsing
        // failed.
        BindingClickHelper.throttleSlowClick(onekeyLoginText, this);
        BindingClickHelper.throttleSlowClick(checkboxLayout, this);
        BindingClickHelper.throttleSlowClick(otherLoginText, this);
        BindingClickHelper.throttleSlowClick(guideIcon, this);
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context it falls back to the default dialog; otherwise it builds a
        // BottomSheetDialog with the transparent sheet style.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        } else {
            return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
            // BottomSheetBehavior.from needs the sheet container, which is the parent of this
            // fragment's view. The peek height is 400dp, for example 1200 px at density 3.0.
            behavior = BottomSheetBehavior.from((View) getView().getParent());
            int height = (int) (400 * getContext().getResources().getDisplayMetrics().density);
            behavior.setPeekHeight(height);
            // With both calls set to false, neither an outside touch nor cancel closes the sheet.
            // Only a dismiss, or the host finishing, removes it.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    Log.d("BottomSheet", "newState=" + newState);
                    if (BottomSheetBehavior.STATE_SETTLING == newState) {
                        BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 100, new BindingClickHelper.DisposableCallback() {
                            @Override
                            public void getDisposable(Disposable disposable) {

                            }
                        }, new DelayCallback() {
                            @Override
                            public void onDelay(Long times) {

                            }
                        });
                    }
                    // Every drag is forced straight back to collapsed, so the user can neither
                    // swipe the sheet away nor pull it higher.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    Log.d("BottomSheet", "onSlide=" + slideOffset);
                }
            });
        }
        // The fragment itself is the dismiss listener, so onDismiss below runs when the dialog is
        // dismissed.
        getDialog().setOnDismissListener(this);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment only when it is not already added and no fragment with this tag
        // exists. This blocks duplicate sheets from repeated calls. manager.executePendingTransactions() is called before
        // the check, so an add still queued is seen.
        manager.executePendingTransactions();
        if (!isAdded() && manager.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(SYSJJLoginFragmentDialog.this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (behavior != null) {
            behavior.setHideable(true);
        }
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
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @CallSuper
    @Override
    public void onPause() {
        // Ending events are emitted before super, so bound streams stop before teardown. The
        // starting events above are emitted after super.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @CallSuper
    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
        // Destroying this fragment closes the host activity. requireNonNull throws a
        // NullPointerException if the fragment has no activity by then.
        Objects.requireNonNull(getActivity()).finish();
    }

    @CallSuper
    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    /**
     * The guide icon first tracks the checkbox, and then the network is checked before the
     * checkbox. Offline with the box unchecked, for example, shows only the no-network toast,
     * leaves the icon visible and returns false.
     */
    private boolean checkAgreementAndNetwork() {
        if (privacyCheckBox.isChecked()) {
            guideIcon.setVisibility(View.INVISIBLE);
        } else {
            guideIcon.setVisibility(View.VISIBLE);
        }
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork));
            return false;
        }
        if (!privacyCheckBox.isChecked()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.str_login_e_useraffair));
            return false;
        }
        return true;
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindFragment ends a stream at the event opposite to the current one, so a subscription
        // made while resumed ends at PAUSE.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @NonNull
    @Override
    public Observable<FragmentEvent> lifecycle() {
        // hide() exposes the events as read-only, so callers cannot cast back to the subject and
        // push events of their own.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sysjj_tv_onekeyLogin) {
            if (checkAgreementAndNetwork()) {
                if (null != listener)
                    listener.onOneKeyLogin();
            }
        } else if (id == R.id.sysjj_tv_otherLogin) {
            if (null != listener)
                listener.onOtherLogin();
        } else if (id == R.id.sysjj_iv_xyguide) {
            guideIcon.setVisibility(View.INVISIBLE);
        } else if (id == R.id.sysjj_checkbox_rootlayout) {
            // Tapping the privacy row toggles the checkbox and keeps the guide icon in step: it is
            // visible while unchecked and hidden once checked.
            if (privacyCheckBox.isChecked()) {
                privacyCheckBox.setChecked(false);
                guideIcon.setVisibility(View.VISIBLE);
            } else {
                privacyCheckBox.setChecked(true);
                guideIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
