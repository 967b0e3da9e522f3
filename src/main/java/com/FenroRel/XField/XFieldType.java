/*
 * Sorts a field into one of the j kind constants by the simple name of its declared type, and
 * flags arrays, so the database code can switch on type and isArray.
 */
package com.FenroRel.XField;

import java.lang.reflect.Field;

public class XFieldType {

	/**
	 * The index of each wrapper name equals its j constant, so "Integer" gives jInt, which is 1.
	 */
	private static final String[] fType = { "String", "Integer", "Double",
			"Long", "Boolean", "Date", "Byte", "Character", "Short", "Float", "List" };

	private static final String[] fTypePrimitive = { "String", "int", "double", "long",
			"boolean", "Date", "byte", "char", "short", "float", "List" };

	public static final int jString = 0;
	public static final int jInt = 1;
	public static final int jDouble = 2;
	public static final int jLong = 3;
	public static final int jBoolean = 4;
	public static final int jDate = 5;
	public static final int jByte = 6;
	public static final int jChar = 7;
	public static final int jShort =8;
	public static final int jFloat = 9;
	public static final int jList = 10;

	public static final int jClass = 11;

	/**
	 * Wrapper names match only whole and so are never arrays; a primitive-table name, or that name
	 * plus "[]", matches the second table, so "byte[]" and "String[]" get isArray set; any other
	 * name is jClass, with isArray set if it contains "[".
	 */
	public static final XFieldType toType(String name) {
		// whole names only; only fTypePrimitive names may end in []
		for (int i = 0; i < fType.length; i++) {
			if (name.equals(fType[i])) {
				XFieldType ret = new XFieldType(i);

				if (name.indexOf("[") > 0)
					ret.isArray = true;

				return ret;
			}
		}

		for (int i = 0; i < fTypePrimitive.length; i++) {
			if (name.equals(fTypePrimitive[i]) || name.equals(fTypePrimitive[i] + "[]")) {
				XFieldType ret = new XFieldType(i);

				if (name.indexOf("[") > 0)
					ret.isArray = true;
				return ret;
			}

		}

		XFieldType ret = new XFieldType(jClass);

		if (name.indexOf("[") > 0)
			ret.isArray = true;
		return ret;

	}

	public static final XFieldType getType(Field field) {
		String name = field.getType().getSimpleName();
		return toType(name);
	}

	public boolean isArray = false;
	public int type;

	public XFieldType(int type) {
		this.type = type;
	}

	/**
	 * Gives the wrapper-style name for type, so jInt gives "Integer".
	 */
	public String getString() {
		return fType[type];
	}

}
