/*
 * A dismissible notice dialog that, once a time string has been supplied, shows a message ending
 * in that time. Both the close icon and the action text close it. A caller builds it with create,
 * may chain setTime, then shows it. The message is written only in onActivityCreated, so the time
 * must be set before the view is created.
 */
package com.evdanix.cyleria.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evdanix.cyleria.R
import com.evdanix.tool_core.base.ClickListener
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.BindingClickHelper

class MyKnowDialog:BaseDialogHelper(), ClickListener{
    companion object Factory {
        fun create(backCancel: Boolean, outsideCancel: Boolean, gravity: Int): MyKnowDialog?{
            return MyKnowDialog().apply {
                setCanceledBack(backCancel)
                setCanceledOnTouchOutside(outsideCancel);
                this.setGravity(gravity);
            }
        }
    }

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View {
        val contentView = inflater!!.inflate(R.layout.ai_dialog_knows, container, false);
        return contentView;
    }
    private var contentView: TextView? = null
    private var closeButton: ImageView? = null
    private var actionButton: TextView? = null;

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        contentView = view?.findViewById(R.id.tv_know_content)
        closeButton = view?.findViewById(R.id.iv_knows_close)
        actionButton = view?.findViewById(R.id.tv_know_action);
        // A null or empty time leaves the content text from the layout unchanged.
        if(!TextUtils.isEmpty(time)){
            contentView?.text ="重修服务期已延期至$time"
        }
        // Both views route to this dialog's onClick, which dismisses it.
        BindingClickHelper.bindClick(closeButton, this)
        BindingClickHelper.bindClick(actionButton, this)
    }


    private var time:String? = null;

    /**
     * Returns this so the call can be chained after create.
     */
    fun setTime(time: String): MyKnowDialog?{
        this.time = time;
        return this;
    }

    fun showDialog(){
        // This is the fragment's own manager, which exists only once the fragment is attached;
        // without one, nothing is shown.
        val fragmentManager = fragmentManager;
        if(fragmentManager!=null){
            show(fragmentManager, null);
        }
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches neither button, so the dialog stays open.
        val idCheck = if (v!=null) v.id else null;
        if(idCheck == R.id.iv_knows_close || idCheck == R.id.tv_know_action){
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
