package com.sensetime.stlivenesslibrary.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 活体检测方案的参数工具：空格分隔的阈值/丢失标志串，以及方案 JSON 的解析。
 */
public class Utils {

	/**
	 * "0.5 0.5 0.5 0.5" -> {0.5f, 0.5f, 0.5f, 0.5f}
	 */
	public static float[] getThreshold(String value) {
		// Runs of whitespace are tolerated. An empty or blank string still yields one empty item,
		// and parseFloat throws NumberFormatException on it.
		String[] items = value.trim().split("\\s+");
		float[] result = new float[items.length];
		for (int i = 0; i < items.length; i++) {
			result[i] = Float.parseFloat(items[i]);
		}
		return result;
	}

	/**
	 * "false true false false" -> {false, true, false, false}
	 */
	public static boolean[] getLost(String value) {
		String[] items = value.trim().split("\\s+");
		boolean[] result = new boolean[items.length];
		for (int i = 0; i < items.length; i++) {
			// Any token other than "true" (any case) becomes false, so a misspelt flag reads as
			// false rather than failing.
			result[i] = Boolean.parseBoolean(items[i]);
		}
		return result;
	}

	/**
	 * 解析方案 JSON：顶层的字符串/数字字段原样放入（uuid、userid、plan、num、outType 等），
	 * sequence 数组按顺序合成三项：action（动作序列，如 "BLINK MOUTH NOD YAW"）、
	 * threshold（"0.5 0.5 0.5 0.5"）、lost（"false false false false"），
	 * 其中 action 覆盖顶层同名字段。
	 */
	public static HashMap<String, String> getPlanFromJson(String json) throws JSONException {
		JSONObject plan = new JSONObject(json);
		HashMap<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = plan.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// sequence is left out here and rebuilt below.
			if (!"sequence".equals(key)) {
				// Numeric values are stored in their string form.
				map.put(key, plan.getString(key));
			}
		}
		JSONArray sequence = plan.optJSONArray("sequence");
		if (sequence != null) {
			StringBuilder action = new StringBuilder();
			StringBuilder threshold = new StringBuilder();
			StringBuilder lost = new StringBuilder();
			for (int i = 0; i < sequence.length(); i++) {
				JSONObject step = sequence.getJSONObject(i);
				// No leading separator, so the joined strings split back cleanly with getThreshold
				// and getLost.
				String sep = i == 0 ? "" : " ";
				action.append(sep).append(step.getString("action"));
				threshold.append(sep).append(step.getString("threshold"));
				// Every step needs all three keys, or getString throws JSONException. The three
				// strings stay index-aligned.
				lost.append(sep).append(step.getString("lost"));
			}
			// Written after the top-level keys, so action overrides them. An empty sequence stores
			// three empty strings.
			map.put("action", action.toString());
			map.put("threshold", threshold.toString());
			map.put("lost", lost.toString());
		}
		return map;
	}
}
