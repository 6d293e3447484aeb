package com.evdanix.module_frame.cyleria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands every broadcast straight to TormeVelFrameHelper. The receiver itself checks no action and
 * does nothing else.
 */
public class CourseRecordReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        TormeVelFrameHelper.handleCourseRecordReceiver(intent);
    }

}
