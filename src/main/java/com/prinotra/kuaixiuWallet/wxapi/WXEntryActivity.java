/*
 * An activity that the WeChat SDK opens to deliver requests and responses. handleIntent dispatches
 * to onReq or onResp, and both finish the activity. Only a successful auth response goes further,
 * passing its code to WeixinLogin.
 */
package com.prinotra.kuaixiuWallet.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.prinotra.kuaixiuWallet.weixin.WeixinLogin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // Calls back synchronously into onReq or onResp with the decoded request or response.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or denied logins, and responses such as share results, are dropped here.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Uses the application context because this activity finishes right away.
            new WeixinLogin(getApplicationContext()).loginWithCode(((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
