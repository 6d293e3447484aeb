/*
 * Screen where a student fills in a school-roll card: name, course basics and whether job
 * recommendation is wanted, and, when it is, the desired job, city and salary. On start it asks
 * the presenter for school info and for job intention, and those callbacks fill the fields.
 * Pickers opened from onClick write back through onResult. Save checks the network, then submit
 * validates in a fixed order and saves the school info through the presenter. Only when
 * recommendation is "需要" does it also post the job intention directly.
 */
package com.evdanix.cyleria.ui_new.rollcard.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.callback.ResultCallback;
import app.resume.ResumeIntentionPresenter;
import app.schoolinfo.SchoolInfoView;
import app.util.CommonUtils2;
import tormevel.net.ClassService;
import session.UserSession;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.hepler.ClassListFiltHelper;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ResumeJobIntensionBean;
import com.evdanix.module_frame.cyleria.SchoolInfoBean;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.DataRepository;
import com.evdanix.tool_core.helper.JobListManager;
import com.evdanix.tool_core.helper.MiniProgramNavigator;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.view.ProgressDialog;
import com.gyf.immersionbar.ImmersionBar;

import app.util.NetworkUtils2;

/**
 * 学籍卡
 **/
public class RollForClassActivity extends DActivity implements SchoolInfoView, ResultCallback {
    /**
     * The text views hold the display strings chosen in the pickers. submit and buildSchoolInfo
     * read them back and map them to codes, so their current text is the form's state.
     */
    private TextView basicsText;
    private TextView recommendText;
    private TextView jobText;
    private TextView moneyText;
    private TextView cityText;
    private EditText nameEdit;
    private View backView;
    private View basicsLayout;
    private View recommendLayout;
    private View purposeLayout;
    private View jobLayout;
    private View cityLayout;
    private View moneyLayout;
    private ScrollView scrollView;
    /**
     * Created before any view exists; it loads data in initDataAfterView and saves in submit.
     */
    private ResumeIntentionPresenter presenter;
    private ProgressDialog progressDialog;
    private TextView saveView;
    /**
     * Filled by onToast with the string it receives, drawn in the asset font set in initView.
     */
    private TextView studentNumView;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_roll_class;
    }

    @Override
    public void initDataBeforeView() {
        presenter = new ResumeIntentionPresenter(this);
        MiniProgramNavigator.getCityOptions();
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        scrollView =  (ScrollView) FBIA(R.id.scr_roll_class);
        backView = FBIA(R.id.iv_back);
        basicsLayout = FBIA(R.id.bg_basics);
        recommendLayout = FBIA(R.id.bg_recommend);
        purposeLayout = FBIA(R.id.cl_resume_purpose);
        jobLayout = FBIA(R.id.bg_purpose_job);
        moneyLayout = FBIA(R.id.bg_purpose_money);
        cityLayout = FBIA(R.id.bg_purpose_city);
        nameEdit = (EditText) FBIA(R.id.et_name);
        basicsText = (TextView) FBIA(R.id.et_basics);
        recommendText = (TextView) FBIA(R.id.et_recommend);
        jobText = (TextView) FBIA(R.id.et_purpose_job);
        moneyText = (TextView) FBIA(R.id.et_purpose_money);
        cityText = (TextView) FBIA(R.id.et_purpose_city);
        studentNumView = (TextView) FBIA(R.id.tv_student_num);
        saveView = (TextView) FBIA(R.id.tv_save);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(RollForClassActivity.this).fitsSystemWindows(false).transparentStatusBar().init();
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(basicsLayout, this);
        BindingClickHelper.bindClick(recommendLayout, this);
        BindingClickHelper.bindClick(cityLayout, this);
        BindingClickHelper.bindClick(jobLayout, this);
        BindingClickHelper.bindClick(moneyLayout, this);
        BindingClickHelper.bindClick(backView, this);
        BindingClickHelper.bindClick(saveView, this);
        BindingClickHelper.bindClick(nameEdit, this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The cursor stays hidden until the name field itself is clicked, which turns it on in
        // onClick.
        nameEdit.setCursorVisible(false);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "PFDinTextCompPro-Medium-3.ttf");//字体样式
        studentNumView.setTypeface(typeface);
    }

    @Override
    public void initDataAfterView() {
        // These run only after the views are found, because their callbacks write straight into
        // the text views.
        presenter.loadSchoolInfo(UserSession.getStudentId());
        presenter.loadResumeIntention();
    }

    /**
     * The keyboard is hidden after super.finish. Any exception from that is swallowed, so closing
     * the page is not interrupted by it.
     */
    @Override
    public void finish() {
        super.finish();
        try {
            CommonUtils2.hideSoftInput(this);
        } catch (Exception e) {
        }
    }

    /**
     * Shared callback for the basics, recommendation, salary and job pickers and for onSchoolInfo.
     * The type picks the field: 12034 salary, 12040 basics, 12052 recommendation and 12051 job. A
     * null or empty result clears that field, and unknown types are ignored.
     */
    @Override
    public void onResult(@Nullable String result, int type) {
        switch (type){
            case 12034:
                if (CommonUtils2.isNotEmpty(result)) {
                    moneyText.setText(result);
                } else {
                    moneyText.setText("");
                }
                break;
            case 12040:
                if (CommonUtils2.isNotEmpty(result)) {
                    basicsText.setText(result);
                } else {
                    basicsText.setText("");
                }
                break;
            case 12052:
                if (CommonUtils2.isNotEmpty(result)) {
                    recommendText.setText(result);
                    // Choosing "需要" shows the expectation section and, 300 ms later, scrolls to
                    // the bottom so it comes into view. The delay gives the newly shown layout
                    // time to lay out before scrolling. Any other value hides the section.
                    if ("需要".equals(result)) {
                        purposeLayout.setVisibility(View.VISIBLE);
                        purposeLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }, 300);
                    } else {
                        purposeLayout.setVisibility(View.GONE);
                    }
                } else {
                    recommendText.setText("");
                    purposeLayout.setVisibility(View.GONE);
                }
                break;
            case 12051:
                if (CommonUtils2.isNotEmpty(result)) {
                    // The job result is "first-second" names, matching the cateId and sationId
                    // pair in onResumeJobIntention. Both parts are mapped to ids kept in
                    // selectedJobIds, and only the second name is shown.
                    String[] jobNames = result.split("-");
                    selectedJobIds = JobListManager.getInstance().getJobIds(jobNames[0], jobNames[1]);
                    jobText.setText(jobNames[1]);
                } else {
                    jobText.setText("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the header rather than toasting: the session's user name goes into the name field when
     * there is one, and the received string becomes the student number.
     */
    @Override
    public void onToast(String str) {
        if (CommonUtils2.isNotEmpty(UserSession.getUserName())) {
            nameEdit.setText(UserSession.getUserName());
            nameEdit.clearFocus();
        }
        studentNumView.setText(str);
    }

    /**
     * Recommendation is only derived when a level exists. recommendWork 0 gives "不需要" and 1 gives
     * "需要"; any other value, or a missing level, leaves it empty. Passing "" to onResult with
     * 12052 then clears the recommendation and hides the expectation section.
     */
    @Override
    public void onSchoolInfo(SchoolInfoBean schoolInfo) {
        if (schoolInfo == null) {
            return;
        }
        String recommend = "";
        if (CommonUtils2.isNotEmpty(schoolInfo.getLevel())) {
            basicsText.setText(schoolInfo.getLevel());
            if (schoolInfo.getRecommendWork() == 0) {
                recommend = "不需要";
            } else if (schoolInfo.getRecommendWork() == 1) {
                recommend = "需要";
            }
        } else {
            basicsText.setText("");
        }
        onResult(recommend, 12052);
    }

    @Override
    public void onResumeJobIntention(ResumeJobIntensionBean jobIntensionBean) {
        // Fills the expectation fields from saved data. The job is applied only when both ids are
        // nonzero, and the ids are stored even when no names are found, so a later save still
        // sends them. The city is shown as "province city", the same format submit splits on a
        // space. The salary code is turned back into text with lookup 12034, which submit reverses
        // with findCodeByContent.
        if (jobIntensionBean != null) {
            //就业推荐职位
            if (jobIntensionBean.getCateId() != 0 && jobIntensionBean.getSationId() != 0) {
                String[] jobNames = JobListManager.getInstance().getJobNames(jobIntensionBean.getCateId(), jobIntensionBean.getSationId());
                selectedJobIds[0] = jobIntensionBean.getCateId();
                selectedJobIds[1] = jobIntensionBean.getSationId();
                if (jobNames != null) {
                    jobText.setText(jobNames[1]);
                }
            }
            //期望所在城市
            if (CommonUtils2.isNotEmpty(jobIntensionBean.getProvince()) && CommonUtils2.isNotEmpty(jobIntensionBean.getCity())) {
                cityText.setText(jobIntensionBean.getProvince() + " " + jobIntensionBean.getCity());
            }
            //期望薪资--12034
            moneyText.setText(DataRepository.getInstance().getContentByCode(jobIntensionBean.getSalary(), 12034));
        }
    }

    /**
     * 有消息时提示消息，否则提示提交成功并关闭页面
     */
    @Override
    public void onWarning(String message) {
        // The dialog is dismissed only if it was created and is visible, before either outcome
        // below.
        if (progressDialog != null) {
            if (progressDialog.isVisible()) progressDialog.dismissAllowingStateLoss();
        }
        // A non-empty message keeps the page open; this includes the network error passed in from
        // onClick.
        if (CommonUtils2.isNotEmpty(message)) {
            ToastUtils.showCenter(message);
        } else {
            // On success the trimmed name is pushed to the frame helper and the roll-filled flag
            // is set to 1 before the page closes.
            TormeVelFrameHelper.getInstance().updateUserName(nameEdit.getText().toString().trim());
            ToastUtils.showCenter("提交成功");
            ClassListFiltHelper.getInstance().setIsRollFill( 1);
            finish();
        }
    }

    /**
     * Each check is skipped once validate is false, so only the first failing rule's message is
     * shown. The order is: name (only when the session has no user name), basics, recommendation,
     * then, for "需要", job, city and salary.
     */
    private void submit() {
        SchoolInfoBean schoolInfoBean = buildSchoolInfo();
        String warnMessage = null;
        boolean validate = true;
        if (!CommonUtils2.isNotEmpty(UserSession.getUserName())) {
            if (!CommonUtils2.isNotEmpty(schoolInfoBean.getName())) {
                warnMessage = "请填写姓名";
                validate = false;
            } else if (schoolInfoBean.getName().length() < 2 || schoolInfoBean.getName().length() > 15 || !CommonUtils2.isLegalName(schoolInfoBean.getName())) {
                warnMessage = "请正确填写姓名，2~15个字符";
                validate = false;
            }
        }

        if (validate && !CommonUtils2.isNotEmpty(basicsText.getText().toString())) {
            warnMessage = "请选择课程基础";
            validate = false;
        }

        //只有在就业推荐“需要”情况下才提交期望信息
        String workRecommend = recommendText.getText().toString();
        String currentLiveProvinceCity = cityText.getText().toString();
        String jobName = jobText.getText().toString();
        String workSalary = moneyText.getText().toString();

        if (validate && !CommonUtils2.isNotEmpty(workRecommend)) {
            warnMessage = "请选择就业推荐";
            validate = false;
        }
        if ("需要".equals(workRecommend)) {  //就业推荐“需要”状态下相关期望信息必填
            if (validate && !CommonUtils2.isNotEmpty(jobName)) {
                warnMessage = "请选择期望职位";
                validate = false;
            }
            if (validate && !CommonUtils2.isNotEmpty(currentLiveProvinceCity)) {
                warnMessage = "请选择所在地区";
                validate = false;
            }
            if (validate && !CommonUtils2.isNotEmpty(workSalary)) {
                warnMessage = "请选择期望薪资";
                validate = false;
            }
        }
        // The school-info save and the job-intention request are started independently of each
        // other. The intention request's result only reaches an empty onSuccess.
        if (validate){
            presenter.saveSchoolInfo(schoolInfoBean);
            if ("需要".equals(workRecommend)){//就业推荐：需要状态才调用期望接口
                // Assumes the "province city" format from the picker or onResumeJobIntention; a
                // value with no space is sent with an empty city.
                String[] split = currentLiveProvinceCity.split(" ");
                String city = split.length > 1 ? split[1] : "";
                String[] strings = MiniProgramNavigator.findCityIds(split[0], city);
                // Both codes stay "0" when findCityIds returns null for the province and city
                // names.
                String provinceCode = "0";
                String cityCode = "0";
                if (strings != null) {
                    provinceCode = strings[0];
                    cityCode = strings[1];
                }
                // Salary text is turned back into its code with lookup 12034. The job ids come
                // from selectedJobIds, set by the job picker or by the loaded intention.
                ServiceGenerator.getResumeService(ClassService.class)
                    .saveJobIntension(UserSession.getUserId(),
                        jobName,
                        DataRepository.getInstance().findCodeByContent(workSalary, 12034),
                        split[0], provinceCode,
                        city, cityCode, selectedJobIds[0], selectedJobIds[1])
                    .compose(RxSchedulers.<Object>compose())
                    .subscribe(new BaseObserver<Object>() {
                        @Override
                        protected void onSuccess(Object o) {
                        }
                    });
                return;
            }
        }else {
            ToastUtils.showCenter(warnMessage);
        }
    }

    /**
     * Maps the form back to a bean. Level text is kept and also turned into a code via lookup
     * 12040. Recommendation "需要" becomes 1 and any other non-empty text 0, while empty text leaves
     * recommendWork unset. The student and sku ids come from the session.
     */
    private SchoolInfoBean buildSchoolInfo() {
        SchoolInfoBean schoolInfoBean = new SchoolInfoBean();
        schoolInfoBean.setId(UserSession.getStudentId());

        //学生姓名
        schoolInfoBean.setName(nameEdit.getText().toString().trim());

        //课程基础
        String basicsModel = basicsText.getText().toString();
        if (CommonUtils2.isNotEmpty(basicsModel)) {
            schoolInfoBean.setLevelId(DataRepository.getInstance().findCodeByContent(basicsModel, 12040));
            schoolInfoBean.setLevel(basicsModel);
        }
        //就业推荐
        String workRecommendStr = recommendText.getText().toString();
        if (CommonUtils2.isNotEmpty(workRecommendStr)) {
            schoolInfoBean.setRecommendWork("需要".equals(workRecommendStr) ? 1 : 0);
        }
        schoolInfoBean.setSid(UserSession.getSkuId());
        return schoolInfoBean;
    }

    @Override
    public void onTip(String msg) {
        // The dialog is built once and reused, so its message, msg or "保存中..." when msg is empty,
        // is fixed by the first call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
            if (CommonUtils2.isNotEmpty(msg)) progressDialog.setMessage(msg);
            else {
                progressDialog.setMessage("保存中...");
            }
        }
        progressDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Every branch except the name field clears the name field's focus first, before a picker
     * opens, the page closes or a save starts.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bg_basics) {
            nameEdit.clearFocus();

            String currentText = basicsText.getText().toString();
            MiniProgramNavigator.getInstance().showBasicsPicker(RollForClassActivity.this, currentText, this);
        } else if (view.getId() == R.id.et_name) {
            nameEdit.setCursorVisible(true);
            nameEdit.requestFocus();
        }else if (view.getId() == R.id.bg_recommend) {
            nameEdit.clearFocus();

            String currentText = recommendText.getText().toString();
            MiniProgramNavigator.getInstance().showRollPicker(RollForClassActivity.this, currentText, this);
        }  else if (view.getId() == R.id.bg_purpose_city) {
            nameEdit.clearFocus();

            String currentText = cityText.getText().toString();
            // The city picker gets its own callback, which ignores type and writes the result
            // straight to cityText.
            MiniProgramNavigator.getInstance().showCityPicker(RollForClassActivity.this, currentText,new ResultCallback() {
                @Override
                public void onResult(@Nullable String result, int type) {
                    if (CommonUtils2.isNotEmpty(result)) {
                        cityText.setText(result);
                    } else {
                        cityText.setText("");
                    }
                }
            });
        } else if (view.getId() == R.id.bg_purpose_job) {
            nameEdit.clearFocus();

            // The job picker receives selectedJobIds for the current choice. Its result comes back
            // through onResult, where type 12051 fills the job.
            MiniProgramNavigator.getInstance().showJobPicker(RollForClassActivity.this, selectedJobIds, this, jobText.getText().toString());
        } else if (view.getId() == R.id.bg_purpose_money) {
            nameEdit.clearFocus();

            String currentText = moneyText.getText().toString();
            MiniProgramNavigator.getInstance().showSalaryPicker(RollForClassActivity.this, currentText, this);
        } else if (view.getId() == R.id.iv_back) {
            nameEdit.clearFocus();

            finish();
        } else if (view.getId() == R.id.tv_save) {
            nameEdit.clearFocus();

            // When offline, the save stops here and reuses onWarning to dismiss any dialog and
            // toast the network error without closing the page.
            if (!NetworkUtils2.isNetworkAvailable(ApplicationHolder.getApplication())) {
                onWarning(ApplicationHolder.getApplication().getString(R.string.str_duia_tc_net_error_tip));
                return;
            }
            submit();

        }
    }

    /**
     * Ids of the chosen job, 0 until set. A field initializer runs at construction, so the array
     * exists before any callback even though it is declared last. onResult with type 12051 may
     * replace it with the array from getJobIds.
     */
    private int[] selectedJobIds = {0, 0};
}
