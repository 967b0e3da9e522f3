/*
 * Saves an object in a Bundle as a JSON string plus its class name under key + "_class", and
 * getBundle reads both entries back to rebuild it; failures are printed and give false or null.
 */
package com.BriviRio.XClass;

import android.os.Bundle;

import com.FenroRel.XJson.XJsonUtils;

import org.json.JSONObject;

public class XClass {
	@SuppressWarnings("unchecked")
	public static final  boolean putBundle(Bundle bundle, String key, Object value) {
		try {
			String s = XJsonUtils.toJson(value).toString();
			bundle.putString(key, s);
			// The stored class name lets getBundle choose the target type to pass to
			// XJsonUtils.toClass.
			bundle.putString(key + "_class", value.getClass().getName());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	@SuppressWarnings("unchecked")
	public static final  Object getBundle(Bundle bundle, String key) {

		try {
			JSONObject s = new JSONObject(bundle.getString(key));
			Class classBean = Class.forName(bundle.getString(key + "_class"));
			return XJsonUtils.toClass(s, classBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}
}
