/*
 * Hosts one in-app web page in AgentWeb and keeps the native title bar in step with it. The start
 * URL and the data passed to IntegralJsBridge come from intent extras, and the bridge is attached
 * only when that URL is on an app host. The WebViewClient blocks navigation to other hosts. On
 * each navigation and each page finish, it sets the title, picks the label of the detail button
 * and decides whether the drop-down arrow shows. A title tap calls showMessage, also the
 * MessageView entry point, which asks the page for its current subject and opens
 * SelectSkuActivity; the chosen subject goes back to the page in onActivityResult. Lifecycle and
 * key events are forwarded to AgentWeb.
 */
package com.evdanix.integral.ui.view;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.evdanix.integral.R;
import com.evdanix.integral.ui.presenter.IntegralJsBridge;
import com.evdanix.module_frame.integral.IntgHelper;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ApiUrls;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import web.WebUtils;

import pay.freelogin.CommonUtils;

import app.integral.MessageView;

  public class IntegralWebActivity extends DActivity implements MessageView {
      private TextView titleTextView,detailTextView;
      private ImageView topRightImage,downMoreImage;
      private RelativeLayout contentContainer;
      private String url;
      private String wxPath;
      private Bundle jumpBundle;
      /**
       * When false, the detail button is hidden on every page except a score/convert? page; when
       * true, other pages show it with the "积分中心" label.
       */
      private boolean showIntgCenterButton=false;

    private AgentWeb agentWeb;
      @Override public void findView(View view, Bundle savedInstanceState) {
          titleTextView=(TextView)FBIA(R.id.tv_title);
          contentContainer=(RelativeLayout)FBIA(R.id.rl_content);
          topRightImage=(ImageView)FBIA(R.id.iv_top_right);
          downMoreImage=(ImageView)FBIA(R.id.iv_downMore);
          detailTextView=(TextView)FBIA(R.id.tv_integral_detail);
      }

      @Override public int getCreateViewLayoutId() {
          return R.layout.intg_activity_integral_webview;
      }

       @Override public void initDataBeforeView() {
          // Any extra may be absent: url, wx_path and jumpBundle then stay null, and
          // showIntgCenterButton defaults to false.
          url=getIntent().getStringExtra("url");
          wxPath=getIntent().getStringExtra("wx_path");
           jumpBundle=getIntent().getBundleExtra("jumpBundle");
           showIntgCenterButton=getIntent().getBooleanExtra("showIntgCenterBtn",false);
          Log.e("积分","原url0000:"+url);

      }
      @Override public void initDataAfterView() {
      }
      @Override public void initListener() {
          // All three views reach onClick through a throttled click helper.
          BindingClickHelper.throttleClick(FBIA(R.id.iv_back),this);
          BindingClickHelper.throttleClick(titleTextView,this);
          BindingClickHelper.throttleClick(detailTextView,this);

      }
      @Override public void initView(View view, Bundle savedInstanceState) {
          // The container is emptied first so that AgentWeb's WebView is its only child; the -1
          // sizes are MATCH_PARENT, so the WebView fills the container.
          contentContainer.removeAllViews();
          agentWeb=AgentWeb.with(this)
                  .setAgentWebParent(contentContainer, new RelativeLayout.LayoutParams(-1, -1))
                  .useDefaultIndicator()
                  .setWebViewClient(webViewClient)
                  .setWebChromeClient(new WebChromeClient() {
                      @Override
                      public void onReceivedTitle(WebView view, String title) {
                          super.onReceivedTitle(view, title);

                          // Titles longer than 12 characters are cut to their first 12 characters
                          // and get "..." appended.
                          if (CommonUtils.checkString(title) && titleTextView!=null){
                              if (title.length()>12){
                                  titleTextView.setText(title.substring(0,12)+"...");
                              }else {
                                  titleTextView.setText(title);
                              }
                          }
                      }
                  })
                  .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                  .setMainFrameErrorView(R.layout.intg_webview_nonet_layout,-1)
                  .closeWebViewClientHelper()
                  .createAgentWeb()
                  .ready()
                  .go(url);
          // Exposes the bridge to page scripts as window.supportJs, only when the start page is on
          // the app's own hosts; it is added after go(url), so scripts that run at once on load
          // may not find it yet.
          if (ApiUrls.isAppHost(url)) agentWeb.getJsInterfaceHolder().addJavaObject("supportJs", new IntegralJsBridge(this, this,jumpBundle,wxPath));
      }

      /**
       * Back walks the WebView history and finishes only when there is none. A title tap works
       * only while the drop-down arrow is visible, and it passes an empty message, so no
       * commodityId is sent. The detail button acts on its current text, so the label set by the
       * WebViewClient decides between the detail list and the points centre.
       */
      @Override public void onClick(View view) {
          int id=view.getId();
          if (id==R.id.iv_back){
              if (agentWeb!=null){
                  if (!agentWeb.back()){
                      finish();
                  }
              }
          }else if (id==R.id.tv_title){
              if (downMoreImage.getVisibility()==View.VISIBLE) {
                  showMessage("");
              }
          }else if (id==R.id.tv_integral_detail){
              if (detailTextView.getText().toString().equals("积分明细")) {
                  Intent detailIntent=new Intent(this,IntegralDetailActivity.class);
                  startActivity(detailIntent);
              }else if (detailTextView.getText().toString().equals("积分中心")){
                  IntgHelper.getInstance().getIntgCallBack().jumpIntegralCenterNewActivity(false);
              }
          }
      }

      /**
       * Calls the page's window.Hybrid.currentSubject() for a JSON object holding collegeId and
       * skuId, then always starts SelectSkuActivity with request code 200. Each id stays -1 unless
       * it was parsed, so an empty or unparsable value still opens the picker.
       */
      @Override public void showMessage(String message) {
          agentWeb.getJsAccessEntrace().callJs("window.Hybrid.currentSubject()", new ValueCallback<String>() {
              @Override public void onReceiveValue(String value) {
                  //根据js传递的值显示
                  Intent intent=new Intent(IntegralWebActivity.this,SelectSkuActivity.class);
                  int collegeId=-1;
                  int skuId=-1;
                  if (CommonUtils.checkString(value)){
                      try{
                          // The value arrives as a JSON string literal, so every backslash and
                          // forward slash is stripped and then the outer quotes are cut. For
                          // example, the quoted text {\"collegeId\":3,\"skuId\":7} becomes
                          // {"collegeId":3,"skuId":7}, which gives 3 and 7.
                          String jsontemp=value.replaceAll("\\\\","").replaceAll("\\/","");
                          jsontemp=jsontemp.substring(1,jsontemp.length()-1);
                          JsonParser parser = new JsonParser();
                          JsonObject jsonObject=(JsonObject)parser.parse(jsontemp);
                          collegeId=jsonObject.get("collegeId").getAsInt();
                          skuId=jsonObject.get("skuId").getAsInt();
                          // The message is read as a commodity id only after both ids have parsed.
                          // A non-numeric message throws into the empty catch, which keeps the ids
                          // already read but adds no commodityId.
                          if (CommonUtils.checkString(message)){
                              int commodityId=Integer.parseInt(message);
                              intent.putExtra("commodityId",commodityId);
                          }

                      }catch(Exception e){}

                  }
                  intent.putExtra("collegeId",collegeId);
                  intent.putExtra("skuId",skuId);
                  startActivityForResult(intent,200);
              }
          });
      }
      /**
       * Only the result code is checked. SelectSkuActivity finishes with 200 and an intent holding
       * collegeId, skuId and, when valid, name. The ids are passed to the page's choiceSubject as
       * strings, and a missing name is passed as null.
       */
      @Override
      protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
          super.onActivityResult(requestCode, resultCode, data);
          if (resultCode==200){
              int currentCollegeId=data.getIntExtra("collegeId",0);
              int currentSkuId=data.getIntExtra("skuId",0);
              String name=data.getStringExtra("name");
              agentWeb.getJsAccessEntrace().quickCallJs("window.Hybrid.choiceSubject",
                      currentCollegeId+"",currentSkuId+"",name);
          }
      }

      private WebViewClient webViewClient=new WebViewClient(){

          @Override @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
          public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
              // Every navigation is handled here: links to the app's own hosts load into the same
              // WebView, so they never leave the app; blank URLs and other hosts' links are consumed
              // and do nothing, so no foreign page gets the bridge.
              if (webResourceRequest!=null){
                  if (webResourceRequest.getUrl()!=null){
                      String url = webResourceRequest.getUrl().toString();
                      if (!CommonUtils.checkString(url)){
                          return true;
                      }
                      // The String overload below does the host check, the button updates and the
                      // loading; its return value is not used here.
                      shouldOverrideUrlLoading(webView,url);
                  }
              }
              return true;
          }
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
              // These updates run before loadUrl, so the bar changes before the page arrives.
              // Example: a path with score/convert?page=1 gets the "积分明细" label. A path with
              // score/convert/books has no ? after convert, so it gets the centre label or no
              // button, depending on showIntgCenterButton, and it also shows the drop-down arrow.
              if (!ApiUrls.isAppHost(url)){
                  return true;
              }
              if (url.contains("score/convert?")){
                  detailTextView.setVisibility(View.VISIBLE);
                  detailTextView.setText("积分明细");

              }else {
                  if (!showIntgCenterButton) {
                      detailTextView.setVisibility(View.GONE);
                  } else{
                      detailTextView.setVisibility(View.VISIBLE);
                      detailTextView.setText("积分中心");
                  }

              }
              if (url.contains("score/convert/books")){
                  downMoreImage.setVisibility(View.VISIBLE);
              }else {
                  downMoreImage.setVisibility(View.GONE);
              }
              view.loadUrl(url);
              return true;
          }

          // The first page loaded by go(url) does not pass through shouldOverrideUrlLoading. This
          // method therefore repeats the title truncation and the button logic for that page and
          // for any other load that skips it. Unlike onReceivedTitle, it does not check
          // titleTextView for null.
          @Override
          public void onPageFinished(WebView view, String url) {
              super.onPageFinished(view, url);
              String title = view.getTitle();
              if (CommonUtils.checkString(title)){
                  if (title.length()>12){
                      titleTextView.setText(title.substring(0,12)+"...");
                  }else {
                      titleTextView.setText(title);
                  }
              }
              if (url.contains("score/convert?")){
                  detailTextView.setVisibility(View.VISIBLE);
                  detailTextView.setText("积分明细");

              }else {
                  if (!showIntgCenterButton) {
                      detailTextView.setVisibility(View.GONE);
                  } else{
                      detailTextView.setVisibility(View.VISIBLE);
                      detailTextView.setText("积分中心");
                  }
              }

              if (url.contains("score/convert/books")){
              downMoreImage.setVisibility(View.VISIBLE);
              }else {
              downMoreImage.setVisibility(View.GONE);
              }
              Log.e("积分","原url:"+url);
          }
          @Override
          public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
              handler.cancel();//证书无效时不加载
          }
      };

      /**
       * The AgentWeb teardown is wrapped so that any exception, including agentWeb never having
       * been built, still lets super.onDestroy run.
       */
      @Override protected void onDestroy() {
          try{
              agentWeb.getWebLifeCycle().onDestroy();
          }catch(Exception r){
              r.printStackTrace();
          }

          super.onDestroy();
      }
      /**
       * AgentWeb sees the key first; if it consumes the key, the activity's default handling is
       * skipped.
       */
      @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
          if (agentWeb.handleKeyEvent(keyCode, event)) {
              return true;
          }
          return super.onKeyDown(keyCode, event);

      }
      @Override
      public void onPause() {
          agentWeb.getWebLifeCycle().onPause();
          super.onPause();
      }

      /**
       * getUrl() can be null before any page loads; the resulting exception is swallowed and no
       * reload happens. A page whose URL contains one of the listed score paths reloads each time
       * the activity resumes, so returning to it fetches fresh content.
       */
      @Override
      public void onResume() {
          agentWeb.getWebLifeCycle().onResume();
          try{
              Log.e("积分onresume",agentWeb.getWebCreator().getWebView().getUrl());
              String url = agentWeb.getWebCreator().getWebView().getUrl();
              if (url.contains("/score/prizelist")
                      ||url.contains("/score/prizedraw")
                      ||url.contains("/score/convert/details/resume")
                      ||url.contains("/score/convert/details/jobs")
                      ||url.contains("/score/convert/details/entity")
                      ||url.contains("/score/voucher")){
                  Log.e("积分onresume+刷新webview",agentWeb.getWebCreator().getWebView().getUrl()    );
                  agentWeb.getWebCreator().getWebView().reload();
              }
          }catch(Exception e){}

          super.onResume();
          WebUtils.onResume();
      }


  }
