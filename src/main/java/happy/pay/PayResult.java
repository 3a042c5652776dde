package happy.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果，形如 resultStatus={9000};memo={...};result={...}，这里只取 resultStatus 和 result。
 * resultStatus：9000 成功，8000 结果确认中，其他为失败（6001 用户取消）。
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// Null or empty input leaves both fields null.
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			// Tested before "result" because "resultStatus" also starts with "result".
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result")) {
				result = getValue(resultParam, "result");
			}
		}
	}

	/** key={value} 中取出 value */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		// Last brace, so nested braces survive: result={a{b}} gives a{b}.
		int end = content.lastIndexOf("}");
		// Wrong key or no closing brace after the prefix gives null.
		if (!content.startsWith(prefix) || end < prefix.length()) {
			return null;
		}
		return content.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
