/*
 * An AlertDialog whose body is a layout resource inflated in the constructor and attached in
 * onCreate.
 */
package com.evdanix.qbank.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class LayoutAlertDialog extends AlertDialog {
    Context context;
    int layoutRes;
    public View contentView;

    public LayoutAlertDialog(Context context, int layoutRes) {
        super(context);
        this.context = context;
        this.layoutRes = layoutRes;
        // Because the view is inflated here, callers can look up and set up children in
        // contentView before the dialog is shown.
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }
}
