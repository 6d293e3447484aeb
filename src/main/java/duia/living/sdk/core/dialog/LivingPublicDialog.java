/*
 * Shows a centred, modal confirmation dialog with an optional title, content text and up to two
 * buttons, each with its own text, size and colour. Callers get an instance from getInstance,
 * chain the setters to store values in fields, then show it. Only when the fragment reaches
 * onActivityCreated does setData copy those fields onto the inflated views, so every setter must
 * run before that point. The latest instance lives in a static field that the setters return, and
 * the static isShow flag is true between onActivityCreated and onDestroy.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.helper.BaseDialogHelper;

import app.util.CommonUtils2;
import duia.living.sdk.R;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogContentCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogLeftBtnCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;

public class LivingPublicDialog extends BaseDialogHelper  {

    /**
     * Replaced on every getInstance call and cleared in onDestroy, so it refers only to the latest
     * dialog built; the setters return this field rather than the receiver.
     */
    public  static   LivingPublicDialog dialogFragment=null;
    /**
     * Shared across all instances, so destroying any dialog resets it to false even if another is
     * still showing.
     */
    public   static boolean isShow = false;
    TextView public_right_btn;
    TextView  public_left_btn;
    TextView public_title;
    TextView public_content;
    View bottom_center_line;
    String   titleText,contentText,leftBtnText,rightBtnText;
    /**
     * Zero, the field default, means unset: setData applies a size only when it is above zero.
     */
    float   titleSize,contentSize,leftBtnSize,rightBtnSize;
    int   titleColor,contentColor,leftBtnColor,rightBtnColor ;

    PublicDialogRightBtnCallBack   rightBtnCallBack  ;
    PublicDialogLeftBtnCallBack   leftBtnCallBack  ;
    PublicDialogContentCallBack   contentCallBack  ;

    /**
     * Builds a fresh instance on each call, centred and dimmed, that neither the back key nor a
     * touch outside can cancel, so it closes through its own click handlers or onDismiss.
     */
    public static LivingPublicDialog getInstance(){
        dialogFragment  =   new LivingPublicDialog();
        dialogFragment.setGravity(Gravity.CENTER);
        dialogFragment.setDimEnabled(true);
        dialogFragment.setCanceledOnTouchOutside(false);
        dialogFragment.setCanceledBack(false);
        return dialogFragment;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate( R.layout.dialog_public,viewGroup,false);
    }

    private  void  initView( View  view){
        public_right_btn    =  view.findViewById(R.id.public_right_btn);
        public_left_btn  =  view.findViewById(R.id.public_left_btn);
        public_title =  view.findViewById(R.id.public_title);
        public_content =  view.findViewById(R.id.public_content);
        bottom_center_line =  view.findViewById(R.id.bottom_center_line);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound and filled here, so the values stored by the chained setters before
        // showing are the ones displayed.
        initView(getView());
        setData();
        isShow = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShow = false;
        dialogFragment  =  null;
        remove(getFragmentManager());
    }

    public void  onDismiss(){
        dialogFragment.dismiss();
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Each setter only stores its value; setData runs once, in onActivityCreated, so calling a
     * setter after that does not change what is shown.
     */
    public LivingPublicDialog setContent(String  content){
        contentText = content;
        return dialogFragment;
    }

    /**
     * Passing a callback makes the content text clickable: a tap dismisses the dialog and then
     * calls contentClick. Without one, no listener is set and the text does nothing.
     */
    public LivingPublicDialog setContent(String  content,PublicDialogContentCallBack  callBack){
        contentText  =  content;
        contentCallBack = callBack;
        return dialogFragment;
    }

    public LivingPublicDialog setContentStyle(float size,int color){
        contentSize  =  size;
        contentColor = color;
        return dialogFragment;
    }


    public LivingPublicDialog setTitle(String  title){
        titleText  =  title;
        return dialogFragment;
    }

    public LivingPublicDialog setTitleStyle(float size,int color){
        titleSize  =  size;
        titleColor  = color;
        return dialogFragment;
    }

    public LivingPublicDialog setLeftButton(String leftButton, PublicDialogLeftBtnCallBack callBack){
        leftBtnText  =  leftButton;
        leftBtnCallBack = callBack;
        return dialogFragment;
    }

    public LivingPublicDialog setLeftButtonStyle(float size,int color){
        leftBtnSize  =  size;
        leftBtnColor = color;
        return dialogFragment;
    }

    public LivingPublicDialog setRightButton(String rightButton,PublicDialogRightBtnCallBack callBack){
        rightBtnText  =  rightButton;
        rightBtnCallBack = callBack;
        return dialogFragment;
    }

    public LivingPublicDialog setRightButtonStyle(float size,int color){
        rightBtnSize  =  size;
        rightBtnColor = color;
        return dialogFragment;
    }


    /**
     * Each text view is made visible only when its text is non-empty; otherwise it keeps the
     * visibility it was inflated with. For example, a null title leaves the title view as the
     * layout defines it.
     */
    public  void  setData(){
        if(!TextUtils.isEmpty(titleText) ){
            public_title.setVisibility(View.VISIBLE);
            public_title.setText(titleText);
        }
        if(titleSize  > 0){
            // The size goes through CommonUtils2.dp2px and is then applied in pixel units, so
            // callers pass the value meant for dp2px rather than a pixel count.
            public_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils2.dp2px(titleSize));
        }
        // A colour of zero, the field default, keeps the layout's text colour.
        if(titleColor  != 0){
            public_title.setTextColor(titleColor);
        }

        if(!TextUtils.isEmpty(contentText) ){
            public_content.setVisibility(View.VISIBLE);
            public_content.setText(contentText);
        }

        if(contentSize  > 0){
            public_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils2.dp2px(contentSize));
        }
        if(contentColor != 0){
            public_content.setTextColor(contentColor);
        }

        if(contentCallBack != null){
            public_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    contentCallBack.contentClick();
                }
            });
        }

        if(!TextUtils.isEmpty(leftBtnText) ){
            public_left_btn.setVisibility(View.VISIBLE);
            public_left_btn.setText(leftBtnText);
        }
        if(leftBtnSize  > 0){
            public_left_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils2.dp2px(leftBtnSize));
        }
        if(leftBtnColor != 0){
            public_left_btn.setTextColor(leftBtnColor);
        }
        // Both buttons always get a listener that dismisses first and then calls the optional
        // callback, so a button without a callback still closes the dialog.
        public_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (leftBtnCallBack != null) {
                    leftBtnCallBack.leftButtnClick();
                }
            }
        });

        if(!TextUtils.isEmpty(rightBtnText) ){
            public_right_btn.setVisibility(View.VISIBLE);
            public_right_btn.setText(rightBtnText);
        }
        if(rightBtnSize  > 0){
            public_right_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils2.dp2px(rightBtnSize));
        }
        if(rightBtnColor != 0){
            public_right_btn.setTextColor(rightBtnColor);
        }
        if(rightBtnCallBack == null){
            bottom_center_line.setVisibility(View.GONE);
        }
        public_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(rightBtnCallBack != null){
                    rightBtnCallBack.rightButtonClick();
                }
            }
        });

        // This check runs last and overrides the earlier one on the right callback. The divider
        // shows only when both button texts are non-empty; for example, a left "Cancel" with no
        // right text hides it.
        if(!TextUtils.isEmpty(leftBtnText) && !TextUtils.isEmpty(rightBtnText) ){
            bottom_center_line.setVisibility(View.VISIBLE);
        }else {
            bottom_center_line.setVisibility(View.GONE);
        }

    }


}
