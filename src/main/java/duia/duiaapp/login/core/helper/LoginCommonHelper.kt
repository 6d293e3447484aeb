package duia.duiaapp.login.core.helper

import android.content.Intent
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView
import com.evdanix.tool_core.helper.ApplicationHolder
import duia.duiaapp.login.core.util.MURLSpan
import com.evdanix.tool_core.waplogin.NormalWebViewActivity

/**
 * Description:登录公共的辅助类
 */
class LoginCommonHelper {
    companion object {
        fun interceptHyperLink(view: TextView?, content: String) {
            //需要先将html正文代码加载到span中
            val span = Html.fromHtml(content) ;
            // The view is only updated when fromHtml yields a Spannable; otherwise the TextView
            // keeps its previous text.
            if (span is Spannable) {
                //获取文本中所有的超链接
                val length = span.length
                val urls = span.getSpans(0, length, URLSpan::class.java)
                //用新建的带有自定义处理的MURLSpan取代已有的URLSpan
                val style = SpannableStringBuilder(span);
                for (urlSpan in urls) {
                    val url = urlSpan.url
                    //只处理http和https链接
                    if ((url.indexOf("http://") == 0) || (url.indexOf("https://") == 0)) {
                        // The activity is started from the application context rather than an
                        // Activity, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
                        style.setSpan(MURLSpan(ApplicationHolder.getApplication(), url,object : MURLSpan.UrlClickCallBack{
                            override fun urlClick(url: String?) {
                                ApplicationHolder.getApplication().startActivity(
                                        Intent(ApplicationHolder.getApplication(),
                                                NormalWebViewActivity::class.java)
                                                .putExtra("url", url)
                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                            }
                        }),
                                style.getSpanStart(urlSpan),
                                style.getSpanEnd(urlSpan),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        // Removing the original span leaves the MURLSpan as the only click handler
                        // on that range.
                        style.removeSpan(urlSpan)
                    }
                }
                // With a null view the spans are still built, but nothing is shown.
                view?.text = style
                //让可点击的TextView支持点击事件
                view?.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }
}
