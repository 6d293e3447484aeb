/*
 * Shows a guide overlay of eight images and lets callers reveal a subset of them by an integer
 * mode. Every constructor calls initView, which inflates the layout, binds each image field and
 * then hides them all, so nothing is visible until setViewModel runs. setViewModel always clears
 * the previous state before showing images, so repeated calls replace the visible set rather than
 * add to it.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.evdanix.qbank.R

class QbankAnswerGuideView : FrameLayout {

    /**
     * Each of these is assigned in initView, which every constructor runs, so they are set once
     * construction finishes.
     */
    lateinit var iv_exit:ImageView
    lateinit var iv_answer_card:ImageView
    lateinit var iv_answer_danxuan:ImageView
    lateinit var iv_answer_cailiao:ImageView
    lateinit var iv_answer_collect:ImageView
    lateinit var iv_answer_final_card:ImageView
    lateinit var iv_panfne:ImageView
    lateinit var iv_ziping:ImageView

    constructor(context: Context) : super(context){
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs){
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initView(context)
    }

    private fun initExtras() {
    }

    private fun initView(context:Context){
        LayoutInflater.from(context).inflate(R.layout.nqbank_answer_guide_view,this,true)
        iv_exit=findViewById(R.id.iv_exit)
        iv_answer_card=findViewById(R.id.iv_answer_card)
        iv_answer_collect=findViewById(R.id.iv_answer_collect)
        iv_answer_danxuan=findViewById(R.id.iv_answer_danxuan)
        iv_answer_final_card=findViewById(R.id.iv_answer_final_card)
        iv_ziping=findViewById(R.id.iv_ziping)
        iv_panfne=findViewById(R.id.iv_panfne)
        iv_answer_cailiao=findViewById(R.id.iv_answer_cailiao)

        // Must come after all the findViewById calls, because hideAll touches every lateinit field
        // and an unassigned one would throw.
        hideAll()
        initExtras()
    }
    /**
     * setViewModel relies on this to reset every image to GONE, so any image added to the layout
     * must also be added here.
     */
    fun hideAll(){
        iv_exit.visibility=View.GONE
        iv_answer_card.visibility=View.GONE
        iv_answer_collect.visibility=View.GONE
        iv_answer_danxuan.visibility=View.GONE
        iv_answer_final_card.visibility=View.GONE
        iv_ziping.visibility=View.GONE
        iv_panfne.visibility=View.GONE
        iv_answer_cailiao.visibility=View.GONE
    }

    /**
     * 根据模式显示对应的view，未知模式不显示
     */
    fun setViewModel(mode:Int){
        // Clearing first means the images from an earlier mode do not stay visible.
        hideAll()
        // Every branch below either assigns view or returns, so it is always set at the final
        // line.
        var view:ImageView
        when(mode){
            // For example, mode 1 shows exit, card and danxuan, while mode 7 shows only danxuan.
            modeExitCardDanxuan->{
                iv_exit.visibility=View.VISIBLE
                iv_answer_card.visibility=View.VISIBLE
                view=iv_answer_danxuan
            }
            modeExitCardMaterial->{
                iv_exit.visibility=View.VISIBLE
                iv_answer_card.visibility=View.VISIBLE
                view=iv_answer_cailiao
            }
            modeZiping->{
                view=iv_ziping
            }
            modePanfne -> view=iv_panfne
            modeFinalCard -> view=iv_answer_final_card
            modeCollect -> view=iv_answer_collect
            modeDanxuan -> view=iv_answer_danxuan
            modeMaterial -> view=iv_answer_cailiao
            else -> return
        }
        view.visibility=View.VISIBLE
    }

    /**
     * These are vars, so reassigning one changes which branch a mode matches; if two share a
     * value, the earlier branch in the when wins.
     */
    companion object{
        var modeExitCardDanxuan =1
        var modeExitCardMaterial=2
        var modeZiping=3
        var modePanfne=4
        var modeFinalCard=5
        var modeCollect=6

        var modeDanxuan=7

        var modeMaterial=8
    }

}
