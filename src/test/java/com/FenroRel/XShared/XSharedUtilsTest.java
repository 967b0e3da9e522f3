/*
 * Saves an object with one XSharedUtils and reads it through another on the same Context; a key
 * never saved gives null, and after clear() on a third instance the saved key gives null too.
 */
package com.FenroRel.XShared;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XSharedUtilsTest {

	public static class Setting {
		String name;
		Integer count;
	}

	@Test
	public void savedObjectReachesAnotherInstance() {
		Setting s = new Setting();
		s.name = "n";
		s.count = 3;
		assertTrue(new XSharedUtils(RuntimeEnvironment.getApplication()).save("k", s));
		XSharedUtils other = new XSharedUtils(RuntimeEnvironment.getApplication());
		Setting back = (Setting) other.get("k");
		assertEquals("n", back.name);
		assertEquals(Integer.valueOf(3), back.count);
		assertNull(other.get("never"));

		new XSharedUtils(RuntimeEnvironment.getApplication()).clear();
		assertNull(other.get("k"));
	}
}
