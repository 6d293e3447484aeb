// Stand-in for the liveness SDK's detection settings that the app hands to its detection screens.
package config;

import java.io.Serializable;

public class DetectConfig implements Serializable {
    public String bizToken = "";
    public String host = "";

    public String getBizToken() {
        return bizToken;
    }

    public String getHost() {
        return host;
    }

    public boolean isShowLogo() {
        return false;
    }

    public int getVerticalDetection() {
        return 0;
    }

    public boolean isAutoAdjustVolume() {
        return false;
    }

    public int getSuggestVolume() {
        return 0;
    }
}
