/*
 * Runs onTask on a new background thread and hands its return value to onComplete, and any value
 * passed to update to onUpdate, through a Handler bound to the thread that created the task
 * object.
 */
package com.FenroRel.XTask;

import android.os.Handler;
import android.os.Message;

public abstract class XSimpleTask {
	private static final int UPDATE = 0x00;
	private static final int COMPLETE = 0x01;

	private onRun runThread;

	// 执行异步操作
	public final void execute(Object... objects) {
		runThread = new onRun(objects);
		runThread.start();
	}

	// 异步操作
	public abstract Object onTask(Object... objects);

	// 异步操作完成
	public abstract void onComplete(Object object);

	// 异步操作中更新
	public abstract void onUpdate(Object object);

	// 对外接口（更新异步操作）
	public final void update(Object object) {
		Message msg = new Message();
		msg.what = UPDATE;
		msg.obj = object;
		mHandler.sendMessage(msg);
	}

	// 对外接口（停止异步操作）
	public final void cancel() {
		// The interrupt only stops work if onTask checks for it, and onComplete still receives
		// whatever onTask returns.
		if (runThread != null)
			runThread.interrupt();
	}

	// 异步操作
	class onRun extends Thread {
		Object[] objects;

		public onRun(Object... objects) {
			this.objects = objects;
		}

		@Override
		public void run() {
			Object ret = onTask(objects);
			Message msg = new Message();
			msg.what = COMPLETE;
			msg.obj = ret;
			mHandler.sendMessage(msg);
		}
	}

	// 异步处理返回
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE:
				onUpdate(msg.obj);
				break;
			case COMPLETE:
				onComplete(msg.obj);
				break;
			}
		};
	};
}
