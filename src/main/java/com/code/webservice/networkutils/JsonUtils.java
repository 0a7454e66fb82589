package com.code.webservice.networkutils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gson conversions, and the flattening of a request's JSON into the form fields that the web
 * service reads.
 */
public class JsonUtils {

	private static final Gson gson = new Gson();

	public static String toJsonObj(Object object) {
		return gson.toJson(object);
	}

	/** Throws Gson's JsonParseException (a JsonSyntaxException) when the text is not such JSON. */
	public static <T> T fromJsonToObj(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}

	/** One entry per top-level key; a nested object or array keeps its JSON text as the value. */
	public static Map<String, String> jsonToMap(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		Map<String, String> map = new LinkedHashMap<String, String>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, String.valueOf(object.get(key)));
		}
		return map;
	}
}
