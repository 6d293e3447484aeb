// Stand-in for the CC live SDK's SupZipTool (com.bokecc.sdk.mobile.live.util): decrypting and
// splitting a downloaded class archive needs the vendor's native code, which is not here, so every
// call reports that it could not be done.
package com.bokecc.sdk.mobile.live.util;

public final class SupZipTool {

    /** Result code: the archive could not be opened. */
    public static final int RESULT_UNAVAILABLE = -1;

    private SupZipTool() {
    }

    public static int decompressZipDecAndSplitFile(String filePath, String password) {
        return RESULT_UNAVAILABLE;
    }

    public static String getResultMessage(int result) {
        return result == 0 ? "成功" : "解压失败";
    }
}
