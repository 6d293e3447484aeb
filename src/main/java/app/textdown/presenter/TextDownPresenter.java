/*
 * Loads TextDownBean lists from TextDownRepository and pushes each result straight to the view on
 * the calling thread. loadByCategory and loadByType go to showClassList, the other loads to
 * showList. The three documented methods at the end add no logic of their own and only forward to
 * loadByName, loadAll and loadCompleted.
 */
package app.textdown.presenter;

import com.evdanix.textdown.TextDownBean;

import java.util.List;

import textdown.TextDownRepository;
import contract.TextDownView;

public class TextDownPresenter {

    TextDownView view;

    TextDownRepository model;

    public TextDownPresenter(TextDownView view) {
        this.view = view;
        model = new TextDownRepository();
    }

    public void loadByName(String userId) {
        List<TextDownBean> data = model.getDownloadedBeans(userId);
        view.showList(data);
    }

    /**
     * The SKU id is passed to the per-class pending query unchanged.
     */
    public void loadByCategory(String skuId) {
        List<TextDownBean> data = model.getPendingBeansByClass(skuId);
        view.showClassList(data);
    }

    public void loadAll() {
        List<TextDownBean> data = model.getPendingBeans();
        view.showList(data);
    }

    public void loadByType(int skuId) {
        List<TextDownBean> data = model.getPendingBeansByClassType(skuId);
        view.showClassList(data);
    }

    public void loadCompleted() {
        List<TextDownBean> data = model.getPendingBeansType6();
        view.showList(data);
    }

    /** Downloaded courseware of one class (download type 0). */
    public void loadClassCwareList(String classId) {
        // The class id is passed where loadByName takes its id, so it reaches getDownloadedBeans
        // as that argument.
        loadByName(classId);
    }

    /** Downloaded mock-exam files (download type 2). */
    public void loadMockCwareList() {
        loadAll();
    }

    /** Downloaded teacher courseware PDFs (download type 6). */
    public void loadTeacherPdfList() {
        loadCompleted();
    }
}
