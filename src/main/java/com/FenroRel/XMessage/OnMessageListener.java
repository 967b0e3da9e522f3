package com.FenroRel.XMessage;

/**
 * 用于定义消息处理接口
 */
public interface OnMessageListener {

	/**
	 * 消息处理函数
	 * @param source 消息源对象
	 * @param msg 消息ID
	 * @param param 消息参数
	 * @param object 自定义对象
	 */
	public void procMessage(Object source,int msg, int param , Object object);
	
}
