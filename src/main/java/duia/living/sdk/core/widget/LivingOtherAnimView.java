/*
 * A live-class overlay that plays three kinds of effects: a gift banner whose count badge steps up
 * one image at a time, a stream of floating hearts, and a "new messages" chip that scales in and
 * out. A background thread posts UPDATE and END messages to the view's Handler, which drives the
 * gift banner. A repeating CountDownTimer feeds heart bursts to a thread pool, and an application
 * ComponentCallbacks starts or stops those hearts when the screen turns to portrait or landscape.
 * Call onDestroy to cancel the timer, drop the pending heart task and unregister the callbacks.
 */
package duia.living.sdk.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatResourceManager;
import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.helper.common.LivingOnlineHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.common.ThreadPoolHelper;
import duia.living.sdk.core.model.LivingSendGiftEntity;
import duia.living.sdk.core.utils.ThreadManager;
import duia.living.sdk.core.view.control.periscopeLayout.PeriscopeLayout;

import io.reactivex.disposables.Disposable;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class LivingOtherAnimView extends RelativeLayout {
    /**
     * Message codes for the gift handler: UPDATE carries the count to show in arg1, and END begins
     * the banner's exit.
     */
    public static final int UPDATE = 1;
    public static final int END = 2;
    View view;
    private Context mContext;

    private RelativeLayout lv_rl_send_figt;
    private TextView mTvSendFormName;
    private TextView tv_gift_name;
    private ImageView gift_num;
    private SimpleDraweeView iv_living_gift;
    private SimpleDraweeView sd_living_head_pic;
    private CountDownTimer mDownTimer;

    LivingSendGiftEntity gift;
    TextView tv_new_msg;
    private OtherViewActionConsultListener mActionConsultListener;
    private OtherViewActionNewMsgListener mActionNewMsgListener;
    /**
     * Set only when the welcome animation finishes, so a call made while it is still playing
     * restarts it.
     */
    boolean isShowWelComeLiving;

    public interface OtherViewActionConsultListener {
        void onConsult();
    }

    public interface OtherViewActionNewMsgListener {
        void onNewMsg();
    }

    public LivingOtherAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        build();
    }

    public LivingOtherAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        build();
    }

    public LivingOtherAnimView(Context context) {
        super(context);
        mContext = context;
        build();
    }

    private void build() {
        // Inflates with this view as the parent, so the returned view is this layout itself and
        // every later findViewById searches its children.
        view = LayoutInflater.from(mContext).inflate(R.layout.lv_layout_living_anim_layout, this);
        tv_new_msg = view.findViewById(R.id.tv_new_msg);
    }

    private void initNewMsg() {
        // Cancelling a set also fires its end callback, which would hide the chip again, so the
        // hide listeners are removed first. The chip is then set to GONE so that the check below
        // plays the scale-in animation again.
        if (hideSet != null && hideSet.isRunning()) {
            hideSet.removeAllListeners();
            hideSet.cancel();
            tv_new_msg.setVisibility(GONE);
        }
        if (tv_new_msg.getVisibility() != VISIBLE) {
            tv_new_msg.setVisibility(VISIBLE);
            // The scale-in set is built once and reused for each appearance.
            if (set == null) {
                set = initAnimationSet();
            }
            set.start();
        }
        tv_new_msg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionNewMsgListener != null) {
                    mActionNewMsgListener.onNewMsg();
                }
                hideNewMsg();

            }
        });


    }

    public void hideNewMsg() {
        if (tv_new_msg == null) {
            return;
        }
        if (tv_new_msg.getVisibility() == GONE) {
            return;
        }
        // Shrinks the chip from full size to zero over 500 ms. The set is kept in hideSet so that
        // initNewMsg can stop it if a new count arrives mid-hide.
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tv_new_msg, "scaleX", 1.0f, 0f);
        ObjectAnimator scaley = ObjectAnimator.ofFloat(tv_new_msg, "scaleY", 1.0f, 0f);
        animatorSet.setDuration(500);
        animatorSet.playTogether(scaleX, scaley);//设置动画
        hideSet = animatorSet;
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (tv_new_msg != null) {
                    tv_new_msg.setVisibility(GONE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    PoolRunnable poolRunnable;

    public void addAura() {
        // Runs only when the aura feature is enabled. The heart layout is looked up once and
        // cached.
        if (LivingOnlineHelper.getLivingAuraIsOpen()) {
            if (living_aura_animation == null) {
                living_aura_animation = view.findViewById(R.id.living_aura_animation);
            }
            living_aura_animation.setVisibility(VISIBLE);
            // Cancels the previous timer and removes any queued heart task, so that repeated
            // calls, for example on each return to portrait, leave only one timer running.
            if (mDownTimer != null) mDownTimer.cancel();
            if (poolRunnable != null) ThreadManager.getNormalPool().remove(poolRunnable);
            poolRunnable = new PoolRunnable();
            // The timer runs for Long.MAX_VALUE ms, so in practice it never finishes and only
            // ticks. The interval is the aura time in seconds times 1000, so an aura time of 3
            // gives one heart burst every 3000 ms.
            mDownTimer = new CountDownTimer(Long.MAX_VALUE, LivingOnlineHelper.getLivingAuraTime() * 1000 + 0) {
                @Override
                public void onTick(long l) {
                    // The same PoolRunnable instance is queued on every tick, which lets addAura
                    // and onDestroy remove it by reference.
                    ThreadManager.getNormalPool().execute(poolRunnable);
                }

                @Override
                public void onFinish() {

                }
            }.start();
        }
    }

    public void stopAura() {
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
        //没有暂停
    }

    public void addOtherViewActionConsultListener(OtherViewActionConsultListener consultListener) {
        mActionConsultListener = consultListener;
        // The callbacks object is created and registered once; onDestroy unregisters it once.
        if (mComponentCallbacks == null) {
            // In landscape the whole overlay is hidden and the heart timer stopped; in portrait
            // the overlay is shown again and addAura starts a fresh timer.
            mComponentCallbacks = new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setVisibility(GONE);
                        //横屏不能增加
                        stopAura();
                    } else {
                        setVisibility(VISIBLE);
                        //竖屏设置定时器
                        addAura();
                    }
                }

                @Override
                public void onLowMemory() {

                }
            };
            // Registered on the application rather than the activity, so it must be unregistered
            // in onDestroy.
            ApplicationHolder.getApplication().registerComponentCallbacks(mComponentCallbacks);
        }
    }

    private ComponentCallbacks mComponentCallbacks;

    public void addOtherViewActionNewMsgListener(OtherViewActionNewMsgListener newMsgListener) {
        mActionNewMsgListener = newMsgListener;
    }

    private PeriscopeLayout living_aura_animation;

    public void onDestroy() {
        // With mContext null, later gift and welcome calls skip their animations, and a pending
        // gift exit hides the banner without the slide-out.
        mContext = null;
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        if (poolRunnable != null) ThreadManager.getNormalPool().remove(poolRunnable);
        if (mComponentCallbacks != null) {
            ApplicationHolder.getApplication().unregisterComponentCallbacks(mComponentCallbacks);
            mComponentCallbacks = null;
        }

    }


    public Activity getActivity() {
        // Requires the view's context to be a DActivity; any other context makes this cast throw
        // ClassCastException.
        return ((DActivity) getContext());
    }

    //礼物相关属性
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE:
                    //更新界面
                    addNum(msg.arg1);
                    break;
                case END:
                    //结束礼物动画
                    BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 800, new BindingClickHelper.DisposableCallback() {
                        @Override
                        public void getDisposable(Disposable disposable) {

                        }
                    }, new DelayCallback() {
                        @Override
                        public void onDelay(Long aLong) {

                            if (mContext != null) {
                                lv_rl_send_figt.startAnimation(AnimationUtils.loadAnimation(mContext,
                                        R.anim.v5_dialog_left_out));
                            }
                            lv_rl_send_figt.setVisibility(GONE);
                            //礼物停留动画结束
                            if (giftStateLisenter != null) {
                                giftStateLisenter.giftAnimEndCallback();
                            }
                        }
                    });

                    break;
            }
        }
    };

    public void showSendGift(LivingSendGiftEntity gift, LivingGiftStateLisenter giftStateLisenter) {
        this.gift = gift;
        this.giftStateLisenter = giftStateLisenter;
        // Views are looked up on every call; refreshView and addNum rely on these fields being set
        // here first.
        lv_rl_send_figt = (RelativeLayout) view.findViewById(R.id.lv_rl_send_gigt);
        mTvSendFormName = (TextView) view.findViewById(R.id.tv_send_form_name);
        tv_gift_name = (TextView) view.findViewById(R.id.tv_gift_name);
        gift_num = (ImageView) view.findViewById(R.id.gift_num);
        iv_living_gift = view.findViewById(R.id.iv_living_gift);
        sd_living_head_pic = view.findViewById(R.id.sd_living_head_pic);
        lv_rl_send_figt.setVisibility(VISIBLE);
        iv_living_gift.setImageDrawable(gift.giftDrawable);
        // Without a context the banner is shown but never animated, so begin is not called and
        // giftAnimEndCallback never fires.
        if (mContext != null) {
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.v5_dialog_left_in);
            // Clears the previous count and fills in the sender before the slide-in starts, so
            // stale data is not shown while the banner enters.
            refreshView();
            lv_rl_send_figt.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The counter starts only after the slide-in has finished.
                    begin();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void addNum(int count) {
        // Only counts 1 to 10 have images; any other count keeps the current image and still gets
        // the pop animation.
        switch (count) {
            case 1:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim1);
                break;
            case 2:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim2);
                break;
            case 3:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim3);
                break;
            case 4:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim4);
                break;
            case 5:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim5);
                break;
            case 6:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim6);
                break;
            case 7:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim7);
                break;
            case 8:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim8);
                break;
            case 9:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim9);
                break;
            case 10:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim10);
                break;
        }
        scaleView(gift_num, 200);
    }

    public void refreshView() {
        //清除图片
        gift_num.setImageResource(R.drawable.lv_shape_null);
        if (gift == null) return;
        // If the gift has no head image, the avatar keeps whatever the previous gift set.
        if(!TextUtils.isEmpty(gift.headImg)) {
            sd_living_head_pic.setActualImageResource(R.drawable.lv_icon_defaulthead);
            String imgUrl = "";
            if (!TextUtils.isEmpty(gift.headImg))
                imgUrl = ApiUrls.buildTuUrl(gift.headImg);
            sd_living_head_pic.getHierarchy().setPlaceholderImage(R.drawable.lv_icon_defaulthead);
            sd_living_head_pic.setImageURI(imgUrl);
        }
        // Shows the text returned by subStrNull for the username, with the ChatResourceManager.VIP
        // marker removed.
        mTvSendFormName.setText(StringUtils.subStrNull(gift.getUsername()).replace(ChatResourceManager.VIP, ""));
        tv_gift_name.setText("送给老师" + gift.getGiftName());
    }

    AnimatorSet animatorSet;

    public void scaleView(View v, long time) {
        // Stops any running pop first, so that rapid counts restart the scale from 1.3 instead of
        // stacking animations.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.end();
        }

        animatorSet = new AnimatorSet();
        // Each call pops the view from 1.3x back to normal size over the given time; addNum passes
        // 200 ms, linearly.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.3f, 1f);
        ObjectAnimator scaley = ObjectAnimator.ofFloat(v, "scaleY", 1.3f, 1f);
        animatorSet.setDuration(time);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(scaley).with(scaleX);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    LivingGiftStateLisenter giftStateLisenter;


    public interface LivingGiftStateLisenter {
        void giftAnimEndCallback();
    }

    public void begin() {
        //开启子线程发送消息，更新UI
        ThreadManager.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sends counts 1 to giftNum 150 ms apart, then waits another 150 ms before
                    // END. For giftNum 3, UPDATE 1, 2 and 3 go out at 0, 150 and 300 ms, END at
                    // about 600 ms, and the banner leaves 800 ms later. For giftNum 0, only END is
                    // sent, after 150 ms.
                    for (int i = 1; i <= gift.getGiftNum(); i++) {
                        Message message = new Message();
                        message.what = UPDATE;
                        message.arg1 = i;
                        handler.sendMessage(message);
                        Thread.sleep(150);
                    }
                    Thread.sleep(150);
                    Message message = new Message();
                    message.what = END;
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //心形动画
    class PoolRunnable implements Runnable {

        @Override
        public void run() {
            try {
                // The bound is drawn again on each pass, so the loop stops at the first i not
                // below a fresh value from 1 to 10. The first heart is always added, because 0 is
                // below every bound, and there are never more than 10.
                for (int i = 0; i < new Random().nextInt(10) + 1; i++) {
                    Thread.sleep(50);
                    if (living_aura_animation == null) return;
                    // addHeart runs on the heart layout's UI thread through post, while the 50 ms
                    // spacing sleeps on the pool thread.
                    living_aura_animation.post(new Runnable() {
                        @Override
                        public void run() {
                            living_aura_animation.addHeart();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    AnimatorSet set;
    private AnimatorSet hideSet;

    /**
     * Grows the chip from zero to full size over 500 ms; this is the reverse of the hide animation
     * in hideNewMsg.
     */
    public AnimatorSet initAnimationSet() {
        AnimatorSet set = new AnimatorSet();//组合动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tv_new_msg, "scaleX", 0f, 1f);
        ObjectAnimator scaley = ObjectAnimator.ofFloat(tv_new_msg, "scaleY", 0f, 1f);
        set.setDuration(500);
        set.playTogether(scaleX, scaley);//设置动画
        return set;
    }

    public void showWelComeLiving() {
        if (isShowWelComeLiving) return;
        ImageView iv_welcome = view.findViewById(R.id.iv_welcome);
        if (mContext != null) {
            iv_welcome.setVisibility(VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.v5_welcome_dialog_show);
            iv_welcome.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isShowWelComeLiving = true;
                    // The welcome image is hidden through the main-thread executor once its
                    // animation finishes.
                    ThreadPoolHelper.Companion.getInstance().mainThread().execute(() -> iv_welcome.setVisibility(GONE));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    public void showConsultNewMsg() {


    }

    public void showNewMsg(int newMsgNumber) {
        // A count of zero leaves the chip as it is. Counts of 99 and above read "99+条新消息", so 42
        // shows "42条新消息" and 150 shows "99+条新消息".
        if (newMsgNumber == 0) return;
        initNewMsg();
        if (newMsgNumber >= 99) {
            tv_new_msg.setText("99+" + "条新消息");
        } else {
            tv_new_msg.setText(newMsgNumber + "条新消息");
        }
    }

}
