/*
 * Opens the answer page by packing exam and class parameters into a map and passing it to
 * QbankTransferHelper. The two start methods fill the same fixed arguments and differ only in
 * parameter order.
 */
package app.mock3;

import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbank_transfer.SceneConstants;
import com.evdanix.tool_core.helper.ApplicationHolder;

import common.CourseHelper;

import java.util.HashMap;

/**
 * 答题页跳转
 */
public class AnswerPageNavigator {

    public static void startExamAnswerPage(String id, long examId, int state, String userPaperId,
                                     long examGameEndTime, int mockIndex) {
        // mockIndex -1 and 0 both give mockType 1; otherwise the type is one more than the index,
        // so 2 gives 3.
        int mockType = mockIndex == -1 ? 1 : 1 + mockIndex;
        long skuIdTo = (int) CourseHelper.getSkuId(ApplicationHolder.getApplication());
        // A sku id of 0 is sent as the classifyId "1"; any other value is sent as its decimal
        // text, so 7 becomes "7".
        toAnswerPage(SceneConstants.codes.getMockExamSource(), state, id, userPaperId, examId, mockType, -1, null,
                skuIdTo == 0 ? "1" : skuIdTo + "", examGameEndTime, "", -1);
    }

    public static void startClassAnswerPage(String id, int state, String userPaperId,
                              long examId, long examGameEndTime, int mockIndex) {
        int mockType = mockIndex == -1 ? 1 : 1 + mockIndex;
        long skuIdTo = (int) CourseHelper.getSkuId(ApplicationHolder.getApplication());
        toAnswerPage(SceneConstants.codes.getMockExamSource(), state, id, userPaperId, examId, mockType, -1, null,
                skuIdTo == 0 ? "1" : skuIdTo + "", examGameEndTime, "", -1);
    }

    public static void toAnswerPage(int source, int state, String id,
                             String userPaperId, long examId, int mockType,
                             int classBeanId, HashMap<String, Object> mClassInfo,
                             String classifyId, long examGameEndTime,
                             String courseId, int courseType){
        // Each argument goes in under a fixed key; courseId is stored as "paperName" and
        // courseType as "workClass", and a null mClassInfo is kept as a null value.
        HashMap<String, Object> data = new HashMap<>();
        data.put("source", source);
        data.put("state", state);
        data.put("id", id);
        data.put("userPaperId", userPaperId);
        data.put("examId", examId);
        data.put("mockType", mockType);
        data.put("classId", classBeanId);
        data.put("classInfo", mClassInfo);
        data.put("classifyId", classifyId);
        data.put("examGameEndTime", examGameEndTime);
        data.put("paperName", courseId);
        data.put("workClass", courseType);
        QbankTransferHelper.toAnswerPage(data);
    }
}
