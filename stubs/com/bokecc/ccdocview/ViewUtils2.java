// Stand-in for the interactive-class SDK's document library (com.bokecc.ccdocview): the pieces its in-tree sources name.
package com.bokecc.ccdocview;

import android.content.Context;

public class ViewUtils2 {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
