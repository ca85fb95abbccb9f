/*
 * Abstract contract for share messages: subclasses supply type, text, url and scene through
 * protected getters that classes in this package can read.
 */
package com.prinotra.kuaixiuWallet.weixin.share;

public abstract class ShareMessage {

	/**
	 * 获取消息类型
	 */
	protected abstract int getType();
	
	/**
	 * 获取标题，文本消息为内容
	 */
	protected abstract String getTitle();
	
	/**
	 * 获取描述
	 */
	protected abstract String getDescription();
	
	/**
	 * 获取Url
	 */
	protected abstract String getUrl();
	
	/**
	 * 获取发送场景
	 */
	protected abstract int getScene();
}
