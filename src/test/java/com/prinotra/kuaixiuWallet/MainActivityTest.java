/*
 * Robolectric tests that drive MainActivity through the JsBridge it registers and check what comes
 * back: loaded javascript: URLs, started intents, dialogs and toasts. Each test builds a fresh
 * activity and pulls the bridge from the shadow WebView. Asynchronous results are collected by
 * awaitAnswer, which resets the markers and then polls while running the main looper. Network
 * paths run against JDK HttpServers on free local ports, and the login test routes HttpHelper's
 * static client to AppServer through a proxy.
 */
package com.prinotra.kuaixiuWallet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.webkit.WebView;

import com.loopj.android.http.AsyncHttpClient;
import com.prinotra.kuaixiuWallet.bridge.JsBridge;
import com.prinotra.kuaixiuWallet.network.HttpHelper;
import com.prinotra.kuaixiuWallet.weixin.BitmapUtil;
import com.prinotra.kuaixiuWallet.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;

import org.apache.http.conn.scheme.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import stubs.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The prefix that every image result must start with, whether the picture came from the
     * gallery or the camera.
     */
    private static final String PICTURE = "javascript:imageSelected('data:image/png;base64,iVBOR";
    private final Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
    private MainActivity activity;
    private ShadowActivity shadow;
    private WebView webView;
    private JsBridge bridge;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
        webView = activity.findViewById(R.id.webView);
        // The same object the page would call as window.android.
        bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("android");
    }

    private String lastScript() {
        // callJs loads scripts as URLs, so the last loaded URL is also the last script sent to the
        // page.
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Loading "" clears the last URL and resetting clears the toast, so any new value must come
     * from the awaited action. Polling runs up to 200 × 50 ms, or 10 s, and idles the main looper
     * each time so that runOnUiThread posts are run. It returns the script if there is one,
     * otherwise the toast text, which can be null.
     */
    private String awaitAnswer() throws Exception {
        ShadowToast.reset();
        webView.loadUrl("");
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null && lastScript().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return lastScript().isEmpty() ? ShadowToast.getTextOfLatestToast() : lastScript();
    }

    @Test
    public void startsWithBridgeAndAddress() {
        System.out.println("MainActivity loaded " + lastScript() + " with bridge " + bridge);
        // Before any bridge call, the only load has been the web_url resource.
        assertEquals("https://api.example/xc_manage/", lastScript());
    }

    @Test
    public void dialsAndSendsPictures() {
        bridge.call("10086");
        assertEquals("tel:10086", shadow.getNextStartedActivity().getDataString());

        // With 1 the bridge opens the gallery. Registering the stream makes the content resolver
        // return real PNG bytes for the picked URI.
        bridge.clickOnAndroid(1);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/1");
        shadowOf(activity.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(BitmapUtil.compressToPng(bitmap, false)));
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(lastScript().startsWith(PICTURE));

        // With 0 the result comes from the camera, a Bitmap in the "data" extra.
        bridge.clickOnAndroid(0);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        assertTrue(lastScript().startsWith(PICTURE));
    }

    @Test
    public void savesConfirmedImage() throws Exception {
        // Port 0 lets the system choose a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(BitmapUtil.compressToPng(bitmap, false));
            exchange.close();
        });
        server.start();
        bridge.saveImage("http://127.0.0.1:" + server.getAddress().getPort() + "/a.png");
        // Clicking the positive button starts the download thread, so the outcome can only be read
        // through awaitAnswer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("图片已保存到相册", awaitAnswer());
        server.stop(0);
        // Exactly one file shows that the download was written once into the Pictures folder.
        assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
    }

    @Test
    public void reportsDeviceInfoAndSigns() throws Exception {
        bridge.checkDeviceInfo();
        assertTrue(lastScript().matches("javascript:deviceInfo\\(\\{.*\"version\":\"" + Build.VERSION.RELEASE + "\".*\\}\\)"));
        // The keys are sorted before hashing, so {"b":"x","a":1} is signed as a=1&b=x; text that
        // is not JSON gives "".
        assertEquals("6585055F1C6843313BEBC3B76F94EE57", bridge.getSign("{\"b\":\"x\",\"a\":1}")); // MD5 of a=1&b=x
        assertEquals("", bridge.getSign("not json"));
    }

    private void installWeChat() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The signature comes from the SDK's own constant so that its check for an installed and
        // signed WeChat passes.
        weChat.signatures = new Signature[] {new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    private String answerLogin(String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        return awaitAnswer();
    }

    @Test
    public void logsInThroughWeChatAndServer() throws Exception {
        bridge.wxAuthLogin();
        // Without the WeChat package, login stops at a toast and starts no activity.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        installWeChat();
        bridge.wxAuthLogin();
        assertEquals("snsapi_userinfo", shadow.getNextStartedActivity().getStringExtra("_wxapi_sendauth_req_scope"));

        // Since "openid_bound" is the bound user, code "bound" logs in and any other code asks for
        // phone binding.
        HttpServer server = AppServer.start("openid_bound");
        AsyncHttpClient client = ReflectionHelpers.getStaticField(HttpHelper.class, "client");
        // The proxy sends requests for the app's real host to the local server. Registering https
        // as a plain socket on 443 makes https addresses travel as plain HTTP, which that server
        // can answer.
        client.setProxy("127.0.0.1", server.getAddress().getPort());
        client.getHttpClient().getConnectionManager().getSchemeRegistry().register(new Scheme("https", PlainSocketFactory.getSocketFactory(), 443));
        assertTrue(answerLogin("bound").startsWith("javascript:loginSuccess({\"code\":\"0\""));
        assertEquals("javascript:bindingPhone(\"openid_new\",\"微信用户\",\"\")", answerLogin("new"));
        // A missing code makes the server answer with code 2, and its message is shown as a toast.
        assertEquals("缺少code", answerLogin(null));
        server.stop(0);
        // With the server gone and retries turned off, the failure arrives quickly as the
        // login-failed toast.
        client.setMaxRetriesAndTimeout(0, 0);
        assertEquals("微信登录失败", answerLogin("bound"));
    }

    @Test
    public void sharesToWeChatAndReregisters() throws Exception {
        installWeChat();
        bridge.wxShareWebPageToTalk("标题", "描述", "http://a.example/");
        Bundle extras = shadow.getNextStartedActivity().getExtras();
        // Sharing to a chat uses scene 0, while sharing to friends and sharing text use scene 1.
        assertEquals("标题 描述 http://a.example/ 0", extras.getString("_wxobject_title") + " " + extras.getString("_wxobject_description")
                + " " + extras.getString("_wxwebpageobject_webpageUrl") + " " + extras.getInt("_wxapi_sendmessagetowx_req_scene"));
        bridge.wxShareWebPageToFriends("t", "d", "http://a.example/");
        assertEquals(1, shadow.getNextStartedActivity().getExtras().getInt("_wxapi_sendmessagetowx_req_scene"));
        bridge.shareWeixinText("你好");
        extras = shadow.getNextStartedActivity().getExtras();
        assertEquals("你好 1", extras.getString("_wxtextobject_text") + " " + extras.getInt("_wxapi_sendmessagetowx_req_scene"));

        shadowOf(activity.getApplication()).clearBroadcastIntents();
        activity.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER",
                shadowOf(activity.getApplication()).getBroadcastIntents().get(1).getAction());
    }
}
