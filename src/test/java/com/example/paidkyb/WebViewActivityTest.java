/*
 * Robolectric tests of WebViewActivity, opened through open() with url, title and prod_id extras.
 * open() builds and resumes the activity, finds the android.webkit.WebView inside the page's
 * R.id.webview container and waits until the activity's private bean field is set. It returns that
 * WebView's shadow, through which the tests reach the clients, download listener and script
 * interface the activity registered. The tests cover the title and progress bar, app-scheme links
 * and the script close call, phone-number copying, file choosing, the recommendation dialog shown
 * on leaving, downloads through DownloadManager and each answer to the storage permission request.
 * Every open() replaces the activity and webView fields, so later steps of a test act on the
 * newest page.
 */
package com.example.paidkyb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.paidkyb.addfunction.WebViewActivity2;
import com.example.paidkyb.main.loan.activity.ItemDetailsActivity;
import com.example.paidkyb.main.loan.activity.WebViewActivity;
import com.example.paidkyb.util.config.SystemParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

public class WebViewActivityTest extends AppTestSupport {
    /**
     * Loopback address on port 18631; the download URLs below use the same host and port.
     */
    private static final String URL = "http://127.0.0.1:18631/apply/1";
    private WebViewActivity activity;
    private WebView webView;

    private ShadowWebView open(String title) {
        Intent intent = new Intent().putExtra("url", URL).putExtra("title", title).putExtra("prod_id", "1");
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // R.id.webview holds the com.tencent.smtt.sdk.WebView, a FrameLayout whose first child is
        // the android.webkit.WebView it creates; only that inner view has a ShadowWebView carrying
        // the registered clients.
        webView = (WebView) ((ViewGroup) activity.findViewById(R.id.webview)).getChildAt(0);
        // bean is filled in after the activity starts, so waiting on it keeps the tests from
        // acting before the recommendation data is in place.
        waitFor(() -> ReflectionHelpers.getField(activity, "bean") != null);
        return shadowOf(webView);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsTheUrlWithItsTitleAndFollowsProgress() {
        ShadowWebView shadow = open("闪电借");
        assertEquals(URL, shadow.getLastLoadedUrl());
        assertEquals("闪电借", text(activity.getWindow().getDecorView(), R.id.title));
        View bar = activity.findViewById(R.id.myProgressBar);
        // Calling the Android WebChromeClient reaches the activity's own client through the
        // wrapper that forwards onProgressChanged. 100 hides the bar and a later 40 shows it
        // again, so both directions are checked.
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // With a null title extra the heading falls back to 详情.
        open(null);
        assertEquals("详情", text(activity.getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void appSchemesOpenTheirAppAndScriptCanClose() throws Exception {
        ShadowWebView shadow = open("闪电借");
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, URL));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        assertEquals(Uri.parse("weixin://dl/business"), shadowOf(activity).getNextStartedActivity().getData());

        // The object registered under the script name Android is looked up and its close() method
        // called by name, as page script would call it; the activity must then be finishing.
        Object android = shadow.getJavascriptInterface("Android");
        android.getClass().getMethod("close").invoke(android);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copiesThePhoneNumberAndHandsTheChosenFileToThePage() {
        // The number is stored before open() so it is in place when the activity is created; the
        // copy button must put exactly this text on the clipboard and show a toast.
        SystemParams.getInstance().setString("phoneNum", "13800000000");
        ShadowWebView shadow = open("闪电借");
        activity.findViewById(R.id.tv_copy_phonenum).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("成功复制手机号", ShadowToast.getTextOfLatestToast());

        // A one-slot array lets the lambda hand back the Uri[] the activity delivers. The chooser
        // params are passed as null, just as the WebView wrapper always forwards them.
        Uri[][] chosen = new Uri[1][];
        shadow.getWebChromeClient().onShowFileChooser(webView, uris -> chosen[0] = uris, null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = Uri.parse("content://media/1");
        // Answering the chooser with RESULT_OK and one content Uri as data must reach the page's
        // callback as a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[] {image}, chosen[0]);
    }

    @Test
    public void leavingShowsRecommendationsThatOpenTheirPage() {
        open("闪电借");
        // Pressing back opens the recommendation dialog. Its first entry shows a name, an
        // applicant count such as 123人申请 and a percentage such as 85%.
        activity.findViewById(R.id.back).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("信用钱包", text(dialog, R.id.title1_1));
        assertTrue(text(dialog, R.id.title2_1).matches("\\d+人申请"));
        assertTrue(text(dialog, R.id.title3_1).matches("\\d+%"));
        // Tapping the first entry opens WebViewActivity2 with the int id 2. It also reports the
        // click to the server, which is checked through a Prod.clickApply record whose id is 2.
        dialog.findViewById(R.id.linner1).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), web.getComponent().getClassName());
        assertEquals(2, web.getIntExtra("id", 0));
        waitFor(() -> server.records("Prod.clickApply").stream().anyMatch(r -> r.get("id").equals("2")));

        // On a fresh page the close button brings up the same dialog; its second entry opens
        // ItemDetailsActivity with the string id 5 and finishes the page.
        open("闪电借");
        activity.findViewById(R.id.close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linner2).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("5", details.getStringExtra("id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutRecommendationsADownloadStillStartsAndCloseFinishes() {
        ShadowWebView shadow = open("闪电借");
        ReflectionHelpers.setField(activity, "bean", null); // as when the recommendation reply failed
        // The arguments are URL, user agent, content disposition, MIME type and length; the MIME
        // type marks the file as an Android package.
        shadow.getDownloadListener().onDownloadStart("http://127.0.0.1:18631/app.apk", "", "", "application/vnd.android.package-archive", 10);
        // Since this test grants no storage permission, the download start must still lead to a
        // started-for-result intent, the permission request.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        // With bean null, close must still finish the page.
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadsThroughTheDownloadManager() {
        // Both are set up before open(). The storage permission is already granted, so the
        // permission request completes without asking, and the downloads provider package is
        // present on the package manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        ShadowWebView shadow = open("闪电借");
        shadow.getDownloadListener().onDownloadStart("http://127.0.0.1:18631/app.apk", "", "", "application/vnd.android.package-archive", 10);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The single download start must have enqueued exactly one DownloadManager request.
        assertEquals(1, shadowOf(manager).getRequestCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的应用正在下载中...", text(dialog.getWindow().getDecorView(), R.id.tv_tip_down));
        // The server must also record a Prod.statDownload call carrying prod_id 1, the extra
        // open() passes.
        waitFor(() -> server.records("Prod.statDownload").stream().anyMatch(r -> r.get("prod_id").equals("1")));

        // A completion broadcast for download id 0 is sent and the main looper idled so the
        // receiver runs; the dialog text must then switch to the finished message.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("您的应用已经下载完成...", text(dialog.getWindow().getDecorView(), R.id.tv_tip_down));
    }

    @Test
    public void everyStoragePermissionAnswerIsActedOn() {
        // Three download attempts, each answered differently, exercise every branch of the
        // permission result.
        ShadowWebView shadow = open("闪电借");
        shadow.getDownloadListener().onDownloadStart("http://127.0.0.1:18631/app.apk", "", "", "application/vnd.android.package-archive", 10);
        // A denial without the rationale flag gives the first toast.
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("您拒绝授权可能导致应用无法正常使用", ShadowToast.getTextOfLatestToast());

        // With the rationale flag set, the denied answer carries
        // shouldShowRequestPermissionRationale true and gives the other toast.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadow.getDownloadListener().onDownloadStart("http://127.0.0.1:18631/app.apk", "", "", "application/vnd.android.package-archive", 10);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("请先授权", ShadowToast.getTextOfLatestToast());

        // The downloads provider package is installed before the third attempt, which is answered
        // as granted and must enqueue one download.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(activity.getPackageManager()).installPackage(downloads);
        shadow.getDownloadListener().onDownloadStart("http://127.0.0.1:18631/app.apk", "", "", "application/vnd.android.package-archive", 10);
        // The grant is also applied to the app, matching the granted answer delivered next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(1, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    /** Android's answer to the activity's latest permission request, delivered as Android delivers it. */
    private void answer(int result) {
        // The permission request is recorded as a started-for-result activity, and its intent is
        // what the answer is matched to.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Names and results are parallel arrays with one entry each, so one Permission for
        // WRITE_EXTERNAL_STORAGE is produced with the given result.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
        // Idling lets the resulting callbacks, such as the toast or the download, run before the
        // caller asserts.
        shadowOf(activity.getMainLooper()).idle();
    }
}
