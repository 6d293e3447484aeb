package com.evdanix.cyleria.hepler;

import android.content.Context;

import com.evdanix.qbank_transfer.QbankTransferHelper;

import java.util.HashMap;

/**
 * Opens the question bank's answer page for a class's wrong or collected question list.
 */
public class QbankHelper {

    /**
     * @param source    the list's paper source (SceneConstants: wrong or collected list)
     * @param state     the paper state (LimitConstants.listLimit)
     * @param paperId   the homework paper whose questions are listed ("0"/"00" after a paper submit)
     * @param type      the list type: 1 homework, 18 AI homework
     * @param classInfo the class parameters an AI list needs (null otherwise)
     */
    public static void goListAnswer(Context context, int source, int state, String paperId, int type,
                                    HashMap<String, Object> classInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", source);
        map.put("state", state);
        map.put("id", paperId);
        map.put("type", type);
        if (classInfo != null) {
            map.put("classInfo", classInfo);
        }
        QbankTransferHelper.toAnswerPage(map);
    }
}
