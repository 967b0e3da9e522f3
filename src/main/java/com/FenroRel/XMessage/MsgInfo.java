/*
 * Bundles a message's source and custom object into one Message field.
 */
package com.FenroRel.XMessage;

class MsgInfo {
	
	/**
	 * 消息中包含的消息源对象.
	 */
	Object source;
	
	/**
	 * 消息中包含的自定义对象.
	 */
	Object object;
}
