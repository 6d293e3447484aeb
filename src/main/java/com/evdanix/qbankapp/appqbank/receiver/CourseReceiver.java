package com.evdanix.qbankapp.appqbank.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdanix.qbankapp.appqbank.utils.RouteUtils;

import app.live.model.PageType;

/**
 * The course module's taps (the half-screen course suggestion, the course tabs), sent as the local
 * broadcast COURSE_ACTION with the bundle COURSE_BUNDLE_NAME. A course's detail (COURSE_EVENT_TYPE
 * PAY_DETAIL) opens the goods page of the course's commodity, its stage (COURSE_JUMP_DETAIL).
 */
public class CourseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("COURSE_BUNDLE_NAME");
        if (bundle.getInt("COURSE_EVENT_TYPE") == PageType.PAY_DETAIL.getType()) {
            RouteUtils.openGoodsDetail(context, String.valueOf(bundle.getInt("COURSE_JUMP_DETAIL")));
        }
    }
}
