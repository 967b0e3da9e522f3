/*
 * Tests XJsonUtils turning an object's fields into a JSONObject and back. Bean carries primitives
 * and their boxed forms, a Date, arrays, a nested object, an array and a List of nested objects,
 * and a field set to null. The round trip must rebuild every value and encode again to identical
 * JSON text. Listing checks that a class whose name begins like a basic type's is still handled as
 * an object, and WithChar that a char field is refused in both directions.
 */
package com.FenroRel.XJson;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XJsonUtilsTest {

	public static class Item {
		String name;
	}

	// a class whose name begins with a basic type's name
	public static class Listing {
		String name;
	}

	public static class Bean {
		static final long serialVersionUID = 1L;
		String s = "text";
		int i = -4;
		double d = 2.5;
		long l = 1L << 40;
		boolean b = true;
		byte by = -3;
		short sh = 300;
		float f = 0.1f;
		Date date = new Date(1234567890123L);
		int[] ints = { 1, 2 };
		boolean[] flags = { true, false };
		String[] strs = { "x", "y" };
		Item item;
		Item[] items;
		List<Item> list;
		String unset = "default";
		Integer bi = 3;
		Double bd = 1.25;
		Long bl = 7L;
		Boolean bb = true;
		Byte bby = 9;
		Short bs = 12;
		Float bf = 0.5f;
		Listing listing;
	}

	public static class WithChar {
		char c = 'c';
	}

	static Item item(String name) {
		Item it = new Item();
		it.name = name;
		return it;
	}

	@Test
	public void roundTripKeepsEveryKindOfField() throws Exception {
		Bean bean = new Bean();
		bean.item = item("one");
		bean.items = new Item[] { item("two"), item("three") };
		bean.list = new ArrayList<Item>(Arrays.asList(item("four"), item("five")));
		// A null field is left out of the JSON, so toClass keeps Bean's initial value "default"
		// for it.
		bean.unset = null;
		bean.listing = new Listing();
		bean.listing.name = "six";
		JSONObject json = XJsonUtils.toJson(bean);
		assertFalse(json.has("unset"));

		// Parsing json.toString() makes the input what a received document would hold, not the
		// objects toJson put in.
		Bean back = (Bean) XJsonUtils.toClass(new JSONObject(json.toString()), Bean.class);
		assertEquals("default", back.unset);
		// Set back to null so the second toJson also leaves unset out and its text can equal the
		// first.
		back.unset = null;
		assertEquals(json.toString(), XJsonUtils.toJson(back).toString());
		assertEquals(1L << 40, back.l);
		assertEquals(0.1f, back.f, 0f);
		assertEquals(bean.date, back.date);
		assertArrayEquals(new String[] { "x", "y" }, back.strs);
		assertEquals("one", back.item.name);
		assertEquals("three", back.items[1].name);
		assertEquals("five", back.list.get(1).name);
		assertEquals(Integer.valueOf(3), back.bi);
		assertEquals(Double.valueOf(1.25), back.bd);
		assertEquals(Long.valueOf(7), back.bl);
		assertEquals(Boolean.TRUE, back.bb);
		assertEquals(Byte.valueOf((byte) 9), back.bby);
		assertEquals(Short.valueOf((short) 12), back.bs);
		assertEquals(Float.valueOf(0.5f), back.bf);
		assertEquals("six", back.listing.name);
		// The static serialVersionUID is not written.
		assertFalse(json.has("serialVersionUID"));
	}

	@Test
	public void charFieldIsNotSupported() {
		try {
			XJsonUtils.toJson(new WithChar());
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("not supported"));
		}
		try {
			XJsonUtils.toClass(new JSONObject().put("c", "c"), WithChar.class);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("not supported"));
		}
	}
}
