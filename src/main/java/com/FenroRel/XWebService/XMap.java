/*
 * Keeps keys and values in two parallel lists, forming a map that keeps insertion order and allows
 * access by index. Every mutator changes both lists at the same position, so index i always pairs
 * keys[i] with objects[i]. Lookups scan the key list with equals, so they take linear time.
 */
package com.FenroRel.XWebService;

import java.util.ArrayList;
import java.util.List;

public class XMap<T_KEY, T_OBJECT> {

	private List<T_KEY> keys;
	private List<T_OBJECT> objects;

	public XMap() {
		keys = new ArrayList<T_KEY>();
		objects = new ArrayList<T_OBJECT>();
	}

	public int size() {
		return keys.size();
	}

	public T_KEY getKey(int index) {
		return keys.get(index);
	}

	public int keyToIndex(T_KEY key) {
		return keys.indexOf(key);
	}

	public T_OBJECT get(T_KEY key) {
		int i = keyToIndex(key);
		// A missing key and a stored null value both return null.
		if (i < 0)
			return null;
		return objects.get(i);
	}

	public T_OBJECT getAt(int index) {
		return objects.get(index);
	}

	public void updateAt(int index, T_OBJECT object) {
		// Removing and then inserting at the same index keeps the value in the same position.
		objects.remove(index);
		objects.add(index, object);
	}

	public void update(T_KEY key, T_OBJECT object) {
		int i = keyToIndex(key);
		if (i < 0)
			return;
		updateAt(i, object);
	}

	public void put(T_KEY key, T_OBJECT object) {
		int i = keyToIndex(key);
		// An existing key is left as it is, so put never replaces a value; use update for that.
		if (i >= 0)
			return;
		keys.add(key);
		objects.add(object);
	}

	public void putAt(int index, T_KEY key, T_OBJECT object) {
		int i = keyToIndex(key);
		if (i >= 0)
			return;
		keys.add(index, key);
		objects.add(index, object);
	}

	public T_OBJECT remove(T_KEY key) {
		int i = keyToIndex(key);
		if (i < 0)
			return null;
		keys.remove(i);
		return objects.remove(i);
	}

	public T_OBJECT removeAt(int index) {
		keys.remove(index);
		return objects.remove(index);
	}
	
	public void clear() {
		keys.clear();
		objects.clear();
	}
}
