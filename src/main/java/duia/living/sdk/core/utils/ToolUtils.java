/*
 * Static helpers for an Android live-class SDK: date parsing and formatting, app version lookup,
 * string and HTML trimming, flattening question lists, counting watch time, and sizing the
 * player's document and video views. The methods share no mutable fields. Shared state lives in
 * the preferences file "duia_living_markTime", which seeLivingTime and setRatioStatus both read,
 * and in the LVDataTransfer singleton, whose current live data supplies the preference key and the
 * portrait height ratio. Many methods catch exceptions, print them and fall back to a default such
 * as 0, null or no change, so callers get a value instead of an exception.
 */
package duia.living.sdk.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ServerTime;

import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.LivingPaper;
import duia.living.sdk.core.model.LivingTitle;
import duia.living.sdk.core.model.LivingTitleGroup;
import duia.living.sdk.core.widget.QuestionPostsView;

import app.util.PrefsHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 工具库
 */
public class ToolUtils {
  public static final String CS = "CS";
  /**
   * The values 1 to 3 match the playMode cases in setRatioStatus: 1 drives DWLiveReplay, 2 drives
   * DWLive and 3 sets the DocView image directly.
   */
  public static final int RECORD_CC = 1;
  public static final int LIVING_CC = 2;
  public static final int RECORDOFFLINE_CC = 3;

  /**
   * date:把年月日时间格式化为时间戳
   *
   * @param times  需要转换的时间
   * @param format 需要转换的格式，如："yyyy-MM-dd HH:mm:ss"
   * @return
   */
  public static long getStringToDate(String times, String format) {
    SimpleDateFormat sd = new SimpleDateFormat(format);
    // date starts as the current time, so unparsable text returns the moment of the call instead
    // of throwing. A null times or format still throws.
    Date date = new Date();
    try {
      date = sd.parse(times);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return date.getTime();
  }


  /**
   * date:根据时间戳获取当前格式化时间
   *
   * @param pattern "yyyy-MM-dd" "yyyy-MM-dd HH:mm:ss" "yyyy-MM-dd h:m:s"
   * @return
   */
  public static String getCurrentTime(long l, String pattern, boolean isNeedTimeZone) {
    String DATE_FORMAT;
    // A null or empty pattern falls back to the full date-time layout.
    if (TextUtils.isEmpty(pattern)) {
      DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    } else {
      DATE_FORMAT = pattern;
    }
    SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
    // Without the flag the device's default zone applies, so the same l can give different text on
    // different devices; with it, l = 0 formats as "1970-01-01 08:00:00".
    if (isNeedTimeZone) {
      format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
    }
    return format.format(new Date(l));
  }

  /**
   * date:获取当前格式化时间
   *
   * @param pattern "yyyy-MM-dd" "yyyy-MM-dd HH:mm:ss" "yyyy-MM-dd h:m:s"
   * @return
   */
  public static String getCurrentTime(String pattern) {
    String DATE_FORMAT;
    if (TextUtils.isEmpty(pattern)) {
      DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    } else {
      DATE_FORMAT = pattern;
    }
    SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
    // Reads the device clock, unlike getSystemTimeStamp, which takes its time from ServerTime.
    return format.format(new Date(System.currentTimeMillis()));
  }


  /**
   * date:获取系统当前时间戳
   *
   * @return
   */
  public static long getSystemTimeStamp() {
    ServerTime.getInstance();
    return ServerTime.getCurrentTime();
  }

  /**
   * 获取应用包名的版本号等信息
   *
   * @param context
   * @return
   */
  public static String packageName(Context context) {
    PackageManager manager = context.getPackageManager();
    // Returns the app's version name, not its package name, and stays null if the package lookup
    // fails.
    String versionName = null;
    try {
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
      versionName = info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionName;
  }

  /**
   * 去掉字符串中的空格
   *
   * @param str
   */
  public static String removeAllSpace(String str) {
    // Only the ASCII space is removed; tabs and line breaks stay. A null str throws.
    str = str.replace(" ", "");
    return str;
  }

  /**
   * 解压路径
   *
   * @param url
   * @return
   */
  public static String getUnzipDir(String url) {
    // Returns an empty string when StringUtils.subStrNull(url) gives an empty string.
    if (StringUtils.subStrNull(url).equals("")) {
      return "";
    }
    File file = new File(url);
    String filename = file.getName();
    String foldname = file.getParent() + "/";
    // Cuts at the first dot, so "/sdcard/a/course.v2.zip" becomes "/sdcard/a/course". A bare name
    // with no directory has a null parent, which the concatenation turns into "null/".
    int filenamepos = filename.indexOf(".");
    if (filenamepos != -1) {
      foldname += filename.substring(0, filenamepos);
    } else {
      foldname += filename;
    }
    return foldname;
  }

  /**
   * 当前页面是否有答题
   *
   * @return
   */
  public static boolean instanceofQuestionView(View v) {
    boolean flag = false;
    // Throws ClassCastException if v is not a ViewGroup. Only direct children are checked, not
    // nested ones.
    ViewGroup rl = (ViewGroup) v;
    for (int i = 0; i < rl.getChildCount(); i++) {
      if (rl.getChildAt(i) instanceof QuestionPostsView) {
        flag = true;
      }
    }
    return flag;
  }

  /**
   * 注册/登录 接收login广播
   */
  public static IntentFilter livingIntentFilter() {
    // Returns a new filter with twelve actions on each call, so every receiver registers its own
    // instance.
    IntentFilter filter = new IntentFilter();
    filter.addAction("duia.jump.LOGIN");
    filter.addAction("duia.jump.CONSULTATION");
    filter.addAction("duia.living.SCORE");
    filter.addAction("duia.living.CURRICULUM");
    filter.addAction("to.balance");
    filter.addAction("duia.share.sina");
    filter.addAction("duia.share.WECHAT");
    filter.addAction("duia.share.FRIENDCIRCLE");
    filter.addAction("duia.share.QQ");
    filter.addAction("duia.jump.REGISTER");
    filter.addAction("duia.living.RWATCHTIME");
    filter.addAction("duia.living.LWATCHTIME");
    return filter;
  }

  /**
   * 移除直播的超标签
   *
   * @param htmlcontent
   */
  public static String removeOuterPTag(String htmlcontent) {
    String htmContent = "";
    htmContent = htmlcontent;
    // Each tag is stripped at most once, in this fixed order; "<p><br>text</p>" loses "<p>", then
    // "</p>", then the leading "<br>", and ends as "text". The subtracted 4 and 5 are the lengths
    // of "</p>" or "<br>" and "</br>". A null input comes back as null.
    if (!TextUtils.isEmpty(htmContent) && htmContent.startsWith("<p>")) {
      htmContent = htmContent.replaceFirst("<p>", "");
    }
    if (!TextUtils.isEmpty(htmContent) && htmContent.endsWith("</p>")) {
      htmContent = htmContent.substring(0, htmContent.length() - 4);
    }
    if (!TextUtils.isEmpty(htmContent) && htmContent.startsWith("<br>")) {
      htmContent = htmContent.replaceFirst("<br>", "");
    }
    if (!TextUtils.isEmpty(htmContent) && htmContent.endsWith("<br>")) {
      htmContent = htmContent.substring(0, htmContent.length() - 4);
    }
    if (!TextUtils.isEmpty(htmContent) && htmContent.endsWith("</br>")) {
      htmContent = htmContent.substring(0, htmContent.length() - 5);
    }
    return htmContent;
  }

  /**
   * 重构试卷题目数据-（试卷组-题目组-题目-选项组-选项）
   *
   * @param paper
   * @return
   */
  public static List<LivingTitle> resetQuestionList(LivingPaper<LivingTitleGroup> paper) {
    List<LivingTitle> questions = null;
    int titleGroupType;
    String id = null;
    List<LivingTitleGroup> titleGroups = paper.getTitleGroups();

    // Flattens groups into one list, keeping group order and then title order. Each title is
    // changed in place: it takes its group's type as its question type and the paper id as its
    // user answer id. A null group or title list throws.
    questions = new ArrayList<LivingTitle>();
    id = paper.getPaperId();
    for (LivingTitleGroup titleGroup : titleGroups) {
      titleGroupType = titleGroup.getTitleGroupType();
      List<LivingTitle> titles = titleGroup.getTitles();
      for (LivingTitle title : titles) {
        title.setQuestionType(titleGroupType);
        title.setUserAnswerId(id);
        questions.add(title);
      }
    }
    return questions;
  }

  /**
   * 观看直播时间
   *
   * @param context
   * @return
   */
  public static long seeLivingTime(Context context) {
    long beforTime = 0;
    try {
      // Adds 30 to the stored total for the current liveId, saves it and returns the new value; a
      // stored 60 becomes 90. An empty liveId returns 0 and writes nothing.
      if (!StringUtils.isEmpty(LVDataTransfer.getInstance().getLvData().liveId)) {
        // Same preferences file that setRatioStatus reads for "ppt_stretch_ratio".
        PrefsHelper preferences = new PrefsHelper(context, "duia_living_markTime");
        beforTime = preferences.getLong(LVDataTransfer.getInstance().getLvData().liveId);
        preferences.putLong(LVDataTransfer.getInstance().getLvData().liveId, beforTime = beforTime + 30);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return beforTime;
  }

  /**
   * 计算两个时间相差天数、小时数、分钟数
   *
   * @param type  d--天  h--小时   m--分钟
   * @param time1
   * @param time2
   * @return
   */
  public static long getContrastTime(String type, String time1, String time2) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    long day = 0;
    long hour = 0;
    long min = 0;
    try {
      Date date1 = sdf.parse(time1);
      Date date2 = sdf.parse(time2);
      // Each unit is the remainder after the larger units, not a total: a gap of 1 day 3 hours 25
      // minutes gives d = 1, h = 3, m = 25. If time1 is earlier, the parts come out negative. A
      // parse failure leaves every part at 0.
      long diff = (date1.getTime() - date2.getTime());
      day = diff / (24 * 60 * 60 * 1000);
      try {
        hour = (diff - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
      } catch (Exception e) {

      }

      try {
        min = ((diff - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000));
      } catch (Exception e) {

      }
    } catch (Exception e) {

    }
    // A type other than "d", "h" or "m" returns 0. A null type throws.
    long longTime = 0;
    if (type.equals("d")) {
      longTime = day;
    } else if (type.equals("h")) {
      longTime = hour;
    } else if (type.equals("m")) {
      longTime = min;
    }
    return longTime;

  }

  /**
   * 时间截转换时间（yyyy-MM-dd HH:mm:ss）
   *
   * @param timestamp
   * @param pattern   时间
   * @return
   */
  public static String timeStampDate(long timestamp, String pattern) {
    if (null == pattern || pattern.isEmpty()) {
      pattern = "yyyy-MM-dd HH:mm:ss";
    }
    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    return sdf.format(new Date(timestamp));
  }

  /***
   * 判断当前Activity是否处于分屏状态
   *
   * @param activity
   *
   * @return  true--处于分屏状态  false---不处于分屏状态
   */
  public static boolean IsInMultiWindowMode(Activity activity) {

    // Below API 24 this always returns false. When the activity is in multi-window mode it also
    // shows a toast before returning true.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      try {
        if (activity.isInMultiWindowMode()) {
          Toast.makeText(activity, "抱歉,当前页面不支持分屏", Toast.LENGTH_SHORT).show();
          return true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
    return false;
  }


  /**
   * 多个数值非空验证
   */
  public static boolean NonNull(Object... _Objects) {
    // An empty argument list returns true. A null array passed as the varargs throws in the loop,
    // and the catch turns that into false.
    try {
      boolean flag = true;
      for (Object object : _Objects) {
        if (object == null) {
          flag = false;
          break;
        }
      }
      return flag;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  //动态设置录播PPT大小
  public static void setCCPPTFullScreen(DocView docview, int videoWidth, int videoHeight, int playHeightNOwindow) {
    try {
      ViewGroup.LayoutParams docViewLayoutParams = docview.getLayoutParams();
      docViewLayoutParams.width = videoWidth;
      docViewLayoutParams.height = videoHeight;
      if (!ScreenUtils.isOrientation()){
        // Applies only when ScreenUtils.isOrientation() is false. The extra height is split into
        // negative top and bottom padding: videoHeight 1080 against playHeightNOwindow 960 gives
        // diff 120 and -60 padding on each side, pulling the content past the view's edges.
        int diff = videoHeight - playHeightNOwindow;
        docview.setPadding(0,-diff/2,0,-diff/2);
      }
      // 子view可绘制到自身边界之外
      docview.setClipChildren(false);
      docview.setLayoutParams(docViewLayoutParams);
      docview.requestLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 设置拉伸模式
   *
   * @param playMode
   * @param docView
   * @param changPPTLayout
   */
  public static void setRatioStatus(int playMode, DocView docView, RelativeLayout changPPTLayout) {
    try {
      // The stored ratio defaults to 1. A layout tagged "TAG_VIDEO" is forced to 2 (stretch)
      // whatever is stored.
      PrefsHelper preferences = new PrefsHelper(ApplicationHolder.getApplication(), "duia_living_markTime");
      int ppt_stretch_ratio = preferences.getInt("ppt_stretch_ratio", 1);
      if ("TAG_VIDEO".equals(changPPTLayout.getTag())) {
        ppt_stretch_ratio = 2;
      }
      // In portrait, the stored ratio is ignored and every mode uses FIT_XY. The container is
      // sized to screen width by width*a/16 with integer division, so a width of 1080 gives 675
      // for a = 10 and 607 for a = 9.
      if(LivingUtils.isPortrait()){/*竖屏*/
        changPPTLayout.getLayoutParams().width = ScreenUtils.getScreenWidth(ApplicationHolder.getApplication());
        int a=LVDataTransfer.getInstance().getLvData().skuID!=775 && !LVDataTransfer.getInstance().getDataBean().ifZMGX?10:9;
        changPPTLayout.getLayoutParams().height = ScreenUtils.getScreenWidth(ApplicationHolder.getApplication()) * a / 16;
        if(2==playMode){
          DWLive.getInstance().setDocScaleType(DocView.ScaleType.FIT_XY);
          return;
        }
        if(1==playMode){
          DWLiveReplay.getInstance().setDocScaleType(DocView.ScaleType.FIT_XY);
          return;
        }
        if(3==playMode){
          docView.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
          return;
        }

      }else{/*横屏*/
        // Landscape maps ratio 1 to fit inside, 2 to stretch and 3 to crop. Any other stored
        // value, or a playMode outside 1 to 3, leaves the scale type unchanged.
        if (ppt_stretch_ratio == 1) {//默认
          // Stack index 2 is the caller of setRatioStatus, so the log records the line that called
          // it.
          LoggerHelper.e("setRatioStatus>>>>默认" + ppt_stretch_ratio + ">>type:" + playMode, "", false,"直播ToolUtils>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
          if(2==playMode){
            DWLive.getInstance().setDocScaleType(DocView.ScaleType.CENTER_INSIDE);
            return;
          }
          if(1==playMode){
            DWLiveReplay.getInstance().setDocScaleType(DocView.ScaleType.CENTER_INSIDE);
            return;
          }
          if(3==playMode){
            docView.getImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
            return;
          }

        } else if (ppt_stretch_ratio == 2) {//拉伸
          LoggerHelper.e("setRatioStatus>>>>拉伸" + ppt_stretch_ratio + ">>type:" + playMode, "", false,"直播ToolUtils>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
          if(2==playMode){
            DWLive.getInstance().setDocScaleType(DocView.ScaleType.FIT_XY);
            return;
          }
          if(1==playMode){
            DWLiveReplay.getInstance().setDocScaleType(DocView.ScaleType.FIT_XY);
            return;
          }
          if(3==playMode){
            docView.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
            return;
          }
        } else if (ppt_stretch_ratio == 3) {//全屏
          LoggerHelper.e("setRatioStatus>>>>全屏" + ppt_stretch_ratio, "", false,"直播ToolUtils>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
          if(2==playMode){
            DWLive.getInstance().setDocScaleType(DocView.ScaleType.CROP_CENTER);
            return;
          }
          if(1==playMode){
            DWLiveReplay.getInstance().setDocScaleType(DocView.ScaleType.CROP_CENTER);
            return;
          }
          if(3==playMode){
            docView.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
          }
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 动态设置视频大小
   *
   * @param videoWidth
   * @param videoHeight
   * @param textureView
   */
  public static void changeCCVideoSize(double videoWidth, double videoHeight,View textureView) {
    // Non-positive sizes return early and keep the previous padding and background.
    if(videoWidth<=0 || videoHeight<=0){
      return;
    }
    // The target area is the screen width by either the 16:a portrait height or the full screen
    // height.
    double width =  ScreenUtils.getScreenWidth(ApplicationHolder.getApplication());
    double height = 0;
    if (LivingUtils.isPortrait()) {/**竖屏*/
      int a=LVDataTransfer.getInstance().getLvData().skuID!=775 && !LVDataTransfer.getInstance().getDataBean().ifZMGX?10:9;
      height = ScreenUtils.getScreenWidth(ApplicationHolder.getApplication()) * a / 16;
    } else {/**横屏*/
      height = ScreenUtils.getScreenHeight(ApplicationHolder.getApplication());
    }
    int left = 0;
    int right = 0;
    int top = 0;
    int bottom = 0;
    // For a wide video, if its ratio is at most the area's ratio it is pillarboxed: in a 1920x1080
    // area, a 4:3 video scales to 1440 wide, giving 240 padding left and right.
    if (videoWidth >= videoHeight) {
      double videoRatio = videoWidth / videoHeight;//视频的宽高 比
      double screenRatio = width / height;//屏幕的 宽 高比
      if (videoRatio <= screenRatio) {
        left = Math.abs(new Double((height * videoRatio - width)).intValue()) / 2;
        right = Math.abs(new Double((height * videoRatio - width)).intValue()) / 2;
      } else {
        // When the video exceeds the area in both width and height, all padding stays 0.
        if (videoWidth > width && videoHeight > height) {

        } else {
          // width / videoRatio is the video height scaled to the area width, so this pads half of
          // the remaining height at the top and the bottom. Math.abs turns a video taller than the
          // area into positive padding as well.
          top = Math.abs(new Double(height - width / videoRatio).intValue()) / 2;
          bottom = Math.abs(new Double(height - width / videoRatio).intValue()) / 2;
        }
      }
    }
    else
    {
      // A tall video no taller than the area is centred at its own pixel size: in a 1080x607 area,
      // a 360x480 video gets 360 left and right, and 63 top and bottom because of integer halving.
      if (videoHeight <= height) {
        left = Math.abs(new Double((width - videoWidth)).intValue()) / 2;
        right = Math.abs(new Double((width - videoWidth)).intValue()) / 2;
        top = Math.abs(new Double((height - videoHeight)).intValue()) / 2;
        bottom = Math.abs(new Double((height - videoHeight)).intValue()) / 2;
      }
      else
      {
        // A tall video taller than the area is scaled to full height and pillarboxed with the
        // remaining width.
        double videoRatio= videoWidth/videoHeight;
        left = Math.abs(new Double((width - height * videoRatio)).intValue()) / 2;
        right = Math.abs(new Double((width - height * videoRatio)).intValue()) / 2;
      }
    }

    // Padding is given as left, top, right, bottom. The black background fills the padded bars
    // around the video.
    textureView.setPadding(left, top, right, bottom);
    textureView.setBackgroundColor(Color.BLACK);

  }

  /**
   * 通过反射将ViewPager的mDefaultGutterSize置为0
   */
  public static void clearGutterSize(ViewPager viewPager) {
    try {
      // 拿到gutter size
      Field gutter = ViewPager.class.getDeclaredField("mDefaultGutterSize");
      gutter.setAccessible(true);
      gutter.set(viewPager, 0);
      viewPager.requestLayout();
    } catch (Exception e) {
      Log.d("MyViewPager", "#clearGutterSize:", e);
    }
  }

  /**
   * 获取应用下当前所有激活的Activity
   */
  public static List<Activity> getActivitiesByApplication(Application application) {
    List<Activity> list = new ArrayList<>();
    try {
      // Walks Application.mLoadedApk, then mActivityThread, then the mActivities map, and reads
      // each record's activity field.
      Field mLoadedApk = Application.class.getDeclaredField("mLoadedApk");
      mLoadedApk.setAccessible(true);
      Object mLoadedApkObject = mLoadedApk.get(application);
      Field mActivityThread = mLoadedApkObject.getClass().getDeclaredField("mActivityThread");
      mActivityThread.setAccessible(true);
      Object mActivityThreadObject = mActivityThread.get(mLoadedApkObject);
      Field mActivities = mActivityThreadObject.getClass().getDeclaredField("mActivities");
      mActivities.setAccessible(true);
      Object mActivitiesObject = mActivities.get(mActivityThreadObject);
      // If the mActivities value is not a Map, the list returns empty.
      if (mActivitiesObject instanceof Map) {
        Map<Object, Object> mapping = (Map<Object, Object>) mActivitiesObject;
        for (Map.Entry<Object, Object> activityRecordEntry : mapping.entrySet()) {
          Object activityRecord = activityRecordEntry.getValue();
          Field activityField = activityRecord.getClass().getDeclaredField("activity");
          activityField.setAccessible(true);
          Activity activity = (Activity) activityField.get(activityRecord);
          list.add(activity);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Any reflection failure returns null rather than an empty or partial list, so callers must
      // check for null.
      return null;
    }
    return list;
  }

}
