/*
 * Declares the class Q&A board requests; each takes its ids and a page or text, and hands its
 * result to an MVPModelCallbacks typed with the entity it delivers.
 */
package duia.living.sdk.core.model;

import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

/**
 * Class Q&amp;A board requests.
 */
public interface IQuestionModel {
    void bbsSameQuestion(String str, long example, long bbsId, MVPModelCallbacks<SameQuestionEntity> callbacks);

    void getGbbsChilds(long example, long bbsId, int page, MVPModelCallbacks<List<GbbsChildsEntity>> callbacks);

    void getQuestionPosts(long classId, long courseId, long bbsId, long sign, long platformId, int page,
                          MVPModelCallbacks<List<LivingQuestionEntity>> callbacks);
}
