/*
 * Builds the web page addresses that the payment module opens in a web view, choosing a host by
 * environment and a path and query by a numeric page type. getWapUrl is the entry point: it fills
 * the entity's urlType, os and appType, then either builds the address itself through
 * getWapLoginUrl or passes JSON of the entity and user info to WapLoginFreeUtis. getWapLoginUrl
 * takes a host from getBaseUrl, adds parameters with getUrlConnect and ends every address with
 * appType and os. Shared state sits in the PayCreater singleton: api_env picks the host set,
 * appType is read and defaulted, and the bookPay and bookShop flags are reset and set on each
 * build. jumpToWebView builds an address and starts PayWebActivity with it.
 */
package pay.freelogin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.webview.PayWebActivity;

public class NewWapLoginUrlUtil {
    /**
     * Three host sets, test, rd and release, each with the same five modules. The fields are
     * public static and not final, so any code can repoint a host at run time, and getBaseUrl
     * returns whatever value is current. Each host ends with a slash, so callers append paths
     * without a leading one.
     */
    public static String SHARE_TEST = "https://share.test.learnsite.example/";
    public static String M_LIST_TEST = "https://mlist.test.learnsite.example/";
    public static String M_BOOK_TEST = "https://mbook.test.learnsite.example/";
    public static String ITEM_TEST = "https://item.test.learnsite.example/";
    public static String MUC_TEST = "https://muc.test.learnsite.example/";
    public static String SHARE_RD = "https://share.rd.learnsite.example/";
    public static String M_LIST_RD = "https://mlist.rd.learnsite.example/";
    public static String M_BOOK_RD = "https://mbook.rd.learnsite.example/";
    public static String ITEM_RD = "https://item.rd.learnsite.example/";
    public static String MUC_RD = "https://muc.rd.learnsite.example/";
    public static String SHARE_RELEASE = "https://share.learnsite.example/";
    public static String M_LIST_RELEASE = "https://mlist.learnsite.example/";
    public static String M_BOOK_RELEASE = "https://mbook.learnsite.example/";
    public static String ITEM_RELEASE = "https://item.learnsite.example/";
    public static String MUC_RELEASE = "https://muc.learnsite.example/";
    /**
     * Page types that getWapUrl builds directly. The list starts and ends with a comma, so a
     * lookup for ",1," matches only the whole entry "1" and not "10" or "12". A type missing from
     * this list takes the JSON route in getWapUrl even if the switch below has a case for it.
     */
    public  static String URL_TYPES=",1,10,11,12,13,16,17,18,19,20,2,22,23,30,31,33,4,43,46,47,51,53,54,55,56,58,60,61,62,63,64,66,67,68,69,70,71,72,73,74,75,8,9,";


    /**
     * 根据环境判断获取对应模块的url
     */
    public static String  getBaseUrl(String model) {
        // api_env is compared without regard to case, so "TEST" and "Test" both choose the test
        // hosts. The match is exact, so "rdtest" does not fall into this branch. api_env must not
        // be null, or this call throws.
        if (PayCreater.getInstance().api_env.equalsIgnoreCase("test")){
            if ("mlist".equals(model)){
                return M_LIST_TEST;
            }else if ("muc".equals(model)){
                return MUC_TEST;
            }else if ("item".equals(model)){
                return ITEM_TEST;
            }else if ("share".equals(model)){
                return SHARE_TEST;
            }else if ("mbook".equals(model)){
                return M_BOOK_TEST;
            }
        }else if (PayCreater.getInstance().api_env.equalsIgnoreCase("rdtest")){
            if ("mlist".equals(model)){
                return M_LIST_RD;
            }else if ("muc".equals(model)){
                return MUC_RD;
            }else if ("item".equals(model)){
                return ITEM_RD;
            }else if ("share".equals(model)){
                return SHARE_RD;
            }else if ("mbook".equals(model)){
                return M_BOOK_RD;
            }
        }else if (PayCreater.getInstance().api_env.equalsIgnoreCase("release")){
            if ("mlist".equals(model)){
                return M_LIST_RELEASE;
            }else if ("muc".equals(model)){
                return MUC_RELEASE;
            }else if ("item".equals(model)){
                return ITEM_RELEASE;
            }else if ("share".equals(model)){
                return SHARE_RELEASE;
            }else if ("mbook".equals(model)){
                return M_BOOK_RELEASE;
            }
        }

        // Reached when the environment is none of the three names or the model is not one of the
        // five known modules. The caller then builds a bare path such as "live/5", with no host.
        return "";
    }

    /**
     * Returns only the joining character and the pair, not the whole address, so callers must
     * append the result. Example: for "…/live/5" it returns "?xn_key=v"; once that is appended,
     * the next call sees the "?" and returns "&version=3". Key and value are not encoded.
     */
    public static String getUrlConnect(String url, String key, String value) {
        return (url.contains("?") ? "&" : "?") + key + "=" + value;
    }
    public static String getWapLoginUrl(WapLoginFree entity) {
        // Both flags live on the shared singleton and are cleared on every build. Only types 43,
        // 46, 66 and 67 set bookPay again, and only 60 sets bookShop, so the flags describe the
        // last address built.
        PayCreater.getInstance().setBookPay(false);
        PayCreater.getInstance().setBookShop(false);
        // Keeps sku and skuId in step. A sku that passes the check is copied over skuId; otherwise
        // a passing skuId is copied back into sku. Later cases read either name and get the same
        // value.
        if (CommonUtils.checkString(entity.getSku())) {
            entity.setSkuId(entity.getSku());
        } else if (CommonUtils.checkString(entity.getSkuId())) {
            entity.setSku(entity.getSkuId());
        }
        // The same two-way copy for uid and userId, with uid taking priority when both pass the
        // check.
        if (CommonUtils.checkString(entity.getUid())) {
            entity.setUserId(entity.getUid());
        } else if (CommonUtils.checkString(entity.getUserId())) {
            entity.setUid(entity.getUserId());
        }
        String hostUrl = "";
         // Switching on a String throws if urlType is null, so the urlType must be set first;
         // getWapUrl does this.
         switch (entity.getUrlType()) {
            case "1": //辅导-直播间
                hostUrl = getBaseUrl("mlist") + "live/" + entity.getSkuId();
                if (CommonUtils.checkString(entity.getXn_key())) {
                    hostUrl += getUrlConnect(hostUrl, "xn_key", entity.getXn_key());
                }
                // xnSwitch is passed through as is unless it is 2, which becomes "0". A value of 1
                // sends "1" and 0 sends "0".
                hostUrl += getUrlConnect(hostUrl, "xnSwitch", entity.getXnSwitch() != 2 ? entity.getXnSwitch() + "" : "0");
                if (CommonUtils.checkString(entity.getVersion())) {
                    hostUrl += getUrlConnect(hostUrl, "version", entity.getVersion());
                }
                if (CommonUtils.checkString(entity.getHalfScreen())) {
                    hostUrl += getUrlConnect(hostUrl, "halfScreen", entity.getHalfScreen());
                }
                // dayNightChange is sent only when it differs from 1, so a value of 1 leaves the
                // parameter out.
                if (entity.getDayNightChange() != 1) {
                    hostUrl += getUrlConnect(hostUrl, "dayNightChange", entity.getDayNightChange() + "");
                }
                // Whether mach_key is added depends on the callback registered on PayCreater; the
                // callback must be set, or this line throws.
                if (PayCreater.getInstance().callBack.showRobot()) {
                    hostUrl += getUrlConnect(hostUrl, "mach_key", "1");
                }
                break;
            case "2"://辅导开课课程
                hostUrl = getBaseUrl("item") + "c/" + entity.getComId() + ".html";
                if (CommonUtils.checkString(entity.getXn_key())) {
                    hostUrl += getUrlConnect(hostUrl, "xn_key", entity.getXn_key());
                }
                if (CommonUtils.checkString(entity.getVersion())) {
                    hostUrl += getUrlConnect(hostUrl, "version", entity.getVersion());
                }
                // Unlike type 1, here the value is only a switch: any xnSwitch other than 2 sends
                // "1", and 2 sends "0".
                if (entity.getXnSwitch() != 2) {
                    hostUrl += getUrlConnect(hostUrl, "xnSwitch", "1");
                } else {
                    hostUrl += getUrlConnect(hostUrl, "xnSwitch", "0");
                }
                break;
            case "4":
                hostUrl = "";
                hostUrl += getBaseUrl("muc") + "order/list";
                break;
            case "8":
                hostUrl = "";
                hostUrl += getBaseUrl("muc") + "classupdate/" + entity.getClassId() + "/" + entity.getChapterId() + "/" + entity.getClass_studentId();
                break;
            case "9":
                hostUrl = "";
                hostUrl += getBaseUrl("muc")+"classchange/" + entity.getClassId() + "/" + entity.getClass_studentId() + "/" + entity.getClassTypeId() + "/" + entity.getPeriodId() + "/" + entity.getLectureId();
                break;
            case "10":
                hostUrl = "";
                hostUrl += getBaseUrl("muc")+"classrebuild/" + entity.getClassId() + "/" + entity.getClass_studentId() + "/" + entity.getClassTypeId() + "/" + entity.getPeriodId() + "/" + entity.getLectureId();
                break;
            case "11":
                hostUrl = "";
                hostUrl += getBaseUrl("muc")+"classdropout/" + entity.getClassId() + "/" + entity.getClass_studentId();
                break;
            case "12":
                hostUrl = "";
                // Types 12, 13, 16 and later write their query by hand with a literal "?" and "&",
                // and the values go in without encoding.
                hostUrl += getBaseUrl("muc")+"insurance?classId=" + entity.getClassId() + "&orderId=" + entity.getOrderId() + "&classStudentId=" + entity.getClass_studentId();
                break;
            case "13":
                hostUrl = "";
                hostUrl += getBaseUrl("muc") + "agreement?classId=" + entity.getClassId() + "&orderId=" + entity.getOrderId() + "&classStudentId=" + entity.getClass_studentId();
                break;
            case "16"://奖学金
                hostUrl = "";
                hostUrl += getBaseUrl("muc") + "burse?classTypeId=" + entity.getClassTypeId() + "&classStudentId=" + entity.getClass_studentId();
                break;

            case "17"://课程评价
                hostUrl = "";
                hostUrl += getBaseUrl("muc") + "evaluate?classId=" + entity.getClassId() + "&classTypeId=" + entity.getClassTypeId() + "&classStudentId=" + entity.getClass_studentId();
                break;
            case "18"://易班在用班次
                hostUrl = "";
                hostUrl +=  getBaseUrl("muc") +"uselist";
                break;
            case "19"://通知列表
                hostUrl = "";
                hostUrl += getBaseUrl("muc") +"noticelist?ct=" + entity.getClassTypeId() + "&ci=" + entity.getClassId() + "&s=" + entity.getSkuId() + "&userId=" + entity.getUserId();
                break;
            case "20":
                hostUrl = "";
                hostUrl += getBaseUrl("muc") + "noticeInfo?nid=" + entity.getNid() + "&ci=" + entity.getCi() + "&userId=" + entity.getUserId();
                break;
            case "22"://保险
                // With an empty skuId the skuId parameter is dropped; otherwise the address is the
                // same and "&skuId=…" is added.
                if (TextUtils.isEmpty(entity.getSkuId())) {

                    hostUrl = "";
                    hostUrl +=  getBaseUrl("muc")  +"upinsurance?classId=" + entity.getClassId() + "&orderId=" + entity.getOrderId() + "&classStudentId=" + entity.getClass_studentId();
                } else {
                    hostUrl = "";
                    hostUrl +=  getBaseUrl("muc")  +"upinsurance?classId=" + entity.getClassId() + "&orderId=" + entity.getOrderId() + "&classStudentId=" + entity.getClass_studentId() + "&skuId=" + entity.getSkuId();
                }
                break;
            case "23"://协议
                hostUrl = "";
                hostUrl += getBaseUrl("muc") + "upagreement?classId=" + entity.getClassId() + "&orderId=" + entity.getOrderId() + "&classStudentId=" + entity.getClass_studentId();
                break;
            case "30"://电子书预约留存、统计、现金券领取接口
                hostUrl = "";
                hostUrl +=  getBaseUrl("muc")  + "appointmentlist?classStudentId=" + entity.getClass_studentId();
                break;
            case "31"://电子书预约留存、统计、现金券领取接口
                hostUrl = "";
                hostUrl +=  getBaseUrl("muc")  +  "appointmentshow?classStudentId=" + entity.getClass_studentId();
                break;
            case "33"://获取权益内容
                hostUrl = "";
                hostUrl +=  getBaseUrl("muc") + "authority";
                break;
            case "43":
                PayCreater.getInstance().setBookPay(true);
                hostUrl = "";
                hostUrl +=  getBaseUrl("item") + "b/" + entity.getComId() + ".html";
                break;
            case "44"://支付成功页
                hostUrl = "";
                hostUrl +=  getBaseUrl("mbook") + "paySuccess?orderNum=" + entity.getOrderId() + "&payNum=" + entity.getPayNum();
                break;
            case "45"://支付失败页
                hostUrl = "";
                hostUrl += getBaseUrl("mbook") + "payFail?&payNum=" + entity.getPayNum();
                break;
            case "46":
                PayCreater.getInstance().setBookPay(true);
                // Starts the query itself, so the getUrlConnect calls below always join with "&".
                hostUrl = getBaseUrl("muc") + "bookorder?bookShop=" + entity.getBookShop() + "&closePay=" + entity.getClosePay();
                if (CommonUtils.checkString(entity.getXn_key())) {
                    hostUrl += getUrlConnect(hostUrl, "xn_key", entity.getXn_key());
                }
                if (CommonUtils.checkString(entity.getVersion())) {
                    hostUrl += getUrlConnect(hostUrl, "version", entity.getVersion());
                }
                break;
            case "47":
                hostUrl = "";
                hostUrl +=  getBaseUrl("muc") + "coupon";
                break;
            case "51":
                hostUrl = "";
                // deviceId comes from CommonUtils.getUniqueID at build time rather than from the
                // entity.
                hostUrl +=  getBaseUrl("mlist") + "complaint?classId=" + entity.getClassId() + "&version=" + entity.getVersion() + "&deviceId=" + CommonUtils.getUniqueID();
                break;
            case "53"://跳转分销员绑定页面
                hostUrl = "";
                hostUrl +=  getBaseUrl("share") + "people";
                break;
            case "54"://跳转绑定记录页面
                hostUrl = "";
                hostUrl +=  getBaseUrl("share") + "record";
                break;
            case "55"://排行榜
                hostUrl = "";
                // Only mockName is passed through Uri.encode, since it may hold characters that
                // would break the query; the other values go in raw.
                hostUrl +=   getBaseUrl("mlist") +  "mockranking/rankinglist?skuId=" + entity.getSkuId() + "&uid=" + entity.getUid() + "&userPaperId=" + entity.getUserPaperId() + "&contestId=" + entity.getContestId()
                        + "&paperId=" + entity.getPaperId() + "&mockName=" + Uri.encode(entity.getMockName());
                break;
            case "56"://跳转测评卡模式
                hostUrl = "";
                hostUrl +=   getBaseUrl("muc") +  "card/mode";
                break;
            case "58"://跳转摸底测
                hostUrl = "";
                hostUrl +=    getBaseUrl("muc") +  "testsquery/" + entity.getSkuId() ;
                // An extType of 0 means none is sent. The path has no query yet, so "?" is safe
                // here; with extType 3 the address ends "testsquery/<skuId>?extType=3".
                if (entity.getExtType() != 0) {//extType有值时才附加
                    hostUrl += "?extType=" + entity.getExtType();
                }
                break;
            case "60":
                // The only case that sets bookShop back to true after it was cleared above.
                PayCreater.getInstance().setBookShop(true);
                hostUrl = "";
                hostUrl +=   getBaseUrl("mlist") + "bookshop?tabType=" + entity.getTabType() + "&version=" + entity.getVersion() + "&xnSwitch=" + entity.getXnSwitch() + "&skuId=" + entity.getSkuId();
                break;
            case "61"://购买跳转限时活动
                hostUrl = "";
                hostUrl +=  getBaseUrl("mlist") +  "p/" + entity.getPromotionId() +".html?share=" + entity.getShare()+"&version="+entity.getVersion()+"&groupId="+entity.getGroupId()+"&channel="+entity.getChannel();
                break;
            case "62":// 签到说明页
                hostUrl = "";
                hostUrl +=   getBaseUrl("muc") + "score/explain/sign";
                break;
            case "63":// 今日任务说明页
                hostUrl = "";
                hostUrl +=   getBaseUrl("muc") +  "score/explain/task";
                break;
            case "64"://邀请返音符转账页
                hostUrl = "";
                hostUrl +=   getBaseUrl("muc") +  "score/invite";
                break;
            case "66"://电子书支付
                PayCreater.getInstance().setBookPay(true);
                hostUrl = "";
                hostUrl +=  getBaseUrl("mbook") +  "PayOrder?payNum=" + entity.getPayNum();
                break;
            case "67":// 福利中心
                PayCreater.getInstance().setBookPay(true);
                hostUrl = "";
                hostUrl +=  getBaseUrl("mbook") + "coupon";
                break;
            case "68"://学习排行榜
                hostUrl = "";
                hostUrl +=  getBaseUrl("muc") + "learnrank?userId=" + entity.getUserId() + "&classId=" + entity.getClassId();
                break;
            case "69"://音符兑换
                hostUrl = "";
                hostUrl += getBaseUrl("muc") + "score/convert/details/" + entity.getType() + "?userId=" + entity.getUserId() + "&comId=" + entity.getComId()
                        + "&actId=" + entity.getActId() + "&getType=" + entity.getGetType() + "&getTypeValue=" + entity.getGetTypeValue();
                break;
            case "70"://进入抽奖页
                hostUrl = "";
                hostUrl += getBaseUrl("muc") + "score/prizedraw?userId=" + entity.getUserId();
                break;
            case "71"://用户反馈
                hostUrl = "";
                hostUrl += getBaseUrl("muc") + "score/feedback?userId=" + entity.getUserId();
                break;
            case "72"://可兑换电子书列表
                hostUrl = "";
                hostUrl += getBaseUrl("muc") + "score/convert/books?skuId=" + entity.getSkuId();
                break;
            case "73"://最低价格购买跳转限时
                hostUrl = "";
                hostUrl +=  getBaseUrl("mlist")  +  "flashsale?skuId="+ entity.getSkuId()  + "&xnSwitch=" +entity.getXnSwitch() + "&version=" + entity.getVersion()+  "&tabType=" + entity.getTabType() + "&flashSaleId=" + entity.getFlashSaleId()+"&xnNum="+entity.getXnNum();
                break;
            case "74"://直播大卖场跳转
                hostUrl = "";
                hostUrl +=  getBaseUrl("mlist")  +  "bookhot?skuId="+ entity.getSkuId()  + "&xnSwitch=" +entity.getXnSwitch() + "&version=" + entity.getVersion()+  "&tabType=" + entity.getTabType() + "&flashSaleId=" + entity.getFlashSaleId()+"&xnNum="+entity.getXnNum();
                break;
            case "75":
                hostUrl = "";
                hostUrl +=  getBaseUrl("mbook")  +  "shopcart?skuId="+ entity.getSkuId()  + "&xnSwitch=" +entity.getXnSwitch() + "&version=" + entity.getVersion()+  "&tabType=" + entity.getTabType() + "&flashSaleId=" + entity.getFlashSaleId()+"&xnNum="+entity.getXnNum();
                break;
            case "76":// 跳转到易班激活页面
                hostUrl = "";
                hostUrl +=  getBaseUrl("muc") + "courseactivation?classStudentId=" + entity.getClass_studentId() ;
                break;
            // An unknown type leaves hostUrl empty, so the method returns just "?appType=…&os=2".
            default:
                break;
        }
        // Joins the fixed tail to whatever the case built. An address that already has a query
        // gets "&". One without a query loses one trailing slash and then gets "?", so
        // "…/order/list" becomes "…/order/list?appType=1&os=2".
        if (hostUrl.contains("?")) {
            hostUrl += "&";
        } else {
            if (hostUrl.endsWith("/"))
                hostUrl = hostUrl.substring(0, hostUrl.length() - 1);
            hostUrl += "?";
        }
        // os is always 2 here. appType is read from the singleton, so a caller that skips
        // getWapUrl gets whatever is stored, which may still be 0.
        hostUrl += "appType=" + PayCreater.getInstance().appType + "&os=" + 2;

        return hostUrl;
    }
    public static String getWapUrl(String urlType,WapLoginFree entity){
        entity.setUrlType(urlType);
        // The entity carries os and appType so that the JSON route below sends them too.
        entity.setOs(2);
        // An unset appType of 0 is replaced by 1 on the singleton itself, so every later build,
        // direct or not, also sees 1.
        if(PayCreater.getInstance().appType==0){
            PayCreater.getInstance().appType = 1;
        }
        entity.setAppType(PayCreater.getInstance().appType);
        // The direct build is used only when the callback allows cookies and the type is listed.
        // Example: "1" is looked up as ",1," and is found, while "44" is not listed and goes to
        // the JSON route.
        if (PayCreater.getInstance().callBack.openCookie()&&URL_TYPES.contains( ","+ urlType+",")){
            return getWapLoginUrl(entity);
        }else {
            // The entity, now holding urlType, os and appType, and the callback's user info are
            // each turned into JSON with Gson and handed to WapLoginFreeUtis, which makes the
            // address on this route.
            Gson gson=new Gson();
            String itemEntity = gson.toJson(entity);
            String userInfo = gson.toJson(PayCreater.getInstance().callBack.getWapUserInfo());
            return WapLoginFreeUtis.getWapLoginFreeUrl(userInfo, itemEntity);
        }
    }

    public static void jumpToWebView(Context context, WapLoginFree entity, String title){
        Intent intent = new Intent(context, PayWebActivity.class);
        // The context may not be an Activity, and starting an activity from such a context on
        // Android needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType", entity.getUrlType());
        intent.putExtra("scene", title);
        // Calls getWapLoginUrl directly, so the URL_TYPES check, the cookie check and the appType
        // default in getWapUrl are skipped, and urlType must already be set on the entity.
        // PayWebActivity gets the address, the type and the title under the keys "url", "urlType"
        // and "scene".
        intent.putExtra("url", NewWapLoginUrlUtil.getWapLoginUrl(entity));
        context.startActivity(intent);
    }

}
