// Stand-in for the video-on-demand player SDK's player screen (com.aliyun.vodplayerview.activity.DuiaAliyunPalyerActivity),
// which the class schedule opens by name for a lesson of play type 5 with the video's "vid" and "playAuth". No player
// SDK is here: the screen opens empty and plays nothing.
package com.aliyun.vodplayerview.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class DuiaAliyunPalyerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
