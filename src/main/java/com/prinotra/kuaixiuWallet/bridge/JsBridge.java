/*
 * Exposes native actions to page script in a WebView: each @JavascriptInterface method can be
 * called from JavaScript and forwards to the dialer, the gallery or camera, WeChat login and
 * sharing, MainActivity helpers, or request signing. Several methods cast the stored Context to
 * MainActivity, so the bridge must be built with that activity. Each share method fetches the
 * ShareSender singleton, builds a message, then sends it to a fixed scene.
 */
package com.prinotra.kuaixiuWallet.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;

import com.prinotra.kuaixiuWallet.MainActivity;
import com.prinotra.kuaixiuWallet.R;
import com.prinotra.kuaixiuWallet.network.SignUtil;
import com.prinotra.kuaixiuWallet.weixin.WeixinLogin;
import com.prinotra.kuaixiuWallet.weixin.share.ShareMessage;
import com.prinotra.kuaixiuWallet.weixin.share.ShareSender;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsBridge {
    private Context context;
    private ShareSender shareSender;
    public JsBridge(Context context) {
        this.context = context;
    }

    public String pendingUrl = null;

    @JavascriptInterface
    public void hello(String msg) {
        System.out.println(msg);
        System.out.println("JS调用了Android的hello方法");
    }

    @JavascriptInterface
    public void wxAuthLogin() {
        // A fresh WeixinLogin is built on every call, so the SDK object is created and registered
        // again before each auth request goes out.
        new WeixinLogin(context).sendLoginRequest();
    }

    @JavascriptInterface
    public void call(final String phoneNumber) {
        // 打开打电话界面的同时，已经把电话号码传了进来，所以并不需要再次输入电话号码
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                .parse("tel:" + phoneNumber));
        // ACTION_DIAL needs no call permission, because the user still has to press call in the
        // dialer.
        context.startActivity(intent);

    }

    @JavascriptInterface
    public void saveImage(final String uri) {
        ((MainActivity) context).confirmSaveImage(uri);
    }

    /**
     * Any type other than 1, including 0 or negative values, opens the camera. Results come back
     * to MainActivity's onActivityResult with request code 11 for the gallery and 10 for the
     * camera.
     */
    @JavascriptInterface
    public void clickOnAndroid(int type) {
        // 对类型进行一个判断，如果是1的话，那么就表示打开系统相册
        if (type == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            intent.putExtra("crop", true); // 设置可以裁剪
            intent.putExtra("scale", true); // 支持缩放
            ((MainActivity) context).startActivityForResult(intent, 11);
        } else {
            // With no EXTRA_OUTPUT set, the camera app returns only a small thumbnail in the
            // result's extras.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ((MainActivity) context).startActivityForResult(intent, 10);
        }
    }

    @JavascriptInterface
    public void wxShareWebPageToTalk(String title , String description , String url){
        shareSender = ShareSender.getInstance(context);
        ShareMessage shareMessage = shareSender.createWebPageMessage(title,description, url, R.drawable.logo);
        // WXSceneSession posts to a chat; the method below differs only in using WXSceneTimeline.
        shareSender.send(shareMessage, SendMessageToWX.Req.WXSceneSession);
    }

    @JavascriptInterface
    public void wxShareWebPageToFriends(String title , String description , String url) {
        shareSender = ShareSender.getInstance(context);
        ShareMessage shareMessage = shareSender.createWebPageMessage(title,description, url, R.drawable.logo);
        shareSender.send(shareMessage, SendMessageToWX.Req.WXSceneTimeline);
    }

    @JavascriptInterface
    public void shareWeixinText(String text) {
        shareSender = ShareSender.getInstance(context);
        ShareMessage shareMessage = shareSender.createTextMessage(text);
        shareSender.send(shareMessage, SendMessageToWX.Req.WXSceneTimeline);

    }

    @JavascriptInterface
    public void checkDeviceInfo() {
        ((MainActivity) context).reportDeviceInfo();
    }

    /**
     * Parses param as a JSON object and copies its top-level keys into a map for SignUtil.sign.
     * Nested objects and arrays stay as JSONObject or JSONArray values, so {"a":1,"b":"x"} becomes
     * {a=1, b=x}. Malformed JSON or any exception while signing is logged and returns an empty
     * string, so script must treat "" as a failure.
     */
    @JavascriptInterface
    public String getSign(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            Map<String, Object> params = new HashMap<>();
            Iterator<String> iterator = jsonObject.keys();//获取json对象的所有键
            while (iterator.hasNext()) {//遍历
                String key = iterator.next();//获得键
                Object value = jsonObject.get(key);//获得对应的值
                params.put(key, value);
            }
            return SignUtil.sign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
