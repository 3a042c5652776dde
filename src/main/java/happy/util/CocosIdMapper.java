package happy.util;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * cocos 动画包配置：本地缓存的配置文件与当前配置
 */
public class CocosIdMapper {

	/**
	 * 当前的 cocos 动画包配置 {"ver":..,"list":[{"cocosID","ver","name","zipUrl"}]}
	 */
	public static JSONObject config;

	/**
	 * 读出目录 dir 下名为 name 的缓存文件的内容，没有时返回 null
	 */
	public static Object readCache(Context context, String name, File dir) {
		File file = new File(dir, name);
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The buffer is sized from the file length; if the file shrinks while reading, the
			// loop stops at end of stream and only the bytes read are decoded.
			byte[] data = new byte[(int) file.length()];
			int n = 0;
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			return new String(data, 0, n, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 把 content 写进目录 dir 下名为 name 的缓存文件
	 */
	public static void writeCache(Context context, String content, String name, File dir) {
		FileOutputStream out = null;
		try {
			// The file is replaced, not appended to; a failed write can leave it partly written.
			out = new FileOutputStream(new File(dir, name));
			out.write(content.getBytes("UTF-8"));
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 记下新的 cocos 动画包配置
	 */
	public static void loadConfig(JSONObject result) {
		config = result;
	}

	/**
	 * 特效编号转 cocos 动画 id：礼物表的 EffectId 就是动画 id，房间里的特殊特效在它前面加了
	 * 100000(如进场 100220 -> 220)或 200000(如中奖 201000 -> 1000、PK 201200 -> 1200)
	 */
	public static int toCocosId(int index) {
		// Ids below 100000 come back unchanged, so gift EffectIds must stay below 100000 to
		// survive this mapping.
		return index % 100000;
	}
}
