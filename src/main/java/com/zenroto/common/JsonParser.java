/*
 * Turns a dictation result JSON into plain text by appending, for each entry of the ws array, the
 * w of its first cw candidate.
 */
package com.zenroto.common;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser {
	/**
	 * 解析听写结果：按顺序拼接每个词的第一个候选
	 */
	public static String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONObject joResult = new JSONObject(new JSONTokener(json));
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// An empty cw array throws here and the exception is caught below, so only the
				// words before it are kept; unparsable input yields an empty string.
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
