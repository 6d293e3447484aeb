/*
 * Bottom sheet that shows one FeedbackBean's complaint, its reply and both timestamps, and
 * collects a star rating plus free text to report through EvaluationListener. bindFeedback must
 * supply the feedback and listener before onActivityCreated wires the views. Tapping the text area
 * opens ComplaintInputDialog, whose submitted text, cut to 500 characters, replaces the shown text
 * and counter. A touch handler on the same view sets a scrolling flag, so a drag that scrolls the
 * text does not also open the editor. The two bottom buttons report status 3 or 1 with the star
 * count and text, then dismiss.
 */
package com.evdanix.cyleria.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.FeedbackBean;
import com.evdanix.cyleria.view.RatingBarView;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;

import app.util.CommonUtils2;
import app.util.DateUtils;

/**
 * @describe：被投诉详情页
 * @packAgeName：com.evdanix.cyleria.dialog
 */
public class ComplaintDialog extends BaseDialogHelper {

    /**
     * contentView also holds the typed text; while it shows the placeholder string, nothing has
     * been entered.
     */
    TextView contentView;
    EvaluationListener evaluationListener;
    FeedbackBean feedback;

    /**
     * Y positions of the current drag; 0 means no start point has been recorded, and both are
     * reset on ACTION_UP.
     */
    float touchStartY = 0;
    float touchEndY = 0;
    /**
     * Set once a drag moves more than 5 pixels, then read and cleared by the content click handler
     * or cleared on the next ACTION_DOWN.
     */
    private boolean scrolling = false;

    public static ComplaintDialog create() {
        ComplaintDialog dialog = new ComplaintDialog();
        dialog.setCanceledBack(true);
        // A touch outside does not dismiss, so only the back key or the two buttons close the
        // sheet.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(1.0f);
        dialog.setAnimations(R.style.complaintDialogAnim);
        return dialog;
    }

    public ComplaintDialog bindFeedback(FeedbackBean feedback,EvaluationListener listener){
        this.feedback = feedback;
        this.evaluationListener = listener;
        return this;
    }

    public interface EvaluationListener{
        void evaluationClick(int feedbackId,int status,int praiseLevel,String praiseWord);
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.ai_dialog_complaint_layout, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        View view = getView();
        TextView lengthView = (TextView) view.findViewById(R.id.tv_length);
        contentView = (TextView) view.findViewById(R.id.tv_complaint_content);
        // The overridden ScrollingMovementMethod lets long text scroll inside the TextView while
        // it records whether the touch was a drag.
        contentView.setMovementMethod(new ScrollingMovementMethod(){
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer,
                                        MotionEvent event) {

                switch(event.getAction()){
                    case MotionEvent.ACTION_UP:
                        // Resetting on lift makes the next gesture's first MOVE record a fresh
                        // start point; scrolling itself stays set until a click or the next DOWN
                        // clears it.
                        touchStartY = 0;
                        touchEndY = 0;
                        break;

                    case MotionEvent.ACTION_DOWN:
                        scrolling = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        //如果滚动的距离大于5个像素，会视为在滚动
                        if(touchStartY == 0){
                            touchStartY = event.getY();
                        }
                        touchEndY = event.getY();

                        // Example: a first MOVE at y=100 and a later one at y=107 differ by 7,
                        // which is more than 5, so scrolling becomes true; a wobble to y=103 still
                        // counts as a tap.
                        if (Math.abs(touchStartY - touchEndY) > 5){
                            scrolling = true;
                        }
                        break;
                }
                // Passing the event to super keeps normal text scrolling, and its return value is
                // passed on unchanged.
                return super.onTouchEvent(widget, buffer, event);
            }

        });
        BindingClickHelper.throttleClick(contentView, new ClickListener() {
            @Override
            public void onClick(View v) {
                // A drag that ends over the view can still fire a click; in that case the click
                // only clears the flag, so the next real tap opens the editor.
                if (!scrolling) {
                    ComplaintInputDialog dialog = ComplaintInputDialog.newInstance();
                    // The placeholder is not copied into the editor, so it opens empty when
                    // nothing has been typed yet.
                    if (!contentView.getText().toString().equals("请填写服务感受…")) {
                        dialog.setContent(contentView.getText().toString());
                    }
                    dialog.setListener(new ComplaintInputDialog.SubmitListener() {
                        @Override
                        public void onSubmit(String content) {
                            if (CommonUtils2.isValidString(content)) {
                                // Example: a 620-character submission keeps its first 500
                                // characters and the counter shows "500/500"; input that fails
                                // isValidString restores the placeholder and "0/500".
                                if(content.length() > 500){
                                    content = content.substring(0,500);
                                }
                                contentView.setText(content);
                                lengthView.setText(content.length() + "/500");
                            } else {
                                contentView.setText("请填写服务感受…");
                                lengthView.setText("0/500");
                            }
                        }
                    });
                    // Shown through this dialog's child fragment manager with an empty tag.
                    dialog.show(getChildFragmentManager(), "");

                }else{
                    scrolling = false;
                }
            }
        });

        RatingBarView ratingBarView = (RatingBarView) view.findViewById(R.id.rating_view);
        TextView tvLevel = (TextView) view.findViewById(R.id.tv_complaint_level);
        ratingBarView.setOnStarChangeListener(new RatingBarView.StarChangeListener() {
            @Override
            public void onStarChange(float mCurrentNumber, int mNumber) {

                // Star counts 0 to 4 map to five labels, from very disappointed to very satisfied;
                // any other value leaves the label unchanged.
                switch (mNumber){
                    case 0:
                        tvLevel.setText("非常失望");
                        break;

                    case 1:
                        tvLevel.setText("失望");
                        break;

                    case 2:
                        tvLevel.setText("一般");
                        break;

                    case 3:
                        tvLevel.setText("满意");
                        break;

                    case 4:
                        tvLevel.setText("非常满意");
                        break;
                }

            }
        });

        view.findViewById(R.id.tv_no_evaluation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no listener or no feedback bound, the button only dismisses.
                if(evaluationListener!=null && feedback != null){
                    String praiseWord = "";
                    if(!contentView.getText().toString().equals("请填写服务感受…")){
                        praiseWord = contentView.getText().toString();
                    }
                    // Reports status 3, where tv_evaluation reports 1. The float star selection is
                    // cast to int, so 3.5 becomes 3, and the placeholder is sent as an empty
                    // praise word.
                    evaluationListener.evaluationClick(feedback.getId(),3,(int) ratingBarView.getmSelectedNumber(),praiseWord);
                }

                dismiss();
            }
        });

        // Registered through BindingClickHelper.throttleClick, unlike tv_no_evaluation's plain
        // listener; otherwise it builds the same report with status 1.
        BindingClickHelper.throttleClick(view.findViewById(R.id.tv_evaluation), new ClickListener() {
            @Override
            public void onClick(View v) {

                if(evaluationListener!=null && feedback != null){
                    String praiseWord = "";
                    if(!contentView.getText().toString().equals("请填写服务感受…")){
                        praiseWord = contentView.getText().toString();
                    }
                    evaluationListener.evaluationClick(feedback.getId(),1,(int) ratingBarView.getmSelectedNumber(),praiseWord);
                }

                dismiss();
            }
        });

        TextView tvDate1 = (TextView) view.findViewById(R.id.tv_date1);
        TextView tvDate2 = (TextView) view.findViewById(R.id.tv_date2);
        TextView tvContent1 = (TextView) view.findViewById(R.id.tv_content1);
        TextView tvContent2 = (TextView) view.findViewById(R.id.tv_content2);

        // Without bound feedback the four fields keep whatever text the layout defines.
        if(feedback != null){
            // Both timestamps are formatted by DateUtils with the pattern "yyyy-MM-dd HH:mm:ss".
            tvDate1.setText(DateUtils.formatTime(feedback.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));
            tvDate2.setText(DateUtils.formatTime(feedback.getUpdateTime(),"yyyy-MM-dd HH:mm:ss"));
            tvContent1.setText(feedback.getContent());
            tvContent2.setText(feedback.getFeedback());
        }

    }
}
