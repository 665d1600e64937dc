/*
 * Hosts a web page from the "url" extra and layers loan-product recommendations and APK downloads
 * on top of it. initView loads the page and starts a recommendations request whose reply reaches
 * MyHandler, which fills the shared bean field. The back key, the back and close buttons and a
 * page-triggered download all read bean: while it is null they just finish, and once it is set
 * they show a dialog listing its first three products. File-upload callbacks from the page are
 * held in fields until onActivityResult delivers the picked image and clears them.
 */
package com.example.paidkyb.main.loan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.rxbus.RxBus;
import com.bumptech.glide.Glide;
import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.CallBack.ObjCallBack;
import com.example.paidkyb.MyApplication;
import com.example.paidkyb.R;
import com.example.paidkyb.addfunction.WebBean;
import com.example.paidkyb.addfunction.WebViewActivity2;
import com.example.paidkyb.main.loan.bean.GenaralResult;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.ADIntentUtils;
import com.example.paidkyb.util.JumpPermissionManagement;
import com.example.paidkyb.util.config.SystemParams;
import com.example.paidkyb.util.download.DownLoadUtils;
import com.example.paidkyb.util.download.DownloadApk;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {
    @ViewInject(R.id.webview)
    private WebView webView;
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.close)
    private ImageView close;
    //底部进度条
    @ViewInject(R.id.myProgressBar)
    private ProgressBar bar;

    /**
     * Request code passed to startActivityForResult by openImageChooserActivity; onActivityResult
     * acts only on results carrying this code.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    // 上传文件回调
    private ValueCallback<Uri> uploadMessage;
    /**
     * The page's pending file request is held in one of these two fields, single-Uri form or
     * Uri-array form depending on which chooser callback the WebView used, and cleared after the
     * result is delivered.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;


    @ViewInject(R.id.tv_copy_phonenum)
    private TextView tv_copy_phonenum;


    /**
     * Set once ADIntentUtils has taken over a URL load; the download listener then tells web URLs
     * apart from other schemes instead of downloading everything.
     */
    private boolean isTmast = false;
    @ViewInject(R.id.title)
    private TextView titles;

    private String title = "";
    /**
     * Set by the download listener right before startDownLoadByDownloadManager reads it, so the
     * permission callback downloads the URL that triggered it.
     */
    private String downloadUrl = "";
    private String img_url = "";
    private ADIntentUtils adIntentUtils = null;
    private Dialog dialog;

    /**
     * Receives the recommendations response tagged 1; MyHandler holds the activity only weakly, so
     * a reply that arrives late is dropped after the activity is gone.
     */
    private Handler handler = new MyHandler(this);

    /**
     * Recommendations from the server, null until a response with ret 200 arrives; the dialogs
     * index its list at 0, 1 and 2, so they need at least three entries.
     */
    private WebBean.DataBean bean = null;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Enables JavaScript, DOM and database storage, zoom and geolocation, puts cache and database
     * files in private app directories, exposes WebAppInterface to page scripts as "Android", then
     * loads the URL and attaches the client, progress, file-chooser and download handlers.
     */
    private void initSetting( String url) {
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);// 可以读取文件缓存(manifest生效)
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 支持内容重新布局
        settings.setSupportZoom(true);// 支持缩放
        settings.setBuiltInZoomControls(true);// 显示放大缩小按钮
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);// 设置数据库存储启用
        settings.setDomStorageEnabled(true);// 设置localstorage启用
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation",
                Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //设置JS和android之间通信的接口
        webView.addJavascriptInterface(new WebAppInterface(), "Android");
        // Loading starts before adIntentUtils and the WebView clients below are assigned; all of
        // this runs on the main thread within initView, so they are in place before the WebView
        // reports back.
        webView.loadUrl(url);
        adIntentUtils=new ADIntentUtils(this);
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView,
                                                    String url) {
                // When ADIntentUtils handles the URL itself, returning true stops the WebView from
                // loading it, and isTmast records that this happened for later downloads.
                if (adIntentUtils.shouldOverrideUrlLoadingByApp(webView,url)){
                    isTmast=true;
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });
        // Drives the progress bar from load progress and captures the page's file-upload requests.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webview, int progress) {
                // At 100 the bar is hidden; any lower value makes it visible again, so a second
                // navigation shows it once more.
                if (progress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(progress);
                }
                super.onProgressChanged(webview, progress);
            }

            //一下就是各版本的兼容,实现文件上传的监听。
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            // These overloads differ only in their parameters; each stores the single-Uri callback
            // and opens the same image picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
                uploadMessage = uploadMsgs;
                openImageChooserActivity();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            // Returning true tells the WebView the activity will call filePathCallback itself;
            // onActivityResultAboveL always calls it, with null when nothing was picked.
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }

        });
        // Runs when the page starts a download: first it reports the download to the server, then
        // it either downloads the file or hands the URL to another app.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Called for every download start, whether the file is then downloaded or only
                // opened by another app.
                requestStatDownload();
                // Only after ADIntentUtils has handled a URL are non-web URLs opened through
                // ACTION_VIEW; otherwise every URL goes to the download path.
                if (isTmast){
                    //判断是否是可以跳转到相应的app
                    if (!TextUtils.isEmpty(url)&&url.startsWith("http://")||url.startsWith("https://")) {
                        downloadUrl = url;
                        //授权管理
                        startDownLoadByDownloadManager();
                        initDownLoadIngDialog();

                    }else {
                        // Non-web schemes are given to whichever installed app handles ACTION_VIEW
                        // for them.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                      }
                }else {
                    // The dialog opened next does nothing while bean is still null.
                    downloadUrl = url;
                    //授权管理
                    startDownLoadByDownloadManager();
                    initDownLoadIngDialog();
                }

            }
        });
    }

    //android 6.0 使状态栏字体颜色为黑色
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Reads the title, image URL and page URL extras, loads the page and starts the
     * recommendations request; bean stays null until that reply arrives.
     */
    @Override
    protected void initView() {
        MyApplication.addActivitySet(this);
        title = getIntent().getStringExtra("title");
        img_url = getIntent().getStringExtra("img_url");
        if (!TextUtils.isEmpty(title))
            titles.setText(title);
        //判断标题是否为空,如果为空则设置title为详情
        if (!TextUtils.isEmpty(title)) {
            titles.setText(title);
        } else {
            titles.setText("详情");
        }
        // With no intent an empty URL is passed to initSetting.
        initSetting( getIntent() != null ? getIntent().getStringExtra("url") : "");
        // Asynchronous: the reply arrives later through handler with tag 1, so back presses made
        // earlier take the bean == null path and simply finish.
        requestRecommendProducts();
        SystemParams.getInstance().countPageStartUp(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        //返回键
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The WebView's own history is used first; the activity is left only when there is
                // no earlier page.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    MyApplication.removeActivity(WebViewActivity.this);
                    if (bean==null){
                        finish();
                    }else {
                        // On a first start with first_return still 0, or on any later start, the
                        // recommendations dialog is shown; a first start with first_return set
                        // finishes directly.
                        if (SystemParams.getInstance().isPageFirstStartUp(WebViewActivity.this)){
                            if (SystemParams.getInstance().getInt("first_return",0)==0){
                                initDialogs();
                            }else {
                                finish();
                            }
                        }else {
                            initDialogs();
                        }
                    }
                }
            }
        });

        //关闭键
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the back button this ignores WebView history and bean; initDialogs itself
                // finishes when bean is null.
                if (SystemParams.getInstance().isPageFirstStartUp(WebViewActivity.this)){
                    if (SystemParams.getInstance().getInt("first_return",0)==0){
                        initDialogs();
                    }else {
                        finish();
                    }
                }else {
                    initDialogs();
                }
            }
        });

        tv_copy_phonenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the stored "phoneNum" value to the clipboard as plain text labelled
                // "phone".
                ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("phone", SystemParams.getInstance().getString("phoneNum"));
                copy.setPrimaryClip(clipData);
                Toast("成功复制手机号");
            }
        });
    }

    /**
     * 获取推荐的产品
     */

    private void requestRecommendProducts() {
        // The reply is delivered to handler with what = 1 and parsed as WebBean, which MyHandler
        // handles in its case 1.
        Map<String, Object> map = new HashMap<>();
        map.put("sign", "asd");
        Http.post(this, CallUrls.GETBACKPRODUCT, map, handler, WebBean.class, 1);
    }


    // 选择图片
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returns early when no upload callback is pending, for example when the page did not
        // start this chooser.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled pick or a missing intent becomes null, which still answers the page's
            // pending request.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            // The array callback wins when both are set; onActivityResultAboveL builds its own
            // result from the intent.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * Builds the Uri array for the page: ClipData items fill it first, but a non-null data string
     * replaces them with a one-element array, so picking three images with a data string present
     * yields one Uri.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // Cancelled or empty results leave results null, which is still passed on so the
                // page's request is ended.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is answered once and then cleared; a second delivery to the same callback
        // is never made.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same order as the back button: WebView history first, then the recommendations dialog
        // when bean exists, else the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else if (bean!=null){
                if (SystemParams.getInstance().isPageFirstStartUp(this)){
                    if (SystemParams.getInstance().getInt("first_return",0)==0){
                        initDialogs();
                    }else {
                        finish();
                    }
                }else {
                    initDialogs();
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a non-cancelable, full-width dialog of the first three recommended products; each row
     * either opens a web page or a details screen, then this activity finishes.
     */
    private void initDialogs() {
        if (bean == null) { // no recommendations to show: leave as the back button does
            finish();
            return;
        }
        // Local dialog; the dialog field is only used by initDownloadDialog.
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.inflater_webview_dialog, null);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finish runs 300 ms after dismiss, on a Handler created on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },300);
            }
        });
        LinearLayout item_one = view.findViewById(R.id.linner1);
        item_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before leaving, MyApplication's tracked activities are cleared, and an analytics
                // event is logged.
                MyApplication.clearActivitySet();
                MobclickAgent.onEvent(WebViewActivity.this, "webview_recommand");
                // linkStatus 1 records the click on the server and opens the product's link in
                // WebViewActivity2; 2 opens ItemDetailsActivity with the id as a string; other
                // values only finish.
                if (bean.getList().get(0).getLinkStatus()==1){
                    requestClickApply(bean.getList().get(0).getId());
                    startWebViewActivity2(bean.getList().get(0).getLinkUrl(),bean.getList().get(0).getId(),bean.getList().get(0).getTitle(),bean.getList().get(0).getImgUrl());

                }else if (bean.getList().get(0).getLinkStatus()==2){
                    Intent intent = new Intent(WebViewActivity.this, ItemDetailsActivity.class);
                    intent.putExtra("id",String.valueOf(bean.getList().get(0).getId()));
                    startActivity(intent);
                }
               finish();
            }
        });
        LinearLayout item_two = view.findViewById(R.id.linner2);
        item_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.clearActivitySet();
                MobclickAgent.onEvent(WebViewActivity.this, "webview_recommand");
                if (bean.getList().get(1).getLinkStatus()==1){
                    requestClickApply(bean.getList().get(1).getId());
                    startWebViewActivity2(bean.getList().get(1).getLinkUrl(),bean.getList().get(1).getId(),bean.getList().get(1).getTitle(),bean.getList().get(1).getImgUrl());

                }else if (bean.getList().get(1).getLinkStatus()==2){
                    Intent intent = new Intent(WebViewActivity.this, ItemDetailsActivity.class);
                    intent.putExtra("id",String.valueOf(bean.getList().get(1).getId()));
                    startActivity(intent);
                }
                finish();
            }
        });
        LinearLayout item_three = view.findViewById(R.id.linner3);
        item_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.clearActivitySet();
                MobclickAgent.onEvent(WebViewActivity.this, "webview_recommand");
                if (bean.getList().get(2).getLinkStatus()==1){
                    requestClickApply(bean.getList().get(2).getId());
                    startWebViewActivity2(bean.getList().get(2).getLinkUrl(),bean.getList().get(2).getId(),bean.getList().get(2).getTitle(),bean.getList().get(2).getImgUrl());

                }else if (bean.getList().get(2).getLinkStatus()==2){
                    Intent intent = new Intent(WebViewActivity.this, ItemDetailsActivity.class);
                    intent.putExtra("id",String.valueOf(bean.getList().get(2).getId()));
                    startActivity(intent);
                }
                finish();
            }
        });
        ImageView img1 = view.findViewById(R.id.image1);
        ImageView img2 = view.findViewById(R.id.image2);
        ImageView img3 = view.findViewById(R.id.image3);
        // Rows map to list positions 0, 1 and 2 in order, through image1–3 and the title views
        // numbered 1–3, 4–6 and 7–9.
        Glide.with(this).load(bean.getList().get(0).getImgUrl()).into(img1);
        Glide.with(this).load(bean.getList().get(1).getImgUrl()).into(img2);
        Glide.with(this).load(bean.getList().get(2).getImgUrl()).into(img3);
        TextView title1_1 = view.findViewById(R.id.title1_1);
        title1_1.setText(bean.getList().get(0).getTitle());
        TextView title2_1 = view.findViewById(R.id.title2_1);
        title2_1.setText(bean.getList().get(0).getApply_num());
        TextView title3_1 = view.findViewById(R.id.title3_1);
        // Shows the text after the character 率 in the pass value, so "通过率85%" displays "85%"; the
        // value must contain that character with text after it.
        title3_1.setText(bean.getList().get(0).getPass().split("率")[1]);
        TextView title4_1 = view.findViewById(R.id.title4_1);
        title4_1.setText(bean.getList().get(1).getTitle());
        TextView title5_1 = view.findViewById(R.id.title5_1);
        title5_1.setText(bean.getList().get(1).getApply_num());
        TextView title6_1 = view.findViewById(R.id.title6_1);
        title6_1.setText(bean.getList().get(1).getPass().split("率")[1]);
        TextView title7_1 = view.findViewById(R.id.title7_1);
        title7_1.setText(bean.getList().get(2).getTitle());
        TextView title8_1 = view.findViewById(R.id.title8_1);
        title8_1.setText(bean.getList().get(2).getApply_num());
        TextView title9_1 = view.findViewById(R.id.title9_1);
        title9_1.setText(bean.getList().get(2).getPass().split("率")[1]);
        // Not cancelable, so the dialog is left only by its close button or a row, each of which
        // finishes the activity.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();
    }
    /**
     * Download progress dialog: lists the same three products, and changes its tip text when a
     * "down_load_complete" event arrives on RxBus.
     */
    private void initDownLoadIngDialog() {
        if (bean == null) return; // the dialog lists the recommendations
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.inflater_download_dialog, null);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },300);
            }
        });

        // The subscription is tied to this activity and removed in onDestroy; each call of this
        // method subscribes again.
        TextView tvTipDown = view.findViewById(R.id.tv_tip_down);
        //接受监听通知，提示下载完成
        RxBus.getDefault().subscribe(this, new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
              if (s.equals("down_load_complete")){
                  tvTipDown.setText("您的应用已经下载完成...");
              }
            }
        });
        // Layout order differs from list order: item_two shows entry 0, item_one entry 1,
        // item_three entry 2, matching the logo and name views below.
        RelativeLayout item_two = view.findViewById(R.id.item_two);
        item_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.clearActivitySet();
                if (bean.getList().get(0).getLinkStatus()==1){
                    requestClickApply(bean.getList().get(0).getId());
                    startWebViewActivity2(bean.getList().get(0).getLinkUrl(),bean.getList().get(0).getId(),bean.getList().get(0).getTitle(),bean.getList().get(0).getImgUrl());

                }else if (bean.getList().get(0).getLinkStatus()==2){
                    Intent intent = new Intent(WebViewActivity.this, ItemDetailsActivity.class);
                    intent.putExtra("id",String.valueOf(bean.getList().get(0).getId()));
                    startActivity(intent);
                }
                finish();
            }
        });
        RelativeLayout item_one = view.findViewById(R.id.item_one);
        item_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.clearActivitySet();
                if (bean.getList().get(1).getLinkStatus()==1){
                    requestClickApply(bean.getList().get(1).getId());
                    startWebViewActivity2(bean.getList().get(1).getLinkUrl(),bean.getList().get(1).getId(),bean.getList().get(1).getTitle(),bean.getList().get(1).getImgUrl());

                }else if (bean.getList().get(1).getLinkStatus()==2){
                    Intent intent = new Intent(WebViewActivity.this, ItemDetailsActivity.class);
                    intent.putExtra("id",String.valueOf(bean.getList().get(1).getId()));
                    startActivity(intent);
                }
                finish();
            }
        });
        RelativeLayout  item_three = view.findViewById(R.id.item_three);
        item_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.clearActivitySet();
                if (bean.getList().get(2).getLinkStatus()==1){
                    requestClickApply(bean.getList().get(2).getId());
                    startWebViewActivity2(bean.getList().get(2).getLinkUrl(),bean.getList().get(2).getId(),bean.getList().get(2).getTitle(),bean.getList().get(2).getImgUrl());

                }else if (bean.getList().get(2).getLinkStatus()==2){
                    Intent intent = new Intent(WebViewActivity.this, ItemDetailsActivity.class);
                    intent.putExtra("id",String.valueOf(bean.getList().get(2).getId()));
                    startActivity(intent);
                }
                finish();
            }
        });
        // Logos and names follow the same crossed mapping as the rows: the "two" views show entry
        // 0 and the "one" views entry 1.
        ImageView img1 = view.findViewById(R.id.iv_logo_two);
        ImageView img2 = view.findViewById(R.id.iv_logo_one);
        ImageView img3 = view.findViewById(R.id.iv_logo_three);
        Glide.with(this).load(bean.getList().get(0).getImgUrl()).into(img1);
        Glide.with(this).load(bean.getList().get(1).getImgUrl()).into(img2);
        Glide.with(this).load(bean.getList().get(2).getImgUrl()).into(img3);
        TextView title1_1 = view.findViewById(R.id.tv_name_two);
        title1_1.setText(bean.getList().get(0).getTitle());
        TextView title4_1 = view.findViewById(R.id.tv_name_one);
        title4_1.setText(bean.getList().get(1).getTitle());
        TextView title7_1 = view.findViewById(R.id.tv_name_three);
        title7_1.setText(bean.getList().get(2).getTitle());
        dialog.setCancelable(false);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();
    }
    //发送申请推荐的贷款产品
    private void requestClickApply(int id) {
        Map map = new HashMap();
        map.put("product_id", MyApplication.getAppPackageID());
        map.put("channel_id", MyApplication.getChannelID());
        // The sign is an MD5 of the parameters as name-value pairs in alphabetical key order plus
        // a fixed suffix, e.g. channel 7, id 42, no stored user gives
        // "channel_id7id42member_id0product_id3" for product 3, followed by the suffix.
        map.put("sign", Http.md5_encrypt("channel_id" + MyApplication.getChannelID() + "id" + id + "member_id" + SystemParams.getInstance().getString("userID", "0") + "product_id" + MyApplication.getAppPackageID() + "serviceProd.clickApplySIGN_KEY_PLACEHOLDER"));
        map.put("id", String.valueOf(id));
        map.put("member_id", SystemParams.getInstance().getString("userID", "0"));
        Http.post(CallUrls.CLICKAPPLY, map, new ObjCallBack<String>() {
            @Override
            public void onSuccess(String s) {

            }
        });
    }
    /**
     * Destroys the WebView, drops the activity from MyApplication's set and unregisters the RxBus
     * subscription made by initDownLoadIngDialog.
     */
    @Override
    protected void onDestroy() {
        if (webView != null)
            webView.destroy();
        MyApplication.removeActivity(this);
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //初始化下载dialog
    private void initDownloadDialog() {
        // Builds a wrap-content dialog showing img_url and title; its download button only repeats
        // the download report, and its cancel button dismisses it.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_download_dialog, null);
        view.findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStatDownload();
            }
        });
        view.findViewById(R.id.img_cancle_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView img_prod = view.findViewById(R.id.img_prod);
        Glide.with(this).load(img_url)
                .into(img_prod);

        TextView tv_prod = view.findViewById(R.id.tv_prod);
        tv_prod.setText(title);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }


    // 产品下载
    private void requestStatDownload() {
        // Reports a download for the "prod_id" extra; the "SUCCESS" result check leads to no
        // action.
        Map<String, Object> map = new HashMap<>();
        map.put("prod_id", getIntent().getStringExtra("prod_id"));
        map.put("member_id", SystemParams.getInstance().getString("userID"));
        map.put("sign", "asd");
        Http.post(CallUrls.STAT_DOWNLOAD, map, new ObjCallBack<GenaralResult>() {
            @Override
            public void onSuccess(GenaralResult genaralBean) {
                String result = genaralBean.getResult();
                if (result.equals("SUCCESS")) {
                }
            }

        });
    }

    public class WebAppInterface {
        //android js交互

        @JavascriptInterface
        public void close() {
            finish();
        }

        @JavascriptInterface
        public void openQQ(String qq_Number) {
            // Appends the given number to a chat URI and opens it with ACTION_VIEW; an app must be
            // installed to handle that scheme.
            String str = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq_Number;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
        }
    }

    /**
     * 弱引用+静态handler
     */
    private static class MyHandler extends Handler {
        /**
         * Weak reference so a queued message does not keep a finished activity in memory.
         */
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WebViewActivity activity = (WebViewActivity) weakReference.get();
            if (activity == null) return;
            // Case 1 matches the tag passed by requestRecommendProducts; other message codes are
            // ignored.
            switch (msg.what) {
                case 1:
                    WebBean bean = (WebBean) msg.obj;
                    // Only a non-null response with ret 200 replaces bean, so a failed request
                    // leaves the earlier value, null on first load.
                    if (bean != null && bean.getRet() == 200) {
                        activity.bean = bean.getData();
                    }
                    break;
            }
        }
    }

    /**
     * Offers to open the app's permission settings through JumpPermissionManagement after storage
     * access was refused.
     */
    private void goToSettingActivity() {

        AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("您拒绝了应用使用存储权限，将无法正常使用下载功能，是否修改权限设置？");
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JumpPermissionManagement.GoToSetting(WebViewActivity.this);
            }
        });
        builder.show();
    }

    //使用系统自带DownloadManager 下载
    @SuppressLint("CheckResult")
    private void startDownLoadByDownloadManager() {
        // requestEach emits one Permission per requested permission, here one for external
        // storage.
        new RxPermissions(WebViewActivity.this)
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        // With access granted, DownloadApk is used when DownLoadUtils reports that
                        // downloading is possible, saving as the title plus ".apk"; otherwise the
                        // user is sent to the system download manager settings.
                        if (permission.granted) { // 用户已经同意该权限
                            if (DownLoadUtils.getInstance(WebViewActivity.this).canDownload()) {
                                DownloadApk.downloadApk(WebViewActivity.this, downloadUrl, title, title + ".apk");
                            } else {
                                DownLoadUtils.getInstance(WebViewActivity.this).skipToDownloadManager();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』
                            Toast("请先授权");

                        }  else { // 用户拒绝了该权限，并且选中『不再询问』
                            Toast("您拒绝授权可能导致应用无法正常使用");
                        }
                    }
                });
    }


    /**
     * Opens downloadUrl in the package "com.android.browser"; if starting that fails, any app
     * handling ACTION_VIEW for the URL is used.
     */
    private void startDownloadBySystem() {

        try {
            Uri uri = Uri.parse(downloadUrl);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            browserIntent.setPackage("com.android.browser");
            startActivity(browserIntent);
        } catch (Exception e) {
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }




    /**
     * Passes url, id, title and img_url as extras to WebViewActivity2.
     */
    private void startWebViewActivity2(String url,int id,String title,String imgUrl) {
        Intent intent = new Intent(this, WebViewActivity2.class);
        intent.putExtra("url",url);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("img_url", imgUrl);
        Bundle bundle = new Bundle();
        // The whole recommendations bean is sent along as "bean", so it must be Serializable.
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
