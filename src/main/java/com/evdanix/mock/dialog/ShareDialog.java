/*
 * A bottom sheet that renders a share card for one mock exam and shares it to WeChat, or as an
 * image to Moments. The card holds a QR code linking to a web page, plus the exam name, dates and
 * times. createDialog configures the sheet and withParams stores the activity, exam and type.
 * onActivityCreated either dismisses when no exam is set, or wires three throttled buttons to
 * onClick and fills the card through bindView. The activity must be set before binding, because
 * fonts are loaded from its assets.
 */
package com.evdanix.mock.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.other.MockShareView;
import com.evdanix.mock.other.SavePicCallBack;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix_mock.R;

import app.mock2.MockExamRepository;
import app.mock3.QrCodeGenerator;
import app.util.CommonUtils2;
import app.util.DateUtils;
import common.CourseHelper;
import mock.MockNavigator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @Description 模考分享弹窗
 */
public class ShareDialog extends BaseDialogHelper implements ClickListener {
    /**
     * The card layout that is captured as an image for the Moments share; assigned in
     * onActivityCreated.
     */
    RelativeLayout shareView;
    int mockType;
    Activity activity;
    OpenMockExamBean openMockExam;
    public static ShareDialog createDialog() {
        ShareDialog
                saveImgDialog = new ShareDialog();
        // Back presses and outside taps do not close the sheet; it is anchored to the bottom and
        // uses the BottomDialogAnim window animation style.
        saveImgDialog.setCanceledBack(false);
        saveImgDialog.setCanceledOnTouchOutside(false);
        saveImgDialog.setGravity(Gravity.BOTTOM);
        saveImgDialog.setAnimations(R.style.BottomDialogAnim);
        return saveImgDialog;
    }
    public ShareDialog withParams(Activity activity, OpenMockExamBean openMockExam, int mockType) {
        this.openMockExam =openMockExam;
        this.activity = activity;
        this.mockType =mockType;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.mock_dialog_share_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an exam there is nothing to bind, so the sheet closes before any view is
        // touched; bindView and recordShare both read the exam directly.
        if (openMockExam == null) {
            dismiss();
            return;
        }
        View view = getView();
        BindingClickHelper.throttleClick(view.findViewById(R.id.tv_cancel), this);
        BindingClickHelper.throttleClick(view.findViewById(R.id.ll_share_weixin), this);
        BindingClickHelper.throttleClick(view.findViewById(R.id.ll_share_moments), this);
        shareView = (RelativeLayout) view.findViewById(R.id.rl_share_view);
        bindView(view, openMockExam, mockType);

    }
    /**
     * Builds the QR link from environment, SKU, classify name and type, renders it as a bitmap,
     * then fills the name, date and time fields. Types 0 and 1 link to one exam with mockType 0 or
     * 1. Types 2 and 3 link to the history list with mockType 0 or 1 and no openMockId. Any other
     * type leaves the link empty. For example, type 1 in release yields domain +
     * getMock?source=app&skuId=<sku>&mockType=1&classify_name=<encoded>&openMockId=<id>.
     */
    public void bindView(View contentView, OpenMockExamBean openMockMockExam,int type) {
        ImageView iv_qr_code = (ImageView) contentView.findViewById(R.id.iv_qr_code1);
        String httpUrl = "";
        String domain = "";
        // 二维码链接：按环境选择域名，按分享类型拼接参数
        if (MockNavigator.getInstance().getEnvironment().equals("release")) {
            domain = "https://mp.api.mockshare.example/open/";
        } else {
            domain = "https://mp.api.test.mockshare.example/open/";
        }
        // The SKU comes from the application and the classify name from the activity; the name is
        // URL-encoded as UTF-8 below.
        long skuId = CourseHelper.getSkuId(ApplicationHolder.getApplication());
        String classifyName = CourseHelper.getClassifyName(activity);
        try {
            if (type == 0) {
                httpUrl = domain + "getMock?source=app&skuId=" + skuId + "&mockType=0&classify_name=" + URLEncoder.encode(classifyName, "UTF-8")  + "&openMockId="+(openMockMockExam!=null?openMockMockExam.getOpenMockExamId()+"":"0");
            } else if (type == 1) {
                httpUrl = domain + "getMock?source=app&skuId=" + skuId + "&mockType=1&classify_name=" + URLEncoder.encode(classifyName, "UTF-8")  + "&openMockId="+(openMockMockExam!=null?openMockMockExam.getOpenMockExamId()+"":"0");
            } else if (type == 2) {
                httpUrl = domain + "getHistoryMockList?source=app&skuId=" + skuId + "&mockType=0&classify_name=" + URLEncoder.encode(classifyName, "UTF-8");
            } else if (type == 3) {
                httpUrl = domain + "getHistoryMockList?source=app&skuId=" + skuId + "&mockType=1&classify_name=" + URLEncoder.encode(classifyName, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a required Java charset, so this should not run; if it did, httpUrl would
            // stay empty.
            e.printStackTrace();
        }
        // The Regular face is used for the MM/dd date fields and the Light face for the HH:mm time
        // fields; both are read from the activity's assets on each bind.
        Typeface mTypeFace_PRO_REGULAR = Typeface.createFromAsset(activity.getAssets(), "fonts/DINPro-Regular.otf");
        Typeface mTypeFace_special = Typeface.createFromAsset(activity.getAssets(), "fonts/DINPro-Light.ttf");
        try {
            Bitmap bitmap = QrCodeGenerator.createQrBitmap(
                    httpUrl,
                    CommonUtils2.dp2px(150.0f),
                    CommonUtils2.dp2px(150.0f));
            // The bitmap is shown directly in the QR view. Any failure here leaves the QR view
            // blank but lets the text binding continue.
            iv_qr_code.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tv_mock_name = (TextView) contentView.findViewById(R.id.tv_mock_name);
        // Relies on the null check in onActivityCreated, since the exam is read here without a
        // guard.
        tv_mock_name.setText(openMockMockExam.getName());
        TextView tv_mock_start_data = (TextView) contentView.findViewById(R.id.tv_mock_start_data);
        TextView tv_mock_end_data = (TextView) contentView.findViewById(R.id.tv_mock_end_data);
        TextView tv_living_start_data = (TextView) contentView.findViewById(R.id.tv_living_start_data);
        TextView tv_living_end_data = (TextView) contentView.findViewById(R.id.tv_living_end_data);
        tv_mock_start_data.setTypeface(mTypeFace_PRO_REGULAR);
        tv_mock_end_data.setTypeface(mTypeFace_PRO_REGULAR);
        tv_living_start_data.setTypeface(mTypeFace_PRO_REGULAR);
        tv_living_end_data.setTypeface(mTypeFace_PRO_REGULAR);
        TextView tv_mock_start_time = (TextView) contentView.findViewById(R.id.tv_mock_start_time);
        TextView tv_mock_end_time = (TextView) contentView.findViewById(R.id.tv_mock_end_time);
        TextView tv_living_start_time = (TextView) contentView.findViewById(R.id.tv_living_start_time);
        TextView tv_living_end_time = (TextView) contentView.findViewById(R.id.tv_living_end_time);
        tv_mock_start_time.setTypeface(mTypeFace_special);
        tv_mock_end_time.setTypeface(mTypeFace_special);
        tv_living_start_time.setTypeface(mTypeFace_special);
        tv_living_end_time.setTypeface(mTypeFace_special);
        tv_mock_start_data.setText(DateUtils.formatTime(openMockMockExam.getExamStartTime(), "MM/dd"));
        // The report time supplies the end date of both the mock row and the live-class row.
        String END_TIME = DateUtils.formatTime(openMockMockExam.getReportTime(), "MM/dd");
        tv_mock_end_data.setText(END_TIME);
        tv_living_end_data.setText(END_TIME);
        // Class start and end times are shown as the stored strings, unformatted, while the class
        // date is formatted as MM/dd.
        tv_living_start_time.setText(openMockMockExam.getClassStartTime());
        tv_living_end_time.setText(openMockMockExam.getClassEndTime());
        tv_living_start_data.setText(DateUtils.formatTime(openMockMockExam.getClassDate(), "MM/dd"));
        // The exam start and report timestamps feed both the MM/dd dates above and these HH:mm
        // times.
        tv_mock_start_time.setText(DateUtils.formatTime(openMockMockExam.getExamStartTime(), "HH:mm"));
        tv_mock_end_time.setText(DateUtils.formatTime(openMockMockExam.getReportTime(), "HH:mm"));

    }

    /**
     * Creates a new repository on each call and saves a share record under the current exam id.
     */
    private void recordShare() {
        MockExamRepository mockExamRepository = new MockExamRepository();
        mockExamRepository.saveShareRecord2(openMockExam.getOpenMockExamId());
    }

    /**
     * Cancel closes the sheet at once. Either share button first needs WeChat installed; otherwise
     * a toast is shown and the sheet stays open. The WeChat button hands the type and exam id to
     * the navigator callback and records the share right away. The Moments button captures
     * shareView to mock_share_img.png and records only when the capture succeeds.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
            return;
        }
        if(!MockNavigator.getInstance().getCallback().isWXAppInstalled()){
            ToastUtils.showCenter("安装微信客户端方可邀请，抱歉");
            return;
        }
        if (id == R.id.ll_share_weixin) {
            MockNavigator.getInstance().getCallback().shareMockToWeixin(mockType,openMockExam.getOpenMockExamId());
            recordShare();
        } else if (id == R.id.ll_share_moments) {
            MockShareView.shareImg(shareView, "mock_share_img.png",
                    new SavePicCallBack() {
                        @Override
                        public void onSuccess(final String path) {
                            MockNavigator.getInstance().getCallback().shareImageToMoments(path);
                            recordShare();
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }
        // Runs for both share buttons right after the share starts, without waiting for the image
        // callback.
        dismiss();
    }


}
