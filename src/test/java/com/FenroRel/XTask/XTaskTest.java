/*
 * Tests XPost and XSimpleTask. An XPost's constructor alone queues its run(object) on the main
 * Looper, after an optional delay in ms. XSimpleTask runs onTask on another thread and delivers
 * update() and the result to onUpdate and onComplete on the main thread.
 */
package com.FenroRel.XTask;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XTaskTest {

	@Test
	public void postRunsOnTheLooperAfterItsDelay() {
		final List<Object> got = new ArrayList<Object>();
		new XPost("now") {
			public void run(Object object) {
				got.add(object);
			}
		};
		new XPost("later", 500) {
			public void run(Object object) {
				got.add(object);
			}
		};
		// Nothing runs before the Looper is idled, not even the undelayed post.
		assertTrue(got.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[now]", got.toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertEquals(1, got.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals("[now, later]", got.toString());
	}

	@Test
	public void simpleTaskRunsOffTheMainThread() throws Exception {
		final List<String> got = new ArrayList<String>();
		new XSimpleTask() {
			public Object onTask(Object... objects) {
				got.add("task " + objects[0] + " " + (Looper.myLooper() == Looper.getMainLooper()));
				update("u");
				return "done";
			}

			public void onUpdate(Object object) {
				got.add("update " + object + " " + (Looper.myLooper() == Looper.getMainLooper()));
			}

			public void onComplete(Object object) {
				got.add("complete " + object + " " + (Looper.myLooper() == Looper.getMainLooper()));
			}
		}.execute("in");
		// Up to 500 passes of 10 ms, about 5 s; idling on each pass delivers the update and
		// completion posted to the main Looper.
		for (int i = 0; i < 500 && got.size() < 3; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("[task in false, update u true, complete done true]", got.toString());
	}
}
