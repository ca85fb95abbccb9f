/*
 * Drives WeChat login in two steps: sendLoginRequest asks the installed WeChat app for an auth
 * code, and loginWithCode later posts that code to the server and routes the JSON reply. The reply
 * either completes login through MainActivity, asks MainActivity to bind a phone number using the
 * WeChat profile, or shows the server's message. Each instance creates and registers its own
 * IWXAPI in the constructor.
 */
package com.prinotra.kuaixiuWallet.weixin;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.prinotra.kuaixiuWallet.MainActivity;
import com.prinotra.kuaixiuWallet.network.HttpHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class WeixinLogin {

    private IWXAPI api;
    private Context context;

    public WeixinLogin(Context context) {
        this.context = context;
        registerApi(context);
    }

    private void registerApi(Context context) {
        if (api == null) {
            // When this runs from the constructor, api is always still null, so each instance
            // creates a new IWXAPI; the true argument turns on the SDK's signature check.
            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        }
        api.registerApp("YOUR_WX_APP_ID");
    }

    public void sendLoginRequest() {
        // If WeChat is not installed, no request is sent and the user sees only a toast.
        if (!api.isWXAppInstalled()) {
            Log.d("WeixinAuthLogin",
                    "[sendWeixinLoginReq]-[credit]=>请求发送失败，未安装微信客户端");
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo requests profile access, and the state value comes back in the auth
            // response so it can be matched.
            req.scope = "snsapi_userinfo";
            req.state = "xc_weixin_login";
            api.sendReq(req);
        }
    }

    public void loginWithCode(String code) {
        RequestParams params = new RequestParams();
        params.put("code", code);

        HttpHelper.request("https://api.example/xc_manage/appapi/appWxLogin.do", params, new JsonHttpResponseHandler() {

            @Override
            public void onFinish() {
                Log.d("WeixinAuthLogin", "[wxAuth]-[credit]=>请求完成");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
                Log.e("WeixinAuthLogin", "[wxAuth]-[credit]=>请求失败：" + throwable.getMessage());
                Toast.makeText(context, "微信登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Sends JSON-shaped failures to the string overload, so both kinds of failure log
                // and show a toast the same way.
                onFailure(statusCode, headers, (String) null, throwable);
            }

            @Override
            public void onSuccess(int code, Header[] headers, JSONObject body) {
                try {
                    // getString turns numbers into strings, so a numeric code of 0 also matches
                    // "0". A missing code key throws and ends in the catch below.
                    if ("0".equals(body.getString("code"))) {
                        Log.d("WeixinAuthLogin", "[wxAuth]-[credit]=>微信登录成功");
                        MainActivity.getInstance().callLoginSuccess(body);
                    } else if ("1".equals(body.getString("code"))) {
                        Log.d("WeixinAuthLogin", "[wxAuth]-[credit]=>需要绑定手机号");
                        // Only the first element of data is read; an empty array throws and shows
                        // the parse-error toast.
                        JSONArray jsonArray = body.getJSONArray("data");
                        String wxOpenid = jsonArray.getJSONObject(0).getString("wxOpenid");
                        String nickName = jsonArray.getJSONObject(0).getString("nickname");
                        String headimgurl = jsonArray.getJSONObject(0).getString("headimgurl");
                        MainActivity.getInstance().callBindingPhone(wxOpenid , nickName , headimgurl);
                    } else {
                        Log.d("WeixinAuthLogin",
                                "[wxAuth]-[credit]=>" + body.getString("message"));
                        Toast.makeText(context, body.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("WeixinAuthLogin", "[wxAuth]-[credit]=>error message:"
                            + e.getMessage());
                    Toast.makeText(context, "数据解析异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
