package happy.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 讯飞听写结果解析。一段结果形如
 * {"sn":1,"ls":false,"ws":[{"cw":[{"w":"今天","sc":0}]},{"cw":[{"w":"天气"}]}]}，
 * 每个 ws 取第一个候选词 cw[0].w 依次拼接。
 */
public class JsonParser {

	/**
	 * Returns the joined words; a malformed result gives what was joined before the error.
	 */
	public static String parseIatResult(String json) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONObject joResult = new JSONObject(new JSONTokener(json));
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// Only the first candidate of each word group is used; an empty cw array throws
				// and ends the loop there.
				JSONObject obj = items.getJSONObject(0);
				ret.append(obj.getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
