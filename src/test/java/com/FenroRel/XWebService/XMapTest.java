/*
 * Checks XMap's ordered pairs with index access: put ignores a key already present, putAt inserts
 * at a position, update and updateAt change values in place, update of an absent key does nothing,
 * and remove returns the value or null.
 */
package com.FenroRel.XWebService;

import static org.junit.Assert.*;

import org.junit.Test;

public class XMapTest {

	static String dump(XMap<String, Integer> map) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < map.size(); i++)
			sb.append(map.getKey(i)).append("=").append(map.getAt(i)).append(" ");
		return sb.toString().trim();
	}

	@Test
	public void keysAndValuesStayPaired() {
		XMap<String, Integer> map = new XMap<String, Integer>();
		map.put("a", 1);
		map.put("b", 2);
		map.put("a", 9);
		assertEquals("a=1 b=2", dump(map));
		map.putAt(1, "c", 3);
		assertEquals("a=1 c=3 b=2", dump(map));
		map.update("b", 20);
		map.updateAt(0, 10);
		map.update("none", 0);
		assertEquals("a=10 c=3 b=20", dump(map));
		assertEquals(Integer.valueOf(3), map.remove("c"));
		assertNull(map.remove("c"));
		assertEquals(Integer.valueOf(10), map.removeAt(0));
		assertEquals("b=20", dump(map));
		assertEquals(Integer.valueOf(20), map.get("b"));
	}
}
