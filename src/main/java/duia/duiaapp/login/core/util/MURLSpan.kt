/*
 * Styles a link span in a fixed green color with no underline, and hands each click's URL to a
 * callback instead of opening the link.
 */
package duia.duiaapp.login.core.util

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import duia.duiaapp.login.R

class MURLSpan(
    private val context: Context,
    private val url: String, val urlClickCallBack: UrlClickCallBack
) : URLSpan(url) {

    /**
     * Clearing the highlight stops the TextView from tinting the span when it is tapped;
     * super.onClick is not called, so the callback alone decides what the click does.
     */
    override fun onClick(widget: View) {
        (widget as? TextView)?.highlightColor = Color.TRANSPARENT
        urlClickCallBack.urlClick(url)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = context.resources.getColor(R.color.cl_00C693)
        ds.isUnderlineText = false
    }

    interface UrlClickCallBack {
        fun urlClick(url: String?)
    }


}
