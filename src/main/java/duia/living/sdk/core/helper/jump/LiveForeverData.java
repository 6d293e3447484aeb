/*
 * Full-screen flag and an int max, which LVDataTransfer keeps across resetLVData.
 */
package duia.living.sdk.core.helper.jump;

public class LiveForeverData {
    public boolean fullScreenTag = false;
    public int max = 0;
}
