/*
 * Model contract for an exam flow: checking, starting, loading exam info and count, submitting and
 * cancelling. Each of these reports through a DataCallback or an MVPModelCallbacks.
 */
package ai.classes.presenter;

import app.callback.DataCallback;

import com.evdanix.tool_core.net.MVPModelCallbacks;

public interface ExamModel {
     /**
      * Returns a boolean directly and also takes a callback.
      */
     boolean checkExam(DataCallback callback);
     void startExam(DataCallback dataCallback);
     void loadExamInfo(long examId, MVPModelCallbacks<String> modelCallbacks);
     void loadExamCount(MVPModelCallbacks<Integer> modelCallbacks);
     void submitExam(long examId, DataCallback callback);
     void cancelExam(DataCallback callback);
}
