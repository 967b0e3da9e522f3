/*
 * Runs each library part once the way an app would and prints what comes back, asserting nothing.
 * XDbUtils makes a Person table, inserts two rows and queries them. XSharedUtils saves an object
 * and reads it through a fresh instance. XClass puts an object in a Bundle and gets it back.
 * XWebService calls "add" on a local SoapServer and answers through a listener, so the method
 * polls a one-element array, sleeping and draining the main Looper until a callback fills it.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.FenroRel.XClass.XClass;
import com.FenroRel.XDbUtils.XDbUtils;
import com.FenroRel.XShared.XSharedUtils;
import com.FenroRel.XWebService.XMap;
import com.FenroRel.XWebService.XWebService;
import com.FenroRel.XWebService.XWebServiceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import soapserver.SoapServer;

/**
 * The library used as an app would; Robolectric is the host that gives the Context and the main
 * Looper. Run with: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	public static class Person {
		int id;
		String name;
		int age;

		public String toString() {
			return "Person " + id + " " + name + " " + age;
		}
	}

	static Person person(String name, int age) {
		Person p = new Person();
		p.name = name;
		p.age = age;
		return p;
	}

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();

		XDbUtils db = new XDbUtils(context);
		db.createTable(Person.class);
		db.insert(person("Ann", 30));
		db.insert(person("Bob", 20));
		// Where clause "age > 0" matches both rows; a null column list reads every column.
		System.out.println("XDbUtils: " + db.query(null, "age > 0", Person.class));
		db.close();

		new XSharedUtils(context).save("me", person("Cid", 40));
		System.out.println("XSharedUtils: " + new XSharedUtils(context).get("me"));

		Bundle bundle = new Bundle();
		XClass.putBundle(bundle, "p", person("Dee", 50));
		System.out.println("XClass: " + XClass.getBundle(bundle, "p"));

		SoapServer server = new SoapServer();
		XWebService.Initialize("http://example.org/", server.url(), false);
		XMap<String, Object> params = new XMap<String, Object>();
		params.put("a", 2);
		params.put("b", 3);
		// A one-element array because the anonymous listener can capture only final locals but
		// must hand its text back.
		final String[] answer = new String[1];
		XWebService.newInstance().call("add", params, new XWebServiceListener() {
			public void onReceive(String data) {
				answer[0] = "XWebService: " + data;
			}

			public void onError(String data) {
				answer[0] = "XWebService error: " + data;
			}
		});
		while (answer[0] == null) {
			Thread.sleep(10);
			// Callbacks are delivered on the main Looper, which under Robolectric runs queued work
			// only when idled, so the loop must idle it on each pass.
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println(answer[0]);
		server.stop();
	}
}
