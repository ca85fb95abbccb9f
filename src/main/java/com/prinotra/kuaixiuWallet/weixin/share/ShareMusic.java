/*
 * Music share message that holds the url, title, description and scene from its constructor, with
 * type 3. The constructor always overwrites the empty-string defaults, so a null argument is
 * returned as null.
 */
package com.prinotra.kuaixiuWallet.weixin.share;

public class ShareMusic extends ShareMessage {

	private String url			= "";
	private String title 		= "";
	private String description	= "";
	private int scene = 0;
	
	public ShareMusic(String url, String title, String description, int scene) {
		this.url 			= url;
		this.title 			= title;
		this.description 	= description;
		this.scene 			= scene;
	}
	
	@Override
	protected int getType() {
		return 3;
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
		return scene;
	}

}
