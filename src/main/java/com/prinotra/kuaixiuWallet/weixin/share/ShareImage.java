/*
 * Image share message that carries only the send scene given at construction; its type is 2, and
 * title, description and url are always null.
 */
package com.prinotra.kuaixiuWallet.weixin.share;

public class ShareImage extends ShareMessage {

	private int scene = 0;
	
	public ShareImage(int scene) {
		this.scene = scene;
	}
	
	@Override
	protected int getType() {
		return 2;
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
		return null;
	}

	@Override
	protected int getScene() {
		return scene;
	}

}
