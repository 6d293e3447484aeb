package com.evdanix.reportcrash;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Crash report screen that the crash handler opens: shows the stack trace it passes as the
 * "crash" extra.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String crash = getIntent() == null ? null : getIntent().getStringExtra("crash");
        TextView text = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextIsSelectable(true);
        text.setText(crash == null ? "程序出现异常" : "程序出现异常\n\n" + crash);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
