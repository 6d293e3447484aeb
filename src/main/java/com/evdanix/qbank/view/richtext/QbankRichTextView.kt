/*
 * Shows question-bank rich text by turning a small set of HTML tags into a SpannableString.
 * setRichText calls buildSpannedText, which first runs parseHtml. parseHtml strips tags, turns
 * paragraph ends and line breaks into newlines, and records bold ranges as character offsets in
 * the stripped text. buildSpannedText then covers each remaining img tag with an image span and
 * applies the bold ranges. The bold-tracking fields are shared between those two steps and are
 * reset at the start of each parse. The font size setting is read once at construction and scales
 * both text and image sizes.
 */
package com.evdanix.qbank.view.richtext

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbank.bean.answer.TitleEntity
import java.util.regex.Pattern

class QbankRichTextView : QbankTianKongTextView {


    //字体大小
    var size: Int = 2//1    2   3

    private var inBold = false//是否在加粗中

    private var boldDepth = 0//加粗的层次

    /**
     * Each entry is "start,end", end exclusive, as offsets into the text that parseHtml returns.
     * buildSpannedText reads them after the parse.
     */
    private var boldRanges = ArrayList<String>()//需要加粗的范围 start 到 end

    /**
     * Holds the start offset of the bold run being read, then becomes "start,end" once its closing
     * tag is found.
     */
    private var pendingRange = ""

    /**
     * Only checked while the text is being built, so it has to be set before setRichText to keep
     * the link movement method off.
     */
    var isbanClick = false


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Every constructor ends here, so init runs once per view, after the XML attributes (including
     * android:tag) have been applied.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        size = SPUtils.getInstance("qbank-setting").getInt("QBANK_FONT_SIZE", 2)
        // Only views tagged fontSizeVariable change their text size. For example, 40px becomes
        // 32px at size 1 and 48px at size 3.
        if ("fontSizeVariable" == tag) {
            var finalSize = this@QbankRichTextView.textSize
            when (size) {
                1 -> finalSize *= 0.8f
                3 -> finalSize *= 1.2f
            }
            this@QbankRichTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalSize)
        }
    }

    /**
     * 分析html格式
     *
     * @param des 待分析文本
     */
    private fun parseHtml(des: String): String {
        boldRanges = ArrayList()
        pendingRange = ""
        inBold = false
        boldDepth = 0

        //把图片标签 image 换成 img，url 换成 src
        var str = (if (des.contains("<image") || des.contains("url=")) des.replace("<image", "<img").replace("url=", "src=") else des).replace("&nbsp;", " ").replace("&nbsp", " ").replace("(\\n)+".toRegex(), "\n").trim()

        // The matcher walks the string as it was before the loop. Each tag is then found again
        // with indexOf in the shrinking str, which hits it because every earlier tag has already
        // been removed.
        val matcher = Pattern.compile("<[^<]*?>").matcher(str)
        while (matcher.find()) {
            val key = matcher.group()
            // Image tags are left in the text so that buildSpannedText can find them later and
            // cover them with image spans.
            if (key.contains("img")) continue
            if (key.contains("bold") || key.contains("<b>")) {
                // The start offset is where the opening tag sits, which is where the bold text
                // begins once the tag is removed. For example, a<b>xy</b>c gives the range 1,3,
                // which covers xy in axyc.
                if (!inBold) pendingRange = "" + str.indexOf(key)
                inBold = true
            }
            // <span style=""...>这一坨认为是不同的层次
            if (inBold && (key.contains("<span") || key.contains("<b>"))) boldDepth++
            if (inBold && (key.contains("/span>") || key.contains("</b>"))) {
                // Nested span or b tags raise the depth, so only the closing tag that matches the
                // first bold opener ends the run.
                if (--boldDepth == 0) {
                    pendingRange += "," + str.indexOf(key)
                    val split = pendingRange.split(",")
                    //start 等于 end 的 情况不处理
                    if (split[0] != split[1]) boldRanges.add(pendingRange)
                    pendingRange = ""
                    inBold = false
                }
            }
            val startIndex = str.indexOf(key)
            val endIndex = startIndex + key.length
            // Paragraph ends and br tags become a newline; every other tag is deleted outright.
            str = if (key.contains("</p>") || key.contains("<br>")) str.replaceRange(startIndex, endIndex, "\n") else str.removeRange(startIndex, endIndex)
            // Runs of newlines left behind by the removals are squeezed down to one after every
            // tag.
            val matcher1 = Pattern.compile("(\\n){2,}").matcher(str)
            while (matcher1.find()) {
                val nKey = matcher1.group()
                str = str.replaceRange(str.indexOf(nKey), str.indexOf(nKey) + nKey.length, "\n")
            }
        }
        // One trailing newline and then one leading newline are trimmed. Both are cut after the
        // bold offsets were taken, so cutting the leading one moves those offsets back by one.
        if (str.contains("\n") && str.lastIndexOf("\n") == str.length - 1) str = str.substring(0, str.length - 1)
        if (str.contains("\n") && str.indexOf("\n") == 0) {
            str = str.substring(1, str.length)
            boldRanges = boldRanges.mapTo(ArrayList()) { range -> range.split(",").joinToString(",") { maxOf(0, it.toInt() - 1).toString() } }
        }
        return str
    }

    /**
     * 富文本解析
     *
     * @param des 待分析
     * @return 解析结果
     */
    private fun buildSpannedText(des: String): SpannableString {
        val str = parseHtml(des)

        //关闭点击效果
        highlightColor = Color.TRANSPARENT

        // Without LinkMovementMethod, the ClickableSpans added below would not react to taps.
        if (!isbanClick) {
            //可以监听点击事件
            movementMethod = LinkMovementMethod.getInstance()
        }
        //创建 SpannableString 对象
        val string = SpannableString(str)

        //这里是判断是否有图片的部分
        val matcher = Pattern.compile("<img[\\s\\S]*?src=\"[\\s\\S]*?>").matcher(str)
        while (matcher.find()) {

            val key = matcher.group()

            var url: String
            try {
                // The url is the first text running from http up to a double quote, with that
                // quote dropped. If there is no match, the placeholder text is passed on as the
                // url.
                url = RegexUtils.getMatches("http([\\s\\S]*?)\"", key)[0]
                url = url.substring(0, url.length - 1)//去掉最后一个 “ 字符
            } catch (e: Exception) {
                //地址异常  的权宜之计
                url = "地址获取失败"
            }

            var tag = ""
            var bWidth = 0
            var bHeight = 0
            //获取alt标签
            if (key.contains("alt")) {
                try {
                    tag = RegexUtils.getMatches("(?<=alt=\")[\\s\\S]*?(?=\")", key)[0]
                } catch (e: Exception) {
                }

            }
            //获取width标签
            if (key.contains("width")) {
                try {
                    // Takes the first number after width with at most five non-digits in between,
                    // so width="300" gives 300, then scales it by the font size setting.
                    bWidth = RegexUtils.getMatches("(?<=width\\D{0,5})\\d+?(?=\\D)", key)[0].toInt()
                    when (size) {
                        1 -> {
                            bWidth = (bWidth * 0.8f).toInt()
                        }
                        3 -> {
                            bWidth = (bWidth * 1.2f).toInt()
                        }
                        else -> {
                            bWidth = (bWidth * 1f).toInt()
                        }
                    }
                    // Images whose alt is gs are drawn at double size.
                    if ("gs" == tag)
                        bWidth *= 2
                } catch (e: Exception) {
                    bWidth = 0
                }

            }
            //获取height标签
            if (key.contains("height")) {
                try {
                    bHeight = RegexUtils.getMatches("(?<=height\\D{0,5})\\d+?(?=\\D)", key)[0].toInt()
                    when (size) {
                        1 -> {
                            bHeight = (bHeight * 0.8f).toInt()
                        }
                        3 -> {
                            bHeight = (bHeight * 1.2f).toInt()
                        }
                        else -> {
                            bHeight = (bHeight * 1f).toInt()
                        }
                    }
                    if ("gs" == tag)
                        bHeight *= 2
                } catch (e: Exception) {
                    bHeight = 0
                }

            }

            // Wide images are fitted to 70% of the screen width with their aspect ratio kept; on a
            // 1080px screen, 1000x500 becomes 756x378.
            if (bWidth > ScreenUtils.getScreenWidth() * 0.7) {
                val scale = bWidth.toFloat() / bHeight.toFloat()
                val imageItemWidth = (ScreenUtils.getScreenWidth() * 0.7).toInt()

                bHeight = (imageItemWidth / scale).toInt()
                bWidth = imageItemWidth
            }

            val drawable: Drawable

            //是否是公示
            if ("gs" == tag) {
                // gs images get no click span and are tinted with the current text color.
                drawable = TextViewImageLoader(this@QbankRichTextView, context, bWidth, bHeight).loadDrawableTinted(url, currentTextColor)
            } else {
                // 点击事件 这里的问题是，如果图片没有加载出来（没有网络），则会出现点击了图片没有加载出来但是会弹对话框的情况
                string.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Opens the large image dialog for the url captured from this tag.
                        MaxImageDialog(context, url).show()
                    }
                }, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                drawable = TextViewImageLoader(this@QbankRichTextView, context, bWidth, bHeight).loadDrawable(url)
            }

            //把图片Drawable转换为SpannableString，替代占位符
            string.setSpan(VerticalCenterImageSpan(drawable, 0), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        //加粗
        for (boldRangeStr in boldRanges) {
            // The entry is split at its comma into begin and end. These offsets line up with this
            // string because parseHtml left the img tags in it.
            val begin = boldRangeStr.substring(0, boldRangeStr.indexOf(",")).toInt()
            var end = boldRangeStr.substring(boldRangeStr.indexOf(",") + 1, boldRangeStr.length).toInt()
            // End is clamped to the text length so that setSpan is never given an end past the
            // text.
            if (end > string.length) end = string.length
            string.setSpan(StyleSpan(Typeface.BOLD), begin, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return string
    }

    fun banClick() {
        // Only takes effect if called before setRichText; it does not remove a movement method
        // that has already been set.
        this@QbankRichTextView.isbanClick = true
    }

    fun setRichText(des: String, entityList: List<TitleEntity.OptionEntity>? = null, nativeKeys: List<String>? = null, nativeValues: List<String>? = null, versionType: Int = 1, isSubmited: Boolean = false) {
        val spStr = buildSpannedText(des)

        // For version types 7, 8 and -100, the built text is handed to setData together with the
        // option and key lists instead of being shown directly. For every other version type,
        // those extra arguments are ignored.
        if (versionType == 7 || versionType == 8 || versionType == -100) {
            setData(spStr, entityList, nativeKeys, nativeValues, versionType, isSubmited)
            return
        }

        //富文本显示
        text = spStr
    }

}
