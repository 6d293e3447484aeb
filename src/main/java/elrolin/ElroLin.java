/*
 * Presenter that asks OtherClassRepository for a page of other classes and maps the outcome onto
 * ClassListView states. Each callback checks the view first, so results that arrive after detach()
 * clears it are ignored.
 */
package elrolin;

import com.evdanix.cyleria.entity.OtherClassListBean;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import classlist.ClassListView;
import otherclass.OtherClassRepository;
import otherclass.OtherClassRepositoryImpl;

public class ElroLin {
    private OtherClassRepository repository;
    private ClassListView view;

    public ElroLin(ClassListView view) {
        repository = new OtherClassRepositoryImpl();
        this.view = view;
    }

    public void loadOtherClassList(int pageNum, int pageSize, long productId) {
        repository.getOtherClassList(pageNum, pageSize, productId, new MVPModelCallbacks<OtherClassListBean>() {
            @Override
            public void onSuccess(OtherClassListBean classListBean) {
                if (view == null) return;
                // A null bean counts as empty. showContent runs before showOtherClasses, so the
                // content layout is visible when the data is set.
                if (classListBean != null) {
                    view.showContent();
                    view.showOtherClasses(classListBean);
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (view == null) return;
                // Errors and exceptions both fall back to the empty state, with no error-specific
                // display.
                view.showEmpty();
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (view == null) return;
                view.showEmpty();
            }
        });
    }

    /**
     * Call this when the view goes away so the callbacks stop touching it.
     */
    public void detach() {
        view = null;
    }
}
