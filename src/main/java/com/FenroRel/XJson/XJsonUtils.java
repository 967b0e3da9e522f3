package com.FenroRel.XJson;

import com.FenroRel.XField.XFieldType;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reflection-based mapping between plain objects and org.json trees, keyed by declared field
 * names. Both directions branch on the code from XFieldType.getType.
 */
public class XJsonUtils {

	// Type codes: 0 String, 1 int, 2 double, 3 long, 4 boolean, 5 Date, 6 byte,
	// 7 unsupported, 8 short, 9 float, 10 List, 11 object
	public static final JSONObject toJson(Object object) throws Exception {

		// Only fields declared on the object's own class are written; inherited fields are
		// skipped. Null fields produce no key, so toClass leaves them at their constructor values.
		JSONObject ret = new JSONObject();
		Field[] fields = object.getClass().getDeclaredFields();

		for (int rep = 0; rep < fields.length; rep++) {
			if (Modifier.isStatic(fields[rep].getModifiers()))
				continue;
			fields[rep].setAccessible(true);
			XFieldType type = XFieldType.getType(fields[rep]);
			String fName = fields[rep].getName();
			Object value = fields[rep].get(object);

			if (value == null) {
				continue;
			}

			if (type.type == 7) {
				throw new Exception("The " + type.getString() + " type is not supported");
			}

			if (type.type == 11) {
				if (type.isArray) {
					Object[] items = (Object[]) value;
					JSONArray array = new JSONArray();
					// The array is attached before it is filled; the elements still appear because
					// the same JSONArray instance is mutated afterwards.
					ret.put(fName, array);
					for (int r = 0; r < items.length; r++) {
						// Each element is converted recursively, so every element must itself be a
						// non-null object of a supported shape.
						array.put(toJson(items[r]));
					}
				} else {
					ret.put(fName, toJson(value));
				}
				continue;
			}

			if (type.type == 5) {
				JSONObject date = new JSONObject();
				Date d = (Date) value;
				// Only "time" is read back by toClass; the other keys are derived from it in the
				// default time zone and are kept for readers of the JSON.
				date.put("date", d.getDate());
				date.put("day", d.getDay());
				date.put("hours", d.getHours());
				date.put("minutes", d.getMinutes());
				date.put("month", d.getMonth());
				date.put("seconds", d.getSeconds());
				date.put("time", d.getTime());
				date.put("timezoneOffset", d.getTimezoneOffset());
				date.put("year", d.getYear());
				ret.put(fName, date);
				continue;
			}

			if (type.type == 10) {
				List<?> list = (List<?>) value;
				JSONArray array = new JSONArray();
				ret.put(fName, array);
				for (Object o : list) {
					// List elements are always treated as objects, so a List of strings or boxed
					// numbers becomes a list of JSON objects of their declared fields.
					array.put(toJson(o));
				}
				continue;
			}

			if (type.isArray) {
				JSONArray array = new JSONArray();
				ret.put(fName, array);
				switch (type.type) {
					case 4:
						for (boolean v : (boolean[]) value) {
							array.put(v);
						}
						break;
					case 6:
						for (byte v : (byte[]) value) {
							array.put(v);
						}
						break;

					case 2:
						for (double v : (double[]) value) {
							array.put(v);
						}
						break;

					case 9:
						for (float v : (float[]) value) {
							array.put(v);
						}
						break;

					case 1:
						for (int v : (int[]) value) {
							array.put(v);
						}
						break;

					case 3:
						for (long v : (long[]) value) {
							array.put(v);
						}
						break;

					case 8:
						for (short v : (short[]) value) {
							array.put(v);
						}
						break;

					case 0:
						for (String v : (String[]) value) {
							array.put(v);
						}
						break;
				}

				continue;
			}

			if (type.type == 7) {
				ret.put(fName, (Integer) value);
			} else {
				ret.put(fName, value);
			}
		}

		return ret;
	}

	/**
	 * The class needs an accessible no-argument constructor. Keys absent from the JSON leave the
	 * field as the constructor set it.
	 */
	public static final Object toClass(JSONObject json, Class<?> c) throws Exception {
		Object object = c.newInstance();
		Field[] fields = c.getDeclaredFields();

		for (int rep = 0; rep < fields.length; rep++) {
			if (Modifier.isStatic(fields[rep].getModifiers()))
				continue;
			fields[rep].setAccessible(true);
			XFieldType type = XFieldType.getType(fields[rep]);
			String fName = fields[rep].getName();

			if (!json.has(fName)) {
				continue;
			}

			if (type.type == 7) {
				throw new Exception("The " + type.getString() + " type is not supported");
			}

			if (type.type == 11) {
				if (type.isArray) {
					// strip the leading "[L" and trailing ";" from the array class name
					String sName = fields[rep].getType().getName();
					// For an object array the class name looks like "[Lpkg.Item;": dropping two
					// leading and one trailing character gives "pkg.Item". Arrays of arrays do not
					// fit this form.
					sName = sName.substring(2);
					sName = sName.substring(0, sName.length() - 1);
					Class<?> subc = Class.forName(sName);
					JSONArray array = json.getJSONArray(fName);
					Object a = Array.newInstance(subc, array.length());
					for (int r = 0; r < array.length(); r++) {
						JSONObject jsonsub = array.getJSONObject(r);
						Array.set(a, r, toClass(jsonsub, subc));
					}
					fields[rep].set(object, a);
				} else {
					String sName = fields[rep].getType().getName();
					Class<?> subc = Class.forName(sName);
					JSONObject jsub = json.getJSONObject(fName);
					Object ro = toClass(jsub, subc);
					fields[rep].set(object, ro);
				}
				continue;
			}

			if (type.type == 5) {
				JSONObject date = json.getJSONObject(fName);
				fields[rep].set(object, new Date(date.getLong("time")));
				continue;
			}

			if (type.type == 10) {
				Type gt = fields[rep].getGenericType();
				ParameterizedType pt = (ParameterizedType) gt;
				// The first generic argument must be a concrete class; a raw List or a wildcard
				// fails this cast.
				Class<?> l = (Class<?>) pt.getActualTypeArguments()[0];
				List list = new ArrayList<>();
				JSONArray array = json.getJSONArray(fName);
				for (int r = 0; r < array.length(); r++) {
					list.add(toClass(array.getJSONObject(r), l));
				}
				fields[rep].set(object, list);
				continue;
			}

			if (type.isArray) {
				JSONArray array = json.getJSONArray(fName);
				switch (type.type) {
					case 4:
						boolean[] by = new boolean[array.length()];
						for (int r = 0; r < array.length(); r++) {
							by[r] = array.getBoolean(r);
						}
						fields[rep].set(object, by);
						break;
					case 6:
						byte[] bs = new byte[array.length()];
						for (int r = 0; r < array.length(); r++) {
							// Values outside the byte range wrap, e.g. 300 becomes 44; the short
							// case wraps the same way.
							bs[r] = (byte) array.getInt(r);
						}
						fields[rep].set(object, bs);
						break;

					case 2:
						double[] dou = new double[array.length()];
						for (int r = 0; r < array.length(); r++) {
							dou[r] = array.getDouble(r);
						}
						fields[rep].set(object, dou);
						break;

					case 9:
						float[] fs = new float[array.length()];
						for (int r = 0; r < array.length(); r++) {
							// Read as double and narrowed, so precision beyond float is lost.
							fs[r] = (float) array.getDouble(r);
						}
						fields[rep].set(object, fs);
						break;

					case 1:
						int[] i = new int[array.length()];
						for (int r = 0; r < array.length(); r++) {
							i[r] = array.getInt(r);
						}
						fields[rep].set(object, i);
						break;

					case 3:
						long[] lo = new long[array.length()];
						for (int r = 0; r < array.length(); r++) {
							lo[r] = array.getLong(r);
						}
						fields[rep].set(object, lo);
						break;

					case 8:
						short[] ss1 = new short[array.length()];
						for (int r = 0; r < array.length(); r++) {
							ss1[r] = (short) array.getInt(r);
						}
						fields[rep].set(object, ss1);
						break;

					case 0:
						String[] s = new String[array.length()];
						for (int r = 0; r < array.length(); r++) {
							s[r] = array.getString(r);
						}
						fields[rep].set(object, s);
						break;
				}
			} else {
				switch (type.type) {
					case 4:
						fields[rep].set(object, json.getBoolean(fName));
						break;

					case 6:
						fields[rep].set(object, (byte) json.getInt(fName));
						break;

					case 2:
						fields[rep].set(object, json.getDouble(fName));
						break;

					case 9:
						fields[rep].set(object, (float) json.getDouble(fName));
						break;

					case 1:
						fields[rep].set(object, json.getInt(fName));
						break;

					case 3:
						fields[rep].set(object, json.getLong(fName));
						break;

					case 8:
						fields[rep].set(object, (short) json.getInt(fName));
						break;

					case 0:
						fields[rep].set(object, json.getString(fName));
						break;

				}
			}

		}

		return object;
	}
}
