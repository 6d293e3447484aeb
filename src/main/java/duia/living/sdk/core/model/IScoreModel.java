/*
 * Declares a single request that sends a teacher's score for a lesson and reports the outcome
 * through a String callback.
 */
package duia.living.sdk.core.model;

import com.evdanix.tool_core.net.MVPModelCallbacks;

/**
 * Scoring a lesson's teacher.
 */
public interface IScoreModel {
    void teacherScore(int skuId, int platformId, int lessonId, int teacherIcon, int score, int type, String action,
                      String contentBuffer, MVPModelCallbacks<String> callbacks);
}
