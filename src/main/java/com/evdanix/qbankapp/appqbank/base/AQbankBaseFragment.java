package com.evdanix.qbankapp.appqbank.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the shell's tab fragments: initDataBeforeView / initData / initData2 (arguments), the view
 * model (getPresenter), the layout (getLayoutId) kept in {@link #rootView}, initView, initListener,
 * loadData. The view model's loading codes show or hide a progress dialog, its messages a toast.
 */
public class AQbankBaseFragment extends Fragment {

    protected View rootView;
    private QbankBaseViewModel baseViewModel;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        initDataBeforeView(arguments);
        initData(arguments);
        initData2(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        baseViewModel = getPresenter();
        if (baseViewModel != null) {
            baseViewModel.getLoadingState().observe(getViewLifecycleOwner(), this::onLoadingState);
            baseViewModel.getToastMessage().observe(getViewLifecycleOwner(), this::showToast);
        }
        initView(view);
        initListener();
        loadData();
    }

    public int getLayoutId() {
        return 0;
    }

    public void initDataBeforeView(Bundle bundle) {
    }

    public void initData(Bundle bundle) {
    }

    public void initData2(Bundle savedInstanceState) {
    }

    public QbankBaseViewModel getPresenter() {
        return null;
    }

    public void initView(View view) {
    }

    public void initListener() {
    }

    public void loadData() {
    }

    public void showProgressDialog() {
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        if (!TextUtils.isEmpty(message) && getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private void onLoadingState(Integer state) {
        if (state == null) {
            return;
        }
        if (state == 1 || state == 2) {
            showProgressDialog();
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        super.onDestroyView();
    }
}
