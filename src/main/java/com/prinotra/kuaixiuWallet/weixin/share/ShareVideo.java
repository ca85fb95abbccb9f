/*
 * Video share message with type 4 that carries only a url; title and description are null and the
 * scene is fixed at -1.
 */
package com.prinotra.kuaixiuWallet.weixin.share;

public class ShareVideo extends ShareMessage {

	private String url = "";
	
	public ShareVideo(String url) {
		this.url = url; 
	}
	
	@Override
	protected int getType() {
		return 4;
	}

	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	protected String getDescription() {
		return null;
	}

	@Override
	protected String getUrl() {
		return url;
	}

	@Override
	protected int getScene() {
		return -1;
	}

}
