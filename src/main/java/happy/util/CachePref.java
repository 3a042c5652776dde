/*
 * Keeps per-user values in preferences through PrefUtil: a login key built once per user id and
 * reused after that, plus the saved x and y of a zan layout, which read as 0 until they are saved.
 */
package happy.util;

import android.text.TextUtils;

import happy.application.AppStatus;

import java.net.URLEncoder;

public class CachePref {
	
	public static String getKey(){
		int userId = 0 ;
		String loginName = "";
		// Without user info or an ID, the key is kept under live_key0 and the login name stays
		// empty.
		if(AppStatus.getUserInfo()!=null && !TextUtils.isEmpty(AppStatus.getUserInfo().GetID())){
			userId = Integer.valueOf(AppStatus.getUserInfo().GetID()) ;
			loginName = AppStatus.getUserInfo().GetUserName() ;
		}
		String key = PrefUtil.getPrefStringValue("live_key"+userId, null) ;
		 if(TextUtils.isEmpty(key)){
			 String s = new StringBuilder(String.valueOf(loginName)).append("_").append(userId).append(Config.key_login_user)
		                .append("_").append(System.currentTimeMillis()).append("_").append(AppStatus.getUserInfo().m_sName).append("_").append(Utility.md5(AppStatus.getUserInfo().GetPassword()))
		                .toString();
			 
				try {
					 // The joined string goes through DESCoder.encryptProcess and encryptBASE64,
					 // has its newlines stripped and is URL-encoded as UTF-8 before saving; if any
					 // step throws, nothing is saved.
					 byte[] sss = DESCoder.encryptProcess(s);
					 String k = DESCoder.encryptBASE64(sss).replace("\n", "");
					 key = (URLEncoder.encode(k,"UTF-8"));
					 saveKey(userId,key);
				} catch (Exception e) {
					e.printStackTrace();
				}
		 } 
		 // Re-reads the preference, so the caller gets whatever it holds after the attempt.
		 return PrefUtil.getPrefStringValue("live_key"+userId, null);
	}
	
	public static void saveKey(int userId,String key){
		PrefUtil.commitStringPref("live_key"+userId, key);
	}
	
	
	public static void saveZanx(int key){
		PrefUtil.commitIntegerPref("live_zan_layout_x", key);
	}
	
	public static void saveZany(int key){
		PrefUtil.commitIntegerPref("live_zan_layout_y", key);
	}
	
	public static int getZanx(){
		return PrefUtil.getPrefIntegerValue("live_zan_layout_x", 0);
		
	}
	
	public static int getZany(){
		return PrefUtil.getPrefIntegerValue("live_zan_layout_y", 0);
	}
	
}
