/*
 * Shows a panel listing question posts for the current class and lets the user ask a new question,
 * open a post's detail page, or mark a post as a shared question. At construction it inflates the
 * layout and reads the class data from LVDataTransfer. If either cached forum id is zero, it first
 * looks up the forum and category ids in requestBbsId; otherwise it goes straight to
 * requestQuestionList. A non-empty result replaces list and rebinds the adapter, while failures or
 * empty results show the empty view. Asking and same-question actions run only while server time
 * is before bBsCloseTime, and the callback stored by closeView is fired to close the panel.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.living.sdk.R;
import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.commonadapter.CommonAdapter;
import duia.living.sdk.core.commonadapter.OnItemClickListener;
import duia.living.sdk.core.commonadapter.ViewHolder;
import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.core.model.GbbsChildsEntity;
import duia.living.sdk.core.model.LivingQuestionEntity;
import duia.living.sdk.core.model.SameQuestionEntity;
import duia.living.sdk.core.presenter.QuestionPresenter;
import duia.living.sdk.core.utils.SchemeUtils;
import duia.living.sdk.core.view.control.living.LivingQuestionCloseCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;
import duia.living.sdk.skin.load.SkinManager;

import app.util.CommonUtils2;
import app.util.UrlUtils;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class QuestionPostsView extends FrameLayout implements ClickListener {
    Context mContext;
    RecyclerView question_rv;
    TextView empty_tv;
    View emptyView;
    ImageView close_iv, question_empty_iv;
    View question_line;
    Button question_dialog_btn;
    TextView question_title;
    ConstraintLayout question_cl;

    /**
     * Item clicks and same-question taps index into this list by adapter position. Each successful
     * non-empty question response replaces it as a whole.
     */
    List<LivingQuestionEntity> list;

    /**
     * Stored by closeView and possibly null, so every use checks it first.
     */
    LivingQuestionCloseCallBack callback;
    CommonAdapter<LivingQuestionEntity> commonAdapter;

    /**
     * Read once in init. The requests take classID, userID and courseId from it.
     */
    LivingVodBean livingVodBean;

    QuestionPresenter presenter;

    public QuestionPostsView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public QuestionPostsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestionPostsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * When isOrientation() is true, the colors come from the skin and the close icon is shown.
     * Otherwise the close icon is hidden, fixed colors are used, and the panel is given
     * right-aligned RelativeLayout params half the real screen width. For example, a 2400 px wide
     * screen gives a 1200 px panel.
     */
    public void changesView() {
        if (ScreenUtils.isOrientation()) {
            question_cl.setBackgroundColor(SkinManager.getInstance().getColor(R.color.skin_ffffff_n000000));
            question_title.setTextColor(SkinManager.getInstance().getColor(R.color.skin_333333_nffffff));
            question_line.setBackgroundColor(SkinManager.getInstance().getColor(R.color.skin_dcdcdc_1F1E1E));

            close_iv.setVisibility(VISIBLE);
        } else {
            close_iv.setVisibility(GONE);

            question_cl.setBackgroundColor(ContextCompat.getColor(mContext, R.color.question_dialog_back));
            question_title.setTextColor(Color.WHITE);
            question_line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cl_444444));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtils2.getRealScreenWidth() / 2, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            question_cl.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only stores the callback; nothing is closed here.
     */
    public void closeView(LivingQuestionCloseCallBack closeCallBack) {
        this.callback = closeCallBack;
    }

    //同问问题
    public void commitSameQuestion(int postId, final int position) {
        // The post id is sent as a string, so 42 becomes "42". The callbacks change only the
        // button of the row currently bound at that position.
        presenter.bbsSameQuestion("" + postId, livingVodBean.classID, livingVodBean.userID, new MVPModelCallbacks<SameQuestionEntity>() {
            @Override
            public void onError(Throwable ex) {
                try {
                    // The row is looked up by adapter position and is skipped when it is not
                    // attached. The button is restored so the user can ask again.
                    RecyclerView.ViewHolder holder = question_rv.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        Button btn = (Button) holder.itemView.findViewById(R.id.item_question_btn);
                        btn.setEnabled(true);
                        btn.setText("同问");
                    }
                } catch (Exception exx) {
                    exx.printStackTrace();
                }

            }

            @Override
            public void onSuccess(SameQuestionEntity result) {
                // The row is looked up by adapter position and is skipped when it is not attached.
                RecyclerView.ViewHolder holder = question_rv.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    Button btn = (Button) holder.itemView.findViewById(R.id.item_question_btn);
                    btn.setEnabled(false);
                    btn.setText("已同问");
                }
            }

            @Override
            public void onException(BaseModel model) {
                // The server's state info is shown as a toast, and the row's button is not touched
                // on this path.
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, model.getStateInfo());
            }
        });
    }

    /**
     * The presenter, views and list are assigned before any request starts, because the request
     * callbacks use emptyView, list and the adapter.
     */
    public void init(Context context) {
        mContext = context;

        presenter = new QuestionPresenter();

        LayoutInflater.from(context).inflate(R.layout.lv_question_posts_layout, this);

        question_rv = findViewById(R.id.question_dialog_rv);
        empty_tv = findViewById(R.id.question_empty_tv);
        emptyView = findViewById(R.id.question_dialog_empty);
        close_iv = findViewById(R.id.question_dialog_close);
        question_empty_iv = findViewById(R.id.question_empty_iv);
        question_title = findViewById(R.id.question_dialog_title);
        question_cl = findViewById(R.id.question_dialog_constraintlayout);
        question_line = findViewById(R.id.question_dialog_line);
        question_dialog_btn = findViewById(R.id.question_dialog_btn);


        question_rv.setLayoutManager(new LinearLayoutManager(context));

        // Must be read before the requests below, since requestQuestionList uses its courseId and
        // userID.
        livingVodBean = LVDataTransfer.getInstance().getLvData();

        // The empty-state image is chosen once, from the orientation at construction time.
        if (!ScreenUtils.isOrientation()) {
            question_empty_iv.setImageResource(R.drawable.lv_question_empty_o);
        } else {
            question_empty_iv.setImageResource(R.drawable.lv_question_empty);
        }
        empty_tv.setText("听课有问题在这里提问,\n  老师课后为你解答哦!");

        BindingClickHelper.bindClick(close_iv, this);
        BindingClickHelper.bindClick(question_dialog_btn, this);

        list = new ArrayList<>();

        // A zero in either id means the forum has not been resolved yet, so both ids are fetched.
        // Otherwise the cached pair is used directly.
        if (LVDataTransfer.getInstance().getDataBean().bbsId == 0 || LVDataTransfer.getInstance().getDataBean().bbsCateId == 0) {
            requestBbsId();
        } else {
            requestQuestionList(LVDataTransfer.getInstance().getDataBean().bbsId, LVDataTransfer.getInstance().getDataBean().bbsCateId);
        }
        // Applied last, after all views have been found.
        changesView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.question_dialog_close) {
            if (callback != null)
                callback.QuestionPostsClose();
        } else if (v.getId() == R.id.question_dialog_btn) {
            // The network check comes first, so no dialog is shown while offline.
            if (!LivingUtils.hasNetWorkConection(mContext)) {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "当前网络不可用");
                return;
            }
            // When isOrientation() is false, the user must confirm first. On confirm,
            // submitQuestion runs before the activity is asked for portrait, and any exception
            // from that request is swallowed. The context is cast to DActivity to get its fragment
            // manager.
            if (!ScreenUtils.isOrientation()) {
                LivingPublicDialog.getInstance().setContent("提问需要切换竖屏模式").setLeftButton("取消", null).setRightButton("继续提问", new PublicDialogRightBtnCallBack() {
                    @Override
                    public void rightButtonClick() {
                        submitQuestion();
                        //切换成竖屏
                        try {
                            if (mContext != null) {
                                ((DActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }).show(((DActivity) mContext).getSupportFragmentManager(), null);
            } else {
                submitQuestion();
            }
        }
    }

    //发起提问
    void submitQuestion() {
        // Uses the same time window as sameQuestion.
        ServerTime.getInstance();
        long nowTime = ServerTime.getCurrentTime();
        // The check is strict. With bBsCloseTime 1000, now 999 opens the question page, while now
        // 1000 shows the toast. The ids come from both getLvData() and getDataBean(), and the
        // panel is closed through the callback after the jump.
        if (LVDataTransfer.getInstance().getDataBean().bBsCloseTime > nowTime) { //当前处于入口消失前
            SchemeUtils.schemeJumpQuestion(mContext, LVDataTransfer.getInstance().getLvData().classID,
                    LVDataTransfer.getInstance().getDataBean().bbsId,
                    LVDataTransfer.getInstance().getLvData().userID, 0,
                    LVDataTransfer.getInstance().getLvData().classTypeId,
                    LVDataTransfer.getInstance().getDataBean().bbsCateId,
                    LVDataTransfer.getInstance().getLvData().skuID,
                    LVDataTransfer.getInstance().getLvData().courseId);
            if (callback != null)
                callback.QuestionPostsClose();
        } else {
            ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "当前不在答疑社区开放时间");
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (callback != null)
            callback.QuestionPostsClose();
    }

    //获取bbsId
    public void requestBbsId() {
        // For type 2 no request is made and emptyView is left as it is, so the list stays empty.
        if (LVDataTransfer.getInstance().getLvData().type == 2) {
            return;
        }
        presenter.getGbbsChilds(livingVodBean.classID, livingVodBean.userID, 0,
                new MVPModelCallbacks<List<GbbsChildsEntity>>() {

                    @Override
                    public void onException(BaseModel model) {
                        emptyView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        emptyView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onSuccess(List<GbbsChildsEntity> result) {
                        // Only the first entry is used. Its getBbsId() and getId() are written
                        // into the shared data bean, where later panels and submitQuestion read
                        // them.
                        if (result != null && result.size() > 0) {
                            LVDataTransfer.getInstance().getDataBean().bbsId = result.get(0).getBbsId();
                            LVDataTransfer.getInstance().getDataBean().bbsCateId = result.get(0).getId();
                            emptyView.setVisibility(GONE);

                            //获取到bbsId,显示问题列表
                            requestQuestionList(result.get(0).getBbsId(), result.get(0).getId());
                        } else {
                            emptyView.setVisibility(VISIBLE);
                        }
                    }
                });
    }

    //请求问题列表
    public void requestQuestionList(int bbsId, int cateId) {
        // When the result is empty or the request fails, the empty view is shown but the previous
        // list and adapter are kept.
        presenter.getQuestionPosts(10, bbsId, cateId, livingVodBean.courseId, livingVodBean.userID, 0,
                new MVPModelCallbacks<List<LivingQuestionEntity>>() {

                    @Override
                    public void onException(BaseModel model) {
                        emptyView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        emptyView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onSuccess(List<LivingQuestionEntity> result) {
                        if (result != null && result.size() > 0) {
                            list = result;
                            emptyView.setVisibility(GONE);
                            resetAdapter(mContext);
                        } else {
                            emptyView.setVisibility(VISIBLE);
                        }
                    }
                });
    }


    /**
     * The adapter is built only on the first call. Later calls set the existing adapter on the
     * RecyclerView again and register the item click listener again.
     */
    void resetAdapter(Context context) {
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<LivingQuestionEntity>(context, list, R.layout.item_question_dialog_rv) {
                @Override
                public void convert(ViewHolder holder, LivingQuestionEntity data, int position) {
                    // A null item leaves the row showing whatever it was last bound to.
                    if (data != null) {
                        SimpleDraweeView itemIv = (SimpleDraweeView) holder.getView(R.id.item_question_iv);
                        View iv = holder.getView(R.id.item_question_segmenting_line);
                        // Sets the default head image from the view hierarchy before the URL
                        // loads. A post without a user gets no URL and shows the default head.
                        itemIv.getHierarchy().setPlaceholderImage(R.drawable.lv_icon_defaulthead);

                        itemIv.setImageURI(data.getUser() != null ? UrlUtils.buildEncodedUrl(data.getUser().getPicUrl()) : null);

                        // Name and content are filled only when both are non-empty. Otherwise the
                        // texts are cleared and the row keeps the colors it showed before.
                        if (data.getTopicContent() != null && data.getUser() != null
                                && !TextUtils.isEmpty(data.getTopicContent().getContent())
                                && !TextUtils.isEmpty(data.getUser().getUsername())) {
                            TextView nameTv = (TextView) holder.getView(R.id.item_question_name);
                            TextView contentTv = (TextView) holder.getView(R.id.item_question_content);
                            contentTv.setText(data.getTopicContent().getContent());
                            nameTv.setText(data.getUser().getUsername());

                            // The segment line starts transparent and keeps that in the
                            // non-isOrientation branch. Only the isOrientation branch gives it the
                            // skin divider color.
                            int ivColor = Color.parseColor("#00000000");
                            if (ScreenUtils.isOrientation()) {
                                contentTv.setTextColor(SkinManager.getInstance().getColor(R.color.skin_333333_nffffff));
                                nameTv.setTextColor(SkinManager.getInstance().getColor(R.color.skin_333333_nffffff));
                                ivColor = SkinManager.getInstance().getColor(R.color.skin_dcdcdc_1F1E1E);
                            } else {
                                contentTv.setTextColor(Color.parseColor("#FFFFFF"));
                                nameTv.setTextColor(Color.parseColor("#999999"));

                            }
                            iv.setBackgroundColor(ivColor);
                        } else {
                            ((TextView) holder.getView(R.id.item_question_name)).setText("");
                            ((TextView) holder.getView(R.id.item_question_content)).setText("");
                        }

                        Button btn = (Button) holder.getView(R.id.item_question_btn);
                        String sameStr;
                        // A value of 0 means the user has not asked the same question yet, so the
                        // button is enabled. Any other value disables it.
                        if (data.getIsSameQuestion() == 0) {
                            btn.setEnabled(true);
                            sameStr = "同问";
                        } else {
                            btn.setEnabled(false);
                            sameStr = "已同问";
                        }
                        btn.setText(sameStr);

                        // A new listener is bound on every bind. The position is read from the
                        // holder at click time, not taken from the position passed to convert.
                        BindingClickHelper.bindClickWithNetworkCheck(btn, new ClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!LivingUtils.hasNetWorkConection(mContext)) {
                                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "当前网络不可用");
                                    return;
                                }
                                sameQuestion(getPosition(holder));
                            }
                        });
                    }
                }
            };
        }
        question_rv.setAdapter(commonAdapter);

        // Re-registered on every resetAdapter call. The click position is used to index list.
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, final int position) {
                //直播，横屏，跳转到详情
                if (!ScreenUtils.isOrientation()) {
                    // When isOrientation() is false, a confirm dialog is shown before opening the
                    // detail page. Unlike the ask button, no portrait orientation is requested
                    // here.
                    LivingPublicDialog.getInstance().setContent("查看问题需要切换竖屏模式").setLeftButton("取消", null)
                            .setRightButton("继续查看", new PublicDialogRightBtnCallBack() {
                                @Override
                                public void rightButtonClick() {
                                    SchemeUtils.schemeJumpPastedetail(mContext, list.get(position).getId());
                                }
                            }).show(((DActivity) context).getSupportFragmentManager(), null);
                } else {
                    SchemeUtils.schemeJumpPastedetail(mContext, list.get(position).getId());
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                // Returns false, so long clicks are not consumed.
                return false;
            }
        });
    }

    //同问
    void sameQuestion(final int position) {
        // Uses the same strict window as submitQuestion. The post id from list at this position
        // goes to commitSameQuestion together with the position, so the row's button can be
        // updated afterwards.
        ServerTime.getInstance();
        long nowTime = ServerTime.getCurrentTime();
        if (LVDataTransfer.getInstance().getDataBean().bBsCloseTime > nowTime) { //当前处于入口消失前
            commitSameQuestion(list.get(position).getId(), position);
        } else {
            ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "当前不在答疑社区开放时间");
        }
    }
}
