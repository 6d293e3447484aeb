/*
 * Shows the course home screen as a RecyclerView list built from a mixed List<Object>, where each
 * element's class picks the row kind and one extra placeholder row always follows the data.
 * getItemViewType classifies each position: position 0 is always the learning row, and a List
 * element is classified by the class of its first entry. onCreateViewHolder inflates that kind's
 * layout, ViewHolder looks up only that kind's views, and onBindViewHolder fills them and sends
 * taps to the OnItemClickListener as an action code. While binding, the adapter records the pixel
 * heights of several rows in fields. setPlaceView later subtracts those heights from the usable
 * screen height to size the trailing placeholder, so it only has an effect after the placeholder
 * row has been bound.
 */
package com.evdanix.cyleria.ui_new.course_home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils2;
import app.util.DateUtils;
import app.util.UrlUtils;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.MockExamBean;
import com.evdanix.cyleria.entity.MockExamRecordBean;
import com.evdanix.cyleria.hepler.ScreenUtils;
import com.evdanix.cyleria.ui.mycertificate.bean.OnItemClickListener;
import com.evdanix.cyleria.ui_new.course_home.bean.FunctionBean;
import com.evdanix.cyleria.ui_new.course_home.bean.MockAndPdfBean;
import com.evdanix.cyleria.ui_new.course_home.bean.TcpBean;
import com.evdanix.cyleria.ui_new.course_home.bean.TitleBean;
import com.evdanix.cyleria.ui_new.course_home.other.SafeLinearLayoutManager;
import com.evdanix.cyleria.ui_new.course_home.service_type.AbsServiceNew;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.TeacherDialogueBean;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.posters.ui.PosterBannerView;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventTracker;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.facebook.drawee.view.SimpleDraweeView;

import util.ViewUtils;

import java.text.DecimalFormat;
import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * Every listener callback made here passes 0 as the position, then a payload, then one of the
 * action codes below. The payload is null, a bean, or a message string when the code is
 * MOCK_ADP_JUMP_TOAST.
 */
public class CourseHomeAdapter extends RecyclerView.Adapter<CourseHomeAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Rows follow the list order. The element at index 0 is shown as the learning row whatever its
     * class, and the adapter never reads it.
     */
    private List<Object> mDataArrayList;//数据集合
    /**
     * The values 1 to 8 are view types returned by getItemViewType. The two-digit values are
     * action codes sent to the listener, and their tens digit matches the row type that raises
     * them. FUNCTION_ADP_AD (25) is the exception: it is also the banner row's view type.
     */
    public static final int LEARN_ADP=1;//学习adp
    public static final int FUNCTION_ADP=2;//功能adp
    public static final int MOCK_ADP=3;//模考pdfadp
    public static final int ITEM_TITLE_ADP=4;//标题

    public static final int FUNCTION_ADP_TK=21;//练习&历年-tk
    public static final int FUNCTION_ADP_VIDEO=22;//练习&历年-video
    public static final int FUNCTION_ADP_DY=23;//总览大缓存
    public static final int FUNCTION_ADP_PDF=24;//pdf
    public static final int FUNCTION_ADP_AD=25;//ad

    public static final int TCP_ADP=6;//tcp adapter
    public static final int TCP_ADP_INFO=61;//tcp adapter
    public static final int LAST_ADP=7;//后补位adapter
    public static final int TEACHER_DIALOGUE_ADP=8;//老师对话
    public static final int SERVICE_ADP=5;//服务

    public static final int MOCK_ADP_JUMP_TK=31;//模考adp跳转tk
    public static final int MOCK_ADP_JUMP_LIVING=32;//模考adp跳转living
    public static final int MOCK_ADP_JUMP_REPLAY=33;//模考adp跳转replay
    public static final int MOCK_ADP_JUMP_PDF=34;//模考adp跳转pdf
    public static final int MOCK_ADP_JUMP_MOCK=35;//模考adp跳转mock
    public static final int MOCK_ADP_JUMP_TOAST=36;//模考adp跳转mocktoast
    public static final int MOCK_ADP_SHOW_RED_DIALOG=37;//模考adp弹出红包提示

    public static final int LEARN_ADP_MAIN=11;//主科
    public static final int LEARN_ADP_ZX=12;//最新
    public static final int LEARN_ADP_OTHER=13;//其他
    public static final int LEARN_ADP_WORK=14;//作业

    public static final int TEACHER_DIALOGUE_LIVING_ADP=84;//老师对话-直播
    public static final int TEACHER_DIALOGUE_REPLAY_ADP=85;//老师对话-回放
    public static final int TEACHER_DIALOGUE_RED_ADP=86;//老师对话-红包
    public static final int TEACHER_DIALOGUE_MORE_ADP=81;//老师对话-查看全部
    public static final int TEACHER_DIALOGUE_PDF_ADP=82;//老师对话-课件
    public static final int TEACHER_DIALOGUE_SUB_ADP=83;//老师对话-预约


    /**
     * Pixel heights are recorded while rows are bound and stay 0 until then. Each bind overwrites
     * the value, so the last bound row of a kind wins. The title and service heights are read at
     * once in onBindViewHolder, so they can be 0 for a view that has not been laid out yet. The
     * others are read in a posted runnable after layout.
     */
    int itemTitleHeight;//itemTitle高度
    int itemServiceHeight;//service高度
    int itemMOCKHeight;//高度
    int itemADPHeight;//高度
    int itemTCPHeight;//tcp高度
    int itemTDHeight;//老师对话高度

    /**
     * The same listener is also handed to the nested CourseServiceAdapter and CourseTcpAdapter, so
     * their taps arrive through it too.
     */
    private OnItemClickListener listener;
    public CourseHomeAdapter(Context mContext,List<Object> mDataArrayList,OnItemClickListener listener){
        this.mContext=mContext;
        this.listener=listener;
        this.mDataArrayList=mDataArrayList;
    }
    /**
     * Inflates the layout for each known view type and builds a holder that keeps that type. Any
     * other value, including the -1 that getItemViewType returns for unmatched elements, makes
     * this method return null.
     */
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if(viewType==LEARN_ADP){
                View view= LayoutInflater.from(mContext).inflate(R.layout.ai_item_course_home_learn,parent,false);
                return new ViewHolder(view,viewType);
            }else if(viewType==FUNCTION_ADP_AD){
                View view= LayoutInflater.from(mContext).inflate(R.layout.ai_item_course_home_banner,parent,false);
                return new ViewHolder(view,viewType);
            }else if(viewType==FUNCTION_ADP){
                View view= LayoutInflater.from(mContext).inflate(R.layout.ai_item_course_home_function,parent,false);
                return new ViewHolder(view,viewType);
            }else if(viewType==TEACHER_DIALOGUE_ADP){
                View view= LayoutInflater.from(mContext).inflate(R.layout.ai_item_course_home_teacher_dialogue,parent,false);
                return new ViewHolder(view,viewType);
            }else if (viewType==MOCK_ADP) {
                View view= LayoutInflater.from(mContext).inflate(R.layout.ai_item_course_home_mock,parent,false);
                return new ViewHolder(view,viewType);
            }else if (viewType==ITEM_TITLE_ADP) {
                View view= LayoutInflater.from(mContext).inflate(R.layout.ai_item_course_home_title,parent,false);
                return new ViewHolder(view,viewType);
            }else if (viewType==SERVICE_ADP) {
                View view= LayoutInflater.from(mContext).inflate(R.layout.ai_item_course_home_service,parent,false);
                return new ViewHolder(view,viewType);
            }else if (viewType==TCP_ADP) {
                View view= LayoutInflater.from(mContext).inflate(R.layout.ai_item_course_home_tcp_rlv,parent,false);
                return new ViewHolder(view,viewType);
            }else if (viewType==LAST_ADP) {
                View view= LayoutInflater.from(mContext).inflate(R.layout.ai_item_course_home_last_replace,parent,false);
                return new ViewHolder(view,viewType);
            }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each bound row starts at wrap-content height, so the heights recorded below reflect the
        // row's content rather than a size a recycled view kept.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The switch uses the holder's stored viewType, which decided which views its constructor
        // looked up. Each case therefore only touches fields that are filled for that kind.
        switch (holder.viewType){
            case ITEM_TITLE_ADP:
               final TitleBean titleBean= (TitleBean) mDataArrayList.get(position);
               holder.tv_item_title.setText(titleBean.getTitle());
               // This is read synchronously, before the new text is laid out, so it can be 0 or a
               // stale value. getItemTitleHeight substitutes 82dp when the value is 0 or less.
               itemTitleHeight=holder.cl_item_title.getHeight();
               break;
            case FUNCTION_ADP_AD:
                // The unchecked cast relies on getItemViewType having found a PosterBean as the
                // first entry. This type is only assigned to non-empty lists, so the emptiness
                // check always passes here.
                List<PosterBean> posterBeanList= (List<PosterBean>) mDataArrayList.get(position);
                if (CommonUtils2.isListNotEmpty(posterBeanList)) {
                    holder.banner_course_home.bindPosters(posterBeanList);
                }
                break;
            case FUNCTION_ADP:
                // Recycled holders keep the last visibility state, so the default layout is
                // restored first: both feature tiles are visible and the spacers five and six are
                // hidden.
                holder.v_replace_five.setVisibility(View.GONE);
                holder.v_replace_six.setVisibility(View.GONE);
                holder.v_replace_first.setVisibility(View.VISIBLE);
                holder.iv_func_tk.setVisibility(View.VISIBLE);
                holder.tv_func_tk.setVisibility(View.VISIBLE);
                holder.v_replace_second.setVisibility(View.VISIBLE);
                holder.iv_func_video.setVisibility(View.VISIBLE);
                holder.tv_func_video.setVisibility(View.VISIBLE);
                // When the question-bank flag is off, spacer five takes the tile's place and
                // v_replace_first is hidden. A hidden view gets no taps, so FUNCTION_ADP_TK is not
                // sent.
                if (!TormeVelFrameHelper.getInstance().isShowClassQBank()) {
                    holder.v_replace_first.setVisibility(View.GONE);
                    holder.v_replace_five.setVisibility(View.VISIBLE);
                    holder.iv_func_tk.setVisibility(View.GONE);
                    holder.tv_func_tk.setVisibility(View.GONE);
                }
                // The video flag works the same way, using spacer six and v_replace_second.
                if (!TormeVelFrameHelper.getInstance().isShowClassVideo()) {
                    holder.v_replace_second.setVisibility(View.GONE);
                    holder.v_replace_six.setVisibility(View.VISIBLE);
                    holder.iv_func_video.setVisibility(View.GONE);
                    holder.tv_func_video.setVisibility(View.GONE);
                }
               // The four tiles map to FUNCTION_ADP_TK, _VIDEO, _DY and _PDF. The row's
               // FunctionBean is never read, so the payload is always null.
               BindingClickHelper.bindClick(holder.v_replace_first, new ClickListener() {
                   @Override
                   public void onClick(View v) {
                       listener.OnItemClick(0,null,FUNCTION_ADP_TK);
                   }
               });
               BindingClickHelper.bindClick(holder.v_replace_second, new ClickListener() {
                   @Override
                   public void onClick(View v) {
                       listener.OnItemClick(0,null,FUNCTION_ADP_VIDEO);
                   }
               });
               BindingClickHelper.bindClick(holder.v_replace_three, new ClickListener() {
                   @Override
                   public void onClick(View v) {
                       listener.OnItemClick(0,null,FUNCTION_ADP_DY);
                   }
               });
               BindingClickHelper.bindClick(holder.v_replace_four, new ClickListener() {
                   @Override
                   public void onClick(View v) {
                       listener.OnItemClick(0,null,FUNCTION_ADP_PDF);
                   }
               });
                // Posting defers the read until after the pending layout pass, so the height
                // reflects the bound content.
                holder.cl_item_adp.post(new Runnable() {
                    @Override
                    public void run() {
                        itemADPHeight=holder.cl_item_adp.getHeight();
                    }
                });
               break;
            case TEACHER_DIALOGUE_ADP:
                // The bean is captured by the content-area click handlers below and sent as the
                // payload for subscribe, live and replay taps.
                final TeacherDialogueBean teacherDialogueBean=(TeacherDialogueBean) mDataArrayList.get(position);
                BindingClickHelper.bindClick(holder.v_td_more_click, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.OnItemClick(0,null,TEACHER_DIALOGUE_MORE_ADP);
                    }
                });
                // The red-envelope icon is shown and tappable only when redpackNotice is 1. Any
                // other value hides it.
                if(teacherDialogueBean.getRedpackNotice()==1){//显示是否弹出有红包
                    holder.iv_td_red_envelope.setVisibility(View.VISIBLE);
                    BindingClickHelper.bindClick(holder.iv_td_red_envelope, new ClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.OnItemClick(0,null,TEACHER_DIALOGUE_RED_ADP);
                        }
                    });
                }else {
                    holder.iv_td_red_envelope.setVisibility(View.GONE);
                }
                // The decode size comes from the avatar's layout params. When both are
                // WRAP_CONTENT, loadNetImageByWH loads nothing. The same drawable serves as both
                // placeholder and failure image.
                loadNetImageByWH(mContext,holder.dv_td_teacher, Uri.parse(UrlUtils.buildEncodedUrl(teacherDialogueBean.getSmallImg())), holder.dv_td_teacher.getLayoutParams().width, holder.dv_td_teacher.getLayoutParams().height, mContext.getResources().getDrawable(R.drawable.ai_v542_def_course_home_td_face), mContext.getResources().getDrawable(R.drawable.ai_v542_def_course_home_td_face));
                holder.tv_td_course_name.setText(teacherDialogueBean.getName());
                // The date pattern drops the year when the class falls in the current year. For
                // example, a class on 5 March this year with start "19:00" and end "20:30" shows
                // "03.05 19:00-20:30", while a class in another year shows "yyyy.MM.dd".
                holder.tv_td_time.setText(DateUtils.formatDate(teacherDialogueBean.getClassDate(),DateUtils.isCurrentYear(teacherDialogueBean.getClassDate())?"MM.dd":"yyyy.MM.dd")+" "+teacherDialogueBean.getClassStartTime()+"-"+teacherDialogueBean.getClassEndTime());
                // The subscription count is followed by a fixed Chinese label, not by a string
                // resource.
                holder.tv_td_sub_num.setText(teacherDialogueBean.getSubscribCount()+"预约");

                // The courseware cell is shown only for a non-empty URL ending in ".pdf". Within
                // it, statePdf 1 shows the downloading image and any other value shows the arrow.
                if (!CommonUtils2.isValidString(teacherDialogueBean.getPptUrl()) || !teacherDialogueBean.getPptUrl().endsWith(".pdf")) { //课件
                    holder.v_td_course_ware.setVisibility(View.GONE);
                } else {
                    holder.v_td_course_ware.setVisibility(View.VISIBLE);
                    if(teacherDialogueBean.getStatePdf()!=1){
                        FrescoImageHelper.loadImage(holder.sdv_td_course_ware,R.drawable.ai_v468_item_lesson_arror);
                    }else {
                        FrescoImageHelper.loadResourceImage(holder.sdv_td_course_ware,R.drawable.ai_v468_item_kejian_downing);
                    }
                    BindingClickHelper.bindClick(holder.v_td_course_ware, new ClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.OnItemClick(0,null,TEACHER_DIALOGUE_PDF_ADP);
                        }
                    });
                }
                //直播状态
                if(teacherDialogueBean.getStates()==0){//预约
                    // State 0 is a subscription. The status icon depends on whether
                    // subscribeStatus is 1, and a content tap sends the bean with
                    // TEACHER_DIALOGUE_SUB_ADP.
                    holder.iv_td_course_type.setImageResource(R.drawable.ai_v542_ic_td_live);
                    FrescoImageHelper.loadImage(holder.iv_td_state,teacherDialogueBean.getSubscribeStatus()==1?R.drawable.ai_v542_ic_td_subed:R.drawable.ai_v542_ic_td_sub);
                    BindingClickHelper.bindClick(holder.v_td_content, new ClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.OnItemClick(0,teacherDialogueBean,TEACHER_DIALOGUE_SUB_ADP);
                        }
                    });
                }else if(teacherDialogueBean.getStates()==1){//直播
                    holder.iv_td_course_type.setImageResource(R.drawable.ai_v542_ic_td_live);
                    // The live state loads its GIF through loadResourceImage, while the other
                    // states use loadImage.
                    FrescoImageHelper.loadResourceImage(holder.iv_td_state, R.drawable.ai_v542_gif_living);
                    BindingClickHelper.bindClick(holder.v_td_content, new ClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.OnItemClick(0,teacherDialogueBean,TEACHER_DIALOGUE_LIVING_ADP);
                        }
                    });
                }else if(teacherDialogueBean.getStates()==2){//回放
                    holder.iv_td_course_type.setImageResource(R.drawable.ai_v542_ic_td_record);
                    FrescoImageHelper.loadImage(holder.iv_td_state,R.drawable.ai_v542_ic_td_replay);
                    BindingClickHelper.bindClick(holder.v_td_content, new ClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.OnItemClick(0,teacherDialogueBean,TEACHER_DIALOGUE_REPLAY_ADP);
                        }
                    });
                }

                // The height is read after layout, like the other posted reads.
                holder.cl_item_teacher_dialogue.post(new Runnable() {
                    @Override
                    public void run() {
                        itemTDHeight=holder.cl_item_teacher_dialogue.getHeight();
                    }
                });

                break;
            case SERVICE_ADP:
                // Each bind creates a new horizontal SafeLinearLayoutManager and a new
                // CourseServiceAdapter for this list, replacing whatever the reused holder had.
                List<AbsServiceNew> absServiceNewList= (List<AbsServiceNew>) mDataArrayList.get(position);
                LinearLayoutManager serviceHomeRlvManager=new SafeLinearLayoutManager(mContext);
                serviceHomeRlvManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.rlv_service_subject.setLayoutManager(serviceHomeRlvManager);
                holder.rlv_service_subject.setAdapter(new CourseServiceAdapter(mContext,absServiceNewList,listener));
                // This read is synchronous like the title's. getItemServiceHeight falls back to
                // 102dp while it is 0 or less.
                itemServiceHeight=holder.cl_item_service.getHeight();
                break;
            case TCP_ADP:
                List<TcpBean> tcpBeanList= (List<TcpBean>) mDataArrayList.get(position);
                // No orientation is set, so this nested list lays out vertically.
                holder.rlv_tcp.setLayoutManager(new SafeLinearLayoutManager(mContext));
                holder.rlv_tcp.setAdapter(new CourseTcpAdapter(mContext,tcpBeanList,listener));
                // The nested list's height is read only after it has laid out its rows.
                holder.rlv_tcp.post(new Runnable() {
                    @Override
                    public void run() {
                        itemTCPHeight=holder.rlv_tcp.getHeight();
                    }
                });
                break;
            case LAST_ADP:
                // This keeps the placeholder view so that setPlaceView can resize it. Until this
                // row is bound, placeView is null and setPlaceView does nothing. A rebind replaces
                // the reference with the current holder's view.
                placeView=holder.place_view_tcp;
                break;
            case LEARN_ADP:
                // The four tiles send LEARN_ADP_WORK, _ZX, _MAIN and _OTHER with a null payload.
                BindingClickHelper.bindClick(holder.v_homework_bg, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.OnItemClick(0,null,LEARN_ADP_WORK);
                    }
                });
                BindingClickHelper.bindClick(holder.v_zx_bg, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.OnItemClick(0,null,LEARN_ADP_ZX);
                    }
                });
                BindingClickHelper.bindClick(holder.v_main_course_bg, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.OnItemClick(0,null,LEARN_ADP_MAIN);
                    }
                });
                BindingClickHelper.bindClick(holder.v_other_bg, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.OnItemClick(0,null,LEARN_ADP_OTHER);
                    }
                });
                break;
            case MOCK_ADP:
                 // The MockAndPdfBean pairs the exam bean with an optional download record.
                 // textDownBean may be null, and the courseware icon logic below handles that.
                 final MockExamBean mockExamBean=((MockAndPdfBean)mDataArrayList.get(position)).getMockExamBean();
                 TextDownBean textDownBean=((MockAndPdfBean)mDataArrayList.get(position)).getTextDownBean();
                 // When showMore is set, both the "more" text and the tip icon send
                 // MOCK_ADP_JUMP_MOCK. Otherwise both are hidden.
                 if(((MockAndPdfBean)mDataArrayList.get(position)).isShowMore()){//显示查看全部
                     holder.tv_mock_more.setVisibility(View.VISIBLE);
                     holder.iv_mock_tip.setVisibility(View.VISIBLE);
                     BindingClickHelper.bindClick(holder.tv_mock_more, new ClickListener() {
                         @Override
                         public void onClick(View v) {
                             listener.OnItemClick(0,null,MOCK_ADP_JUMP_MOCK);
                         }
                     });
                     BindingClickHelper.bindClick(holder.iv_mock_tip, new ClickListener() {
                         @Override
                         public void onClick(View v) {
                             listener.OnItemClick(0,null,MOCK_ADP_JUMP_MOCK);
                         }
                     });
                 }else{
                     holder.tv_mock_more.setVisibility(View.GONE);
                     holder.iv_mock_tip.setVisibility(View.GONE);
                 }
                 // The server time is taken once per bind. The click handlers below capture it, so
                 // the report-time check made on a tap compares against this bind-time value, not
                 // the time of the tap.
                 long nowTime= ServerTime.getCurrentTime();//当前时间
                 // A missing or empty exam name falls back to the default mock-exam string
                 // resource.
                 holder.tv_mock_name.setText(CommonUtils2.isValidString(mockExamBean.getName())?mockExamBean.getName():mContext.getText(R.string.ai_mock_exam));
                //模考成绩
                if(mockExamBean.getClassMockExamRecordBean()!=null&&mockExamBean.getClassMockExamRecordBean().getPaperStatus()==3&&mockExamBean.getClassMockExamRecordBean().getWriteStatus()==100&&nowTime>=mockExamBean.getExamEndTime()){//题目状态 3 已经发布报告 && 作答状态：100:已作答完成(出报告)&&当前时间不早于考试结束时间--出成绩
                    // The score block appears only when a record exists, its paper status is 3,
                    // its write status is 100, and the exam end time has passed.
                    holder.sdv_mock_score.setVisibility(View.VISIBLE);
                    holder.v_mock_score_line.setVisibility(View.VISIBLE);
                    holder.tv_mock_score_tip.setVisibility(View.VISIBLE);
                    holder.tv_mock_score_num.setVisibility(View.VISIBLE);
                    MockExamRecordBean mockExamRecordBean=mockExamBean.getClassMockExamRecordBean();
                    // The pattern keeps one fraction digit. For example, 85.67 formats as "85.7".
                    DecimalFormat decimalFormat=new DecimalFormat("#.0");
                    String score=decimalFormat.format(mockExamRecordBean.getScore());
                    int DecimalPoint=0;
                    // This gives the whole part of the rounded score. For 85.67, round(856.7) =
                    // 857, 857 / 10.0 = 85.7, and the cast truncates that to 85.
                    int intScore=(int)(Math.round(mockExamRecordBean.getScore()*10)/10.0);
                    // The last character is the single fraction digit unless the fraction is zero.
                    // "85.7" gives 7 and shows "85.7". "90.0" contains ".0", so it shows "90". A
                    // score of 0.5 formats as ".5", has an intScore of 0, and shows "0.5".
                    if(score.contains(".")&&!score.contains(".0")){
                        score=score.substring(score.length()-1);
                        DecimalPoint=Integer.parseInt(score);
                    }
                    if(DecimalPoint==0){
                        holder.tv_mock_score_num.setText(intScore+"");
                    }else{
                        holder.tv_mock_score_num.setText(intScore+"."+DecimalPoint);
                    }
                }else{//没出成绩
                    holder.sdv_mock_score.setVisibility(View.GONE);
                    holder.v_mock_score_line.setVisibility(View.GONE);
                    holder.tv_mock_score_tip.setVisibility(View.GONE);
                    holder.tv_mock_score_num.setVisibility(View.GONE);
                }
                //模拟考 预习班-视频回放 回放替换,无权限不显示预习班回放
                if(mockExamBean.getAuthorityUserId()>0){//有权限
                    // A positive authorityUserId shows the class-video section. All of its views
                    // are made visible first, then the checks below hide the columns that lack
                    // data.
                    holder.v_mock_video_replace.setVisibility(View.VISIBLE);
                    holder.tv_mock_video_title.setVisibility(View.VISIBLE);
                    // The exam row's red envelope works like the teacher-dialogue one: it shows
                    // only when redpackNotice is 1 and sends MOCK_ADP_SHOW_RED_DIALOG.
                    if(mockExamBean.getRedpackNotice()==1){//红包
                        holder.iv_mock_red_envelope.setVisibility(View.VISIBLE);
                        BindingClickHelper.bindClick(holder.iv_mock_red_envelope, new ClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.OnItemClick(0,null,MOCK_ADP_SHOW_RED_DIALOG);
                            }
                        });
                    }else{
                        holder.iv_mock_red_envelope.setVisibility(View.GONE);
                    }
                    holder.tv_mock_video_time_1.setVisibility(View.VISIBLE);
                    holder.tv_mock_video_time_2.setVisibility(View.VISIBLE);
                    holder.v_video_line_v.setVisibility(View.VISIBLE);
                    holder.v_mock_video_1.setVisibility(View.VISIBLE);
                    holder.v_mock_video_2.setVisibility(View.VISIBLE);
                    holder.sdv_mock_video_1.setVisibility(View.VISIBLE);
                    holder.tv_mock_video_1.setVisibility(View.VISIBLE);
                    holder.sdv_mock_video_2.setVisibility(View.VISIBLE);
                    holder.tv_mock_video_2.setVisibility(View.VISIBLE);
                    //老师直播-回放
                    if(mockExamBean.getClassDate()>0&&mockExamBean.getType()>0&&CommonUtils2.isValidString(mockExamBean.getClassStartTime())&&CommonUtils2.isValidString(mockExamBean.getClassEndTime())){
                        // The live or replay column needs a positive classDate and type and both
                        // time strings to be valid. Otherwise the column is hidden.
                        holder.v_mock_video_2.setVisibility(View.VISIBLE);
                        holder.sdv_mock_video_2.setVisibility(View.VISIBLE);
                        holder.tv_mock_video_2.setVisibility(View.VISIBLE);
                        // State 0 sends a fixed "not started" message as the payload with
                        // MOCK_ADP_JUMP_TOAST. State 1 sends the bean with MOCK_ADP_JUMP_LIVING,
                        // and state 2 sends it with MOCK_ADP_JUMP_REPLAY.
                        if(mockExamBean.getStates()==0){//直播状态 0：未开始
                            holder.tv_mock_video_2.setText(mContext.getText(R.string.ai_living_not_begun));
                            FrescoImageHelper.loadImage(holder.sdv_mock_video_2,R.drawable.ai_service_living_not_begun);
                            BindingClickHelper.bindClick(holder.v_mock_video_2, new ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.OnItemClick(0,"直播未开始",MOCK_ADP_JUMP_TOAST);
                                }
                            });
                        }else if(mockExamBean.getStates()==1){// 1：直播中
                            holder.tv_mock_video_2.setText(mContext.getText(R.string.ai_living));
                            FrescoImageHelper.loadResourceImage(holder.sdv_mock_video_2,R.drawable.ai_service_living);
                            BindingClickHelper.bindClick(holder.v_mock_video_2, new ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.OnItemClick(0,mockExamBean,MOCK_ADP_JUMP_LIVING);
                                }
                            });
                        }else if(mockExamBean.getStates()==2){//2：回放中
                            holder.tv_mock_video_2.setText("回放");
                            FrescoImageHelper.loadImage(holder.sdv_mock_video_2,R.drawable.ai_service_living_record);
                            BindingClickHelper.bindClick(holder.v_mock_video_2, new ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    listener.OnItemClick(0,mockExamBean,MOCK_ADP_JUMP_REPLAY);
                                }
                            });
                        }
                    }else{
                        holder.v_mock_video_2.setVisibility(View.GONE);
                        holder.sdv_mock_video_2.setVisibility(View.GONE);
                        holder.tv_mock_video_2.setVisibility(View.GONE);
                    }
                    // The class date is joined with each time string before formatting. This runs
                    // even when the live column above was hidden.
                    holder.tv_mock_video_time_1.setText(DateUtils.formatTime(DateUtils.combineDateAndTime(mockExamBean.getClassDate(),mockExamBean.getClassStartTime())));
                    holder.tv_mock_video_time_2.setText(DateUtils.formatTime(DateUtils.combineDateAndTime(mockExamBean.getClassDate(),mockExamBean.getClassEndTime())));
                    // The courseware column needs a URL ending in ".pdf", the same rule as in the
                    // teacher-dialogue row.
                    if (!CommonUtils2.isValidString(mockExamBean.getPptUrl()) || !mockExamBean.getPptUrl().endsWith(".pdf")) { //课件
                        holder.v_mock_video_1.setVisibility(View.GONE);
                        holder.sdv_mock_video_1.setVisibility(View.GONE);
                        holder.tv_mock_video_1.setVisibility(View.GONE);
                    } else {
                        holder.v_mock_video_1.setVisibility(View.VISIBLE);
                        holder.sdv_mock_video_1.setVisibility(View.VISIBLE);
                        holder.tv_mock_video_1.setVisibility(View.VISIBLE);
                        // With no download record the icon shows not downloaded. A downloadStatus
                        // of 1 shows the static downloaded image, and any other status loads the
                        // downloading resource through loadResourceImage.
                        if(textDownBean!=null){
                            if(textDownBean.getDownloadStatus()!=1){
                                FrescoImageHelper.loadResourceImage(holder.sdv_mock_video_1,R.drawable.ai_service_courseware_downloading);
                            }else {
                                holder.sdv_mock_video_1.setImageResource(R.drawable.ai_service_courseware_downloaded);
                            }
                        }else {
                            holder.sdv_mock_video_1.setImageResource(R.drawable.ai_service_courseware_undownload);
                        }
                    }
                    // Only this handler uses throttleClick and checks the listener for null. It is
                    // bound whether or not the courseware column is visible.
                    BindingClickHelper.throttleClick(holder.v_mock_video_1, new ClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener!=null){
                                listener.OnItemClick(0,null,MOCK_ADP_JUMP_PDF);
                            }
                        }
                    });
                }else {
                    // Without authority the whole video section is hidden, including the red
                    // envelope.
                    holder.v_mock_video_replace.setVisibility(View.GONE);
                    holder.tv_mock_video_title.setVisibility(View.GONE);
                    holder.iv_mock_red_envelope.setVisibility(View.GONE);
                    holder.tv_mock_video_time_1.setVisibility(View.GONE);
                    holder.tv_mock_video_time_2.setVisibility(View.GONE);
                    holder.v_video_line_v.setVisibility(View.GONE);
                    holder.v_mock_video_1.setVisibility(View.GONE);
                    holder.v_mock_video_2.setVisibility(View.GONE);
                    holder.sdv_mock_video_1.setVisibility(View.GONE);
                    holder.tv_mock_video_1.setVisibility(View.GONE);
                    holder.sdv_mock_video_2.setVisibility(View.GONE);
                    holder.tv_mock_video_2.setVisibility(View.GONE);
                }
                //模考Exam
                if(mockExamBean.getPaperId()>0){//有模考权限
                    // A positive paperId shows the exam section, and its views are reset to
                    // visible before the state is chosen.
                    holder.v_mock_exam_replace.setVisibility(View.VISIBLE);
                    holder.tv_mock_exam_title.setVisibility(View.VISIBLE);
                    holder.tv_mock_exam_time_1.setVisibility(View.VISIBLE);
                    holder.tv_mock_exam_time_2.setVisibility(View.VISIBLE);
                    holder.v_exam_line_v.setVisibility(View.VISIBLE);
                    holder.iv_mock_exam.setVisibility(View.VISIBLE);
                    holder.tv_mock_exam_bt.setVisibility(View.VISIBLE);
                    holder.v_exam_click.setVisibility(View.VISIBLE);
                    // The action depends on the exam having started and on a record existing.
                    // Without a record, the waiting state is shown even after the start time.
                    if(nowTime>=mockExamBean.getExamStartTime()&&mockExamBean.getClassMockExamRecordBean()!=null){
                        holder.iv_mock_exam.setVisibility(View.VISIBLE);
                        holder.tv_mock_exam_bt.setVisibility(View.VISIBLE);
                        MockExamRecordBean classMockExamRecordBean=mockExamBean.getClassMockExamRecordBean();
                        // Write status 100 means the paper is done, so the button offers the
                        // report.
                        if(classMockExamRecordBean.getWriteStatus()==100){//查看报告
                            holder.tv_mock_exam_bt.setText(mContext.getString(R.string.ai_mock_see_report));//查看报告
                            holder.iv_mock_exam.setImageResource(R.drawable.ai_service_mock_see_report);
                            BindingClickHelper.bindClick(holder.v_exam_click, new ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Before reportTime, the tap sends a toast payload built from
                                    // a string resource and the report time formatted as
                                    // yyyy-MM-dd HH:mm. At or after it, the tap sends
                                    // MOCK_ADP_JUMP_TK.
                                    if(nowTime>=mockExamBean.getReportTime()){//报告下发时间
                                        listener.OnItemClick(0,null,MOCK_ADP_JUMP_TK);
                                    }else {
                                        String reportTime= DateUtils.formatDateTime(mockExamBean.getReportTime(),"yyyy-MM-dd HH:mm");
                                        listener.OnItemClick(0,mContext.getString(R.string.ai_mock_not_see_report,reportTime),MOCK_ADP_JUMP_TOAST);
                                    }

                                }
                            });
                        }else if(classMockExamRecordBean.getWriteStatus()==2//作答状态：2:待自动交卷
                                 ||classMockExamRecordBean.getWriteStatus()==4//作答状态：4:待人工交卷(老师交卷)
                                 ||(classMockExamRecordBean.getWriteStatus()==0&& CommonUtils2.isValidString(classMockExamRecordBean.getUserPaperId()))//作答状态/作答id 不为空  继续做题
                                ){
                            // Statuses 2 and 4, or status 0 with a valid userPaperId, mean an
                            // attempt already exists. The button then reads "continue", and a tap
                            // logs the exercise event before sending MOCK_ADP_JUMP_TK.
                            holder.tv_mock_exam_bt.setText(mContext.getString(R.string.ai_mock_continue));//继续做题
                            holder.iv_mock_exam.setImageResource(R.drawable.ai_service_mock_go);
                            BindingClickHelper.bindClick(holder.v_exam_click, new ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventTracker.trackDoExercise("全部试题");
                                    listener.OnItemClick(0,null,MOCK_ADP_JUMP_TK);
                                }
                            });
                        }else{
                            // Any other status, such as 0 with no userPaperId, shows "begin". The
                            // tap produces the same event and callback as the continue branch.
                            holder.tv_mock_exam_bt.setText(mContext.getString(R.string.ai_mock_begin));//开始考试
                            holder.iv_mock_exam.setImageResource(R.drawable.ai_service_mock_go);
                            BindingClickHelper.bindClick(holder.v_exam_click, new ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventTracker.trackDoExercise("全部试题");
                                    listener.OnItemClick(0,null,MOCK_ADP_JUMP_TK);
                                }
                            });
                        }
                    }else {//等待考试
                        // In the waiting state, the tap only sends a fixed "exam not started"
                        // message as a toast payload.
                        holder.iv_mock_exam.setVisibility(View.VISIBLE);
                        holder.tv_mock_exam_bt.setVisibility(View.VISIBLE);
                        holder.tv_mock_exam_bt.setText("等待考试");
                        holder.iv_mock_exam.setImageResource(R.drawable.ai_service_mock_wait);
                        BindingClickHelper.bindClick(holder.v_exam_click, new ClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.OnItemClick(0,"考试尚未开始",MOCK_ADP_JUMP_TOAST);
                            }
                        });
                    }
                    // The two times shown are the exam start time and the report release time, not
                    // the exam end time.
                    holder.tv_mock_exam_time_1.setText(DateUtils.formatTime(mockExamBean.getExamStartTime()));
                    holder.tv_mock_exam_time_2.setText(DateUtils.formatTime(mockExamBean.getReportTime()));
                }else {//不显示考试
                    holder.v_mock_exam_replace.setVisibility(View.GONE);
                    holder.tv_mock_exam_title.setVisibility(View.GONE);
                    holder.tv_mock_exam_time_1.setVisibility(View.GONE);
                    holder.tv_mock_exam_time_2.setVisibility(View.GONE);
                    holder.v_exam_line_v.setVisibility(View.GONE);
                    holder.iv_mock_exam.setVisibility(View.GONE);
                    holder.tv_mock_exam_bt.setVisibility(View.GONE);
                    holder.v_exam_click.setVisibility(View.GONE);
                }

                // The mock row's height is recorded after layout for the ASSIST and ASSIST_NT
                // placeholder sums.
                holder.cl_item_mock.post(new Runnable() {
                    @Override
                    public void run() {
                        itemMOCKHeight=holder.cl_item_mock.getHeight();
                    }
                });
                break;

        }
    }

    /**
     * The checks run in order, and the size check must come first because the extra last position
     * has no list element. For example, with 4 elements getItemCount is 5: position 4 gives
     * LAST_ADP and position 0 gives LEARN_ADP. With an empty list, position 0 is the placeholder.
     */
    @Override
    public int getItemViewType(int position) {
        if(position==mDataArrayList.size()){//后补位
            return LAST_ADP;
        }else if(position==0){//学习
            return LEARN_ADP;
        } else if (mDataArrayList.get(position) instanceof List) {
           List list= (List) mDataArrayList.get(position);
            // A List is classified by its first entry only. An empty List, or one whose first
            // entry is none of these three classes, falls through to -1.
            if(CommonUtils2.isListNotEmpty(list)&&list.get(0) instanceof AbsServiceNew){
                return SERVICE_ADP;
            }else if (CommonUtils2.isListNotEmpty(list)&&list.get(0) instanceof PosterBean) {
                return FUNCTION_ADP_AD;
            }else if (CommonUtils2.isListNotEmpty(list)&&list.get(0) instanceof TcpBean) {
                return TCP_ADP;
            }
        }else if (mDataArrayList.get(position) instanceof TitleBean) {
            return ITEM_TITLE_ADP;
        }else if (mDataArrayList.get(position) instanceof FunctionBean) {
            return FUNCTION_ADP;
        }else if (mDataArrayList.get(position) instanceof TeacherDialogueBean) {
            return TEACHER_DIALOGUE_ADP;
        }else if (mDataArrayList.get(position) instanceof MockAndPdfBean) {
            return MOCK_ADP;
        }
        // This value is reached for unmatched elements, and onCreateViewHolder has no layout for
        // it.
        return -1;
    }


    @Override
    public int getItemCount() {
        // The +1 adds the trailing placeholder row, which has no element in the data list.
        return mDataArrayList.size()+1;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes whenever rows are inserted or
        // removed before it.
        return position;
    }

    /**
     * The holder keeps direct references to the views of one row kind. Fields for other kinds stay
     * null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        /**
         * The type is stored so that onBindViewHolder can dispatch on the kind whose views were
         * looked up, without classifying the data again.
         */
        int viewType;
        ConstraintLayout cl_item_adp;
        //功能item
        View v_replace_four;
        View v_replace_three;
        View v_replace_first;
        View v_replace_second;
        View v_replace_five;
        View v_replace_six;
        View iv_func_video;
        View tv_func_video;
        View iv_func_tk;
        View tv_func_tk;
        //bannerHome
        PosterBannerView banner_course_home;

        //title
        TextView tv_item_title;
        ConstraintLayout cl_item_title;
        //service
        RecyclerView rlv_service_subject;
        ConstraintLayout cl_item_service;
        //tcp
        RecyclerView rlv_tcp;
        View place_view_tcp;
        //learn
        View v_main_course_bg,v_zx_bg,v_other_bg,v_homework_bg;
        //模拟考试
        ConstraintLayout cl_item_mock;
        ImageView iv_mock_red_envelope;
        TextView tv_mock_name;
        View v_mock_exam_replace;
        TextView tv_mock_exam_title;
        TextView tv_mock_exam_time_1;
        TextView tv_mock_exam_time_2;
        View v_exam_line_v;
        View v_exam_click;
        ImageView iv_mock_exam;
        TextView tv_mock_exam_bt;
        View tv_mock_more;
        View iv_mock_tip;
        View v_mock_video_replace;
        TextView tv_mock_video_title;
        TextView tv_mock_video_time_1;
        TextView tv_mock_video_time_2;
        View v_video_line_v;
        View v_mock_video_1;
        View v_mock_video_2;
        TextView tv_mock_video_1;
        TextView tv_mock_video_2;
        SimpleDraweeView sdv_mock_video_1;
        SimpleDraweeView sdv_mock_video_2;
        SimpleDraweeView sdv_mock_score;
        View v_mock_score_line;
        TextView tv_mock_score_tip;
        TextView tv_mock_score_num;
        //老师对话
        View cl_item_teacher_dialogue;
        View v_td_more_click;
        SimpleDraweeView dv_td_teacher;
        ImageView iv_td_course_type;
        TextView tv_td_course_name;
        TextView tv_td_time;
        TextView tv_td_sub_num;
        View v_td_course_ware;
        SimpleDraweeView sdv_td_course_ware;
        SimpleDraweeView iv_td_state;
        View v_td_content;
        ImageView iv_td_red_envelope;
        public ViewHolder(View view,int viewType) {
            super(view);
            this.view = view;
            this.viewType=viewType;
            // Only the ids in this row kind's layout are looked up. FUNCTION_ADP_AD fills only the
            // banner, and LAST_ADP fills only the placeholder.
            switch (viewType){
                case LEARN_ADP:
                     v_main_course_bg=view.findViewById(R.id.v_main_course_bg);
                     v_zx_bg=view.findViewById(R.id.v_zx_bg);
                     v_other_bg=view.findViewById(R.id.v_other_bg);
                     v_homework_bg=view.findViewById(R.id.v_homework_bg);
                    break;
                case FUNCTION_ADP:
                     v_replace_four=view.findViewById(R.id.v_replace_four);
                     v_replace_three=view.findViewById(R.id.v_replace_three);
                     v_replace_first=view.findViewById(R.id.v_replace_first);
                     v_replace_second=view.findViewById(R.id.v_replace_second);
                     v_replace_five=view.findViewById(R.id.v_replace_five);
                     v_replace_six=view.findViewById(R.id.v_replace_six);
                     iv_func_video=view.findViewById(R.id.iv_func_video);
                     tv_func_video=view.findViewById(R.id.tv_func_video);
                     iv_func_tk=view.findViewById(R.id.iv_func_tk);
                     tv_func_tk=view.findViewById(R.id.tv_func_tk);
                     cl_item_adp=(ConstraintLayout) view.findViewById(R.id.cl_item_adp);
                    break;
                case ITEM_TITLE_ADP:
                   tv_item_title=(TextView) view.findViewById(R.id.tv_item_title);
                   cl_item_title=(ConstraintLayout) view.findViewById(R.id.cl_item_title);
                    break;
                case SERVICE_ADP:
                    rlv_service_subject=(RecyclerView) view.findViewById(R.id.rlv_service_subject);
                    cl_item_service=(ConstraintLayout) view.findViewById(R.id.cl_item_service);
                    break;
                case FUNCTION_ADP_AD:
                    banner_course_home=(PosterBannerView) view.findViewById(R.id.banner_course_home);
                    break;
                case MOCK_ADP:
                   iv_mock_red_envelope=(ImageView) view.findViewById(R.id.iv_mock_red_envelope);
                   tv_mock_name=(TextView) view.findViewById(R.id.tv_mock_name);
                   tv_mock_exam_title=(TextView) view.findViewById(R.id.tv_mock_exam_title);
                   tv_mock_video_title=(TextView) view.findViewById(R.id.tv_mock_video_title);
                   tv_mock_exam_time_1=(TextView) view.findViewById(R.id.tv_mock_exam_time_1);
                   tv_mock_exam_time_2=(TextView) view.findViewById(R.id.tv_mock_exam_time_2);
                   tv_mock_video_time_1=(TextView) view.findViewById(R.id.tv_mock_video_time_1);
                   tv_mock_video_time_2=(TextView) view.findViewById(R.id.tv_mock_video_time_2);
                   tv_mock_video_1=(TextView) view.findViewById(R.id.tv_mock_video_1);
                   tv_mock_video_2=(TextView) view.findViewById(R.id.tv_mock_video_2);
                   v_exam_click=view.findViewById(R.id.v_exam_click);
                   v_mock_video_1=view.findViewById(R.id.v_mock_video_1);
                   v_mock_video_2=view.findViewById(R.id.v_mock_video_2);
                   sdv_mock_video_1=(SimpleDraweeView) view.findViewById(R.id.sdv_mock_video_1);
                   sdv_mock_video_2=(SimpleDraweeView) view.findViewById(R.id.sdv_mock_video_2);
                   iv_mock_exam=(ImageView) view.findViewById(R.id.iv_mock_exam);
                   tv_mock_exam_bt=(TextView) view.findViewById(R.id.tv_mock_exam_bt);
                   sdv_mock_score=(SimpleDraweeView) view.findViewById(R.id.sdv_mock_score);
                   v_mock_score_line=view.findViewById(R.id.v_mock_score_line);
                   tv_mock_score_tip=(TextView) view.findViewById(R.id.tv_mock_score_tip);
                   tv_mock_score_num=(TextView) view.findViewById(R.id.tv_mock_score_num);
                   iv_mock_tip=view.findViewById(R.id.iv_mock_tip);
                   tv_mock_more=view.findViewById(R.id.tv_mock_more);
                   cl_item_mock=(ConstraintLayout) view.findViewById(R.id.cl_item_mock);
                   v_mock_exam_replace=view.findViewById(R.id.v_mock_exam_replace);
                   v_mock_video_replace=view.findViewById(R.id.v_mock_video_replace);
                   v_exam_line_v=view.findViewById(R.id.v_exam_line_v);
                   v_video_line_v=view.findViewById(R.id.v_video_line_v);
                    break;
                case TEACHER_DIALOGUE_ADP:
                   cl_item_teacher_dialogue=view.findViewById(R.id.cl_item_teacher_dialogue);
                   v_td_more_click=view.findViewById(R.id.v_td_more_click);
                   dv_td_teacher=(SimpleDraweeView)view.findViewById(R.id.dv_td_teacher);
                   iv_td_course_type=(ImageView) view.findViewById(R.id.iv_td_course_type);
                   tv_td_course_name=(TextView) view.findViewById(R.id.tv_td_course_name);
                   tv_td_time=(TextView) view.findViewById(R.id.tv_td_time);
                   tv_td_sub_num=(TextView) view.findViewById(R.id.tv_td_sub_num);
                   v_td_course_ware=view.findViewById(R.id.v_td_course_ware);
                   sdv_td_course_ware=(SimpleDraweeView) view.findViewById(R.id.sdv_td_course_ware);
                   v_td_content=view.findViewById(R.id.v_td_content);
                   iv_td_state=(SimpleDraweeView) view.findViewById(R.id.iv_td_state);
                   iv_td_red_envelope=(ImageView)view.findViewById(R.id.iv_td_red_envelope);
                    break;
                case TCP_ADP:
                    rlv_tcp=(RecyclerView) view.findViewById(R.id.rlv_tcp);
                    break;
                case LAST_ADP:
                   place_view_tcp=view.findViewById(R.id.item_place_view);
                    break;
            }
        }
    }
    /**
     * Loads a URI into a SimpleDraweeView, decoded at a target size, with a fresh hierarchy that
     * uses center-crop for the real, placeholder and failure images. A width or height of -1 means
     * the screen size minus the view's margins.
     */
    public void loadNetImageByWH(Context mContext,SimpleDraweeView sdv, Uri uri, int width, int height,
                                  Drawable holder, Drawable failure) {
        // -2 is the value of WRAP_CONTENT. When both sizes are wrap-content, nothing is loaded and
        // the view keeps its current image and hierarchy.
        if (width == -2 && height == -2) return;

        // The screen size comes from the default display's metrics, so it does not include any
        // parent view's padding.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        // -1 is the value of MATCH_PARENT. For example, a screen 1080 px wide with margin entries
        // of 48 and 48 gives a target width of 984.
        if (width == -1) { //屏幕宽度减去左右边距
            int[] margins = ViewUtils.getMargins(sdv.getLayoutParams());
            width = dm.widthPixels - margins[0] - margins[2];
        }

        // Height is resolved the same way from the second and fourth margin entries and the screen
        // height.
        if (height == -1) { //屏幕高度减去上下边距
            int[] margins = ViewUtils.getMargins(sdv.getLayoutParams());
            height = dm.heightPixels - margins[1] - margins[3];
        }

        // The view's existing rounding params are carried into the new hierarchy, so corners set
        // in the layout survive the replacement.
        com.facebook.drawee.generic.RoundingParams roundingParams = sdv.getHierarchy().getRoundingParams();
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(mContext.getResources())
                .setFadeDuration(100)
                .setPlaceholderImage(holder)
                .setFailureImage(failure)
                .setRoundingParams(roundingParams)
                .setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP).build();
        com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder();
        com.facebook.imagepipeline.request.ImageRequest request;
        // A zero in either dimension requests the image at its full size. Otherwise ResizeOptions
        // has Fresco decode it downsampled towards width by height.
        if (width == 0 || height == 0) {
            request = com.facebook.imagepipeline.request.ImageRequest.fromUri(uri);
        } else {
            request = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(width, height))
                    .build();
        }
        controller.setImageRequest(request);
        // Animated images such as GIFs start playing as soon as they load.
        controller.setAutoPlayAnimations(true);
        // Passing the old controller lets Fresco reuse it instead of creating another.
        controller.setOldController(sdv.getController());
        sdv.setHierarchy(hierarchy);
        sdv.setController(controller.build());
    }

    /**
     * Returns the adapter's own list rather than a copy. Changes made through it are only shown
     * after a RecyclerView notify call.
     */
    public List<Object> getmDataArrayList() {
        return mDataArrayList;
    }
    /**
     * This holds the placeholder row's inner view. It is set in onBindViewHolder for LAST_ADP and
     * read by setPlaceView and getPlaceView.
     */
    View placeView=null;
    /**
     * Each status picks which recorded heights setPlaceView subtracts. GONE skips the calculation
     * and uses a fixed 25dp.
     */
    public enum PlaceViewStatus{SERVICE,SERVICE_NT,GONE,ASSIST,ASSIST_NT,TCP}//需要预布局的view类型
    private PlaceViewStatus status;
    {status= PlaceViewStatus.GONE;}
    /**
     * Sizes the placeholder so that the rows named by the status, plus the placeholder, roughly
     * fill the screen below the status bar and a 90dp reserve.
     */
    public void setPlaceView(@NotNull PlaceViewStatus status){
        // Without a bound placeholder the status is not stored either, so getPlaceViewStatus keeps
        // returning GONE.
        if(placeView==null){
            return;
        }
        this.status=status;
        if(status== PlaceViewStatus.GONE){
            placeView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, CommonUtils2.dp2px(25.0F)));
            return;
        }
        // Stays 0 when the device has no navigation bar.
        int bottom=0;
        // The context is cast to Activity here, so this path requires the adapter to have been
        // built with an Activity context.
        if(ScreenUtils.isNavigationBarExist((Activity)mContext)){
            bottom=ScreenUtils.getNavigationBarHeight(mContext);//底部虚拟底条的高度
        }
        // Example: a real screen height of 2340 px, a status bar of 80 px, 90dp = 270 px at
        // density 3, and no navigation bar give 1990.
        final int placeHeight=CommonUtils2.getRealScreenHeight()-CommonUtils2.getStatusBarHeight(ApplicationHolder.getApplication())- CommonUtils2.dp2px(90.0F)-bottom;
        int h=0;
        // ASSIST subtracts every recorded height, including the title twice. ASSIST_NT and
        // SERVICE_NT drop the second title and the TCP height from their fuller forms. For
        // example, SERVICE_NT with the 82dp and 102dp fallbacks at density 3 gives 1990 - 246 -
        // 306 = 1438.
        if(status==PlaceViewStatus.ASSIST){
            // Unlike the title and service heights, the function, teacher-dialogue, mock and TCP
            // heights have no fallback and count as 0 until measured.
            h=placeHeight-itemADPHeight-itemTDHeight-itemMOCKHeight-getItemTitleHeight()-getItemServiceHeight()-getItemTitleHeight()-itemTCPHeight;
        }else if(status==PlaceViewStatus.ASSIST_NT){
            h=placeHeight-itemADPHeight-itemTDHeight-itemMOCKHeight-getItemTitleHeight()-getItemServiceHeight();
        }else if(status==PlaceViewStatus.SERVICE){
            h=placeHeight-getItemTitleHeight()-getItemServiceHeight()-getItemTitleHeight()-itemTCPHeight;
        } else if(status==PlaceViewStatus.SERVICE_NT){
            h=placeHeight-getItemTitleHeight()-getItemServiceHeight();
        }else if(status==PlaceViewStatus.TCP){
            h=placeHeight-getItemTitleHeight()-itemTCPHeight;
        }
        // A result of zero or less, such as when the rows already exceed the screen, falls back to
        // the 25dp minimum height.
        placeView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, h>0?h:CommonUtils2.dp2px(25.0F)));
    }
    /**
     * 82dp stands in until a title row reports a positive height.
     */
    public int getItemTitleHeight() {
        return itemTitleHeight<=0?CommonUtils2.dp2px(82.0F):itemTitleHeight;
    }
    /**
     * 102dp stands in until a service row reports a positive height.
     */
    public int getItemServiceHeight() {
        return itemServiceHeight<=0?CommonUtils2.dp2px(102.0F):itemServiceHeight;
    }
    /**
     * Reports GONE whenever no placeholder row has been bound, regardless of the last requested
     * status.
     */
    public PlaceViewStatus getPlaceViewStatus() {
        if(placeView==null){
            return PlaceViewStatus.GONE;
        }
        return status;
    }
    /**
     * Returns null until the placeholder row has been bound.
     */
    public View getPlaceView() {
        return placeView;
    }
}
