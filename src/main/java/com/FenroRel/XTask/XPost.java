/*
 * Queues the subclass's run(Object) with the constructor's argument on the Looper of the thread
 * that creates the object, either at once or after a delay.
 */
package com.FenroRel.XTask;

import android.os.Handler;

public abstract class XPost {

	private Handler mHandler = new Handler();

	public XPost(final Object o) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				XPost.this.run(o);
			}
		});

	}

	public XPost(final Object o, long delayMillis) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				XPost.this.run(o);
			}
		}, delayMillis);
	}

	public abstract void run(Object object);
}
