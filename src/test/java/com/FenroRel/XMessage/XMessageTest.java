/*
 * Checks that XMessage hands each message's four values to the listener through the main Looper,
 * at once, after a delay or at an uptime, stepping Robolectric's paused clock. A message sent
 * before any listener is set is expected never to reach one set later.
 */
package com.FenroRel.XMessage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XMessageTest {

	@Test
	public void messagesReachTheListenerInTime() {
		final List<String> got = new ArrayList<String>();
		XMessage m = new XMessage();
		m.setListener(new OnMessageListener() {
			public void procMessage(Object source, int msg, int param, Object object) {
				got.add(source + " " + msg + " " + param + " " + object);
			}
		});
		m.sendMessage("src", 1, 2, "obj");
		m.sendMessageDelay("src", 1000, 3, 4, null);
		m.sendMessageAtTime("src", SystemClock.uptimeMillis() + 2000, 5, 6, "late");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, got.size());
		assertEquals("src 1 2 obj", got.get(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(2, got.size());
		assertEquals("src 3 4 null", got.get(1));
		// The late message is due at start plus 2000 ms; after idleFor(1000) the clock is at start
		// plus 1000, so 999 more ms leaves it 1 ms short and delivers nothing, and the next 1 ms
		// delivers it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
		assertEquals(2, got.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals("src 5 6 late", got.get(2));
	}

	@Test
	public void messageWithoutListenerIsDropped() {
		final List<Integer> got = new ArrayList<Integer>();
		XMessage m = new XMessage();
		m.sendMessage(null, 1, 0, null);
		shadowOf(Looper.getMainLooper()).idle();
		m.setListener(new OnMessageListener() {
			public void procMessage(Object source, int msg, int param, Object object) {
				got.add(msg);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(got.isEmpty());
	}
}
