/*
 * An immutable web-page share holding a title, description, URL and thumbnail resource id. Its
 * type of 5 sends ShareSender down the web-page branch, which also reads getThumbResId.
 */
package com.prinotra.kuaixiuWallet.weixin.share;

public class ShareWebPage extends ShareMessage {

	private String title		= "";
	private String description	= "";
	private String url			= "";
	private int thumbResId = 0;
	
	public ShareWebPage(String title, String description, String url, int thumbResId) {
		this.title			= title;
		this.description	= description;
		this.url			= url;
		this.thumbResId		= thumbResId;
	}
	
	@Override
	protected int getType() {
		// Any value other than 1 makes ShareSender build a web page object and cast the message to
		// this class.
		return 5;
	}

	@Override
	protected String getTitle() {
		return title;
	}

	@Override
	protected String getDescription() {
		return description;
	}

	@Override
	protected String getUrl() {
		return url;
	}

	@Override
	protected int getScene() {
		return -1;
	}

	/**
	 * Read by ShareSender to decode the thumbnail, so it must name a decodable drawable.
	 */
	protected int getThumbResId() {
		return thumbResId;
	}

}
