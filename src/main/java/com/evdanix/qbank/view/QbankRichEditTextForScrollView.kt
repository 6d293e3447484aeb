/*
 * An EditText for use inside a ScrollView that renders an HTML-like description. setEditDes first
 * strips every tag except images, turning paragraph ends and breaks into newlines. It then covers
 * each img tag's text with a span holding an image loaded from the tag's http URL. Image size
 * comes from the tag's width and height px values or defaults to half the screen width, and it is
 * scaled down to at most 70% of the screen width with the ratio kept. Its own touch listener stops
 * the parent from intercepting touches during a gesture, so the field can scroll inside the
 * ScrollView.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.qbank.view.richtext.EditTextImageLoader
import com.evdanix.qbank.view.richtext.VerticalCenterImageSpan
import java.util.regex.Pattern

/**
 * 用于ScrollView里面的EditText
 */
class QbankRichEditTextForScrollView : AppCompatEditText, View.OnTouchListener {

    constructor(context: Context) : super(context) {
        setOnTouchListener(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setOnTouchListener(this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setOnTouchListener(this)
    }


    /**
     * The tag text stays in the string; each image span only covers its characters. Positions from
     * matcher.start and matcher.end therefore map directly onto spannableString.
     */
    private fun buildRichText(des: String): SpannableString {
        val dess = cleanHtml(des)

        highlightColor = Color.TRANSPARENT
        // isbanClick is read only here, so it must be set before setEditDes to take effect.
        if (!isbanClick) {
            movementMethod = LinkMovementMethod.getInstance()
        }
        val spannableString = SpannableString(dess)
        // Matches from "<img" through a src attribute to the first ">" after it, non-greedily, so
        // each tag is matched separately.
        val regex2 = "<img[\\s\\S]*?src=\"[\\s\\S]*?>"//核心：正则表达式
        val pattern2 = Pattern.compile(regex2)
        val matcher2 = pattern2.matcher(dess)

        while (matcher2.find()) {
            val img = matcher2.group()

            val urls = RegexUtils.getMatches("http([\\s\\S]*?)\"", img)
            // Takes the text from the first "http" up to and including the next double quote, then
            // drops that quote.
            val url = urls[0].substring(0, urls[0].length - 1)


            // Default size when the tag gives none: half the screen width for both sides.
            var width = (0.5 * ScreenUtils.getScreenWidth()).toInt()
            if (img.contains("width")) {
                width = RegexUtils.getMatches("width[\\s\\S]*?px", img).let {
                    // Uses the first number in the first "width…px" run, e.g. width:300px gives
                    // 300. If "width" appears without "px", the default is kept.
                    val widthStr = if (it.isEmpty()) width else RegexUtils.getMatches("[0-9]+", it[0])[0].toInt()
                    widthStr
                }
            }

            var height = (0.5 * ScreenUtils.getScreenWidth()).toInt()
            if (img.contains("height")) {
                height = RegexUtils.getMatches("height[\\s\\S]*?px", img).let {
                    val heightStr = if (it.isEmpty()) height else RegexUtils.getMatches("[0-9]+", it[0])[0].toInt()
                    heightStr
                }
            }


            var typeD = ""
            if (img.contains("alt")) {
                typeD = RegexUtils.getMatches("alt=\"[\\s\\S]*?\"", img).let {
                    // Pulls the text between the quotes of the alt attribute.
                    RegexUtils.getMatches("(?<=\")[\\s\\S]*?(?=\")", it[0])[0]
                }
            }

            val imageHolder: Drawable
            //限宽度，按原比例缩放高度
            if (width > ScreenUtils.getScreenWidth() * 0.7) {
                val limitWidth = (ScreenUtils.getScreenWidth() * 0.7).toInt()
                height = (limitWidth / (width.toFloat() / height)).toInt()
                width = limitWidth
            }

            // Images marked alt="gs" are tinted with the field's current text color so they match
            // the text.
            imageHolder = if ("gs" == typeD) {//如果是标注的特定类型的图片 需要转换颜色
                //画图
                EditTextImageLoader(this, context, width, height).loadDrawableTinted(url, currentTextColor)
            } else {
                EditTextImageLoader(this, context, width, height).loadDrawable(url)
            }
            spannableString.setSpan(VerticalCenterImageSpan(imageHolder, 0), matcher2.start(), matcher2.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableString
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        //ScrollView与EditText滑动冲突的解决
        v.parent.requestDisallowInterceptTouchEvent(true)
        if (event.action == MotionEvent.ACTION_UP) {
            v.parent.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }

    fun setEditDes(des: String) {
        val spannableString = buildRichText(des)
        this.setText(spannableString)
    }

    private fun cleanHtml(des: String): String {
        var dess = des

        // Rewrites "<image" tags and "url=" attributes so the img and src patterns in
        // buildRichText can find them.
        if (des.contains("<image") || des.contains("url=")) {
            dess = des.replace("<image", "<img").replace("url=", "src=")
        }

        val regex = "<[\\s\\S]*?>"
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(dess)

        // The matcher scans the string as it was before this loop. indexOf then finds the first
        // copy of each tag text in the current, already shortened string.
        while (matcher.find()) {
            val str = matcher.group()
            if (str.contains("img")) {
                continue
            }
            // Only "</p>" and "<br>" become line breaks; every other non-image tag is removed
            // without a replacement.
            if (str.contains("</p>") || str.contains("<br>")) {
                dess = dess.replaceRange(dess.indexOf(str), dess.indexOf(str) + str.length, "\n")
            } else {
                dess = dess.removeRange(dess.indexOf(str), dess.indexOf(str) + str.length)
            }
        }

        dess = dess.replace("<p>", "")
        // The form with the semicolon is replaced first, so no stray ";" is left behind.
        dess = dess.replace("&nbsp;", " ")
        dess = dess.replace("&nbsp", " ")

        val regex2 = "(\\n)+"//核心：正则表达式
        val pattern2 = Pattern.compile(regex2)
        val matcher2 = pattern2.matcher(dess)
        // Collapses runs of newlines, e.g. "a\n\n\nb" becomes "a\nb".
        dess = matcher2.replaceAll("\n")
        dess = dess.trim()

        if (dess.contains(("\n")) && dess.lastIndexOf(("\n")) == dess.length - 1) {
            dess = dess.substring(0, dess.length - 1)
        }
        dess = dess.trim()

        return dess
    }

    /**
     * When true, buildRichText leaves the movement method unset, so text spans get no link-style
     * click handling.
     */
    var isbanClick = false

}
