/*
 * Binds one chat list row of three types: two top-notice types and a common type that renders
 * text, gift and code-image messages. The top notices are hidden when the message's rich string
 * equals "inrecord". bindView must run first for a given type, because it looks up the views that
 * bindData then fills. lowPhone is fixed in the constructor and drops level badges and avatars on
 * older devices and on square or landscape screens. getHeadUrl turns a stored avatar path into a
 * loadable URL based on the live data type and the build environment.
 */
package duia.living.sdk.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import config.AppConfig;
import common.CourseHelper;

import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.living.sdk.R;
import duia.living.sdk.chat.adapter.DuiaChatMessageAdapter;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.chat.tools.LevelImageSpan;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

import app.util.CommonUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class TextViewHolder extends ChatBaseViewHolder<DuiaChatMessage> {

    private TextView tv_chat_message;


    private SimpleDraweeView iv_chat_headimg;

    private SimpleDraweeView iv_chat_kou;


    private SimpleDraweeView iv_chat_gift;


    private TextView tv_chat_message_gift;


    /**
     * String map loaded in the constructor, with an empty map as fallback when CourseHelper
     * returns null. Inside bindData a parameter of the same name shadows it, so gift drawables
     * come from that parameter.
     */
    Map<String, String> map;

    public TextViewHolder(Context context, ViewGroup parent, int layoutRes) {
        super(context, parent, layoutRes);

        if ((map = CourseHelper.getStringMap(ApplicationHolder.getApplication())) == null) {
            map = new HashMap<>();
        }

        // API level 23 and below, and square or landscape screens, set lowPhone. The field's false
        // initializer runs before this constructor body even though it is declared later, so these
        // assignments stick.
        if (android.os.Build.VERSION.SDK_INT <= 23)
            lowPhone = true;
        if (CommonUtils2.isSquareScreen() || CommonUtils2.isLandscape())
            lowPhone = true;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    /* 公告*/
    private TextView tv_warntop;
    /* 公告*/
    private TextView tv_warntoprv;

    /**
     * Set only in the constructor; when true, bindData skips level badges and hides the avatar.
     */
    boolean lowPhone = false;

    @Override
    public void bindView(int type) {
        // Only the views for the given type are looked up; fields for the other types stay null,
        // so bindData must be called with the same type.
        if (type == DuiaChatMessageAdapter.VIEW_TYPE_TOP) {
            tv_warntop = (TextView) itemView.findViewById(R.id.tv_warntop);
        }
        if (type == DuiaChatMessageAdapter.VIEW_TYPE_TOPRV) {
            tv_warntoprv = (TextView) itemView.findViewById(R.id.tv_warntoprv);
        } else if (type == DuiaChatMessageAdapter.VIEW_TYPE_COMMON) {
            //头像
            iv_chat_headimg = (SimpleDraweeView) itemView.findViewById(R.id.iv_chat_headimg);
            //文字内容
            tv_chat_message = (TextView) itemView.findViewById(R.id.tv_chat_message);
            //礼物内容
            tv_chat_message_gift = (TextView) itemView.findViewById(R.id.tv_chat_message_gift);
            //礼物
            iv_chat_gift = (SimpleDraweeView) itemView.findViewById(R.id.iv_chat_gift);
            //口令图片内容
            iv_chat_kou = (SimpleDraweeView) itemView.findViewById(R.id.iv_chat_kou);
        }
    }

    public static final String KJS_TU_RD = "https://img.rd.example";
    public static final String KJS_TU_TEST = "https://img.test.example";
    public static final String KJS_TU_RELEASE = "https://img.example";

    public static String getHeadUrl(String headUrl) {
        // Only live data of type 2 is built here; every other type is passed to ApiUrls.buildTuUrl
        // unchanged.
        if (LVDataTransfer.getInstance().getLvData().type == 2) {
            if (headUrl == null) return "";
            // Absolute http or https URLs skip the prefixing and go straight to encoding.
            if (!headUrl.startsWith("http://") && !headUrl.startsWith("https://")) {
                if (!headUrl.startsWith("/")) {
                    headUrl = "/" + headUrl;
                }
                // Each known environment code selects its image base; an unknown code falls back
                // to the release base, the same as the third case.
                if (AppConfig.getEnvironment() == 127474) { //测试包 test环境
                    headUrl = KJS_TU_TEST + headUrl;
                } else if (AppConfig.getEnvironment() == 193010) { //测试包 rd环境
                    headUrl = KJS_TU_RD + headUrl;
                } else if (AppConfig.getEnvironment() == 258546) { //正式包 正式环境
                    headUrl = KJS_TU_RELEASE + headUrl;
                } else {
                    headUrl = KJS_TU_RELEASE + headUrl;
                }
            }
            try {
                // Encodes the whole URL and turns + into %20, so spaces end as %20. The next line
                // restores ":" and "/" so the scheme and path survive, while characters such as ?,
                // & and = stay percent-encoded. Example: "img/a b.png" becomes "/img/a b.png",
                // gets the base prepended, and ends as that base followed by "/img/a%20b.png". An
                // empty path ends as the base plus "/". If encoding throws, the unencoded string
                // goes on to the replacements.
                headUrl = URLEncoder.encode(headUrl, "utf-8").replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {

            }
            headUrl = headUrl.replaceAll("%3A", ":").replaceAll("%2F", "/");
            return headUrl;
        } else {
            return ApiUrls.buildTuUrl(headUrl);
        }
    }

    @Override
    public void bindData(DuiaChatMessage message, Map<String, Drawable> map, int type) {
        Drawable drawableGift;
        Log.e("level", "message.getLevel():" + message.getLevel());
        if (type == DuiaChatMessageAdapter.VIEW_TYPE_TOP) {
            // INVISIBLE hides the notice but keeps its space in the row; the TOPRV branch below
            // uses GONE, which frees the space.
            if (StringUtils.subStrNull(message.getStrRich()).equals("inrecord")) {
                tv_warntop.setVisibility(View.INVISIBLE);
            }

        } else if (type == DuiaChatMessageAdapter.VIEW_TYPE_TOPRV) {
            if (StringUtils.subStrNull(message.getStrRich()).equals("inrecord")) {
                tv_warntoprv.setVisibility(View.GONE);
            }


        } else if (type == DuiaChatMessageAdapter.VIEW_TYPE_COMMON) {
            // Type 0 is text, 1 is gift, and 2 and 3 are code images. Each branch sets the
            // visibility of the message views itself because a holder is reused across message
            // types.
            if (message.getMsgType() == 0) { //文字消息
                tv_chat_message_gift.setVisibility(View.GONE);
                iv_chat_gift.setVisibility(View.GONE);
                iv_chat_kou.setVisibility(View.GONE);
                tv_chat_message.setVisibility(View.VISIBLE);
                // builder collects, in order, an optional level badge, the colored "name: " prefix
                // and the colored content.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString spannableString = null;
                // A negative level gets the sender name without a badge.
                if (message.getLevel() <= 0) {
                    spannableString = new SpannableString(message.getSendName() + ": ");
                } else {
                    try {
                        if (!lowPhone) {
                            // The image span covers both placeholder characters.
                            SpannableStringBuilder builder2 = new SpannableStringBuilder("ab");
                            // Badges are keyed by the level as a string, so level 3 looks up "3";
                            // a missing key just leaves out the badge. Any exception while
                            // fetching is printed, and the name is still added below.
                            Drawable drawable = LVDataTransfer.getInstance().getDataBean().levelDrawable.get(message.getLevel() + "");
                            if (drawable != null) {
                                // Bounds start 15 px above the drawable's origin and stop 10 px
                                // short of its intrinsic height. A 40 px tall badge therefore
                                // spans -15 to 30, or 45 px.
                                drawable.setBounds(0, -15, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() - 10);
                                //设置图片替换源
                                builder2.setSpan(new LevelImageSpan(drawable), 0, builder2.length(), 1);
                                // The placeholder is appended only when a drawable exists for the
                                // level.
                                builder.append(builder2);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    spannableString = new SpannableString(message.getSendName() + ": ");
                }

                // The name color depends on the role: "self", "publisher" or anything else each
                // get their own color.
                if (StringUtils.subStrNull(message.getUserRole()).equals("self")) {  //自己
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F8C469")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (StringUtils.subStrNull(message.getUserRole()).equals("publisher")) {//发布者
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#05D380")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                builder.append(spannableString);

                // With null content only the sender name is set.
                if (message.getSSBContent() != null) {
                    // Content color follows isSkinStatus: dark text when it is set, white
                    // otherwise.
                    SpannableString spannableString2 = new SpannableString(message.getSSBContent());
                    //设置字体颜色
                    spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor(LVDataTransfer.getInstance().getDataBean().isSkinStatus ? "#333333" : "#FFFFFF")), 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(spannableString2);
                }
                tv_chat_message.setText(builder, TextView.BufferType.SPANNABLE);
                // Publisher avatars always use the bundled teacher image. Other senders get the
                // default resource, which also serves as the placeholder while the URL from
                // getHeadUrl loads; an empty head image reaches getHeadUrl as "".
                if (!lowPhone) {
                    iv_chat_headimg.setVisibility(View.VISIBLE);
                    if (StringUtils.subStrNull(message.getUserRole()).equals("publisher")) {
                        iv_chat_headimg.setActualImageResource(R.drawable.lv_icon_teacher_head_default);
                    } else {
                        iv_chat_headimg.setActualImageResource(R.drawable.lv_icon_defaulthead);
                        String imgUrl = TextUtils.isEmpty(message.getHeadImg()) ? "" : message.getHeadImg();
                        String img = getHeadUrl(imgUrl);
                        iv_chat_headimg.getHierarchy().setPlaceholderImage(R.drawable.lv_icon_defaulthead);
                        iv_chat_headimg.setImageURI(img);
                    }
                } else {
                    iv_chat_headimg.setVisibility(View.GONE);
                }
            } else if (message.getMsgType() == 1) { //礼物
                tv_chat_message_gift.setVisibility(View.VISIBLE);
                iv_chat_gift.setVisibility(View.VISIBLE);
                iv_chat_headimg.setVisibility(View.GONE);
                iv_chat_kou.setVisibility(View.GONE);
                tv_chat_message.setVisibility(View.GONE);
                // Looks up the gift drawable by the message's full text in the parameter map. A
                // null map, a null message or a missing key shows the empty background image.
                if (map != null && message.getMessage() != null && (drawableGift = map.get(message.getMessage().toString())) != null) {
                    iv_chat_gift.setImageDrawable(drawableGift);
                } else {
                    iv_chat_gift.setImageDrawable(ApplicationHolder.getApplication().getResources().getDrawable(R.drawable.lv_icon_emptybg));
                }
                // The label is the sender name with ChatResourceManager.VIP removed, then the
                // sent-to-teacher phrase, then the message text with the gift markers stripped;
                // for example, "【礼物_flower】" shows as "flower". A null message gives an empty gift
                // name.
                tv_chat_message_gift.setText(message.getSendName().replace(ChatResourceManager.VIP, "") + "  给老师送了" + (message.getMessage() == null ? "" : message.getMessage().toString()).replace("【礼物_", "").replace("】", ""), TextView.BufferType.SPANNABLE); //用Spannable
            } else if (message.getMsgType() == 2 || message.getMsgType() == 3) {
                tv_chat_message_gift.setVisibility(View.GONE);
                iv_chat_gift.setVisibility(View.GONE);
                iv_chat_kou.setVisibility(View.VISIBLE);
                tv_chat_message.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString spannableString = null;
                // Here too, a level of zero or below gives the name without a badge, as in the
                // text branch.
                if (message.getLevel() <= 0) {
                    spannableString = new SpannableString(message.getSendName() + ": ");
                } else {
                    try {
                        if (!lowPhone) {
                            SpannableStringBuilder builder2 = new SpannableStringBuilder("ab");
                            Drawable drawable = LVDataTransfer.getInstance().getDataBean().levelDrawable.get(message.getLevel() + "");
                            if (drawable != null) {
                                drawable.setBounds(0, -15, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() - 10);
                                //设置图片替换源
                                builder2.setSpan(new LevelImageSpan(drawable), 0, builder2.length(), 1);
                                builder.append(builder2);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    spannableString = new SpannableString(message.getSendName() + ": ");
                }
                if (StringUtils.subStrNull(message.getUserRole()).equals("self")) {  //自己
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F8C469")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (StringUtils.subStrNull(message.getUserRole()).equals("publisher")) {//发布者
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#05D380")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                builder.append(spannableString);
                // Unlike type 0, these messages show only the name prefix; the code image below
                // carries the rest.
                tv_chat_message.setText(builder, TextView.BufferType.SPANNABLE);
                // Both types pass a null image source; only the placeholder resource differs
                // between type 2 and type 3.
                if (message.getMsgType() == 2) {
                    FrescoImageHelper.loadImageWithPlaceholder(iv_chat_kou, null, R.drawable.lv_icon_show_kou1);
                } else {
                    FrescoImageHelper.loadImageWithPlaceholder(iv_chat_kou, null, R.drawable.lv_icon_show_kou2);
                }
                // Same avatar rules as the text branch.
                if (!lowPhone) {
                    iv_chat_headimg.setVisibility(View.VISIBLE);
                    if (StringUtils.subStrNull(message.getUserRole()).equals("publisher")) {
                        iv_chat_headimg.setActualImageResource(R.drawable.lv_icon_teacher_head_default);
                    } else {
                        iv_chat_headimg.setActualImageResource(R.drawable.lv_icon_defaulthead);
                        String imgUrl = TextUtils.isEmpty(message.getHeadImg()) ? "" : message.getHeadImg();
                        String img = getHeadUrl(imgUrl);
                        iv_chat_headimg.getHierarchy().setPlaceholderImage(R.drawable.lv_icon_defaulthead);
                        iv_chat_headimg.setImageURI(img);
                    }
                } else {
                    iv_chat_headimg.setVisibility(View.GONE);
                }
            }
        }
    }
}
