/*
 * Checks that putBundle stores an object under a key and getBundle returns an instance with the
 * same field values, for both the FenroRel and the BriviRio XClass, and that a key never put gives
 * null from each.
 */
package com.FenroRel.XClass;

import static org.junit.Assert.*;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XClassTest {

	public static class Point {
		String name;
		int x;
	}

	static Point point(String name, int x) {
		Point p = new Point();
		p.name = name;
		p.x = x;
		return p;
	}

	@Test
	public void bundleGivesTheObjectBack() {
		Bundle bundle = new Bundle();
		assertTrue(XClass.putBundle(bundle, "p", point("a", 7)));
		Point back = (Point) XClass.getBundle(bundle, "p");
		assertEquals("a", back.name);
		assertEquals(7, back.x);

		// the same job under its other name
		assertTrue(com.BriviRio.XClass.XClass.putBundle(bundle, "q", point("b", 8)));
		back = (Point) com.BriviRio.XClass.XClass.getBundle(bundle, "q");
		assertEquals("b", back.name);
		assertEquals(8, back.x);

		assertNull(XClass.getBundle(bundle, "never"));
		assertNull(com.BriviRio.XClass.XClass.getBundle(bundle, "never"));
	}
}
