/*
 * Shows a dialog that displays a class's study QR image when the ClassShortInfo has one, and
 * otherwise shows a plain tap area that closes it. setClassInfo has to run before
 * onActivityCreated, because the choice between the image and the tap area is made once there and
 * is not redone when classInfo changes later. The close icon and the root area dismiss through the
 * dialog's own onClick.
 */
package com.evdanix.cyleria.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ClassShortInfo;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.CommonUtils2;
import app.util.UrlUtils;

public class CourseStarKidsDialog extends BaseDialogHelper implements ClickListener {

    /**
     * When this is null or has no QR image string, the fallback tap area is shown instead of the
     * image.
     */
    ClassShortInfo classInfo;

    public static CourseStarKidsDialog newInstance(boolean isCanceledBack, boolean isCanceledOnTouchOutside, int gravity) {
        CourseStarKidsDialog dialog = new CourseStarKidsDialog();
        dialog.setCanceledBack(isCanceledBack);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);// outside
        dialog.setGravity(gravity);
        return dialog;
    }

    public CourseStarKidsDialog setClassInfo(ClassShortInfo classInfo) {
        this.classInfo = classInfo;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.ai_dialog_star_kids, parent, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        // Without a content view there is nothing to bind, so setup stops here.
        if (view == null)
            return;

        BindingClickHelper.bindClick(view.findViewById(R.id.iv_close), this);
        BindingClickHelper.bindClick(view.findViewById(R.id.cl_root), this);
        BindingClickHelper.bindClick(view.findViewById(R.id.ll_anim_root), null);

        final View clickView = view.findViewById(R.id.v_click);
        final SimpleDraweeView bgView = view.findViewById(R.id.sdv_bg);
        // A valid image string is encoded through UrlUtils before loading; clickView is hidden and
        // given a null listener, so only the image is shown.
        if (classInfo != null && CommonUtils2.isValidString(classInfo.getStudyQrImgs())) {
            bgView.setVisibility(View.VISIBLE);
            clickView.setVisibility(View.GONE);
            BindingClickHelper.bindClick(clickView, null);
            FrescoImageHelper.loadImage(bgView, UrlUtils.buildEncodedUrl(classInfo.getStudyQrImgs()));
        } else {
            bgView.setVisibility(View.GONE);
            clickView.setVisibility(View.VISIBLE);
            // In the fallback case the visible tap area closes the dialog, the same as the close
            // icon.
            BindingClickHelper.bindClick(clickView, new ClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only these two views are bound to this listener, and both just dismiss.
        if (id == R.id.iv_close || id == R.id.cl_root) {
            dismiss();
        }
    }
}
