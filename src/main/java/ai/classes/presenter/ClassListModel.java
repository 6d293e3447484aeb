/*
 * Model contract that loads a list of integers for a class type and class student id, reporting
 * through a callback.
 */
package ai.classes.presenter;

import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

public interface ClassListModel {
    void loadClassList(int classTypeId, int classStudentId, MVPModelCallbacks<List<Integer>> callback);
}
