/*
 * Turns a JSON object string into nested java.util maps and lists, so callers read responses
 * without org.json types.
 */
package com.sybedor.openapi.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonMapper {

	/**
	 * Input that is not valid JSON, or not an object, throws an unchecked IllegalArgumentException
	 * carrying the text.
	 */
	public Map<String, Object> mapper(String json) {
		try {
			return toMap(new JSONObject(json));
		} catch (JSONException e) {
			throw new IllegalArgumentException(json, e);
		}
	}

	private Map<String, Object> toMap(JSONObject o) throws JSONException {
		// HashMap does not keep the document's key order.
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = o.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(o.get(key)));
		}
		return map;
	}

	/**
	 * Recurses into objects and arrays, and turns JSON null into Java null. Numbers, strings and
	 * booleans pass through as org.json gives them, so a number may be an Integer or a Long.
	 */
	private Object toValue(Object v) throws JSONException {
		if (v instanceof JSONObject) {
			return toMap((JSONObject) v);
		}
		if (v instanceof JSONArray) {
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < ((JSONArray) v).length(); i++) {
				list.add(toValue(((JSONArray) v).get(i)));
			}
			return list;
		}
		return v == JSONObject.NULL ? null : v;
	}
}
