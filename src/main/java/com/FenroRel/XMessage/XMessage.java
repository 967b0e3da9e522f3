package com.FenroRel.XMessage;

import android.os.Handler;
import android.os.Message;

public class XMessage {
	
	/**
	 * 消息处理器
	 */
	private Handler handler;
	
	/**
	 * 自定义消息处理器
	 */
	private OnMessageListener listener = null;

	/**
	 * 设置消息处理器<br>
	 * 
	 * @param listener 消息处理器
	 */
	public void setListener(OnMessageListener listener) {
		this.listener = listener;
	}

	public XMessage() {
		// The Handler binds to the Looper of the constructing thread, so XMessage must be created
		// on a thread with a Looper, and listeners run on that thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Messages that arrive while no listener is set are dropped.
				if (listener != null) {
					MsgInfo info = (MsgInfo) msg.obj;
					listener.procMessage(info.source,msg.arg1, msg.arg2, info.object);
				}
			}   
		};
	}
	
	/**
	 * 发送一个消息
	 * @param source 消息源对象
	 * @param msg 消息ID
	 * @param param 消息参数
	 * @param object 自定义对象
	 */
	public void sendMessage(Object source,int msg, int param , Object object) {
		Message m = new Message();
		m.arg1 = msg;
		m.arg2 = param;
		MsgInfo info = new MsgInfo();
		info.source = source;
		info.object =  object;
		m.obj = info;
		handler.sendMessage(m);
	}

	/**
	 * 延时发送一个消息
	 * @param source 消息源对象
	 * @param delay 延时的毫秒数
	 * @param msg 消息ID
	 * @param param 消息参数
	 * @param object 自定义对象
	 */
	public void sendMessageDelay(Object source,long delay,int msg, int param , Object object) {
		Message m = new Message();
		m.arg1 = msg;
		m.arg2 = param;
		MsgInfo info = new MsgInfo();
		info.source = source;
		info.object =  object;
		m.obj = info;
		handler.sendMessageDelayed(m, delay);
	}
	
	/**
	 * 在指定时间发送一个消息
	 * @param source 消息源对象
	 * @param time 指定的时间
	 * @param msg 消息ID
	 * @param param 消息参数
	 * @param object 自定义对象
	 */
	public void sendMessageAtTime(Object source,long time,int msg, int param , Object object) {
		Message m = new Message();
		m.arg1 = msg;
		m.arg2 = param;
		MsgInfo info = new MsgInfo();
		info.source = source;
		info.object =  object;
		m.obj = info;
		// time is on the uptime clock used by Handler.sendMessageAtTime, not wall-clock time.
		handler.sendMessageAtTime(m, time);
	}
}
