/*
 * Converts objects to org.json objects and back by reflecting over each class's own non-static
 * fields. toJson walks the fields, skips null values and recurses into nested objects, object
 * arrays and lists. toClass builds an instance through the no-argument constructor and fills only
 * the fields whose names appear as keys. Both methods classify each field through
 * XFieldType.getType and branch the same way, which is what lets a value survive a round trip;
 * fields classed as jChar make either method throw.
 */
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

public class XJsonUtils {

	public static final JSONObject toJson(Object object) throws Exception {

		JSONObject ret = new JSONObject();
		// getDeclaredFields returns only the fields this class declares, so inherited fields are
		// neither written here nor read in toClass.
		Field[] fields = object.getClass().getDeclaredFields();

		for (int rep = 0; rep < fields.length; rep++) {
			if (Modifier.isStatic(fields[rep].getModifiers()))
				continue;
			// Lets private fields be read; without it, get throws IllegalAccessException.
			fields[rep].setAccessible(true);
			XFieldType type = XFieldType.getType(fields[rep]);
			String fName = fields[rep].getName();
			Object value = fields[rep].get(object);

			// A null field gets no key at all, so toClass skips it and leaves whatever the
			// constructor set.
			if (value == null) {
				continue;
			}

			if (type.type == XFieldType.jChar) {
				throw new Exception("The " + type.getString() + " type is not supported");
			}

			if (type.type == XFieldType.jClass) {
				if (type.isArray) {
					// The value must be an array of a reference type; each element becomes a
					// nested JSON object through recursion.
					Object[] items = (Object[]) value;
					JSONArray array = new JSONArray();
					ret.put(fName, array);
					for (int r = 0; r < items.length; r++) {
						array.put(toJson(items[r]));
					}
				} else {
					ret.put(fName, toJson(value));
				}
				continue;
			}

			if (type.type == XFieldType.jDate) {
				// Every Date getter is written, but toClass reads back only "time", the epoch
				// milliseconds, so the other keys do not affect the restored value.
				JSONObject date = new JSONObject();
				Date d = (Date) value;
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

			// Each list element is written as an object, so toClass expects every entry to be a
			// JSON object.
			if (type.type == XFieldType.jList) {
				List<?> list = (List<?>) value;
				JSONArray array = new JSONArray();
				ret.put(fName, array);
				for (Object o : list) {
					array.put(toJson(o));
				}
				continue;
			}

			// Primitive and String arrays are copied element by element into a JSON array under
			// the field's name.
			if (type.isArray) {
				JSONArray array = new JSONArray();
				ret.put(fName, array);
				switch (type.type) {
					case XFieldType.jBoolean:
						for (boolean v : (boolean[]) value) {
							array.put(v);
						}
						break;
					case XFieldType.jByte:
						for (byte v : (byte[]) value) {
							array.put(v);
						}
						break;

					case XFieldType.jDouble:
						for (double v : (double[]) value) {
							array.put(v);
						}
						break;

					case XFieldType.jFloat:
						for (float v : (float[]) value) {
							array.put(v);
						}
						break;

					case XFieldType.jInt:
						for (int v : (int[]) value) {
							array.put(v);
						}
						break;

					case XFieldType.jLong:
						for (long v : (long[]) value) {
							array.put(v);
						}
						break;

					case XFieldType.jShort:
						for (short v : (short[]) value) {
							array.put(v);
						}
						break;

					case XFieldType.jString:
						for (String v : (String[]) value) {
							array.put(v);
						}
						break;
				}

				continue;
			}

			if (type.type == XFieldType.jChar) {
				ret.put(fName, (Integer) value);
			} else {
				// Any other value goes in unchanged.
				ret.put(fName, value);
			}
		}

		return ret;
	}

	/**
	 * c needs a no-argument constructor that newInstance can call, and fields with no matching key
	 * keep their constructed values.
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

			if (type.type == XFieldType.jChar) {
				throw new Exception("The " + type.getString() + " type is not supported");
			}

			if (type.type == XFieldType.jClass) {
				if (type.isArray) {
					// For an object array, getName returns a form like "[Lcom.a.B;"; dropping the
					// first two characters and the trailing semicolon leaves "com.a.B" for
					// Class.forName.
					String sName = fields[rep].getType().getName();
					sName = sName.substring(2);
					sName = sName.substring(0, sName.length() - 1);
					Class<?> subc = Class.forName(sName);
					JSONArray array = json.getJSONArray(fName);
					// Array.newInstance builds an array typed by subc, so field.set accepts it.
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

			if (type.type == XFieldType.jDate) {
				JSONObject date = json.getJSONObject(fName);
				// Only the epoch-millisecond "time" key is used to rebuild the Date.
				fields[rep].set(object, new Date(date.getLong("time")));
				continue;
			}

			if (type.type == XFieldType.jList) {
				Type gt = fields[rep].getGenericType();
				ParameterizedType pt = (ParameterizedType) gt;
				// The element class comes from the field's declared type argument, so List<Foo>
				// gives Foo; a raw List field has no ParameterizedType, and the cast above throws.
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
					case XFieldType.jBoolean:
						boolean[] bo = new boolean[array.length()];
						for (int r = 0; r < array.length(); r++) {
							bo[r] = array.getBoolean(r);
						}
						fields[rep].set(object, bo);
						break;
					case XFieldType.jByte:
						byte[] bs = new byte[array.length()];
						for (int r = 0; r < array.length(); r++) {
							// Narrowing keeps only the low 8 bits, so 300 is stored as 44.
							bs[r] = (byte) array.getInt(r);
						}
						fields[rep].set(object, bs);
						break;

					case XFieldType.jDouble:
						double[] dou = new double[array.length()];
						for (int r = 0; r < array.length(); r++) {
							dou[r] = array.getDouble(r);
						}
						fields[rep].set(object, dou);
						break;

					case XFieldType.jFloat:
						float[] fs = new float[array.length()];
						for (int r = 0; r < array.length(); r++) {
							// Values are read as doubles and narrowed, which can round, so 0.1
							// becomes the nearest float.
							fs[r] = (float) array.getDouble(r);
						}
						fields[rep].set(object, fs);
						break;

					case XFieldType.jInt:
						int[] i = new int[array.length()];
						for (int r = 0; r < array.length(); r++) {
							i[r] = array.getInt(r);
						}
						fields[rep].set(object, i);
						break;

					case XFieldType.jLong:
						long[] lo = new long[array.length()];
						for (int r = 0; r < array.length(); r++) {
							lo[r] = array.getLong(r);
						}
						fields[rep].set(object, lo);
						break;

					case XFieldType.jShort:
						short[] ss = new short[array.length()];
						for (int r = 0; r < array.length(); r++) {
							ss[r] = (short) array.getInt(r);
						}
						fields[rep].set(object, ss);
						break;

					case XFieldType.jString:
						String[] s = new String[array.length()];
						for (int r = 0; r < array.length(); r++) {
							s[r] = array.getString(r);
						}
						fields[rep].set(object, s);
						break;
				}
			} else {
				switch (type.type) {
					case XFieldType.jBoolean:
						// json.getX throws JSONException when a value cannot be converted, and
						// that aborts the whole call.
						fields[rep].set(object, json.getBoolean(fName));
						break;

					case XFieldType.jByte:
						fields[rep].set(object, (byte) json.getInt(fName));
						break;

					case XFieldType.jDouble:
						fields[rep].set(object, json.getDouble(fName));
						break;

					case XFieldType.jFloat:
						fields[rep].set(object, (float) json.getDouble(fName));
						break;

					case XFieldType.jInt:
						fields[rep].set(object, json.getInt(fName));
						break;

					case XFieldType.jLong:
						fields[rep].set(object, json.getLong(fName));
						break;

					case XFieldType.jShort:
						fields[rep].set(object, (short) json.getInt(fName));
						break;

					case XFieldType.jString:
						fields[rep].set(object, json.getString(fName));
						break;

				}
			}

		}

		return object;
	}
}
