/*
 * Bottom sheet shown during one-key login that asks the user to accept the protocol whose name and
 * link come from LoginConstants.onekeySYResult, together with the registration and privacy terms,
 * and reports the choice to a PrivacyDialogCallback. The sheet is held collapsed at a fixed
 * height: a drag is reverted, outside touches do not cancel it, and dismissal moves the behavior
 * to hidden. It also acts as an RxLifecycle provider by pushing each fragment lifecycle event into
 * a BehaviorSubject. show adds the fragment at most once per tag.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginCommonHelper;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.LifecycleTransformer;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import org.json.JSONObject;

import privacy.PrivacyDialogCallback;

/**
 * 一键登录底部隐私政策弹窗
 */
public class OnekeyPrivaceDialog extends BottomSheetDialogFragment implements LifecycleProvider<FragmentEvent>, com.evdanix.tool_core.base.ClickListener {
    /**
     * Replays the latest lifecycle event to new subscribers; the three bind methods derive their
     * stop conditions from it.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    ConstraintLayout parentLayout;
    TextView disagreeTv;
    TextView privacyTv;
    TextView agreeTv;
    String privacyHtml;
    String protocolUrl;

    /**
     * Optional; when null, taps on agree and disagree do nothing.
     */
    PrivacyDialogCallback listener;

    /**
     * Set only in onActivityCreated when a view exists, hence the null check in onDismiss.
     */
    BottomSheetBehavior behavior;

    /**
     * Shows the no-network toast and returns false when offline.
     */
    private boolean checkNetwork() {
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork));
            return false;
        }
        return true;
    }

    private void initDataAfterView() {
        //组装隐私协议链接
        try {
            Log.e("LoginActivity", ">>>>>>>>>>>>>>>>>>>>>>>>>>>" + LoginConstants.onekeySYResult);
            // Invalid JSON throws here and the catch leaves privacyTv without text; missing keys
            // become empty strings through optString, giving an empty link and name.
            JSONObject loginResultJo = new JSONObject(LoginConstants.onekeySYResult);
            String number = loginResultJo.optString("number");
            String protocolName = loginResultJo.optString("protocolName");
            protocolUrl = loginResultJo.optString("protocolUrl");
            // Two resolved colours go into the font tags: the first for the surrounding sentence,
            // the second for each linked title.
            int login_pross_color = ApplicationHolder.getApplication().getResources().getColor(R.color.cl_onekey_basePrivacy);
            int login_pross_color_sub = ApplicationHolder.getApplication().getResources().getColor(R.color.cl_onekey_logintextcolor);
            privacyHtml = "<font color=" + login_pross_color + ">为了更好地保障您的合法权益，请您阅读并同意<font color=" + login_pross_color_sub + "><a href= " + protocolUrl +
                    ">" + protocolName + "</a ></font>、<font color=" + login_pross_color_sub + "><a href=\"https://list.example/userAgreement\">用户注册协议</a >"
                    + "、</font><font color=" + login_pross_color_sub + "><a href=\"https://list.example/policy\">隐私条款</a ></font>                  </font>";
            LoginCommonHelper.Companion.interceptHyperLink(privacyTv, privacyHtml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Bound after the try, so the buttons work even when the text could not be built.
        BindingClickHelper.throttleSlowClick(agreeTv, this);
        BindingClickHelper.throttleSlowClick(disagreeTv, this);
    }


    private void initView(View parent) {
        disagreeTv = parent.findViewById(R.id.privacy_tv_unagree);
        privacyTv = parent.findViewById(R.id.privacy_tv_privacy);
        agreeTv = parent.findViewById(R.id.privacy_tv_agree);
        // Runs during onCreateView, before onActivityCreated configures the sheet behavior.
        initDataAfterView();
    }

    public void setListener(PrivacyDialogCallback listener) {
        this.listener = listener;
    }


    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Bound streams complete at the event that pairs with the latest one emitted, using
        // RxLifecycleAndroid's fragment mapping.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @NonNull
    @Override
    public Observable<FragmentEvent> lifecycle() {
        // hide exposes the events without letting callers push into the subject.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The behavior belongs to the container BottomSheetDialog wraps the content in, hence
        // getView().getParent(); without a view only the dismiss listener is set.
        if (getView() != null) {
            View parent = (View) getView().getParent();
            behavior = BottomSheetBehavior.from(parent);
            // Peek height is 400 dp in pixels, e.g. 1200 px at density 3.0.
            behavior.setPeekHeight((int) (getContext().getResources().getDisplayMetrics().density * 400));
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning false leaves every key, back included, to the dialog's default
                    // handling.
                    return false;
                }
            });
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(@NonNull View View, float slideOffset) {
                    Log.d("BottomSheet", "onSlide=" + slideOffset);
                }

                @Override
                public void onStateChanged(@NonNull View View, int newState) {
                    Log.d("BottomSheet", "newState=" + newState);
                    //禁止拖拽导致dialog消失
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            });
        }
        // The fragment itself receives dismissal so its onDismiss runs.
        getDialog().setOnDismissListener(this);
    }

    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Creation-side events are emitted after super and teardown events before super, so
        // subscribers see a phase only once the fragment is in it and are released before it is
        // torn down.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.privacy_tv_agree) {
            // Agreeing needs a network connection; disagreeing does not.
            if (checkNetwork()) {
                if (listener != null) {
                    listener.onAgree();
                }
            }
        } else if (vId == R.id.privacy_tv_unagree) {
            if (listener != null) {
                listener.onDisagree();
            }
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
        // Without a context the default dialog is used; otherwise a BottomSheetDialog with the
        // transparent style.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_onekeyprivacy_login, container, false);
        parentLayout = view.findViewById(R.id.privacy_c_onekeyParent);
        // The content is fixed at 370 dp, below the 400 dp peek height set later, so the collapsed
        // state is tall enough for all of it.
        view.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (getContext().getResources().getDisplayMetrics().density * 370)));
        // ADJUST_NOTHING on the host activity window and the dialog window keeps a keyboard from
        // resizing or moving either; the host activity's setting is changed too and is not
        // restored here.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        initView(view);
        return view;
    }

    @CallSuper
    @Override
    public void onDestroy() {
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
        // The behavior is null when onActivityCreated ran without a view.
        if (behavior != null)
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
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
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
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
        // Adds the fragment only if it is not already added and no fragment has this tag, so
        // repeated calls show a single sheet. The transaction is built directly instead of going
        // through super.show. Pending transactions run before the check, so an add still
        // queued is seen.
        manager.executePendingTransactions();
        if (!isAdded() && manager.findFragmentByTag(tag) == null) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            // commitAllowingStateLoss lets the add go through even after the host saved its state,
            // at the cost that the add may be lost if that state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
