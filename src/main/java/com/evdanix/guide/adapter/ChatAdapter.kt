/*
 * Binds chat rows for a RecyclerView, with robot messages (ROBOT_CHAT) and user messages
 * (MINE_CHAT) each inflating their own layout, picked by ChatBean.getItemType. convert colors the
 * text and the bubble from the bean. For robot rows it can play a frame animation before the text
 * appears. Whenever the row being bound is the newest one in mData, animateScrollToLatest shifts
 * the whole RecyclerView up and fades out the third-newest row. That motion starts from the
 * RecyclerView's current translationY, so it continues from wherever the last shift left it.
 */
package com.evdanix.guide.adapter

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.Flags
import app.common.UrlBuilder
import app.guide.anim.GuideAnimator
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.guide.R
import com.evdanix.guide.bean.ChatBean
import com.facebook.drawee.view.SimpleDraweeView

class ChatAdapter(datas : MutableList<ChatBean>): BaseMultiItemQuickAdapter<ChatBean,BaseViewHolder>(datas) {

    private var listener: ChatEventListener? = null
    private var chatList = datas
    init {
        addItemType(ROBOT_CHAT, R.layout.left_chat)
        addItemType(MINE_CHAT, R.layout.right_chat)
    }

    companion object {
        /**
         * View-type keys; MINE_CHAT is one above ROBOT_CHAT, so the two layouts never share a key.
         */
        const val ROBOT_CHAT = 35
        const val MINE_CHAT = ROBOT_CHAT + 1

    }

    fun setListener(listener: ChatEventListener?){
        this.listener = listener
    }

    /**
     * Empties the backing list in place and redraws, but leaves the RecyclerView's translationY
     * where the last scroll animation put it.
     */
    fun clearMessages(){
        mData.clear()
        notifyDataSetChanged()
    }

    interface ChatEventListener{

    }

    override fun convert(helper: BaseViewHolder, item: ChatBean) {
        // Restores full opacity because animateScrollToLatest fades rows to alpha 0, and a
        // recycled view would otherwise keep that.
        helper.itemView.alpha = 1f
        var cbg: GradientDrawable? = null
        // The tag is cleared for every other position because recycled views would otherwise keep
        // a stale "first" mark.
        if (helper.adapterPosition == 0){
            helper.itemView.tag = "first"
        }else{
            helper.itemView.tag = null
        }
        helper.getView<SimpleDraweeView>(R.id.sdv_robot).setImageURI(UrlBuilder.buildUrl(item.headImg))
        try{
            // Color.parseColor throws on a null or malformed string, so a bad fontColor drops into
            // the catch and gives white text.
            helper.getView<TextView>(R.id.tv_message).setTextColor(Color.parseColor(item.fontColor))
        }catch (e: Exception){
            helper.getView<TextView>(R.id.tv_message).setTextColor(Color.parseColor("#ffffff"))
        }
        // mutate() lets this row recolor its bubble without changing other views that share the
        // layout's background drawable; the cast requires that background to be a
        // GradientDrawable.
        cbg = helper.getView<TextView>(R.id.tv_message).background.mutate() as GradientDrawable
        try {
            cbg!!.setColor(Color.parseColor(item.boxColor))
        }catch (e: Exception){
            cbg!!.setColor(Color.parseColor("#000"))
        }

        helper.getView<TextView>(R.id.tv_message).background = cbg

        if (helper.itemViewType == ROBOT_CHAT) {
            // While showAni is set, the text stays hidden behind the loading image until the frame
            // animation stops, and only then is the message shown.
            if (item.showAni) {
                helper.getView<TextView>(R.id.tv_message).visibility = View.GONE
                helper.getView<ImageView>(R.id.iv_chat_loading).visibility = View.VISIBLE
                val mChatFrameAnimation = GuideAnimator.getInstance(R.array.chat_loading_anim, 10)
                        .createAnimation(helper.getView<ImageView>(R.id.iv_chat_loading))
                mChatFrameAnimation.setOnAnimStopListener(object : GuideAnimator.OnAnimStopListener{
                    override fun onAnimStop() {
                        helper.getView<TextView>(R.id.tv_message).visibility = View.VISIBLE
                        helper.getView<ImageView>(R.id.iv_chat_loading).visibility = View.GONE
                        helper.setText(R.id.tv_message, item.messages)
                        // Position is checked again when the animation stops, so only a row that
                        // is still the newest at that moment triggers the scroll.
                        if (helper.adapterPosition == mData.size-1){
                            animateScrollToLatest()
                        }
                    }
                })
                mChatFrameAnimation.start()
            } else {
                helper.getView<TextView>(R.id.tv_message).visibility = View.VISIBLE
                helper.getView<ImageView>(R.id.iv_chat_loading).visibility = View.GONE
                helper.setText(R.id.tv_message, item.messages)
                if (helper.adapterPosition == mData.size-1){
                    animateScrollToLatest()
                }
            }
        } else {
            // User rows register sdv_edit clicks with the base adapter's item-child click
            // handling.
            helper.setText(R.id.tv_message, item.messages)
            helper.addOnClickListener(R.id.sdv_edit)
            if (helper.adapterPosition == mData.size-1){
                animateScrollToLatest()
            }
        }
    }

    fun animateScrollToLatest() {
        // At least three rows are needed, because both the second-newest and third-newest rows are
        // read below.
        if (mData.size <= 2){
            return
        }

        // getViewByPosition only finds rows that currently have a bound view, and the !! throws if
        // this row has none.
        val viewSecond = getViewByPosition(mData.size - 2, R.id.ll_chat_p)!!
        val topSecond = viewSecond.top
        val recyclerView = getRecyclerView()
        val transY = recyclerView.translationY
        Log.d("transY", "start$transY")

        val viewFirst = getViewByPosition(mData.size - 3, R.id.ll_chat_p)!!
        // The target is -(top of the second-newest row + Flags.flag) plus a 20f value converted by
        // ConvertUtils.dp2px. For example, with top 300, flag 0 and a 40 px conversion, the target is -260.
        val animator = ObjectAnimator.ofFloat(getRecyclerView(), "translationY", transY, (-(topSecond.toFloat() + Flags.flag) + ConvertUtils.dp2px(20f)))
        // The third-newest row fades out while the list moves up, hiding the row that slides
        // toward the top.
        val animatorAlpha = ObjectAnimator.ofFloat(viewFirst, "alpha", 1f, 0f)
        val animateSet = AnimatorSet()
        animateSet.duration = 500
        // The shift and the fade run together, both over 500 ms.
        animateSet.play(animator).with(animatorAlpha)
        animateSet.start()

    }

    override fun startAnim(anim: Animator?, index: Int) {
        super.startAnim(anim,index)
    }

    override fun addData(data: ChatBean) {
        super.addData(data)
    }

}
