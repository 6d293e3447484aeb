/*
 * Collects a question-error report and sends it to the feedback service. The caller opens it
 * through showFeedback, which stores the question identifiers and shows the dialog only if they
 * pass validation. While it is open, the radio buttons set feedbackType (1 to 4) and the range
 * list sets feedRange (1 to 4). The confirm button reads the typed text, builds a parameter map
 * from these fields and posts it on a background thread. The reply's state decides which toast
 * appears and whether the dialog closes.
 */
package com.evdanix.qbank.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.base.view.PageView;
import app.qbank.network.ApiResponse;
import app.qbank.network.QbankRetrofitProvider;
import app.qbank.network.ResultCallback;
import com.blankj.utilcode.util.NetworkUtils;
import com.evdanix.qbank.R;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.trello.rxlifecycle2.LifecycleProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class CorrectWrongDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View contentView;
    private RadioButton wrongTextRadio, elseRadio, answerWrongRadio, analysisRadio;
    private TextView spinner, onFirm, cancel;
    private TextView t1, t2, t3, t4;
    private EditText feedbackEdit;
    /**
     * Range code sent as "feedRange": 1 to 4, chosen with t1 to t4. It defaults to 1, the range
     * whose label is qbank_correctwrong7.
     */
    private int feedRange = 1;
    /**
     * Type code sent as "type": 1 to 4, set by the four radio buttons. The performClick in
     * initViews sets it to 1 before the dialog is first shown.
     */
    private int feedbackType;
    private String content;
    private LinearLayout spinnerFc;
    private View spinnerbackclick;
    private ImageView spinnersj;
    private ArrayAdapter<String> adapterString;

    private PageView question;
    private int subId;
    private String paperId;
    private int titleId;
    private int systemSource;
    private int titleNum;
    private String paperNum;
    /**
     * Set by showFeedback and used by the submit stream to bind the network request to that
     * lifecycle.
     */
    private LifecycleProvider lifecycleProvider;

    public CorrectWrongDialog(Context context) {
        super(context, R.style.mdialogWrong);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.nqbank_view_correctwrong, null);
        initViews();
    }

    private void initViews() {
        // Holds the four range labels, in the same order that t1 to t4 map to ranges 1 to 4.
        adapterString = new ArrayAdapter<String>(context, R.layout.nqbank_adapter_wrongtext,
                new String[]{context.getResources().getString(R.string.qbank_correctwrong7),
                        context.getResources().getString(R.string.qbank_correctwrong8),
                        context.getResources().getString(R.string.qbank_correctwrong9),
                        context.getResources().getString(R.string.qbank_correctwrong5)});
        wrongTextRadio = (RadioButton) contentView.findViewById(R.id.wrongText);
        analysisRadio = (RadioButton) contentView.findViewById(R.id.analysis);
        answerWrongRadio = (RadioButton) contentView.findViewById(R.id.answerwrong);
        spinnerbackclick = contentView.findViewById(R.id.spinnerbackclick);
        elseRadio = (RadioButton) contentView.findViewById(R.id.elsetype);
        spinnersj = (ImageView) contentView.findViewById(R.id.spinnersj);
        spinnerFc = (LinearLayout) contentView.findViewById(R.id.spinnerFc);
        spinner = (TextView) contentView.findViewById(R.id.spinner);
        feedbackEdit = (EditText) contentView.findViewById(R.id.editText2);
        onFirm = (TextView) contentView.findViewById(R.id.onfirm);
        cancel = (TextView) contentView.findViewById(R.id.cancel);
        t1 = (TextView) contentView.findViewById(R.id.t1);
        t2 = (TextView) contentView.findViewById(R.id.t2);
        t3 = (TextView) contentView.findViewById(R.id.t3);
        t4 = (TextView) contentView.findViewById(R.id.t4);
        // Listeners are attached before the performClick below, so that click reaches onClick and
        // sets the default type.
        wrongTextRadio.setOnClickListener(this);
        analysisRadio.setOnClickListener(this);
        answerWrongRadio.setOnClickListener(this);
        elseRadio.setOnClickListener(this);
        onFirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        spinnersj.setOnClickListener(this);
        spinnerbackclick.setOnClickListener(this);
        // Checks the first radio and runs its onClick branch, so an untouched form submits type 1
        // with range 1.
        wrongTextRadio.performClick();
        // A window feature must be requested before content is set. setContentView runs in
        // onCreate on the first show, so requesting it here in the constructor keeps that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        spinner.setOnClickListener(this);
        spinnersj.setOnClickListener(this);
        // RxView.clicks installs its own click listener on onFirm, so submission goes through this
        // stream. throttleFirst lets the first tap through and drops taps in the next five
        // seconds. For example, taps at 0 s, 2 s and 6 s give submissions at 0 s and 6 s only.
        RxView.clicks(onFirm).throttleFirst(5, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Object o) {
                // Empty text shows a prompt toast. Nothing is sent and the dialog stays open.
                if (feedbackEdit.getText() != null && !TextUtils.isEmpty(feedbackEdit.getText().toString())) {
                    content = feedbackEdit.getText().toString();
                    if (NetworkUtils.isConnected()) {
                        // The map combines the identifiers stored by showFeedback with the type,
                        // range and text current at the time of the tap.
                        final HashMap<String, Object> params = new HashMap<>();
                        params.put("subId", subId);
                        params.put("paperId", paperId);
                        params.put("titleId", titleId);
                        params.put("systemSource", systemSource);
                        params.put("titleNum", titleNum);
                        params.put("paperNum", paperNum);
                        params.put("type", feedbackType);
                        params.put("feedRange", feedRange);
                        params.put("content", content);
                        Log.e("QBankLog", "app/feedback/title_error: " + new Gson().toJson(params));
                        // The request runs on the io scheduler and the result is observed on the
                        // main thread, where the toast and dismiss happen. lifecycleProvider is
                        // non-null here because showFeedback only shows the dialog after checking
                        // it.
                        QbankRetrofitProvider.INSTANCE.getNtkService()
                                .feedbackTitleError(params).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(lifecycleProvider.bindToLifecycle())
                                .subscribe(new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResponse response) {
                                        // State 1 shows the success toast and state 0 shows the
                                        // failure toast; both then dismiss. Any other state
                                        // returns early, leaving the dialog open with no toast.
                                        if (response.getState() == 1) {
                                            showToast(R.string.qbank_wrongscuccess);
                                        } else if (response.getState() == 0) {
                                            showToast(R.string.qbank_wrongsFail);
                                        } else {
                                            return;
                                        }
                                        CorrectWrongDialog.this.dismiss();
                                    }
                                });
                    } else {
                        // With no connection, only a toast appears; no request is made and the
                        // dialog stays open.
                        showToast(R.string.qbank_no_network);
                    }
                } else {
                    showToast(R.string.qbank_correctwrong10);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        t1.setOnClickListener(this);
        t2.setOnClickListener(this);
        t3.setOnClickListener(this);
        t4.setOnClickListener(this);
    }

    private void showToast(int resid) {
        Toast.makeText(context, resid, Toast.LENGTH_LONG).show();
    }

    /**
     * Call this instead of show(), because submission depends on the fields it sets. Every value
     * is stored before the check. subId may be 0, but titleId, systemSource and titleNum must be
     * above 0, both strings must be non-empty, and question and lifecycleProvider must be
     * non-null. Any failure shows the data-error toast and the dialog is not shown.
     */
    public void showFeedback(LifecycleProvider lifecycleProvider, PageView question, int subId, String paperId, int titleId,
                             int systemSource, int titleNum, String paperNum) {
        this.question = question;
        this.subId = subId;
        this.paperId = paperId;
        this.titleId = titleId;
        this.systemSource = systemSource;
        this.titleNum = titleNum;
        this.paperNum = paperNum;
        this.lifecycleProvider = lifecycleProvider;
        if (question == null || subId < 0 || TextUtils.isEmpty(paperId) || titleId <= 0 || systemSource <= 0 || titleNum <= 0
                || TextUtils.isEmpty(paperNum) || lifecycleProvider == null) {
            showToast(R.string.qbank_wrongsFaildata);
        } else {
            this.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The radios are kept exclusive by hand. Each branch sets its type code and unchecks the
        // other three, so only the clicked button stays checked.
        if (v.getId() == R.id.wrongText) {
            feedbackType = 1;
            analysisRadio.setChecked(false);
            answerWrongRadio.setChecked(false);
            elseRadio.setChecked(false);
            return;
        }
        if (v.getId() == R.id.analysis) {
            feedbackType = 2;
            wrongTextRadio.setChecked(false);
            answerWrongRadio.setChecked(false);
            elseRadio.setChecked(false);
            return;
        }

        if (v.getId() == R.id.answerwrong) {
            feedbackType = 3;
            analysisRadio.setChecked(false);
            wrongTextRadio.setChecked(false);
            elseRadio.setChecked(false);
            return;
        }
        if (v.getId() == R.id.elsetype) {
            feedbackType = 4;
            analysisRadio.setChecked(false);
            answerWrongRadio.setChecked(false);
            wrongTextRadio.setChecked(false);
            return;
        }
        // Each option t1 to t4 sets its range code, copies its label into the spinner text and
        // closes the option list.
        if (v.getId() == R.id.t1) {
            feedRange = 1;
            spinner.setText(context.getResources().getString(R.string.qbank_correctwrong7));
            spinnerFc.setVisibility(View.GONE);
            return;
        }
        if (v.getId() == R.id.t2) {
            feedRange = 2;
            spinner.setText(context.getResources().getString(R.string.qbank_correctwrong8));
            spinnerFc.setVisibility(View.GONE);
            return;
        }
        if (v.getId() == R.id.t3) {
            feedRange = 3;
            spinner.setText(context.getResources().getString(R.string.qbank_correctwrong9));
            spinnerFc.setVisibility(View.GONE);
            return;
        }
        if (v.getId() == R.id.t4) {
            feedRange = 4;
            spinner.setText(context.getResources().getString(R.string.qbank_correctwrong5));
            spinnerFc.setVisibility(View.GONE);
            return;
        }
        // Closes without sending and clears the stored content. The EditText keeps whatever was
        // typed.
        if (v.getId() == R.id.cancel) {
            content = null;
            dismiss();
            return;
        }
        // The arrow, the label and the backdrop view all open the option list. It closes again
        // only when t1 to t4 is chosen.
        if (v.getId() == R.id.spinnersj || v.getId() == R.id.spinner || v.getId() == R.id.spinnerbackclick) {
            spinnerFc.setVisibility(View.VISIBLE);
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the view that the constructor inflated and initViews already wired up.
        setContentView(contentView);
    }

}
