package textdownview;

import com.evdanix.textdown.TextDownBean;

import java.util.List;

/** View of {@link app.textdown.presenter.TextDownQuery}: the downloaded PDFs of one SKU or class. */
public interface TextDownQueryView {

    void showResult(List<TextDownBean> result);
}
