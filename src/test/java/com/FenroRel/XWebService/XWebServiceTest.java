/*
 * Calls XWebService against a local SoapServer and records each listener callback with whether it
 * ran on the main thread. call() polls up to 1000 times at 10 ms, idling the main Looper, and
 * returns once a callback has arrived. The tests expect the sum back for "add", a fault's text
 * through onError for an unknown method, and onError once the server is stopped. @After stops the
 * server even when an assertion fails.
 */
package com.FenroRel.XWebService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soapserver.SoapServer;

@RunWith(RobolectricTestRunner.class)
public class XWebServiceTest {

	private SoapServer server;

	// "receive ..." or "error ...", and whether it came on the main thread
	static List<String> call(String method, int a, int b) throws Exception {
		final List<String> got = new ArrayList<String>();
		XMap<String, Object> params = new XMap<String, Object>();
		params.put("a", a);
		params.put("b", b);
		XWebService.newInstance().call(method, params, new XWebServiceListener() {
			public void onReceive(String data) {
				got.add("receive " + data + " " + (Looper.myLooper() == Looper.getMainLooper()));
			}

			public void onError(String data) {
				got.add("error " + data + " " + (Looper.myLooper() == Looper.getMainLooper()));
			}
		});
		for (int i = 0; i < 1000 && got.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return got;
	}

	@After
	public void stop() {
		if (server != null)
			server.stop();
	}

	@Test
	public void callGivesTheAnswer() throws Exception {
		server = new SoapServer();
		XWebService.Initialize("http://test.org/", server.url(), false);
		List<String> got = call("add", 2, 3);
		assertEquals(1, got.size());
		assertTrue(got.get(0), got.get(0).startsWith("receive "));
		// With false the answer's text holds the whole result element, so only "=5" is checked;
		// with true just the bare value 5 arrives.
		assertTrue(got.get(0), got.get(0).contains("=5"));
		assertTrue(got.get(0), got.get(0).endsWith(" true"));

		XWebService.Initialize("http://test.org/", server.url(), true);
		assertEquals("[receive 5 true]", call("add", 2, 3).toString());
	}

	@Test
	public void faultAndNoServerReachOnError() throws Exception {
		server = new SoapServer();
		XWebService.Initialize("http://test.org/", server.url(), false);
		assertEquals("[error Unknown method: sub true]", call("sub", 2, 3).toString());

		server.stop();
		List<String> got = call("add", 2, 3);
		assertEquals(1, got.size());
		assertTrue(got.get(0), got.get(0).startsWith("error "));
	}
}
