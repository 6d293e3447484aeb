/*
 * Shows a centred notice with up to two expiry dates and a class name or number, and either the
 * back key or a touch outside closes it. The caller builds it with create(), passes the strings to
 * setExpireData, then shows it. onActivityCreated reads the stored strings once to fill the
 * inflated layout, hiding each row whose string fails CommonUtils2.isValidString. The "know" text
 * view only dismisses the dialog.
 */
package com.evdanix.cyleria.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.tool_core.helper.BaseDialogHelper;

import app.util.CommonUtils2;

/**
 * @describe：班级失效提示
 * @packAgeName：com.evdanix.cyleria.dialog
 */
public class ClassExpireDateDialog extends BaseDialogHelper {

    /**
     * Held until the view is built; set them with setExpireData before showing, because values set
     * after onActivityCreated has run are not displayed.
     */
    private String expireDate1;
    private String expireDate2;
    private String classNameNo;

    public static ClassExpireDateDialog create(){
        ClassExpireDateDialog dialog = new ClassExpireDateDialog();
        dialog.setCanceledBack(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        return dialog;
    }

    public void setExpireData(String date1,String date2,String namaNo){
        this.expireDate1 = date1;
        this.expireDate2 = date2;
        this.classNameNo = namaNo;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.ai_dialog_expire_date_layout,viewGroup,false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        View view = getView();

        LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll_expire_1);
        LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll_expire_2);
        TextView tv1 = (TextView) view.findViewById(R.id.tv_expire_1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_expire_2);
        TextView tvClassNo = (TextView) view.findViewById(R.id.tv_class_name_no);
        TextView tvKnow = (TextView) view.findViewById(R.id.tv_know);


        // GONE rather than leaving the row empty removes its space from the layout, so a single
        // date shows without a blank gap.
        if (CommonUtils2.isValidString(expireDate1)){
            ll1.setVisibility(View.VISIBLE);
            tv1.setText(expireDate1);
        }else{
            ll1.setVisibility(View.GONE);
        }

        if (CommonUtils2.isValidString(expireDate2)){
            ll2.setVisibility(View.VISIBLE);
            tv2.setText(expireDate2);
        }else{
            ll2.setVisibility(View.GONE);
        }

        if (CommonUtils2.isValidString(classNameNo)){
            tvClassNo.setVisibility(View.VISIBLE);
            tvClassNo.setText(classNameNo);
        }else{
            tvClassNo.setVisibility(View.GONE);
        }

        // This click only dismisses the dialog and reports nothing back to the caller.
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
