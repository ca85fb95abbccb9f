package com.prinotra.kuaixiuWallet.weixin.share;

public class ShareImage extends ShareMessage {

	private int value = 0;
	
	public ShareImage(int value) {
		this.value = value;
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
		return value;
	}

}
