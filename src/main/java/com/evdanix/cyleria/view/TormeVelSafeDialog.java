/*
 * Shows a dialog with a title, body text, an upper and a lower action button and a close control.
 * Callers build it with createDialog and chain setters that only store values. onActivityCreated
 * restores them from a bundle if one exists and writes them into the layout's views. It may hide
 * the lower button and apply a class theme, then routes clicks from both buttons and the close
 * view to onClick. onSaveInstanceState writes the same values back, so recreation shows the same
 * content.
 */
package com.evdanix.cyleria.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

import androidx.core.content.ContextCompat;

public class TormeVelSafeDialog extends BaseDialogHelper implements ClickListener {

    private ClickListener upListener, downListener;
    private String title, content, actionUp, actionDown;
    private boolean hide, classTheme;

    public static TormeVelSafeDialog createDialog(boolean backCancel, boolean touchCancel, int gravity) {
        TormeVelSafeDialog dialog = new TormeVelSafeDialog();
        dialog.setCanceledBack(backCancel);
        dialog.setCanceledOnTouchOutside(touchCancel);
        dialog.setGravity(gravity);
        return dialog;
    }

    public TormeVelSafeDialog setActionDown(String actionDown) {
        this.actionDown = actionDown;
        return this;
    }

    public TormeVelSafeDialog setActionUp(String actionUp) {
        this.actionUp = actionUp;
        return this;
    }

    public TormeVelSafeDialog setClassTheme(boolean classTheme) {
        this.classTheme = classTheme;
        return this;
    }

    public TormeVelSafeDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * When true, the lower button is set to GONE and keeps its default style even under the class
     * theme.
     */
    public TormeVelSafeDialog setHide(boolean hide) {
        this.hide = hide;
        return this;
    }

    public TormeVelSafeDialog setDownListener(ClickListener downListener) {
        this.downListener = downListener;
        return this;
    }

    public TormeVelSafeDialog setUpListener(ClickListener upListener) {
        this.upListener = upListener;
        return this;
    }

    public TormeVelSafeDialog setTitle(String title) {
        this.title = title;
        return this;
    }


    @Override
    public View createView(
            Context context,
            LayoutInflater inflater,
            ViewGroup parent) {
        return inflater.inflate(
                R.layout.ai_dialog_class_safe,
                parent,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation every field is replaced from the bundle; missing strings become null and
        // missing flags false, leaving the layout defaults.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            actionUp = savedInstanceState.getString("actionUp");
            actionDown = savedInstanceState.getString("actionDown");
            hide = savedInstanceState.getBoolean("hide", false);
            classTheme = savedInstanceState.getBoolean("isClassTheme", false);
        }
        View view = getView();
        // Visibility is set both ways, so the restored hide flag decides it rather than the
        // layout.
        if (hide) {
            view.findViewById(R.id.tv_action_down).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_action_down).setVisibility(View.VISIBLE);
        }
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvActionUp = view.findViewById(R.id.tv_action_up);
        TextView tvActionDown = view.findViewById(R.id.tv_action_down);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        // Empty or null strings leave the layout's text as is.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(actionUp)) {
            tvActionUp.setText(actionUp);
        }
        if (!TextUtils.isEmpty(actionDown)) {
            tvActionDown.setText(actionDown);
        }
        // The class theme swaps the close icon and gives the upper button, and the lower one when
        // shown, the same gradient background and text colour.
        if (classTheme) {
            ivClose.setImageResource(R.drawable.ai_v488_ic_class_theme_close);

            tvActionUp.setBackgroundResource(R.drawable.ai_shape_class_gradient_22);
            tvActionUp.setTextColor(ContextCompat.getColor(getContext(),R.color.cl_604830));

            if (!hide) {
                tvActionDown.setBackgroundResource(R.drawable.ai_shape_class_gradient_22);
                tvActionDown.setTextColor(ContextCompat.getColor(getContext(), R.color.cl_604830));
            }
        }

        // Each of the three views routes to onClick, which tells them apart by id.
        BindingClickHelper.bindClick(view.findViewById(R.id.tv_action_up), this);
        BindingClickHelper.bindClick(view.findViewById(R.id.tv_action_down), this);
        BindingClickHelper.bindClick(view.findViewById(R.id.v_close), this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Action buttons run their listener, if any, and then dismiss; the close view dismisses
        // without a listener; any other id returns and leaves the dialog open.
        if (id == R.id.tv_action_up) {
            if (upListener != null) {
                upListener.onClick(v);
            }
        } else if (id == R.id.tv_action_down) {
            if (downListener != null) {
                downListener.onClick(v);
            }
        } else if (id != R.id.v_close) {
            return;
        }
        dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Strings are saved only when non-empty, while the two flags are always written. Listeners
        // are not saved, so after recreation the action buttons only dismiss.
        if (!TextUtils.isEmpty(title)) {
            outState.putString("title", title);
        }
        if (!TextUtils.isEmpty(content)) {
            outState.putString("content", content);
        }
        if (!TextUtils.isEmpty(actionUp)) {
            outState.putString("actionUp", actionUp);
        }
        if (!TextUtils.isEmpty(actionDown)) {
            outState.putString("actionDown", actionDown);
        }
        outState.putBoolean("hide", hide);
        outState.putBoolean("isClassTheme", classTheme);
    }
}
