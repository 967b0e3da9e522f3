/*
 * Persists objects in one SharedPreferences file. Each object's JSON text is stored under its name
 * and its class name under the name plus "_class". get needs both keys to rebuild the object
 * through XJsonUtils.
 */
package com.FenroRel.XShared;

import android.content.Context;
import android.content.SharedPreferences;

import com.FenroRel.XJson.XJsonUtils;

import org.json.JSONObject;

public class XSharedUtils {

	
	private SharedPreferences shared;
	
	public XSharedUtils(Context context) {
		
		// One fixed preference file, so every XSharedUtils instance sees the same data.
		shared = context.getSharedPreferences("XSharedUtils", Context.MODE_PRIVATE);
		
	
	}
	
	
	public void clear() {

		shared.edit().clear().commit();
	}

	public boolean save(String name, Object object) {

		try {
			String data = XJsonUtils.toJson(object).toString();
			shared.edit().putString(name, data).commit();
			// get loads this class by name, so the class name must stay the same between save and
			// read.
			shared.edit().putString(name + "_class", object.getClass().getName()).commit();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("save shared:" + name + " error!");
		}

		return false;

	}
	
	
	public Object get(String name) {
		
		try {
			
			// An unsaved name yields null here, so Class.forName throws and the method returns
			// null.
			Class cls = Class.forName(shared.getString(name+"_class", null));	
			String str = shared.getString(name, null);
			return XJsonUtils.toClass(new JSONObject(str), cls);

		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("read shared:" + name + " error!");
		}

		return null;
		
	}

	
}
