/*
 * Shows a centred two-button confirmation dialog whose texts and listener come from setOperator
 * and are copied onto the views in onActivityCreated, so setOperator must be called before the
 * dialog is created. The right button switches the hosting activity to portrait if it is not
 * already portrait, then calls goSTK. The left button calls cancel, and both buttons dismiss the
 * dialog.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.LivingUtils;

public class STKWarningDialog extends BaseDialogHelper  implements View.OnClickListener{

    /**
     * Cancellable with the back key, but not by touching outside.
     */
    public  static STKWarningDialog getInstance(){
        STKWarningDialog dialogFragment  =   new STKWarningDialog();
        dialogFragment.setCanceledBack(true);
        dialogFragment.setCanceledOnTouchOutside(false);
        dialogFragment.setGravity(Gravity.CENTER);
        return  dialogFragment;
    }
    TextView id_choose_dialog_tip1;
    TextView id_choose_dialog_tip2;
    Button id_choose_dialog_cancel;
    Button id_choose_dialog_ok;
    private OnOperatorListener operatorListener;
    String leftTitle;
    String rightTitle;
    String content;
    String   title;
    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return  layoutInflater.inflate( R.layout.dialog_gologin,viewGroup,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        setDimEnabled(true);
        id_choose_dialog_tip1 =  (TextView) view.findViewById(R.id.id_choose_dialog_tip1);
        id_choose_dialog_tip2 =  (TextView) view.findViewById(R.id.id_choose_dialog_tip2);
        id_choose_dialog_cancel =  (Button) view.findViewById(R.id.id_choose_dialog_cancel);
        id_choose_dialog_ok =  (Button) view.findViewById(R.id.id_choose_dialog_ok);
        id_choose_dialog_cancel.setText(leftTitle);
        id_choose_dialog_ok.setText(rightTitle);
        id_choose_dialog_tip2.setText(content);
        id_choose_dialog_tip1.setText(title);
        // An empty or null title hides the title line, leaving only the content.
        if(TextUtils.isEmpty(title)){
            id_choose_dialog_tip1.setVisibility(View.GONE);
        }

        id_choose_dialog_cancel.setOnClickListener(this);
        id_choose_dialog_ok.setOnClickListener(this);
    }

    /**
     * Only stores the values. A null button text gives an empty label, because TextView.setText
     * treats null as empty text.
     */
    public void  setOperator(OnOperatorListener  listener, String  leftBtn,String rightBtn,String title,String conent){
        operatorListener = listener;
        leftTitle  =  leftBtn;
        rightTitle =  rightBtn;
        this.content =conent;
        this.title = title;
    }


    public interface  OnOperatorListener{
        void  cancel();
        void  goSTK();
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons return early without dismissing. With a null listener,
        // either button still dismisses but triggers nothing, not even the orientation change.
        if(v.getId() ==  R.id.id_choose_dialog_cancel ){
            if(operatorListener != null){
                operatorListener.cancel();
            }
        } else   if(v.getId() == R.id.id_choose_dialog_ok){
            if(operatorListener != null){
                // switch back to portrait before leaving
                if(!LivingUtils.isPortrait()){
                    // Called before goSTK, so the listener runs with portrait already requested.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                operatorListener.goSTK();
            }
        } else {
            return;
        }
        dismiss();
    }
}
