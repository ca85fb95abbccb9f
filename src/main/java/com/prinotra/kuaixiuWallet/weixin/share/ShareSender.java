/*
 * A process-wide singleton that owns one WeChat API handle, registered with the app id when it is
 * created. The create methods wrap content in ShareMessage objects. send turns a message into a
 * WeChat media message according to its type and hands it to the SDK with the given scene. Type 1
 * is sent as plain text, and every other type is built as a web page with a PNG thumbnail.
 */
package com.prinotra.kuaixiuWallet.weixin.share;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.prinotra.kuaixiuWallet.weixin.BitmapUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareSender {

	private static ShareSender instance;
	private Context context;
	private IWXAPI api;

	private ShareSender(Context context) {
		// Only the application context is kept, so the singleton does not hold on to whichever
		// activity first asked for it.
		this.context = context.getApplicationContext();
		api = WXAPIFactory.createWXAPI(this.context, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * Synchronized so that only one instance is ever built. Context arguments passed on later
	 * calls are ignored.
	 */
	public static synchronized ShareSender getInstance(Context context) {
		if (instance == null) {
			instance = new ShareSender(context);
		}
		return instance;
	}

	public ShareMessage createTextMessage(String text) {
		return new ShareText(text);
	}

	public ShareMessage createWebPageMessage(String title, String description, String url, int thumbResId) {
		return new ShareWebPage(title, description, url, thumbResId);
	}

	public void send(ShareMessage message, int scene) {
		WXMediaMessage mediaMessage = new WXMediaMessage();
		// For text messages the title carries the text itself.
		if (message.getType() == 1) {
			mediaMessage.mediaObject = new WXTextObject(message.getTitle());
		} else {
			// Every type other than 1 must be a ShareWebPage, because of the cast below.
			mediaMessage.mediaObject = new WXWebpageObject(message.getUrl());
			mediaMessage.title = message.getTitle();
			mediaMessage.description = message.getDescription();
			// The thumbnail is decoded from a drawable resource id and compressed to PNG bytes.
			mediaMessage.thumbData = BitmapUtil.compressToPng(BitmapFactory.decodeResource(
					context.getResources(), ((ShareWebPage) message).getThumbResId()), true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = mediaMessage;
		// The scene comes from the caller, not from the message; in the WeChat SDK, 0 targets a
		// chat and 1 the moments timeline.
		req.scene = scene;
		api.sendReq(req);
	}
}
