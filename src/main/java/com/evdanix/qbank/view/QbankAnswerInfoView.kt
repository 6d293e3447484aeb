/*
 * Shows a panel of three numbers (time used, error count and answer count) with display caps.
 * Every constructor runs initView, which inflates the layout and binds the three text fields.
 * setStatistics writes the values, so it must be called after construction.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.evdanix.qbank.R

class QbankAnswerInfoView : FrameLayout {
    lateinit var tv_titlt_use_time: TextView
    lateinit var tv_error_count:TextView
    lateinit var tv_answer_count:TextView

    constructor(context: Context) : super(context){
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs){
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initView(context)
    }


    private fun initView(context:Context){
        LayoutInflater.from(context).inflate(R.layout.nqbank_answer_info_view,this,true)
        tv_titlt_use_time=findViewById(R.id.tv_titlt_use_time)
        tv_error_count=findViewById(R.id.tv_error_count)
        tv_answer_count=findViewById(R.id.tv_answer_count)
    }

    /**
     * 设置数据
     */
    fun setStatistics(useTime:Long,errorCount:Long,answerCount:Long){
        // Time is capped at 999: for example 1000 shows "999+" and 999 shows "999". Negative
        // values are not checked and print as they are.
        if (useTime>999){
            tv_titlt_use_time.setText("999+")
        }else{
            tv_titlt_use_time.setText(useTime.toString())
        }
        // The two counts use a lower cap of 99, so 100 shows "99+".
        if (errorCount>99){
            tv_error_count.setText("99+")
        }else{
            tv_error_count.setText(errorCount.toString())
        }
        if (answerCount>99){
            tv_answer_count.setText("99+")
        }else{
            tv_answer_count.setText(answerCount.toString())
        }
    }

}
