/*
 * Turns raw live-chat messages into display-ready DuiaChatMessage objects and adds related chat
 * helpers: a keyword filter, a send-length check, drawable and bitmap loaders, and command-image
 * spans. chatTransform is the entry point. It must run treatmentMsgType before treatmentMsg: the
 * first pulls head image, level and message type out of the raw strText/strRich markup, and the
 * second builds styled text only for messages typed as text. Gift and command messages are
 * recognised by markers in either string. When both strings carry the same attribute, strRich is
 * read first.
 */
package duia.living.sdk.chat.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.living.chat.kit.ChatKitTools;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description:聊天工具
 */
public class ChatUtils {

    /**
     * The order matters because treatmentMsg reads the msgType that treatmentMsgType sets.
     * Reversing the two calls would send every message through the text path before its real type
     * is known.
     */
    public static DuiaChatMessage chatTransform(DuiaChatMessage mEntity) {
        mEntity = treatmentMsgType(mEntity);
        mEntity = treatmentMsg(mEntity);
        return mEntity;
    }

    /**
     * 判断是否是不友善的用户
     */
    public static boolean checkChat(String content, String value) {
        // A null or empty value falls back to the built-in word list. Either way, the fixed
        // entries appended below are always checked as well.
        if (value == null || value.equals("")) {
            value = "大爷,婊子,cao,废话,不太好,扣扣,加群,举报,##JOIN##,优惠,qq,别报,垃圾,日结,"
                    + "淘宝,无需费用,加Q,日结,不好,奇葩,中公,差劲,二逼,566,233,育德,华图,屏蔽,戈比,个比,犊子,鳖,"
                    + "王八,玩意,犊子,尼玛,脑残,宣传手段,营销,不是免费吗,屁,脸,tuo,滚,听腻,"
                    + "煞笔,洗脑,炮,臭,做爱,擦,sb,shabi,拖,托,狐逻,胡洛,广告,骗,妹的,丫,马扁,吹牛,"
                    + "仁和,恒企,中华会,投诉,态度不好,东奥,huluo,菊花,忽悠,太差,课不好,神经,麻痹,fuck,傻逼,二货";
        }
        String keywords = value + ",系统消息,W0E0L0C0O0M0E,*info*";
        // temp is the content with 】 marks and 【-started tags removed. It is compared only when
        // value is not blank.
        String temp = content.replaceAll("【\\b[\\w|.]*|\\】\\b|】", "");
        // Drops every character that is not a CJK ideograph, ASCII word character, bar or comma.
        // As a result, the appended "##JOIN##" is matched as "JOIN" and "*info*" as "info".
        keywords = keywords.replaceAll("[^\\u4e00-\\u9fa5|\\w|,]", "");

        if (!keywords.equals("")) {
            String[] valueArray = keywords.split(",");
            for (int i = 0; i < valueArray.length; i++) {
                valueArray[i] = valueArray[i].trim();
                if (!valueArray[i].equals("")) {
                    // value can be blank here only if the caller passed whitespace, since null or
                    // empty was replaced above. In that case the raw content is searched instead
                    // of temp. A keyword matches anywhere inside the text regardless of letter
                    // case, and the first hit returns true.
                    if (TextUtils.isEmpty(value.trim())) {
                        if (content.toLowerCase().contains(valueArray[i].toLowerCase())) {
                            return true;
                        } else if (valueArray[i].toLowerCase().equals(content.toLowerCase())) {
                            return true;
                        }
                    } else {
                        if (temp.toLowerCase().contains(valueArray[i].toLowerCase())) {
                            return true;
                        } else if (valueArray[i].toLowerCase().equals(temp.toLowerCase())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * @Description: 发送消息验证
     */
    public static String checkSendMSG(String msg) {
        // Returns an error text to show the user, or null when the message may be sent. For
        // example, 50 characters pass and 51 are rejected; null counts as empty.
        if (TextUtils.isEmpty(msg)) {
            return "评论内容不能为空";
        } else if (msg.length() > 50) {
            return "您发送的文本长度超出50个数限制，请检查!";
        }
        return null;
    }

    /**
     * @Description: 通过资源id获取drawable资源并设置显示大小
     */
    public static Drawable getDrawableByResource(Context ctx, @DrawableRes int id) {
        Drawable drawable;

        drawable = ctx.getResources().getDrawable(id);
        if (drawable != null) {
            // Bounds must be set before the drawable can be drawn inside a span. Both sides here
            // take the intrinsic width.
            drawable.setBounds(0, 0,
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicWidth());
        }
        return drawable;
    }

    /**
     * "G五" is checked before "G十", so text holding both counts as 5. Anything else counts as a
     * single gift.
     */
    private static int getGiftNum(String msg) {
        if (StringUtils.subStrNull(msg).contains("G五")) {
            return 5;
        } else if (StringUtils.subStrNull(msg).contains("G十")) {
            return 10;
        }
        return 1;
    }

    /**
     * 获取口令图片，图片生成失败时返回口令文本
     *
     * @param opt 口令类型，只能为1或2
     * @return 带图片的口令文本，opt 不合法时为 null
     */
    public static CharSequence getOptionImage(Context ctx,int opt){
        // defOpt stays null when opt is neither 1 nor 2, because the exception below is thrown
        // before it is assigned. For a valid opt it already holds the bracketed text, so a failed
        // decode or span conversion still returns that text.
        CharSequence defOpt = null;
        try {
            int resId = 0;
            Bitmap emotionBmp;
            if (opt == 1) {
                defOpt = "[扣1]";
                resId = R.drawable.lv_icon_show_kou1;
            } else if (opt == 2) {
                defOpt = "[扣2]";
                resId = R.drawable.lv_icon_show_kou2;
            } else {
                throw new IllegalAccessException("----- opt's value is wrong-----");
            }
            emotionBmp = BitmapFactory.decodeResource(ctx.getResources(), resId);
            Matrix matrix = new Matrix();
            // Scales the icon by 1.5 on both axes; for example, a 40×40 pixel decode becomes
            // 60×60. The final true requests filtered scaling.
            matrix.postScale(1.5f, 1.5f);
            Bitmap bitmap = Bitmap.createBitmap(emotionBmp, 0, 0, emotionBmp.getWidth(), emotionBmp.getHeight(),
                    matrix, true);
            defOpt = ChatInputUtils.convetToSpan(defOpt.toString(), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defOpt;
    }

    private static DuiaChatMessage giftTreatMent(DuiaChatMessage entity, String strText, String strRich) {
        // Plain-text gift: the whole text must be wrapped in 【】 and contain "【礼物" but not the literal
        // "【礼物】". The stored message runs from "【礼物" to the first "】" after it.
        if (strText.startsWith("【") && strText.endsWith("】") && strText.contains("【礼物") && !strText.contains("【礼物】")) {
            // Example: "【礼物G五】" passes every test above, so it gets gift count 5 and keeps
            // "【礼物G五】" as its message.
            entity.setGiftNum(getGiftNum(strText));
            entity.setMsgType(DuiaChatMessage.MSG_TYPE_GIFT);
            entity.setMessage(strText.substring(strText.indexOf("【礼物"), strText.indexOf("】", strText.indexOf("【礼物")) + 1));
        } else if (strRich.contains("【礼物_") && strRich.contains("】")) {
            entity.setGiftNum(getGiftNum(strRich));
            entity.setMsgType(DuiaChatMessage.MSG_TYPE_GIFT);
            entity.setMessage(strRich.substring(strRich.indexOf("【礼物"), strRich.indexOf("】") + 1));
        } else {
            // Anything else is reset to text here, and treatmentMsgType may still turn it into a
            // command message afterwards.
            entity.setMsgType(DuiaChatMessage.MSG_TYPE_TEXT);
        }
        return entity;
    }

    /**
     * @Description: 从文件路径加载bitmap，按240dpi换算到屏幕密度
     */
    public static Bitmap loadResBitmap(Context context, String name) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            Resources r = context.getResources();
            BitmapFactory.Options op = new BitmapFactory.Options();
            // Setting inDensity to 240 makes the decoder scale the file to the screen density. For
            // example, a 100 px wide image becomes 200 px on a 480 dpi screen and 50 px on a 120
            // dpi screen.
            op.inDensity = 240;
            op.inScreenDensity = r.getDisplayMetrics().densityDpi;
            op.inTargetDensity = r.getDisplayMetrics().densityDpi;
            is = new FileInputStream(name);
            bitmap = BitmapFactory.decodeStream(is, new Rect(), op);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }


    /**
     * 直播聊天消息内容处理
     */
    public static DuiaChatMessage treatmentMsg(DuiaChatMessage entity) {
        try {
            String strRich = entity.getStrRich();
            SpannableStringBuilder danmuBuilder = new SpannableStringBuilder();
            // Only text messages get parsed markup. Command and gift messages keep the message set
            // earlier and only pass through parseUa.
            if (entity.getMsgType() == DuiaChatMessage.MSG_TYPE_TEXT) {
                Spanned builder = null;
                if (entity.getChatType() == DuiaChatMessage.CHATTYPE_CASTLIVING) {
                    // Messages carrying emotion image tags go through the HTML parser. Others are
                    // denoised and then parsed by parseByMe.
                    if (strRich.contains("<IMG src=\"emotion")) {
                        builder = ChatKitTools.parseByHtml(strRich);
                    } else {
                        strRich = ChatKitTools.strToDenoise(strRich);
                        builder = ChatKitTools.parseByMe(strRich);
                    }
                }
                //cc直播
                else if (entity.getChatType() == DuiaChatMessage.CHATTYPE_CCLIVING) {
                    strRich = ChatKitTools.strToDenoise(strRich);
                    builder = ChatKitTools.parseByMe(strRich);
                } else if (entity.getChatType() == DuiaChatMessage.CHATTYPE_CASTRECORD) {
                    String ccRichMsg = entity.getStrRich();
                    // This record type is first cleaned by genseeDenoise, then takes the same
                    // emotion-tag choice as the live case above.
                    ccRichMsg = ChatKitTools.genseeDenoise(ccRichMsg);
                    if (ccRichMsg.contains("<IMG src=\"emotion")) {
                        builder = ChatKitTools.parseByHtml(ccRichMsg);
                    } else {
                        ccRichMsg = ChatKitTools.strToDenoise(ccRichMsg);
                        builder = ChatKitTools.parseByMe(ccRichMsg);
                    }
                } else if (entity.getChatType() == DuiaChatMessage.CHATTYPE_CCRECORD) {
                    strRich = ChatKitTools.strToDenoise(strRich);
                    builder = ChatKitTools.parseByMe(strRich);
                }
                // A chat type outside the four known ones leaves builder null, so the message
                // becomes empty text rather than null.
                if (builder == null) {
                    builder = new SpannableStringBuilder("");
                }
                // parseUa returns the entity to keep using, so its result replaces the local
                // reference.
                entity = ChatKitTools.parseUa(entity);
                entity.setMessage(builder);
                try {
                    // danmuContent and SSBContent each get their own SpannableStringBuilder
                    // holding a copy of the parsed text.
                    entity.setDanmuContent(danmuBuilder.append(builder));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SpannableStringBuilder ssbBuilder = new SpannableStringBuilder();
                if (entity.getMessage() != null) {
                    ssbBuilder.append(entity.getMessage());
                }
                entity.setSSBContent(ssbBuilder);
            } else if (entity.getMsgType() == DuiaChatMessage.MSG_TYPE_KOU1 || entity.getMsgType() == DuiaChatMessage.MSG_TYPE_KOU2 || entity.getMsgType() == DuiaChatMessage.MSG_TYPE_GIFT) {
                entity = ChatKitTools.parseUa(entity);
            }
        } catch (Exception e) {
            // Any failure, such as a null strRich on the text path, is printed, and the entity is
            // returned as far as it got.
            e.printStackTrace();
        }
        return entity;
    }

    public static DuiaChatMessage treatmentMsgType(DuiaChatMessage entity) {
        //区分文本和礼物的内容
        String strText = StringUtils.subStrNull(entity.getStrText());
        String strRich = StringUtils.subStrNull(entity.getStrRich());
        //系统消息不做处理
        if (strText.contains("##JOIN##") || strRich.contains("##JOIN##")) {//类型为系统消息
            // System join notices are returned untouched, with no head image, level or type
            // change, so they keep the msgType they arrived with.
            return entity;
        }
        String imgUrl = entity.getHeadImg();
        // A head image already on the entity wins. Otherwise strRich is searched before strText.
        if (TextUtils.isEmpty(imgUrl)) {
            if (strRich.contains("headImg=\"")) {
                // Extracts the value between headImg=" and the next quote. +9
                // is the length of headImg=". A value with no closing quote
                // throws.
                imgUrl = strRich.substring(strRich.indexOf("headImg=\"") + 9, strRich.indexOf("\"", strRich.indexOf("headImg=\"") + 9));
            } else if (strText.contains("headImg=\"")) {
                imgUrl = strText.substring(strText.indexOf("headImg=\"") + 9, strText.indexOf("\"", strText.indexOf("headImg=\"") + 9));
            }
        }
        int level = 0;
        String levelStr;
        // The +7 is the length of level=", so level="12" gives 12. Text that is not an integer
        // leaves level at 0, and setLevel may still force 0. A value with no closing quote throws
        // out of this method.
        if (strRich.contains("level=\"")) {
            levelStr = strRich.substring(strRich.indexOf("level=\"") + 7, strRich.indexOf("\"", strRich.indexOf("level=\"") + 7));
            try {
                level = Integer.parseInt(levelStr);
            } catch (Exception e) {
            }
        } else if (strText.contains("level=\"")) {
            levelStr = strText.substring(strText.indexOf("level=\"") + 7, strText.indexOf("\"", strText.indexOf("level=\"") + 7));
            try {
                level = Integer.parseInt(levelStr);
            } catch (Exception e) {
            }
        }
        entity.setLevel(level);
        entity.setHeadImg(imgUrl);
        // Besides marking gifts, giftTreatMent resets non-gift messages to MSG_TYPE_TEXT, which
        // the command check below may override.
        entity = ChatUtils.giftTreatMent(entity, strText, strRich);
        // These three resource strings are command markers. Only str opens the check, while str1
        // and str2 decide which kind it is.
        String str = ApplicationHolder.getApplication().getResources().getString(R.string.liaotiankou);
        String str1 = ApplicationHolder.getApplication().getResources().getString(R.string.liaotiankou1);
        String str2 = ApplicationHolder.getApplication().getResources().getString(R.string.liaotiankou2);
        //若当前消息为口令并不是礼物，则定制口令条目样式
        if ("1".equals(strText) || "2".equals(strText) || "1".equals(strRich) || "2".equals(strRich) ||
                strText.contains(str) || strRich.contains(str) || strRich.contains(">1</span>") ||
                strRich.contains(">2</span>")) {
            // optType 2 and 3 equal MSG_TYPE_KOU1 and MSG_TYPE_KOU2. The first kind is tested
            // first, so text matching both becomes KOU1; for example, strText "2" gives 3. A match
            // replaces whatever type giftTreatMent set, including gift, while 0 leaves the type
            // unchanged.
            int optType = ("1".equals(strText) || strText.contains(str1) || strRich.contains(str1) ||
                    "1".equals(strRich) || strRich.contains(">1</span>"))
                    ? 2 : ("2".equals(strText) || strText.contains(str2) || strRich.contains(str2) ||
                    "2".equals(strRich) || strRich.contains(">2</span>"))
                    ? 3 : 0;
            if (optType == DuiaChatMessage.MSG_TYPE_KOU1 || optType == DuiaChatMessage.MSG_TYPE_KOU2) {
                entity.setMsgType(optType);
            }
        }
        return entity;
    }

}
