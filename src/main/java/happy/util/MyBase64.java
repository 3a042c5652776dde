package happy.util;

import android.util.Base64;

/**
 * 协议中昵称等文本的 Base64 编解码(标准字母表, 带填充, 不换行)
 */
public class MyBase64 {
	public static byte[] MyBase64_Encode(byte[] data) {
		// NO_WRAP keeps the output on one line; decoding with DEFAULT also accepts line breaks.
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] MyBase64_Decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}

	public static byte[] MyBase64_Decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
