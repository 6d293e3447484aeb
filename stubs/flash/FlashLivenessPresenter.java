// Stand-in for the liveness SDK's flash-check presenter: the state the flash screen reads or resets.
package flash;

import java.util.ArrayList;
import java.util.List;

import liveness.core.detect.sdk.settings.LivenessSettings;
import model.FlashModel;
import presenter.BasePresenter;

public class FlashLivenessPresenter extends BasePresenter {
    public static final String VERSION_INFO = "";
    public String videoPath = "";
    public String imagePath = "";
    public String detectInfo = "";
    public String flashConfig = "";
    public int currentQuality = -1;
    public final List<Object> frameRecords = new ArrayList<>();
    public LivenessSettings settings = new LivenessSettings();

    public FlashLivenessPresenter() {
        model = new FlashModel();
    }

    public void resetFlashData() {
    }
}
