/*
 * Hosts a WebView that loads the address in the web_url string resource and exposes a JsBridge to
 * its scripts under the name "android". Results go back to the page as javascript: URLs loaded
 * through callJs, which always hops to the UI thread so that worker threads and network callbacks
 * can report too. The static instance lets code outside the activity reach the live page. Saving
 * an image waits for the user to confirm and then downloads on its own thread, while picked or
 * photographed images arrive through onActivityResult as base64 PNG data URLs.
 */
package com.prinotra.kuaixiuWallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.prinotra.kuaixiuWallet.bridge.JsBridge;
import com.prinotra.kuaixiuWallet.weixin.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * Set in onCreate and never cleared here, so it holds the most recently created activity.
     */
    private static MainActivity instance;
    private WebView webView;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsBridge(this), "android");
        webView.loadUrl(getString(R.string.web_url));
    }

    /**
     * WebView may only be driven from the UI thread, so every script is posted there rather than
     * loaded on the caller's thread.
     */
    private void callJs(String script) {
        runOnUiThread(() -> webView.loadUrl("javascript:" + script));
    }

    public void callLoginSuccess(JSONObject body) {
        // The JSONObject's string form is a JSON literal, so the page function receives an object,
        // not a string.
        callJs("loginSuccess(" + body + ")");
    }

    public void callBindingPhone(String wxOpenid, String nickName, String headimgurl) {
        // quote() turns each value into an escaped, double-quoted literal, so a quote in a
        // nickname cannot break the script; for example, bindingPhone("openid_new","微信用户","").
        callJs("bindingPhone(" + JSONObject.quote(wxOpenid) + "," + JSONObject.quote(nickName)
                + "," + JSONObject.quote(headimgurl) + ")");
    }

    public void reportDeviceInfo() {
        // If building the JSON throws, the exception is swallowed and no deviceInfo call is made.
        try {
            JSONObject info = new JSONObject().put("brand", Build.BRAND).put("model", Build.MODEL)
                    .put("version", Build.VERSION.RELEASE);
            callJs("deviceInfo(" + info + ")");
        } catch (Exception e) {
        }
    }

    public void confirmSaveImage(String url) {
        runOnUiThread(() -> new AlertDialog.Builder(this)
                .setMessage("保存图片到相册？")
                .setPositiveButton("保存", (dialog, which) -> new Thread(() -> {
                    String message = saveImage(url) ? "图片已保存到相册" : "图片保存失败";
                    runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
                }).start())
                .setNegativeButton("取消", null)
                .show());
    }

    private boolean saveImage(String url) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The name is the current millisecond time, so two saves within the same millisecond write
        // to the same file.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (InputStream in = new URL(url).openStream()) {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The image is decoded and re-encoded as PNG whatever its source format, so the
                // .png name matches the content.
                out.write(BitmapUtil.compressToPng(BitmapFactory.decodeStream(in), true));
            }
            // Asks the media scanner to index the new file so that it shows up in the gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture returns early and sends nothing to the page.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            // Request code 11 means a content URI to read from. Any other code is treated as a
            // camera result carrying a thumbnail Bitmap in the "data" extra.
            Bitmap bitmap = requestCode == 11
                    ? BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()))
                    : (Bitmap) data.getExtras().get("data");
            // NO_WRAP keeps the base64 on one line, because a newline would end the single-quoted
            // JS string literal.
            callJs("imageSelected('data:image/png;base64,"
                    + Base64.encodeToString(BitmapUtil.compressToPng(bitmap, true), Base64.NO_WRAP) + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
