package happy.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求令牌的 DES 加密(ECB, PKCS5 填充)与 Base64 编码; 服务器用同一个密钥解开
 */
public class DESCoder {
	private static final byte[] KEY = "HappyK88".getBytes();

	public static byte[] encryptProcess(String data) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DES"));
		// PKCS5 always adds 1 to 8 bytes: 5 UTF-8 bytes encrypt to 8, and 8 bytes to 16.
		return cipher.doFinal(data.getBytes("UTF-8"));
	}

	public static String encryptBASE64(byte[] data) {
		return Base64.encodeToString(data, Base64.DEFAULT);
	}
}
