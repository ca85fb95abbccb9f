/*
 * Text share message with type 1 whose getTitle returns the text. Description and url are null and
 * the scene is fixed at -1, so JsBridge passes the target scene to send separately.
 */
package com.prinotra.kuaixiuWallet.weixin.share;

public class ShareText extends ShareMessage {

	private String text = "";
	
	public ShareText(String text) {
		this.text = text;
	}
	
	@Override
	protected int getType() {
		return 1;
	}

	@Override
	protected String getTitle() {
		return text;
	}

	@Override
	protected String getDescription() {
		return null;
	}

	@Override
	protected String getUrl() {
		return null;
	}

	@Override
	protected int getScene() {
		return -1;
	}

}
