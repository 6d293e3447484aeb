/*
 * Binds a mixed list to RecyclerView rows: each ClassListBean entry becomes a class card, and any
 * other entry is cast to a list of posters and shown as a banner. getItemViewType returns 0x48 for
 * cards and 999 or 0x1B for banners, depending on bannerMode, which the constructors and
 * onConfigurationChanged set from the square-screen and landscape checks. onCreateViewHolder
 * inflates the layout for that type, and ViewHolder2 looks up only that layout's views.
 * onBindViewHolder builds a card from the bean's type, status and flags through bindStatusText,
 * bindProgress and bindSingleText, and wires taps that report a card index, the entry and a click
 * code to the listener. removeClassById edits the shared list in place and notifies the rows whose
 * look depends on their position.
 */
package app.tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils2;
import app.util.DateUtils;
import app.util.UrlUtils;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.ui.mycertificate.bean.OnItemClickListener;
import com.evdanix.cyleria.ui.mycertificate.bean.OnItemLongClickListener;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.posters.ui.PosterBannerView;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.facebook.drawee.view.SimpleDraweeView;

import androidx.core.content.ContextCompat;

import util.DensityUtil;
import util.ViewUtils;

import java.util.List;

/**
 * The adapter keeps the caller's list by reference. Changes made through getmDataArrayList or
 * setDataList show up on the next bind, but they are not announced to the RecyclerView.
 */
public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ViewHolder2> {

    private Context context;
    /**
     * Card numbering assumes at most one non-bean entry and that it sits at index 0. Both
     * realPosition and the last-card check offset by one only when index 0 is not a ClassListBean.
     */
    private List<Object> dataList;
    /**
     * Picks which banner view type non-bean rows get. Changing it without a full notify leaves
     * existing banner holders missing the other layout's views.
     */
    boolean bannerMode = false;
    /**
     * Flips the parity of the alternating card backgrounds and picks a white or grey banner
     * background.
     */
    private boolean firstItemBgWhite;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener<ClassListBean> longClickListener;

    /**
     * When true, the last card also shows pastView, which opens a scheme when tapped. It is read
     * only during binding.
     */
    private boolean showLastAction;

    public ClassListAdapter(Context context, List<Object> dataList, OnItemClickListener listener, OnItemLongClickListener<ClassListBean> longClickListener) {
        this.context = context;
        // This constructor takes the background flag from the helper singleton. The second
        // constructor takes it as an argument; otherwise they do the same work.
        this.firstItemBgWhite = TormeVelFrameHelper.getInstance().isAdapterFirstItemBgWrite();
        this.clickListener = listener;
        this.dataList = dataList;
        this.longClickListener = longClickListener;
        // The starting banner mode comes from the screen shape. No notify is needed here because
        // nothing has been bound yet.
        if (CommonUtils2.isSquareScreen() || CommonUtils2.isLandscape()) {
            setBannerMode(true);
        } else {
            setBannerMode(false);
        }
    }

    public ClassListAdapter(Context context, List<Object> dataList, boolean firstItemBgWhite, OnItemClickListener listener, OnItemLongClickListener<ClassListBean> longClickListener) {
        this.context = context;
        this.firstItemBgWhite = firstItemBgWhite;
        this.clickListener = listener;
        this.dataList = dataList;
        this.longClickListener = longClickListener;
        if (CommonUtils2.isSquareScreen() || CommonUtils2.isLandscape()) {
            setBannerMode(true);
        } else {
            setBannerMode(false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: in landscape, the list [posters, beanA] gives types 999 and 0x48. In portrait,
        // the same list gives 0x1B and 0x48.
        if (dataList.get(position) instanceof ClassListBean) {
            return 0x48;
        } else {
            // Every non-bean entry maps to a banner type, so onBindViewHolder must be able to cast
            // it to a List.
            return bannerMode ? 999 : 0x1B;
        }
    }

    /**
     * 刷新图标等
     */
    @Override
    public void onBindViewHolder(final ViewHolder2 holder, @SuppressLint("RecyclerView") final int position) {
        if (dataList.get(position) instanceof ClassListBean) {
            final ClassListBean classListBean = (ClassListBean) dataList.get(position);
            // Card index with the leading banner excluded. Example: for the list [posters, A, B],
            // B at position 2 gets realPosition 1, while for [A, B] it gets 1 directly. The click
            // and long-press callbacks report this index.
            final int realPosition = dataList.get(0) instanceof ClassListBean ? position - 0 : position - 1;
            holder.courseNameText.setText(classListBean.getClassTypeTitle());
            // isTop is an int flag, and any non-zero value shows the pin icon.
            if (classListBean.isTop() == 0) {
                holder.topIcon.setVisibility(View.GONE);
            } else {
                holder.topIcon.setVisibility(View.VISIBLE);
            }
            //刷新 item 背景
            int bgDrawable = (realPosition + (firstItemBgWhite ? 1 : 0)) % 2 == 0 ? R.drawable.ai_shape_grey_white_bl_r : R.drawable.ai_shape_white_bl_r;
            // Alternating row shading. With firstItemBgWhite false, realPosition 0 gives
            // (0+0)%2==0 and the grey-white shape, and realPosition 1 gives the white shape. With
            // the flag true, the two swap.
            holder.replaceView.setBackground(ContextCompat.getDrawable(context, bgDrawable));
            // The decorative image cycles through four drawables. Example: realPosition 5 gives
            // 5%4=1 and the second image. The four cases cover every result of %4 for a
            // non-negative index.
            switch (realPosition % 4) {
                case 0:
                    holder.bgIcon.setImageResource(R.drawable.ai_v468_ic_class_list_item_bg_1);
                    break;
                case 1:
                    holder.bgIcon.setImageResource(R.drawable.ai_v468_ic_class_list_item_bg_2);
                    break;
                case 2:
                    holder.bgIcon.setImageResource(R.drawable.ai_v468_ic_class_list_item_bg_3);
                    break;
                case 3:
                    holder.bgIcon.setImageResource(R.drawable.ai_v468_ic_class_list_item_bg_4);
                    break;
            }
            //刷新最后一个 item 背景
            if (realPosition == dataList.size() - (dataList.get(0) instanceof ClassListBean ? 1 : 2)) {
                // This branch runs only for the final card. Its index is size-1 without a banner
                // or size-2 with one, so for [posters, A, B, C] it is realPosition 2. The plain
                // background set above is replaced by a closing variant chosen with the same
                // parity.
                holder.replaceView.setBackground(ContextCompat.getDrawable(context, (realPosition + (firstItemBgWhite ? 1 : 0)) % 2 == 0 ? R.drawable.ai_shape_white_grey_second : R.drawable.ai_shape_grey_white_first));
                holder.lastReplaceView.setVisibility(View.VISIBLE);
                BindingClickHelper.bindClick(holder.lastReplaceView, new ClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // pastView is shown only when both this is the last card and showLastAction is
                // set.
                if (showLastAction) {
                    holder.pastView.setVisibility(View.VISIBLE);
                    BindingClickHelper.bindClick(holder.pastView, new ClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeHelper.openScheme(61544, null);
                        }
                    });
                } else {
                    holder.pastView.setVisibility(View.GONE);
                }
            } else {
                // Holders are recycled, so the last-card extras must be hidden again when a holder
                // is reused for another card.
                holder.lastReplaceView.setVisibility(View.GONE);
                holder.pastView.setVisibility(View.GONE);
            }
            //长按
            holder.replaceView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.OnItemLongClick(realPosition, classListBean, 16715793);
                        return true;
                    }
                    return false;
                }
            });
            // Default code for a tap on the whole card. The type, suspend branches below may
            // overwrite it, and the value at the end of binding is what the card click reports.
            int clickType = 16715793;
            // Clear all three teacher slots first so a recycled holder does not keep avatars from
            // an earlier, larger teacher list.
            hideTeacherViews(holder);
            // Teachers are skipped for classCourseType 11 and for an empty or missing teacher
            // list.
            if (classListBean.getClassCourseType() != 11 && CommonUtils2.isListNotEmpty(classListBean.getTeacherInfo())) {
                String teacherName;
                // At most three teachers are shown. Example: five teachers give case 3 and fill
                // slots 1 to 3 from indices 0 to 2. Each case fills its own slots and does not
                // fall through, so slot 1 code repeats in every case. A name that fails
                // isValidString is replaced by the fixed fallback label.
                switch (classListBean.getTeacherInfo().size() > 3 ? 3 : classListBean.getTeacherInfo().size()) {
                    case 1:
                        holder.teacherName1.setVisibility(View.VISIBLE);
                        holder.teacherImg1.setVisibility(View.VISIBLE);
                        teacherName = CommonUtils2.isValidString(classListBean.getTeacherInfo().get(0).getTeacherName()) ? classListBean.getTeacherInfo().get(0).getTeacherName() : "示例讲师";
                        holder.teacherName1.setText(teacherName);
                        // The avatar is requested at the image view's layout-params size. The same
                        // default teacher drawable is passed for both drawable arguments.
                        ViewUtils.loadImageWithSize(context, holder.teacherImg1, Uri.parse(UrlUtils.buildEncodedUrl(classListBean.getTeacherInfo().get(0).getTeacherPicUrl())), holder.teacherImg1.getLayoutParams().width, holder.teacherImg1.getLayoutParams().height, context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def), context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def), true, 0, 0, 0);
                        break;
                    case 2:
                        holder.teacherName1.setVisibility(View.VISIBLE);
                        holder.teacherImg1.setVisibility(View.VISIBLE);
                        teacherName = CommonUtils2.isValidString(classListBean.getTeacherInfo().get(0).getTeacherName()) ? classListBean.getTeacherInfo().get(0).getTeacherName() : "示例讲师";
                        holder.teacherName1.setText(teacherName);
                        ViewUtils.loadImageWithSize(context, holder.teacherImg1, Uri.parse(UrlUtils.buildEncodedUrl(classListBean.getTeacherInfo().get(0).getTeacherPicUrl())), holder.teacherImg1.getLayoutParams().width, holder.teacherImg1.getLayoutParams().height, context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def), context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def), true, 0, 0, 0);
                        holder.teacherName2.setVisibility(View.VISIBLE);
                        holder.teacherImg2.setVisibility(View.VISIBLE);
                        teacherName = CommonUtils2.isValidString(classListBean.getTeacherInfo().get(1).getTeacherName()) ? classListBean.getTeacherInfo().get(1).getTeacherName() : "示例讲师";
                        holder.teacherName2.setText(teacherName);
                        ViewUtils.loadImageWithSize(context, holder.teacherImg2, Uri.parse(UrlUtils.buildEncodedUrl(classListBean.getTeacherInfo().get(1).getTeacherPicUrl())), holder.teacherImg2.getLayoutParams().width, holder.teacherImg2.getLayoutParams().height, context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def), context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def), true, 0, 0, 0);
                        break;
                    case 3:
                        holder.teacherName1.setVisibility(View.VISIBLE);
                        holder.teacherImg1.setVisibility(View.VISIBLE);
                        teacherName = CommonUtils2.isValidString(classListBean.getTeacherInfo().get(0).getTeacherName()) ? classListBean.getTeacherInfo().get(0).getTeacherName() : "示例讲师";
                        holder.teacherName1.setText(teacherName);
                        ViewUtils.loadImageWithSize(context, holder.teacherImg1, Uri.parse(UrlUtils.buildEncodedUrl(classListBean.getTeacherInfo().get(0).getTeacherPicUrl())), holder.teacherImg1.getLayoutParams().width, holder.teacherImg1.getLayoutParams().height, context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def), context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def), true, 0, 0, 0);
                        holder.teacherName2.setVisibility(View.VISIBLE);
                        holder.teacherImg2.setVisibility(View.VISIBLE);
                        teacherName = CommonUtils2.isValidString(classListBean.getTeacherInfo().get(1).getTeacherName()) ? classListBean.getTeacherInfo().get(1).getTeacherName() : "示例讲师";
                        holder.teacherName2.setText(teacherName);
                        ViewUtils.loadImageWithSize(context, holder.teacherImg2, Uri.parse(UrlUtils.buildEncodedUrl(classListBean.getTeacherInfo().get(1).getTeacherPicUrl())), holder.teacherImg2.getLayoutParams().width, holder.teacherImg2.getLayoutParams().height, context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def), context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def), true, 0, 0, 0);
                        holder.teacherName3.setVisibility(View.VISIBLE);
                        holder.teacherImg3.setVisibility(View.VISIBLE);
                        teacherName = CommonUtils2.isValidString(classListBean.getTeacherInfo().get(2).getTeacherName()) ? classListBean.getTeacherInfo().get(2).getTeacherName() : "示例讲师";
                        holder.teacherName3.setText(teacherName);
                        ViewUtils.loadImageWithSize(context, holder.teacherImg3, Uri.parse(UrlUtils.buildEncodedUrl(classListBean.getTeacherInfo().get(2).getTeacherPicUrl())), holder.teacherImg3.getLayoutParams().width, holder.teacherImg3.getLayoutParams().height, context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def), context.getResources().getDrawable(R.drawable.tc_v468_ic_class_list_teacher_def), true, 0, 0, 0);
                        break;
                }
            }

            // The progress label depends only on hasAllCourseStatus: 2 picks the study-progress
            // label and any other value the teaching-progress label.
            String progressText = classListBean.getHasAllCourseStatus() == 2 ? "学习进度" : "授课进度";

            // Reset both buttons for a recycled holder. Button 2 starts hidden and button 1 starts
            // visible with the default text, so each branch below only needs to change what it
            // uses.
            holder.actionButton2.setVisibility(View.GONE);
            holder.actionButton1.setVisibility(View.VISIBLE);
            holder.actionButton1.setText("进班学习");
            if (clickListener != null) {
                BindingClickHelper.bindClick(holder.actionButton1, new ClickListener() {
                    @Override
                    public void onClick(View v) {

                        clickListener.OnItemClick(realPosition, dataList.get(position), 16715793);
                    }
                });
            }
            // Dispatch on the card type. A type outside 1 to 6 calls neither bindStatusText nor
            // bindProgress in this chain, so those views keep whatever the holder last showed
            // unless a later block sets them.
            if (classListBean.getType() == 1) {
                // Clear the status line first. When a type-1 class has neither a course today nor
                // a next start time, it shows an empty line.
                bindStatusText(holder, 0, "", "");
                if (!classListBean.isHasTodayCourse()) {
                    // If there is no course today and no next start time, the status text stays
                    // cleared.
                    if (classListBean.isHasNextCourseStartTime()) {
                        String dateTime = DateUtils.formatTimeRange(classListBean.getNextCourseStartTime(), classListBean.getNextCourseEndTime());
                        bindStatusText(holder, classListBean.getNextLiveType(), classListBean.getNextCourseName(), dateTime);
                    }
                } else {
                    // A today-status of 3 falls back to the next course. Any other status shows
                    // today's course, and status 2 also shows the live button.
                    if (classListBean.getTodayCourseStatus() == 3) {
                        if (classListBean.isHasNextCourseStartTime()) {
                            String dateTime = DateUtils.formatTimeRange(classListBean.getNextCourseStartTime(), classListBean.getNextCourseEndTime());
                            bindStatusText(holder, classListBean.getNextLiveType(), classListBean.getNextCourseName(), dateTime);
                        }
                    } else {
                        String dateTime = DateUtils.formatTimeRange(classListBean.getTodayCourseStartTime(), classListBean.getTodayCourseEndTime());
                        // The icon argument here is nextLiveType, even though the name and time
                        // come from today's course.
                        bindStatusText(holder, classListBean.getNextLiveType(), classListBean.getTodayCourseName(), dateTime);
                        if (classListBean.getTodayCourseStatus() == 2) {
                            holder.actionButton2.setVisibility(View.VISIBLE);
                            holder.actionButton2.setText("正在直播");
                            BindingClickHelper.bindClick(holder.actionButton2, new ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //按下一节课类型选择点击类型
                                    int type = 16711941;
                                    // The click code follows nextLiveType: 2 and 3 each have their
                                    // own code, and every other value keeps the default set just
                                    // above.
                                    switch (classListBean.getNextLiveType()) {
                                        case 2:
                                            type = 16711938;
                                            break;
                                        case 3:
                                            type = 16711937;
                                            break;
                                    }
                                    clickListener.OnItemClick(realPosition, dataList.get(position), type);
                                }
                            });
                        }
                    }
                }
                // For type 1 the progress block stays visible unless the progress value is
                // negative.
                bindProgress(classListBean.getProcess(), true, holder, progressText);
            } else if (classListBean.getType() == 2) {
                //直播课
                bindStatusText(holder, 0, "直播课已结束", "");
                bindProgress(classListBean.getProcess(), true, holder, progressText);
            } else if (classListBean.getType() == 3) {
                //有预约课
                if (classListBean.getApStatus() != -1) {
                    // An apStatus of -1 skips this whole block, including bindProgress. Statuses 0
                    // to 3 each set their own status text, and only 1 and 2 show button 2, with
                    // different click codes.
                    if (classListBean.getApStatus() == 0) {
                        bindStatusText(holder, 0, "本课程需要老师开启预约分班", "");
                    } else if (classListBean.getApStatus() == 1) {
                        bindStatusText(holder, 0, "请通过预约分班选择合适的班级", "");
                        holder.actionButton2.setVisibility(View.VISIBLE);
                        holder.actionButton2.setText("预约分班");

                        if (clickListener != null) {
                            BindingClickHelper.bindClick(holder.actionButton2, new ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clickListener.OnItemClick(realPosition, dataList.get(position), 16711944);
                                }
                            });
                        }
                    } else if (classListBean.getApStatus() == 2) {
                        bindStatusText(holder, 0, "您已预约分班", "");
                        holder.actionButton2.setVisibility(View.VISIBLE);
                        holder.actionButton2.setText("查看预约");
                        if (clickListener != null) {
                            BindingClickHelper.bindClick(holder.actionButton2, new ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clickListener.OnItemClick(realPosition, dataList.get(position), 16711945);
                                }
                            });
                        }
                    } else if (classListBean.getApStatus() == 3) {
                        bindStatusText(holder, 0, "", "");
                    }

                    // keepShow is false, so the progress block is hidden for every type-3 card
                    // that reaches this call.
                    bindProgress(classListBean.getProcess(), false, holder, progressText);
                }
            } else if (classListBean.getType() == 4) {
                //分期过期
                if (classListBean.getPayTermsStatus() == 1 && classListBean.isNeedPayNextTerms()) {
                    //有续费任务
                    if (classListBean.getPayTermsDate() >= ServerTime.getCurrentTime()) {
                        // Reached only when payTermsStatus is 1 and isNeedPayNextTerms is true.
                        // When payTermsDate is at or after ServerTime's current time, button 1 is
                        // hidden and the card reports 16711957. Otherwise, button 1 becomes the
                        // pay-up action and both it and the card report 16711956.
                        bindStatusText(holder, 0, "本班级已过最后支付时间，不能继续学习", "");
                        holder.actionButton1.setVisibility(View.GONE);
                        clickType = 16711957;
                    } else {
                        bindStatusText(holder, 0, "本班级分期已过期，请补款后继续学习", "");
                        holder.actionButton1.setText("去补款");
                        clickType = 16711956;
                        if (clickListener != null) {
                            BindingClickHelper.bindClick(holder.actionButton1, new ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clickListener.OnItemClick(realPosition, dataList.get(position), 16711956);
                                }
                            });
                        }
                    }
                }
                bindProgress(classListBean.getProcess(), false, holder, progressText);
            } else if (classListBean.getType() == 5) {
                //休学
                if (classListBean.getDropoutStatus() == 1) {
                    // The end date has each '-' turned into '/', so "a-b-c" is shown as "a/b/c".
                    // Only dropoutStatus 1 changes the text and button; other values leave the
                    // defaults set above.
                    bindStatusText(holder, 0, "休学中，" + classListBean.getDropOutEndDate().replace("-", "/") + "休学到期", "");
                    holder.actionButton1.setText("联系教务");
                    clickType = 16711940;
                    if (clickListener != null) {
                        BindingClickHelper.bindClick(holder.actionButton1, new ClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickListener.OnItemClick(realPosition, dataList.get(position), 16711943);
                            }
                        });
                    }
                }
                bindProgress(classListBean.getProcess(), false, holder, progressText);
            } else if (classListBean.getType() == 6) {
                // An expired class hides button 1, and the card click reports its own code. Later
                // blocks also test for type 6 so they do not override this state.
                bindStatusText(holder, 0, "班级已过期", "");
                holder.actionButton1.setVisibility(View.GONE);
                clickType = 16711939;
                bindProgress(classListBean.getProcess(), false, holder, progressText);
            }

            // A full-course class clears the status line set by the type branch and forces the
            // progress block visible, unless the class is expired.
            if (classListBean.getHasAllCourseStatus() == 2 && classListBean.getType() != 6) {
                //全修课
                bindStatusText(holder, 0, "", "");
                bindProgress(classListBean.getProcess(), true, holder, progressText);
            }
            //暂停中状态
            if (classListBean.getSuspend() == 1) {
                // This block runs after the type branches, so a suspended class overrides their
                // status text, card click code and button-1 text. It does not make button 1
                // visible again, so a button hidden by type 4 or 6 stays hidden.
                bindStatusText(holder, 0, "本班级暂时无法进入，请联系教务", "");
                clickType = 16711943;
                holder.actionButton1.setText("联系教务");
                if (clickListener != null) {
                    BindingClickHelper.bindClick(holder.actionButton1, new ClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickListener.OnItemClick(realPosition, dataList.get(position), 16711943);
                        }
                    });
                }
            }

            // This block runs last among the status blocks, so for classCourseType 11 the
            // service-period line replaces earlier status text. courseType 1 picks the
            // service-period prefix and any other value the resit-period prefix.
            if (classListBean.getClassCourseType() == 11 && classListBean.getType() != 6) {
                String serviceTime;
                if (classListBean.getCourseType() == 1) {
                    serviceTime = "服务期至" + DateUtils.formatStopTime(classListBean.getClassStopTime());
                } else {
                    serviceTime = "重修服务期至" + DateUtils.formatStopTime(classListBean.getClassStopTime());
                }
                if (classListBean.getType() == 1 && classListBean.getNextLiveType() > 1) {
                    // For a type-1 card whose next lesson has an icon type (above 1), the service
                    // line goes into the progress name view. The status line from the type-1
                    // branch is kept.
                    bindSingleText(holder, serviceTime);
                } else {
                    bindStatusText(holder, 0, serviceTime, "");
                    bindProgress(classListBean.getProcess(), false, holder, progressText);
                }
            }


            if (clickListener != null) {
                // Copy clickType into a final local so the listener sees the code as it stood when
                // binding ended.
                final int finalClickType = clickType;
                BindingClickHelper.bindClick(holder.replaceView, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is read from dataList when the tap happens, while the position
                        // and card index are the values captured at bind time.
                        clickListener.OnItemClick(realPosition, dataList.get(position), finalClickType);
                    }
                });
            }
        } else {
            if (bannerMode) {
                if (firstItemBgWhite) {
                    // The banner background uses the same flag as the card shading, so the banner
                    // matches the first card's shade choice.
                    holder.zdpBannerRoot.setBackgroundResource(R.color.cl_ffffff);
                } else {
                    holder.zdpBannerRoot.setBackgroundResource(R.color.cl_f1f1f1);
                }
                // A raw cast: every non-bean entry must be a List, or binding throws
                // ClassCastException.
                holder.zdpBanner.bindPosters((List) dataList.get(position));
            } else {
                if (firstItemBgWhite) {
                    holder.bannerRoot.setBackgroundResource(R.color.cl_ffffff);
                } else {
                    holder.bannerRoot.setBackgroundResource(R.color.cl_f1f1f1);
                }
                holder.banner.bindPosters((List) dataList.get(position));
            }
        }
    }

    /**
     * This is not a framework override, so the host must forward configuration changes to it. The
     * full notify is needed because banner rows change view type and old holders lack the other
     * banner's views.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (CommonUtils2.isSquareScreen() || CommonUtils2.isLandscape()) {
            setBannerMode(true);
        } else {
            setBannerMode(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type picks one layout. Any type other than 0x1B or 999 inflates the class card
        // layout, matching the 0x48 type used for beans.
        if (viewType == 0x1B) {
            return new ViewHolder2(LayoutInflater.from(context).inflate(R.layout.ai_item_class_list_banner, parent, false), viewType);
        } else if (viewType == 999) {
            return new ViewHolder2(LayoutInflater.from(context).inflate(R.layout.ai_item_class_list_banner_zdp, parent, false), viewType);
        } else {
            return new ViewHolder2(LayoutInflater.from(context).inflate(R.layout.ai_item_class_list, parent, false), viewType);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an item's id changes when an earlier row is removed.
        return position;
    }

    /**
     * 绑定状态字体
     */
    private void bindStatusText(ViewHolder2 holder, int getNextLiveType, String tip, String time) {
        // The screen width, not height, is the budget for the status line. The line fits on one
        // row when width > tip + time + 14dp gap (only when a time is set) + 28dp icon (only for
        // types above 1) + 71dp fixed. Example at density 3: tip 400px, time 300px, gap 42px, no
        // icon and 213px fixed total 955px, which is below 1080px, so one row is used.
        float height = DensityUtil.getScreenWidth(context);
        float bindCon = DensityUtil.dp2px(context, 71);
        float tipLen = CommonUtils2.isValidString(tip) ? holder.tipMaxText.getPaint().measureText(tip) : 0;
        float timeLen = 0;
        float middleLen = 0;
        if (CommonUtils2.isValidString(time)) {
            timeLen = holder.timeMaxText.getPaint().measureText(time);
            middleLen = DensityUtil.dp2px(context, 14);
        }
        float mokaoLen;
        // A type of 3 shows one icon drawable and any other value above 1 shows the other. A value
        // of 1 or less hides the icon and adds no width.
        if (getNextLiveType > 1) {
            mokaoLen = DensityUtil.dp2px(context, 28);
            holder.mokaoIcon.setVisibility(View.VISIBLE);
            if (getNextLiveType == 3) {
                holder.mokaoIcon.setImageResource(R.drawable.ai_v468_ic_jiake);
            } else {
                holder.mokaoIcon.setImageResource(R.drawable.ai_v468_ic_mokao);
            }
        } else {
            holder.mokaoIcon.setVisibility(View.GONE);
            mokaoLen = 0;
        }
        //判断是否需要换行显示
        if (height > tipLen + timeLen + middleLen + mokaoLen + bindCon) {
            holder.tipMaxText.setVisibility(View.GONE);
            holder.timeMaxText.setVisibility(View.GONE);
            holder.tipText.setVisibility(View.VISIBLE);
            // One-row mode joins the tip and time with three spaces. An empty time leaves trailing
            // spaces, which is harmless in a single-line view.
            holder.tipText.setText(tip + "   " + time);
        } else {
            // Two-row mode splits the tip and time into separate views. The empty-string
            // concatenations turn a null argument into the text "null" instead of throwing.
            holder.tipMaxText.setVisibility(View.VISIBLE);
            holder.timeMaxText.setVisibility(View.VISIBLE);
            holder.tipText.setVisibility(View.GONE);
            holder.tipMaxText.setText("" + tip);
            holder.timeMaxText.setText(time + "");
        }
    }

    /**
     * 绑定手机课单行文案
     */
    private void bindSingleText(ViewHolder2 holder, String content) {
        // Shows only the name view with the given text and hides both the percentage and the bar.
        holder.progressNameText.setVisibility(View.VISIBLE);
        holder.progressNameText.setText(content);
        holder.progressTipText.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
    }

    /**
     * 绑定进度条
     *
     * @param name 进度条名称
     */
    private void bindProgress(final int progress, boolean keepShow, ViewHolder2 holder, String name) {
        // The block is hidden when keepShow is false or the progress is negative. Otherwise the
        // bar's maximum is 100 and the percent text shows the raw value, so 45 becomes "45%" with
        // a bar at 45/100.
        if (!keepShow || progress < 0) {
            holder.progressTipText.setVisibility(View.GONE);
            holder.progressNameText.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            holder.progressTipText.setVisibility(View.VISIBLE);
            holder.progressNameText.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressTipText.setText(progress + "%");
            holder.progressNameText.setText(name);
            holder.progressBar.setMax(100);
            holder.progressBar.setProgress(progress);
        }
    }

    /**
     * Returns the live list, not a copy, so edits through it must be followed by a notify call.
     */
    public List<Object> getmDataArrayList() {
        return dataList;
    }

    /**
     * 移除班级，返回剩余条目数
     */
    public int removeClassById(long classId) {
        // Finds the first ClassListBean whose getClassStudentId equals the argument. Banner
        // entries are skipped. When nothing matches, no change or notify happens and the current
        // size is returned.
        int getPosition = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) instanceof ClassListBean) {
                if (((ClassListBean) dataList.get(i)).getClassStudentId() == classId) {
                    getPosition = i;
                    break;
                }
            }
        }
        if (getPosition >= 0) {
            // isLast must be computed before removal, because size() shrinks afterwards.
            boolean isLast = getPosition == dataList.size() - 1;
            dataList.remove(getPosition);
            notifyItemRemoved(getPosition);
            // Rebinding starts one row earlier when the last row was removed, so the new last card
            // gets the closing background and extras. Example: with size 4, removing index 3
            // rebinds from index 2. The returned count includes any banner entry.
            notifyItemRangeChanged(isLast && getPosition != 0 ? getPosition - 1 : getPosition, getItemCount());
        }
        return dataList.size();
    }


    /**
     * Hides all six teacher views. onBindViewHolder then shows only the slots that have a teacher.
     */
    private void hideTeacherViews(ViewHolder2 holder) {
        //重置
        holder.teacherImg1.setVisibility(View.GONE);
        holder.teacherImg2.setVisibility(View.GONE);
        holder.teacherImg3.setVisibility(View.GONE);
        holder.teacherName1.setVisibility(View.GONE);
        holder.teacherName2.setVisibility(View.GONE);
        holder.teacherName3.setVisibility(View.GONE);
    }

    /**
     * Does not notify. The flag takes effect only on cards bound after the call.
     */
    public void setShowLastAction(boolean showLastAction) {
        this.showLastAction = showLastAction;
    }

    /**
     * Replaces the list reference without notifying, so the caller must refresh the adapter
     * afterwards.
     */
    public void setDataList(List<Object> dataList) {
        this.dataList = dataList;
    }

    /**
     * Does not notify. Changing the mode changes banner view types, so a full refresh must follow,
     * as onConfigurationChanged does.
     */
    public void setBannerMode(boolean bannerMode) {
        this.bannerMode = bannerMode;
    }

    /**
     * Only the fields for the holder's own view type are looked up. The others stay null, so a
     * card holder has no banner views and a banner holder has no card views.
     */
    protected static class ViewHolder2 extends RecyclerView.ViewHolder {
        //通用
        View rootView;
        TextView tipText;
        View topIcon;
        View replaceView;
        TextView tipMaxText;
        TextView timeMaxText;
        ImageView mokaoIcon;
        ImageView bgIcon;
        TextView courseNameText;
        //教师头像
        SimpleDraweeView teacherImg1, teacherImg2, teacherImg3;
        TextView teacherName1, teacherName2, teacherName3;
        //按钮1
        TextView actionButton1;
        //按钮2
        TextView actionButton2;
        //进度条提示信息
        TextView progressTipText;
        //进度条名称
        TextView progressNameText;
        //进度条
        ProgressBar progressBar;

        PosterBannerView banner;
        PosterBannerView zdpBanner;
        View bannerRoot;
        View zdpBannerRoot;

        View lastReplaceView;
        View pastView;

        /**
         * The type passed in decides which ids are looked up. A type not listed leaves every field
         * null except rootView.
         */
        public ViewHolder2(View root, int type) {
            super(root);
            this.rootView = root;
            switch (type) {
                case 0x48:
                    tipText = root.findViewById(R.id.tv_item_tip);
                    topIcon = root.findViewById(R.id.iv_item_top);
                    replaceView = root.findViewById(R.id.v_item_replace);
                    lastReplaceView = root.findViewById(R.id.v_last_replace);
                    pastView = root.findViewById(R.id.tv_class_past);
                    tipMaxText = root.findViewById(R.id.tv_item_tip_max);
                    timeMaxText = root.findViewById(R.id.tv_item_time_max);
                    mokaoIcon = root.findViewById(R.id.iv_item_mokao);
                    bgIcon = root.findViewById(R.id.iv_item_bg);
                    courseNameText = root.findViewById(R.id.tv_item_course_name);
                    teacherImg1 = root.findViewById(R.id.sdv_teacher_img_1);
                    teacherImg2 = root.findViewById(R.id.sdv_teacher_img_2);
                    teacherImg3 = root.findViewById(R.id.sdv_teacher_img_3);
                    teacherName1 = root.findViewById(R.id.tv_teacher_name_1);
                    teacherName2 = root.findViewById(R.id.tv_teacher_name_2);
                    teacherName3 = root.findViewById(R.id.tv_teacher_name_3);
                    actionButton1 = root.findViewById(R.id.tv_item_bt_1);
                    actionButton2 = root.findViewById(R.id.tv_item_bt_2);
                    progressTipText = root.findViewById(R.id.tv_pb_tip);
                    progressNameText = root.findViewById(R.id.tv_pb_name);
                    progressBar = root.findViewById(R.id.pb_cyleria_progress);
                    break;
                case 0x1B:
                    banner = root.findViewById(R.id.banner_class_list);
                    bannerRoot = root.findViewById(R.id.banner_list_root);
                    break;
                case 999:
                    zdpBanner = root.findViewById(R.id.banner_class_list_zdp);
                    zdpBannerRoot = root.findViewById(R.id.banner_list_root_zdp);
                    break;
            }

        }
    }
}
