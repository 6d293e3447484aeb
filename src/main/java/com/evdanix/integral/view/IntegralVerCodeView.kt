/*
 * A six-cell verification code input. Each change to the EditText moves its characters into codes
 * and empties it again. showCode then echoes codes into six TextViews and reports to the
 * OnInputListener: onSucess with the joined code once six characters are held, onInput otherwise.
 * A delete key removes the last character through the same path, and showSoftInput opens the
 * keyboard on the EditText.
 */
package com.evdanix.integral.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.integral.R
import androidx.core.content.ContextCompat

class IntegralVerCodeView : RelativeLayout {

    private var tv_code1: TextView? = null
    private var tv_code2: TextView? = null
    private var tv_code3: TextView? = null
    private var tv_code4: TextView? = null
    private var tv_code5: TextView? = null
    private var tv_code6: TextView? = null
    private var et_code: EditText? = null
    private var v1: View? = null
    private var v2: View? = null
    private var v3: View? = null
    private var v4: View? = null
    private var v5: View? = null
    private var v6: View? = null
    /**
     * Characters entered so far, one per entry, in order; the size checks in afterTextChanged keep
     * it at six or fewer.
     */
    private val codes = ArrayList<String>()
    /**
     * Fetched in loadView; showSoftInput does nothing while it is null.
     */
    private var imm: InputMethodManager? = null;

    var mContext: Context? = null;

    constructor(context: Context) : super(context) {
        mContext = context;
        loadView()
    }

    /**
     * Both constructors store the context before loadView, which reads mContext for the input
     * method manager and the inflater.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        mContext = context;
        loadView()
    }

    private fun initEvent() {
        if (et_code != null) {
            et_code?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                // Moves the EditText's content into codes and empties the EditText. Emptying it
                // calls this method again with an empty s, which the isNotEmpty check ignores.
                override fun afterTextChanged(s: Editable) {
                    if (s.isNotEmpty()) {
                        //根据传递过来的length。定义循环次数，每次获取一个传递过来文字，填充到指定TextView上
                        if (et_code != null) {
                            et_code?.setText("")
                        }
                        // A multi-character change such as a paste is split per character, and
                        // characters beyond six are dropped. Example: with four held, entering
                        // 12345 adds 1 and 2 only. This branch reaches showCode even when nothing
                        // was added.
                        if (s.length > 1) {
                            for (index in 0 until s.length) {
                                //获得第index个字符
                                var toChar = s.get(index)
                                if (codes.size < 6) {
                                    codes.add(toChar.toString())
                                }
                            }
                        } else {
                            if (codes.size < 6) {
                                codes.add(s.toString())
                            } else {
                                // A single character while six are held is dropped without
                                // redrawing, so onSucess is not reported again.
                                return
                            }
                        }

                        showCode()
                    }
                }
            })
        }

        et_code?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {

                // Backspace on key down removes the last held character, and the event is consumed
                // only when something was removed. The EditText is emptied after each entry, so
                // deletion takes effect here.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        if (codes.size > 0) {
                            codes.removeAt(codes.size - 1)
                            showCode()
                            return true
                        }
                    }
                }
                return false
            }
        });
    }

    /**
     * Cell n shows codes[n-1] or an empty string, so cells past the current count are blanked
     * after a delete; the listener is told after the redraw.
     */
    private fun showCode() {
        var code1 = if (codes.size >= 1) codes.get(0) else ""
        var code2 = if (codes.size >= 2) codes.get(1) else ""
        var code3 = if (codes.size >= 3) codes.get(2) else ""
        var code4 = if (codes.size >= 4) codes.get(3) else ""
        var code5 = if (codes.size >= 5) codes.get(4) else ""
        var code6 = if (codes.size >= 6) codes.get(5) else ""
        tv_code1?.setText(code1)
        tv_code2?.setText(code2)
        tv_code3?.setText(code3)
        tv_code4?.setText(code4)
        tv_code5?.setText(code5)
        tv_code6?.setText(code6)
        callBack()
    }

    /**
     * initView must bind et_code before initEvent, whose listeners are attached only to a non-null
     * et_code.
     */
    private fun loadView() {
        imm = mContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = LayoutInflater.from(mContext).inflate(R.layout.inte_view_vercode, this)
        initView(view)
        initEvent()
    }

    private fun setColor() {

    }

    /**
     * The explicit TextView casts throw if an id is missing from the inflated layout; each v view
     * gets the cl_dcdcdc colour.
     */
    private fun initView(view: View) {
        tv_code1 = view.findViewById(R.id.tv_code1) as TextView
        tv_code2 = view.findViewById(R.id.tv_code2) as TextView
        tv_code3 = view.findViewById(R.id.tv_code3) as TextView
        tv_code4 = view.findViewById(R.id.tv_code4) as TextView
        tv_code5 = view.findViewById(R.id.tv_code5) as TextView
        tv_code6 = view.findViewById(R.id.tv_code6) as TextView
        et_code = view.findViewById(R.id.et_code);
        v1 = view.findViewById(R.id.v1);
        v2 = view.findViewById(R.id.v2);
        v3 = view.findViewById(R.id.v3);
        v4 = view.findViewById(R.id.v4);
        v5 = view.findViewById(R.id.v5);
        v6 = view.findViewById(R.id.v6);
        v1?.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_dcdcdc))
        v2?.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_dcdcdc))
        v3?.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_dcdcdc))
        v4?.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_dcdcdc))
        v5?.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_dcdcdc))
        v6?.setBackgroundColor(ContextCompat.getColor(context, R.color.cl_dcdcdc))
    }

    /**
     * Exactly six characters yields onSucess with the joined code; any other count, zero after
     * deleting everything included, yields onInput.
     */
    private fun callBack() {
        if (onInputListener == null) {
            return
        }
        if (codes.size == 6) {
            onInputListener?.onSucess(getPhoneCode())
        } else {
            onInputListener?.onInput()
        }

    }

    /**
     * Joins held characters in entry order; empty when nothing is entered.
     */
    fun getPhoneCode(): String {
        var result = StringBuilder()
        for (code in codes) {
            result.append(code)
        }
        return result.toString()
    }

    private var onInputListener: OnInputListener? = null

    /**
     * Null turns reporting off, since callBack returns early without a listener.
     */
    fun setOnInputListener(onInputListener: OnInputListener?) {
        this.onInputListener = onInputListener
    }

    public interface OnInputListener {
        fun onSucess(code: String?)

        fun onInput()
    }

    /**
     * Requests the keyboard for et_code with no flags, from a Runnable posted on the EditText 200
     * ms later.
     */
    fun showSoftInput() {
        if (imm == null) {
            return
        }
        if (et_code == null || et_code == null) {
            return
        }
        et_code?.postDelayed(object : Runnable {
            override fun run() {
                imm?.showSoftInput(et_code, 0)
            }
        }, 200)
    }

}
