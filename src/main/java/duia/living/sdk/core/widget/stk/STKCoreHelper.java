/*
 * Shared quiz helper for live and replay playback, reached through one eagerly created instance.
 * The answer methods turn a tapped index or ticked options into option positions and cache them by
 * practice id. For live quizzes they also send the option ids to the live SDK, and the getYchoose
 * methods later read the cache back as letters. Correct-answer strings come from option
 * correctness flags, and showAnswer renders the user's and the correct answer into a TextView as
 * HTML. vodPracticeSubmitInfo posts replay answers to the REST service and reports back through
 * the stored callback.
 */
package duia.living.sdk.core.widget.stk;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.dialog.STKWarningDialog;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.model.VodSTKEntity;
import duia.living.sdk.core.model.VodSTKInfoEntity;
import duia.living.sdk.core.net.LivingRestApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class STKCoreHelper {
    /**
     * Letter for each option position, so index 0 is A. getRchoose, getVodRchoose and both
     * getYchoose methods index into it directly, which covers positions 0 to 7.
     */
    private static final String[] CHOOSE_OPTIONS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H"};
    /**
     * Changed only by setSTKShowState, where a state of 0 means shown and anything else means
     * hidden.
     */
    boolean stkIsShow = false;// 随堂考展示状态
    /**
     * Maps a practice id to the chosen option positions. It is created on the first cache, so null
     * means nothing has been answered yet. A second answer for the same id replaces the first, and
     * live and replay answers share this one map.
     */
    private Map<String, ArrayList<Integer>> practiceResultIndexs;//选择结果
    /**
     * Eager singleton created when the class loads; getInstance returns this same object every
     * time.
     */
    private static STKCoreHelper stkCoreHelper = new STKCoreHelper();
    /**
     * Kept after dismissal, so later landscape checks take the branch that dismisses it first.
     */
    STKWarningDialog stkWarningDialog;

    //回放用到的字段
    long startPlayTime;//开始播放时间
    /**
     * Both times are wall-clock milliseconds, set by setCloseTime and setStartPlayTime.
     */
    long closeSTKTime;//随堂考关闭时间


    /**
     * 15dp converted to pixels once, when the class is loaded, from the ApplicationHolder
     * application. That application must therefore exist before this class is first touched. The
     * value is the width and height of answer images in showAnswer.
     */
    static int drawoff = LivingUtils.dip2px(ApplicationHolder.getApplication(), 15f);//答案图片尺寸

    public static STKCoreHelper getInstance() {
        return stkCoreHelper;
    }

    /**
     * 直播随堂考单选
     */
    public static void stkOneChooseAnswer(int index, PracticeInfo practiceInfo) {
        ArrayList<Integer> indexs = new ArrayList<>();
        ArrayList<String> results = new ArrayList<>();

        // Looks up the option id at the tapped position. An index outside the option list leaves
        // results empty, but the index is still cached below.
        for (int i = 0; i < practiceInfo.getOptions().size(); i++) {
            if (index == i) {
                results.add(practiceInfo.getOptions().get(i).getId());
            }
        }
        indexs.add(index);

        STKCoreHelper stkCoreHelper = STKCoreHelper.getInstance();
        if (stkCoreHelper != null) {
            // The position is cached under the practice id for getYchoose, and the option id goes
            // to the live SDK.
            stkCoreHelper.cachePracticeResult(practiceInfo.getId(), indexs);
            stkCoreHelper.sendPracticeAnswer(practiceInfo.getId(), results);
        }

    }

    /**
     * 点播随堂考单选
     */
    public static void stkVodOneChooseAnswer(int index, VodSTKEntity.Practice practice) {
        ArrayList<Integer> indexs = new ArrayList<>();

        indexs.add(index);

        STKCoreHelper stkCoreHelper = STKCoreHelper.getInstance();
        if (stkCoreHelper != null) {
            // Replay answers are only cached here; nothing is sent to the live SDK.
            stkCoreHelper.cachePracticeResult(practice.getId(), indexs);
        }

    }

    /**
     * 得到提交结果的序列号 A=0,B=1,C=2……
     */
    public void stkMoreOneChooseAnswer(List<SelectorOptionEntity> list, PracticeInfo practiceInfo) {
        ArrayList<Integer> indexs = new ArrayList();
        ArrayList<String> results = new ArrayList<>();

        // List order is kept, so ids and positions line up. With nothing selected, both lists are
        // empty and an empty answer is still cached and sent. Each entity must carry a
        // PracticeInfo.Option, since option is read.
        for (SelectorOptionEntity entity : list) {
            if (entity.isSelected()) {
                results.add(entity.option.getId());
                indexs.add(entity.option.getIndex());
            }
        }
        cachePracticeResult(practiceInfo.getId(), indexs);
        sendPracticeAnswer(practiceInfo.getId(), results);
    }

    /**
     * 得到提交结果的序列号 A=0,B=1,C=2……
     */
    public void stkVodMoreOneChooseAnswer(ArrayList<Integer> list, VodSTKEntity.Practice practice) {
        // The caller's list is stored as is, so later changes to it show through getVodYchoose.
        cachePracticeResult(practice.getId(), list);
    }


    /**
     * 检查是否横屏 横屏弹出dialog
     */
    public void checkLandScreen(Context context, String courseId, String classid, String livingId, String roomId) {
        final DActivity activity = (DActivity) context;
        if (activity == null) return;
        // The listeners hold the activity only weakly, so goSTK does nothing once the activity is
        // gone.
        final WeakReference<DActivity> activityRef = new WeakReference<>(activity);

        // Hiding the keyboard is best effort; any exception is printed and the check goes on.
        try {
            LivingUtils.hiddenInput(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In portrait nothing happens; the dialog appears only in landscape.
        if (!LivingUtils.isPortrait()) {//横屏
            if (stkWarningDialog == null) {
                stkWarningDialog = STKWarningDialog.getInstance();
                // cancel leaves the orientation alone, and goSTK requests portrait if the activity
                // is still alive.
                stkWarningDialog.setOperator(new STKWarningDialog.OnOperatorListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void goSTK() {
                        DActivity current = activityRef.get();
                        if (current != null) current.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换到竖屏
                    }

                }, livingId, roomId, courseId, classid);
                stkWarningDialog.show(activity.getSupportFragmentManager(), null);
            } else {
                // A dialog from an earlier call is dismissed first, then a dialog is configured
                // and shown with the same listener and ids as the first branch.
                stkWarningDialog.dismiss();
                stkWarningDialog = STKWarningDialog.getInstance();
                stkWarningDialog.setOperator(new STKWarningDialog.OnOperatorListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void goSTK() {
                        DActivity current = activityRef.get();
                        if (current != null) current.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换到竖屏
                    }
                }, livingId, roomId, courseId, classid);
                stkWarningDialog.show(activity.getSupportFragmentManager(), null);
            }
        }
    }


    /**
     * 缓存随堂考
     */
    public void cachePracticeResult(String practiceId, ArrayList<Integer> list) {
        if (practiceResultIndexs == null) {
            practiceResultIndexs = new HashMap<>();
        }
        practiceResultIndexs.put(practiceId, list);
    }

    /**
     * 得到已选答案
     */
    public ArrayList<Integer> getPracticeResult(String practiceId) {
        if (practiceResultIndexs == null) {
            return null;
        }
        return practiceResultIndexs.get(practiceId);
    }

    /**
     * 百分比计算
     *
     * @param numerator   分子
     * @param denominator 分母
     * @return 百分比结果
     */
    public String calculationPrecent(int numerator, int denominator) {
        // A zero denominator yields "0" instead of dividing. Integer division truncates, so 3 of 8
        // gives 300 / 8 = 37.
        if (denominator == 0) return "0";
        int precent = (numerator * 100) / denominator;
        return "" + precent;
    }

    /**
     * 索引转换
     *
     * @param index 索引
     * @return 转换结果
     */
    public String indexTranslate(int index) {
        // Same mapping as CHOOSE_OPTIONS, 0 to A through 7 to H. Any other index, negative ones
        // included, gives an empty string.
        switch (index) {
            case 0:
                return "A";
            case 1:
                return "B";
            case 2:
                return "C";
            case 3:
                return "D";
            case 4:
                return "E";
            case 5:
                return "F";
            case 6:
                return "G";
            case 7:
                return "H";
        }
        return "";
    }


    /**
     * 以图片资源id显示已选答案和正确答案，未选或选对时只显示正确答案
     */
    public static void showAnswer(TextView tv, int choose_status, int correct) {
        // Each img src holds a drawable resource id as decimal text, which the ImageGetter parses
        // back and sizes to drawoff square. A choose_status of 0 (nothing chosen), or one equal to
        // correct, shows only the correct image. Otherwise both images are shown, separated by
        // full-width spaces.
        tv.setText(Html.fromHtml(choose_status == correct || choose_status == 0 ? "正确答案：<img src='" + (correct) + "'>" :
                "您的答案：<img src='" + (choose_status) + "'>&#12288;&#12288;&#12288;&#12288;正确答案：<img src='" + (correct) + "'>", new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable drawable = ApplicationHolder.getApplication().getResources().getDrawable(id);
                drawable.setBounds(0, 0, drawoff, drawoff);
                return drawable;
            }
        }, null));
    }


    /**
     * 以文字显示已选答案和正确答案，未选或选对时只显示正确答案
     */
    public static void showAnswer(TextView tv, String choose_status, String correct) {
        // Text form of the same layout. An empty choice after subStrNull, or one equal to correct,
        // shows only the correct answer. Otherwise the chosen answer comes first in a second
        // color. For example, choice "B" with correct "AC" shows both parts.
        tv.setText(Html.fromHtml(StringUtils.subStrNull(choose_status).equals("") || StringUtils.subStrNull(choose_status).equals(correct) ? "正确答案：<font color='#04B285'>" + correct + "</font>"
                : "您的答案：<font color='#FF7E3B'>" + choose_status + "</font>&#12288;&#12288;&#12288;&#12288;正确答案：<font color='#04B285'>" + correct + "</font>", new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable drawable = ApplicationHolder.getApplication().getResources().getDrawable(id);
                drawable.setBounds(0, 0, drawoff, drawoff);
                return drawable;
            }
        }, null));
    }


    /**
     * 获得正确答案
     *
     * @param practiceStatisInfo 题目
     * @return 正确答案 直播
     */
    public String getRchoose(PracticeStatisInfo practiceStatisInfo) {
        StringBuilder rchoose = new StringBuilder();

        // Appends the letter of every option flagged correct, in option order. Options 0 and 2
        // correct give "AC"; no correct option gives "".
        for (int j = 0; j < practiceStatisInfo.getOptionStatis().size(); j++) {
            if (practiceStatisInfo.getOptionStatis().get(j).isCorrect()) {
                rchoose.append(CHOOSE_OPTIONS[j]);
            }
        }
        return rchoose.toString();
    }

    /**
     * 获得正确答案
     *
     * @param practiceStatisInfo 题目
     * @return 正确答案 点播
     */
    public String getVodRchoose(VodSTKEntity.Practice practiceStatisInfo) {
        StringBuilder rchoose = new StringBuilder();

        for (int j = 0; j < practiceStatisInfo.getOptions().size(); j++) {
            // The replay model marks a correct option with isCorrect equal to 1; any other value
            // counts as wrong.
            if (1 == practiceStatisInfo.getOptions().get(j).getIsCorrect()) {
                rchoose.append(CHOOSE_OPTIONS[j]);
            }
        }
        return rchoose.toString();
    }

    /**
     * 获得已选答案
     *
     * @param practiceStatisInfo 题目
     * @return 已选答案
     */
    public String getYchoose(PracticeStatisInfo practiceStatisInfo) {
        // Reads the positions cached by the answer methods. An unanswered id gives "", and cached
        // [1, 3] gives "BD". Letters follow the cached order, not option order.
        ArrayList<Integer> indexs = STKCoreHelper.getInstance().getPracticeResult(practiceStatisInfo.getId());
        StringBuilder result = new StringBuilder();
        if (indexs == null) return "";
        for (int j = 0; j < indexs.size(); j++) {
            result.append(CHOOSE_OPTIONS[indexs.get(j)]);
        }
        return result.toString();
    }

    /**
     * 获得已选答案
     *
     * @param practiceStatisInfo 题目
     * @return 已选答案
     */
    public String getVodYchoose(VodSTKEntity.Practice practiceStatisInfo) {
        ArrayList<Integer> indexs = STKCoreHelper.getInstance().getPracticeResult(practiceStatisInfo.getId());
        StringBuilder result = new StringBuilder();
        if (indexs == null) return "";
        for (int j = 0; j < indexs.size(); j++) {
            result.append(CHOOSE_OPTIONS[indexs.get(j)]);
        }
        return result.toString();
    }

    public boolean isSTKShow() {
        return stkIsShow;
    }

    public void setSTKShowState(int showState) {
        this.stkIsShow = showState == 0 ? true : false;
    }

    /**
     * 发送直播随堂考答案
     */
    public void sendPracticeAnswer(String id, ArrayList<String> answers) {
        DWLive dwLive = DWLive.getInstance();
        if (dwLive != null) {
            dwLive.sendPracticeAnswer(id, answers);
        }
    }


    //提交随堂考接口
    STKContract.STKVodDataPostCallBack callBack;

    public void vodPracticeSubmitInfo(String userId, String liveId, int second, List<Integer> answerId, List<Integer> practiceId,
                                      STKContract.STKVodDataPostCallBack callBack) {
        this.callBack = callBack;
        // The callback is stored before this check. An empty or null list therefore still replaces
        // it, but sends no request and invokes neither callback method.
        if (answerId == null || practiceId == null || answerId.size() == 0 || practiceId.size() == 0) return;

        // Each list becomes comma-separated text by trimming the brackets from toString, so [12,
        // 15] becomes "12, 15" with the space kept.
        String practiceStr = practiceId.toString().replace("[", "").replace("]", "");
        String answerIdStr = answerId.toString().replace("[", "").replace("]", "");

        ServiceGenerator.getService(LivingRestApi.class)
                .getSTKPractice(userId, liveId, second, answerIdStr, practiceStr)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<VodSTKInfoEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Both error paths report through backVodSTKErro after the base handling;
                        // a null callback is skipped.
                        if (STKCoreHelper.this.callBack != null) STKCoreHelper.this.callBack.backVodSTKErro();
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (STKCoreHelper.this.callBack != null) STKCoreHelper.this.callBack.backVodSTKErro();
                    }

                    @Override
                    protected void onSuccess(VodSTKInfoEntity vodSTKInfoEntity) {
                        if (STKCoreHelper.this.callBack != null) STKCoreHelper.this.callBack.backVodSTKInfo(vodSTKInfoEntity);
                    }
                });
    }


    /**
     * 记录随堂考关闭时间
     */
    public void setCloseTime() {
        this.closeSTKTime = System.currentTimeMillis();
    }

    /**
     * 记录开始播放时间
     */
    public void setStartPlayTime() {
        this.startPlayTime = System.currentTimeMillis();
    }
}
