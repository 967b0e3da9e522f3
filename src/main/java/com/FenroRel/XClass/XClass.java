/*
 * Saves an object into a Bundle as JSON text plus its class name under name + "_class", and
 * getBundle reads both keys back to rebuild an instance through XJsonUtils.toClass.
 */
package com.FenroRel.XClass;

import android.os.Bundle;

import com.FenroRel.XJson.XJsonUtils;

import org.json.JSONObject;

public class XClass {

	static public final boolean putBundle(Bundle bundle, String name,
			Object from) {

		try {

			String jsonstr = XJsonUtils.toJson(from).toString();
			bundle.putString(name, jsonstr);

			bundle.putString(name + "_class", from.getClass().getName()); // class

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;

	}

	static public final Object getBundle(Bundle bundle, String name) {
		Object ret = null;
		try {

			ret = new JSONObject(bundle.getString(name));

			// Any exception, including a key missing from the bundle, makes getBundle return null.
			Class<?> clazz = Class.forName(bundle.getString(name + "_class"));
			
			ret = XJsonUtils.toClass((JSONObject)ret, clazz);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return ret;
	}

}
