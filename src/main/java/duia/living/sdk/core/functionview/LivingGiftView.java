/*
 * Shows a gift panel: a grid of gifts built from the chat resource manager's send-gift map, count
 * buttons for 1, 5 and 10, a send button and a close button. updaView reapplies the layout for the
 * current orientation and rebuilds the gift list. Tapping an item records giftIndex. Send checks
 * the network, the selection, the cooldown overlay and the count, then passes the entity to the
 * control view's action callback. A successful send starts a CodeTimer whose ticks come back
 * through TimerCallBack and drive that item's countdown overlay. dismiss hides the host: the
 * function layout in portrait, the control view in landscape.
 */
package duia.living.sdk.core.functionview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.commonadapter.CommonAdapter;
import duia.living.sdk.core.commonadapter.OnItemClickListener;
import duia.living.sdk.core.commonadapter.ViewHolder;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.LivingSendGiftEntity;
import duia.living.sdk.core.utils.CodeTimer;
import duia.living.sdk.core.view.control.living.LivingControlCallBack;
import duia.living.sdk.core.view.control.living.LivingControlView;
import duia.living.sdk.core.view.control.living.LivingGiftTimeCallBack;
import duia.living.sdk.core.widget.CircleProgressbar;
import duia.living.sdk.core.widget.LivingFunctionLayout;
import duia.living.sdk.living.chat.kit.ChatContract;
import duia.living.sdk.skin.load.SkinManager;

import app.util.CommonUtils2;

import java.util.ArrayList;
import java.util.Map;

/**
 * 直播间送礼物面板
 */


public class LivingGiftView extends FrameLayout implements ClickListener, LivingGiftTimeCallBack {


    /**
     * Set through setLivingControlView. It supplies the action callback when a gift is sent and is
     * hidden on dismiss in landscape. The send path calls it without a null check.
     */
    LivingControlView mLivingControlView;

    RecyclerView rv_living_gift;
    private TextView mTv_gift_title;
    private TextView mTv_lv_gift_count1;
    private TextView mTv_lv_gift_count5;
    private TextView mTv_lv_gift_count10;
    private RelativeLayout rl_gift_count_group;
    private TextView mTv_lv_send_gift;
    private RelativeLayout mRl_gift_rootView;
    private View mV_gift_line;
    private View mV_gift_line3;
    private ImageView mIv_gift_close;


    /**
     * Created on the first updaView only and reused by every later call.
     */
    CommonAdapter<LivingSendGiftEntity> mCommonAdapter;



    private Context mContext;
    /**
     * The count sent with the gift. The count buttons set it to 1, 5 or 10, and updaView resets it
     * to 1.
     */
    private int giftNum = 1;
    /**
     * -1 means no gift is selected. Item clicks set it, and neither updaView nor dismiss resets
     * it, so a selection survives closing the panel.
     */
    private int giftIndex = -1;

    protected ImmersionBar mImmersionBar;
    /**
     * Rebuilt by each updaView; the send path indexes it with giftIndex.
     */
    ArrayList<LivingSendGiftEntity> mGiftEntitys;
    /**
     * Screen width in pixels, used to pick the width of the countdown ring.
     */
    int mWidthPixels;
    int mHeightPixels;

    public LivingGiftView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public LivingGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public LivingGiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);

    }

    /**
     * Inflates the layout into this view, reads the display size, looks up the child views and
     * binds their clicks. updaView runs last because it needs every view found here.
     */
    public void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.lv_dialog_gift, this);

        DisplayMetrics dm = new DisplayMetrics();
        // Uses the application's window manager, so the size is the default display's, not this
        // view's.
        WindowManager windowManager = (WindowManager) ApplicationHolder.getApplication().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        mWidthPixels = dm.widthPixels;
        mHeightPixels = dm.heightPixels;
        LoggerHelper.e("onActivityCreated>>[savedInstanceState]>>" + "当前手机的分辨率宽" + mWidthPixels + "高度" + mHeightPixels, "",
                false, "直播>>" + "行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

        rv_living_gift = inflate.findViewById(R.id.rv_living_gift);
        mTv_gift_title = inflate.findViewById(R.id.tv_gift_title);
        mTv_lv_gift_count1 = inflate.findViewById(R.id.tv_lv_gift_count1);
        mTv_lv_gift_count5 = inflate.findViewById(R.id.tv_lv_gift_count5);
        mTv_lv_gift_count10 = inflate.findViewById(R.id.tv_lv_gift_count10);
        rl_gift_count_group = inflate.findViewById(R.id.rl_gift_count_group);
        mTv_lv_send_gift = inflate.findViewById(R.id.tv_lv_send_gift);
        mRl_gift_rootView = inflate.findViewById(R.id.rl_gift_rootView);
        mV_gift_line = inflate.findViewById(R.id.v_gift_line);
        mV_gift_line3 = inflate.findViewById(R.id.v_gift_line3);
        mIv_gift_close = inflate.findViewById(R.id.iv_gift_close);
        // All five clickable views route to onClick, which tells them apart by id.
        BindingClickHelper.bindClick(mTv_lv_gift_count1, this);
        BindingClickHelper.bindClick(mTv_lv_gift_count5, this);
        BindingClickHelper.bindClick(mTv_lv_gift_count10, this);
        BindingClickHelper.bindClick(mTv_lv_send_gift, this);
        BindingClickHelper.bindClick(mIv_gift_close, this);



        updaView();

    }

    /**
     * Also turns the send button back to its grey look, undoing what an item click applies.
     */
    private void dismiss() {

        if (LivingUtils.isPortrait()) {
            if (mLivingFunctionLayout != null) {
                mLivingFunctionLayout.hideFunctionLayout();
            }
        } else {
            if (mLivingControlView != null) {
                mLivingControlView.hideFunctionLayout();
            }
        }

        mTv_lv_send_gift.setTextColor(CommonUtils2.getColor(R.color.cl_999999));
        mTv_lv_send_gift.setBackgroundResource(R.drawable.lv_shape_oval_eee3);


    }

    @Override
    public void onClick(View v) {
        // Stays null for send and close, so those clicks leave the count highlight as it is.
        TextView targetText = null;

        int id = v.getId();
        if (id == R.id.tv_lv_gift_count1) {
            giftNum = 1;
            targetText = mTv_lv_gift_count1;
        } else if (id == R.id.tv_lv_gift_count5) {
            giftNum = 5;
            targetText = mTv_lv_gift_count5;
        } else if (id == R.id.tv_lv_gift_count10) {
            giftNum = 10;
            targetText = mTv_lv_gift_count10;
        } else if (id == R.id.tv_lv_send_gift) {
            // Checks run in this order: network, selection, cooldown, count. Each failed check
            // shows a toast and returns without sending or dismissing.
            if (!CommonUtils2.isNetworkAvailable()) {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
                return;
            }

            if (giftIndex == -1) {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "请选择礼物样式~");
                return;
            }

            // giftIndex is an adapter position, so the laid-out item is looked up by position; it
            // is null while the item is scrolled out of view.
            View giftItem = rv_living_gift.getLayoutManager().findViewByPosition(giftIndex);
            // gift_panel is the countdown overlay, visible while this gift's timer runs, so
            // resending the same gift is refused. If the item is off screen, this check is
            // skipped.
            View progressBar = giftItem == null ? null : giftItem.findViewById(R.id.gift_panel);

            if (progressBar != null && progressBar.getVisibility() != GONE) {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "操作太快了,请稍后重试~");
                return;
            }


            // The buttons only ever set 1, 5 or 10, so this catches only a count that is not
            // positive.
            if (giftNum <= 0) {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "请选择礼物数量~");
                return;
            }
            // Copied into a final local so the timer started in the callback targets the gift that
            // was sent, even if the selection changes before the reply.
            final int sentIndex = giftIndex;
            LivingSendGiftEntity livingSendGiftEntity = mGiftEntitys.get(giftIndex);
            // Writes the chosen count into the shared list entry before handing it to the
            // callback.
            livingSendGiftEntity.setGiftNum(giftNum);
            ((LivingControlCallBack) mLivingControlView.getActionCallBack()).onGift(livingSendGiftEntity, new ChatContract.ChatSendCallBack() {
                @Override
                public void sendMsgCallBack(DuiaChatMessage message, boolean success, boolean isBan) {
                    // The timer starts only when the send succeeds. It runs for 1000 * 60 ms for
                    // the sent index and reports to this view through TimerCallBack.
                    if (success) {
                        CodeTimer codeTimer = new CodeTimer(1000 * 60, 300, sentIndex, LivingGiftView.this);
                        codeTimer.start();
                    }

                }
            });
            // The panel closes right after the send is handed off, without waiting for the result.
            dismiss();
        } else if (id == R.id.iv_gift_close) {
            dismiss();
        }

        if (targetText != null) {
            setGiftCountBg(targetText);
        }


    }

    /**
     * Clears every count button first, so only the tapped one stays highlighted.
     */
    private void setGiftCountBg(TextView targetText) {
        resetCountBg();
        targetText.setBackground(SkinManager.getInstance().getDrawable(R.drawable.lv_shape_greenline_gift_item_bg));
    }

    private void resetCountBg() {
        // The loop covers children 1 to count-2 and leaves the first and last untouched. With 5
        // children it resets indices 1, 2 and 3.
        if (rl_gift_count_group.getChildCount() > 0) {

            if (ApplicationHolder.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                for (int i = 1; i < rl_gift_count_group.getChildCount() - 1; i++) {
                    // Portrait picks the day or night outline from isSkinStatus; landscape always
                    // uses one dark outline.
                    if (LVDataTransfer.getInstance().getDataBean().isSkinStatus) {
                        rl_gift_count_group.getChildAt(i).setBackground(ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.lv_shape_oval_line_cldc));
                    } else {
                        rl_gift_count_group.getChildAt(i).setBackground(ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.lv_shape_oval_line_cldc_night));
                    }

                }
            } else {
                for (int i = 1; i < rl_gift_count_group.getChildCount() - 1; i++) {
                    View childAt = rl_gift_count_group.getChildAt(i);
                    childAt.setBackground(ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.lv_shape_oval_line_cl444));

                }

            }
        }
    }

    @Override
    public void TimerCallBack(int index, int second) {
        RecyclerView.LayoutManager layoutManager = rv_living_gift != null ? rv_living_gift.getLayoutManager() : null;
        View giftItem = layoutManager != null ? layoutManager.findViewByPosition(index) : null;
        if (giftItem != null) {
            CircleProgressbar progressBar = (CircleProgressbar) giftItem.findViewById(R.id.gift_progress);
            progressBar.setText(second + "s");
            progressBar.setProgress(second);
            if (second == 0) {
                giftItem.findViewById(R.id.gift_panel).setVisibility(GONE);
            } else {
                giftItem.findViewById(R.id.gift_panel).setVisibility(VISIBLE);

            }
        }


    }

    /**
     * Set through setLivingFunctionLayout; dismiss hides it in portrait.
     */
    LivingFunctionLayout mLivingFunctionLayout;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mLivingFunctionLayout != null) {
            mLivingFunctionLayout.hideFunctionLayout();
        }
        if (mLivingControlView != null) {
            mLivingControlView.hideFunctionLayout();
        }
    }

    public void setLivingControlView(LivingControlView livingControlView) {
        mLivingControlView = livingControlView;
    }
    public static LivingGiftView dialogFragment;

    public void setLivingFunctionLayout(LivingFunctionLayout livingFunctionLayout) {
        mLivingFunctionLayout = livingFunctionLayout;

    }

    /**
     * Resets the count to 1 with its button highlighted, lays the panel out for the current
     * orientation, rebuilds the gift list and attaches the adapter and its item listener.
     */
    public void updaView() {
        setGiftCountBg(mTv_lv_gift_count1);
        giftNum = 1;
        // Portrait: a 4-column grid in a full-width box 273 dp tall at the bottom, with skin
        // colours and a close button. Landscape: a 3-column grid in a 280 dp wide, full-height box
        // on the right, with fixed dark colours and no close button.
        if (ApplicationHolder.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rv_living_gift.setLayoutManager(new GridLayoutManager(mContext, 4));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils2.dp2px(273));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mRl_gift_rootView.setLayoutParams(params);
            mRl_gift_rootView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.skin_ffffff_n000000));
            mV_gift_line.setBackgroundColor(SkinManager.getInstance().getColor(R.color.skin_dcdcdc_1F1E1E));
            mV_gift_line3.setBackgroundColor(SkinManager.getInstance().getColor(R.color.skin_dcdcdc_1F1E1E));

            mTv_gift_title.setTextColor(SkinManager.getInstance().getColor(R.color.skin_333333_nffffff));
            mTv_lv_gift_count1.setTextColor(SkinManager.getInstance().getColor(R.color.skin_999999_nffffff));
            mTv_lv_gift_count5.setTextColor(SkinManager.getInstance().getColor(R.color.skin_999999_nffffff));
            mTv_lv_gift_count10.setTextColor(SkinManager.getInstance().getColor(R.color.skin_999999_nffffff));
            mIv_gift_close.setVisibility(VISIBLE);

        } else {
            rv_living_gift.setLayoutManager(new GridLayoutManager(mContext, 3));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtils2.dp2px(280), RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mRl_gift_rootView.setLayoutParams(params);
            mRl_gift_rootView.setBackgroundColor(Color.parseColor("#cc252525"));

            mIv_gift_close.setVisibility(GONE);
            mV_gift_line.setBackgroundColor(Color.parseColor("#444444"));
            mV_gift_line3.setBackgroundColor(Color.parseColor("#444444"));
            mTv_gift_title.setTextColor(CommonUtils2.getColor(R.color.cl_ffffff));
        }


        // Each map key becomes a gift name by removing the "【礼物_" prefix and the "】" suffix, so
        // "【礼物_鲜花】" becomes "鲜花". List order follows the map's iteration order, and giftIndex
        // refers to that order.
        Map<String, Drawable> showSendGiftMap = ChatResourceManager.get().getShowSendGiftMap();
        // A new list on each call; the send path reads entities from this list.
        mGiftEntitys = new ArrayList<>();
        for (Map.Entry<String, Drawable> stringDrawableEntry : showSendGiftMap.entrySet()) {
            LivingSendGiftEntity livingSendGiftEntity = new LivingSendGiftEntity();
            livingSendGiftEntity.setGiftName(stringDrawableEntry.getKey().replace("【礼物_", "").replace("】", ""));
            livingSendGiftEntity.setGiftDrawable(stringDrawableEntry.getValue());
            livingSendGiftEntity.setUsername(LVDataTransfer.getInstance().getLvData().username);
            livingSendGiftEntity.setHeadImg(LVDataTransfer.getInstance().getLvData().picUrl);
            mGiftEntitys.add(livingSendGiftEntity);

        }
        // The adapter is built only on the first call. Later calls keep the adapter built then.
        if(mCommonAdapter == null) {



             mCommonAdapter = new CommonAdapter<LivingSendGiftEntity>(mContext, mGiftEntitys, R.layout.lv_living_gift_item_layout) {
                @Override
                public void convert(ViewHolder holder, LivingSendGiftEntity giftEntity, int position) {



                    // The overlay is hidden on every bind so a recycled item view never shows
                    // another gift's countdown. Only TimerCallBack ticks make it visible again.
                    holder.getView(R.id.gift_panel).setVisibility(GONE);
                    CircleProgressbar viewById = (CircleProgressbar) holder.getView(R.id.gift_progress);
                    viewById.setOutLineColor(Color.TRANSPARENT);//外层轮廓颜色
                    viewById.setInCircleColor(Color.parseColor("#77000000"));//内圆颜色
                    viewById.setProgressColor(Color.parseColor("#7ED8AD"));//圆环颜色
                    // Screens up to 720 px wide get px2dp(15) as the ring width; wider screens get
                    // 11.
                    viewById.setProgressLineWidth(LivingGiftView.this.mWidthPixels <= 720 ? CommonUtils2.px2dp(15) : 11);
                    viewById.setProgressType(CircleProgressbar.ProgressType.COUNT_BACK);// 设置进度类型
                    // Matches the 1000 * 60 ms duration of the CodeTimer started after a
                    // successful send.
                    viewById.setTimeMillis(1000 * 60);

                    if (ApplicationHolder.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ((TextView) holder.getView(R.id.tv_living_gift_name)).setTextColor(SkinManager.getInstance().getColor(R.color.skin_333333_nffffff));
                    } else {
                        ((TextView) holder.getView(R.id.tv_living_gift_name)).setTextColor(androidx.core.content.ContextCompat.getColor(LivingGiftView.this.getContext(), R.color.cl_ffffff));
                    }

                    holder.setImageDrawable(R.id.iv_living_gift_res, giftEntity.getGiftDrawable());
                    holder.setText(R.id.tv_living_gift_name, giftEntity.getGiftName());

                }
            };
        }
        // The listener is set again on every call, replacing the one set before.
        rv_living_gift.setAdapter(mCommonAdapter);
        mCommonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object holder, int childPosition) {
                // A selection gives the send button its active green look; dismiss turns it back
                // to grey.
                mTv_lv_send_gift.setBackground(ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.lv_shape_oval_green3));
                mTv_lv_send_gift.setTextColor(Color.parseColor("#FEFEFE"));
                if (rv_living_gift.getChildCount() > 0) {
                    // Clears the highlight on every item view currently attached, then highlights
                    // the tapped one. Item views not attached at this moment keep whatever
                    // background they had.
                    for (int i = 0; i < rv_living_gift.getChildCount(); i++) {
                        if (rv_living_gift.getChildAt(i) != null) {
                            rv_living_gift.getChildAt(i).setBackground(null);
                        }
                    }
                }


                // This one index is used both to fetch the entity from mGiftEntitys and to find
                // the item's overlay when sending.
                giftIndex = childPosition;
                if (ApplicationHolder.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    view.setBackground(SkinManager.getInstance().getDrawable(R.drawable.lv_shape_greenline_gift_item_bg));
                } else {
                    view.setBackground(ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.lv_shape_greenline_gift_item_bg));
                }

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object holder, int childPosition) {
                // Long presses are not consumed.
                return false;
            }

        });
    }



}
