/*
 * Static helpers that convert chat text to and from the span markup used in live chat. onSendText
 * wraps outgoing text behind a header span that carries the avatar path, class level and VIP flag.
 * strToDenoise and genseeDenoise strip markup and entities from incoming text, and parseUa fills
 * in VIP state, level and the self role on a received message. parseByHtml and parseByMe render
 * text as Spanned with emoji images, sharing the lazily filled static emoji map allEMap.
 */
package duia.living.sdk.living.chat.kit;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import common.CourseHelper;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.chat.tools.MyImageSpan;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.living.play.bean.CCLoginMsgBean;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import duia.living.sdk.core.helper.jump.LivingVodAction;

public class ChatKitTools {

    //>>>>>>>>>>>>>数据解析>>>>>>>>>



    /**
     * 发言时添加头衔
     */
    static public String onSendText(String sendText) {
        // The host prefix is stripped so that only the relative avatar path goes into the headImg
        // attribute; an empty picUrl passes through unchanged.
        String headImg = LVDataTransfer.getInstance().getLvData().picUrl;
        if(!TextUtils.isEmpty(headImg)) {
            if (headImg.contains("http://img.example/")) {
                headImg = headImg.replace("http://img.example/", "");
            }
            if (headImg.contains("http://img.example/")) {
                headImg = headImg.replace("http://img.example/", "");
            }
        }
        // The class level is read from CourseHelper for the running application.
        int classLevel = CourseHelper.getLevel(ApplicationHolder.getApplication());

                String sb;
                // Example: for VIP data and the text "hi", the result is an empty header span with
                // vipFlag="v", followed by a live-chat-text span containing "hi"; non-VIP data
                // gives vipFlag="pt". The space before '>' in the text span still matches
                // strToDenoise's pattern, which allows whitespace there.
                if (LVDataTransfer.getInstance().getLvData()!= null && LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)) {
                    sb = "<span class=\"live-chat-text\" headImg=\"" + headImg + "\" appType=\"1\" level=\"" + classLevel + "\" vipFlag=\"v\"></span>" + "<span class=\"live-chat-text\" >" + sendText + "</span>";
                } else {
                    sb = "<span class=\"live-chat-text\" headImg=\"" + headImg + "\" appType=\"1\" level=\"" + classLevel + "\" vipFlag=\"pt\"></span>" + "<span class=\"live-chat-text\" >" + sendText + "</span>";
                }
        return sb;
    }


    /**
     * 提取聊天消息中span标签内的文本
     */
    static public String strToDenoise(String jsonStr) {
        // The greedy [\s\S]* runs to the last </span> in the input. With onSendText output, the
        // header span does not match because attributes follow its class, so the text span's
        // contents are returned, e.g. "hi".
        Pattern p = Pattern.compile("<span\\s*class=\"live-chat-text\"\\s*>[\\s\\S]*</span>");
        // The matcher is built outside the try, so a null input throws instead of being returned.
        Matcher matcher = p.matcher(jsonStr);
        try {
            if (matcher.find()) {
                String group = matcher.group();
                int start = group.indexOf(">") + 1;
                int end = group.lastIndexOf("</span>");
                jsonStr = group.substring(start, end);
            } else if (jsonStr.startsWith("<span") || jsonStr.startsWith("<SPAN")) {
                Pattern p2 = Pattern.compile("<span[^>]*>[\\s\\S]*</span>|<SPAN[^>]*>[\\s\\S]*</SPAN>");
                Matcher m2 = p2.matcher(jsonStr);
                if (m2.find()) {
                    String group = m2.group();
                    int start = group.indexOf(">") + 1;
                    int end = group.lastIndexOf("<");
                    jsonStr = group.substring(start, end);
                }
            }
        } catch (Exception e) {
            // On any exception the assignment has not happened yet, so the input comes back
            // unchanged.
            e.printStackTrace();
        }
        return jsonStr;
    }


    /**
     * 广思数据去噪
     */
    static public String genseeDenoise(String jsonStr) {
        // Removes one fixed VIP icon name span before the entity cleanup.
        if (jsonStr.contains("<span class=\"name\"><img src='/resources/common/images/index/vip-icon.png' width='15'style='position:relative;top:3px;' />：</span>")) {
            jsonStr = jsonStr.replace("<span class=\"name\"><img src='/resources/common/images/index/vip-icon.png' width='15'style='position:relative;top:3px;' />：</span>", "");
        }
        // replaceAll takes a regex, but these patterns contain no special characters, so they act
        // as literal replacements.
        if (jsonStr.contains("&lt;")) {
            jsonStr = jsonStr.replaceAll("&lt;", "<");
        }
        if (jsonStr.contains("&gt;")) {
            jsonStr = jsonStr.replaceAll("&gt;", ">");
        }
        if (jsonStr.contains("<br>")) {
            jsonStr = jsonStr.replaceAll("<br>", "");
        }
        if (jsonStr.contains("&nbsp;")) {
            jsonStr = jsonStr.replaceAll("&nbsp;", " ");
        }

        // Bare answers 1 or 2 inside a plain or live-chat-text span collapse to the digit.
        if (jsonStr.equals("<span>1</span>") || jsonStr.equals("<SPAN>1</SPAN>")) {
            jsonStr = "1";
        }

        if (jsonStr.equals("<span>2</span>") || jsonStr.equals("<SPAN>2</SPAN>")) {
            jsonStr = "2";
        }
        if (jsonStr.equals("<span class=\"live-chat-text\">1</span>")) {
            jsonStr = "1";
        }
        // The contains checks also collapse longer text, e.g. "x<span
        // class=\"live-chat-text\">1</span>" becomes "1". If both a 1-span and a 2-span are
        // present, the 1 check runs first and the result is "1".
        if (jsonStr.equals("1") || jsonStr.contains("<span class=\"live-chat-text\">1</span>")) {
            jsonStr = "1";
        }

        if (jsonStr.equals("2") || jsonStr.contains("<span class=\"live-chat-text\">2</span>")) {
            jsonStr = "2";
        }

        return jsonStr;
    }


    /**
     * 解析消息的会员状态与发送者角色
     */
    static public DuiaChatMessage parseUa(DuiaChatMessage msg) {
        try {

            String ua = "";
            // CC sessions, online or offline, that have a non-empty custom UA take the JSON path.
            // Every other message falls through to reading vipFlag from its rich or plain text.
            if ((LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_ONLINE) || LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE))
                    && !StringUtils.subStrNull(msg.getCcCustomUa()).equals("")) {
                ua = msg.getCcCustomUa();
                if (!TextUtils.isEmpty(ua)) {
                    Gson mGson = new Gson();
                    CCLoginMsgBean ccBean = null;
                    try {
                        // Malformed JSON leaves ccBean null, and the message then keeps its
                        // existing VIP state and level.
                        ccBean = mGson.fromJson(ua, new TypeToken<CCLoginMsgBean>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (ccBean != null) {
                        msg.setVipState(ccBean.getUserVip());
                        msg.setLevel(ccBean.getLevel());
                        // A message counts as the user's own only when both the device IMEI in the
                        // UA and the sender name match the local data. In that case the local
                        // avatar is used, and VIP is forced to 1 if either the UA or the local
                        // actions say VIP.
                        if (StringUtils.subStrNull(ccBean.getImeiCode()).equals(LVDataTransfer.getInstance().getDataBean().ImeiNum) &&
                                StringUtils.subStrNull(msg.getSendName())
                                        .equals(LVDataTransfer.getInstance()
                                                .getLvData().username)
                                ) {
                            msg.setUserRole("self");
                            msg.setHeadImg(LVDataTransfer.getInstance().getLvData().picUrl);
                            if (ccBean.getUserVip() == 1 ||
                                    LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)) {
                                msg.setVipState(1);
                            }
                        }
                    }
                }
            }
            //脏数据清洗
            else {
                String strUA = StringUtils.subStrNull(msg.getStrRich());
                String strText = StringUtils.subStrNull(msg.getStrText());
                String vipFlag = "pt";
                if (strUA.contains("vipFlag=\"")) {
                    // 9 is the length of vipFlag=" so start lands on the flag's first character.
                    // The end is the next quote followed by a space; if none exists, substring
                    // throws and the outer catch returns the message as it is.
                    int start = strUA.indexOf("vipFlag=\"") + 9;
                    int end = strUA.indexOf("\" ", start);
                    vipFlag = strUA.substring(start, end);
                }

                // The plain text is parsed second, so its flag wins when both strings carry one.
                if (strText.contains("vipFlag=\"")) {
                    int start = strText.indexOf("vipFlag=\"") + 9;
                    int end = strText.indexOf("\" ", start);
                    vipFlag = strText.substring(start, end);
                }
                // A flag containing "pt" means non-VIP, and any other value means VIP; with no
                // flag at all, the "pt" default gives 0.
                if (vipFlag.contains("pt")) {
                    msg.setVipState(0);
                } else {
                    msg.setVipState(1);
                }
            }

            // A VIP marker in the sender name sets VIP and is removed from the name. For that
            // reason the self check below accepts the bare username as well as the username plus
            // the marker.
            if (StringUtils.subStrNull(msg.getSendName()).contains(ChatResourceManager.VIP)) {
                msg.setVipState(1);
                msg.setSendName(msg.getSendName().replace(ChatResourceManager.VIP, ""));
            }
            if (StringUtils.subStrNull(msg.getSendName()).equals(LVDataTransfer.getInstance().getLvData().username)
                    || StringUtils.subStrNull(msg.getSendName()).equals(LVDataTransfer.getInstance().getLvData().username + ChatResourceManager.VIP)
                    ) {
                msg.setUserRole("self");
            }


        } catch (Exception e) {
            // An exception stops processing midway; the message is returned with whatever fields
            // were already set.
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 系统表情的匹配
     */
    static Map<String, Drawable> allEMap;

    /**
     * html解析聊天消息
     */
    static public Spanned parseByHtml(String htmlStr) {
        try {
            // The map is fetched again while null or empty, so an emoji set that was empty earlier
            // is retried on later calls.
            if (allEMap == null || allEMap.size() == 0) {
                allEMap = ChatResourceManager.get().getAllEMap();
            }
            if (allEMap != null && allEMap.size() > 0) {
                Html.ImageGetter imgGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        if (source == null) {
                            return null;
                        } else {
                            source = source
                                    .substring(source.lastIndexOf("\\") + 1);//取最后一个反斜杠之后的部分
                            // Names already starting with either bracket are looked up as they
                            // are; a name missing from the map yields a null drawable.
                            if (!source.startsWith("【") && !source.startsWith("[")) {
                                source = "【" + source + "】";/*emoji_3.png ---【emoji_3.png】*/
                            }
                            return allEMap.get(source);
                        }
                    }
                };
                return Html.fromHtml(htmlStr, imgGetter, null);
            } else {
                return Html.fromHtml(htmlStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing throws; an empty Spanned is returned in its place.
        return new SpannableStringBuilder("");
    }


    /**
     * 自己解析聊天消息
     */
    static public Spanned parseByMe(String htmlStr) {
        // Unlike parseByHtml, the text stays literal. Only substrings that match the emoji pattern
        // and have a map entry are overlaid with a square image span of side MyImageSpan.wh.
        SpannableString spanableInfo = new SpannableString(htmlStr);
        try {
            Drawable drawable;
            if (allEMap == null || allEMap.size() == 0) {
                allEMap = ChatResourceManager.get().getAllEMap();
            }
            if (allEMap != null && allEMap.size() > 0) {
                Pattern p = Pattern.compile(ChatResourceManager.emoji_MatchStr);
                Matcher m = p.matcher(htmlStr);
                while (m.find()) {
                    String tempText = m.group();
                    drawable = allEMap.get(tempText);
                    if (null != drawable) {
                        // The same Drawable instance from the shared map has its bounds set again
                        // on every use.
                        drawable.setBounds(0, 0, MyImageSpan.wh, MyImageSpan.wh);
                        MyImageSpan span = new MyImageSpan(drawable);
                        spanableInfo.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        } catch (Exception e) {
            // After a failure, the spans set so far remain on the returned text.
            e.printStackTrace();
        }
        return spanableInfo;
    }


}
