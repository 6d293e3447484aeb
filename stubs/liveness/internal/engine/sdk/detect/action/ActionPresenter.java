// Stand-in for the liveness SDK's action-check presenter: the state the action screen reads or resets.
package liveness.internal.engine.sdk.detect.action;

import java.util.ArrayList;
import java.util.List;

import liveness.core.detect.sdk.settings.LivenessSettings;
import model.ActionModel;
import presenter.BasePresenter;

public class ActionPresenter extends BasePresenter {
    public static class DetectState {
        public int[] actionQueue;
    }

    public int actionIndex = -1;
    public int currentAction = -1;
    public int lastResult = -1;
    public final DetectState detectState = new DetectState();
    public final List<Object> frameList = new ArrayList<>();
    public String hardImagePath = "";
    public String bestImagePath = "";
    public String extraData = "";
    public LivenessSettings livenessConfig = new LivenessSettings();

    public ActionPresenter() {
        model = new ActionModel();
    }
}
