/*
 * A non-cancelable dialog fragment with a close button and a copy area. Tapping the copy area puts
 * the account ID from R.string.qbank_wx_wxid on the clipboard and launches the external app named
 * by the component, or shows a toast if that app cannot be started. onCreateView inflates the
 * layout and looks up the views. onActivityCreated, which runs after it, wires their click
 * listeners. onStart applies the window animation and a transparent background.
 */
package com.evdanix.qbank.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.qbank.R;

public class QbankFocusOnWxDialog extends DialogFragment {

    private FrameLayout wxCopyLayout;
    private ImageView closeImage;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // closeImage and wxCopyLayout were assigned in onCreateView, which runs before this
        // callback.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        wxCopyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard is filled before the launch attempt, so the text stays copied even
                // when the launch fails.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(getResources().getString(R.string.qbank_wx_wxid));
                cm.getText();
                try {
                    Intent intent = new Intent();
                    // Targets that package's launcher activity explicitly. FLAG_ACTIVITY_NEW_TASK
                    // starts it in its own task.
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    Toast.makeText(getActivity().getApplicationContext(), "微信号已复制，粘贴即可", Toast.LENGTH_SHORT).show();
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity().getApplicationContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the dialog's content is set, and the dialog receives this
        // view only after onCreateView returns. ColorDrawable(0) is fully transparent.
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.nqbank_dialog_focus_on_wx, container, false);
        closeImage = view.findViewById(R.id.close);
        wxCopyLayout = view.findViewById(R.id.ll_5);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back presses and outside touches do not close the dialog; only closeImage dismisses it.
        setCancelable(false);
        final WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.windowAnimations = R.style.QbankDialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Does nothing if this instance is already added or a fragment with the same tag exists.
        // This prevents stacking duplicate dialogs on repeated calls.
        if (isAdded()) {
            return;
        }
        if (manager.findFragmentByTag(tag) != null) {
            return;
        }
        super.show(manager, tag);
    }
}
