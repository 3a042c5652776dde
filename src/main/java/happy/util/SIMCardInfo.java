/*
 * Reads SIM details through TelephonyManager: the line-1 number, and the carrier as a name or a
 * numeric ID taken from the IMSI prefix.
 */
package happy.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class SIMCardInfo {

	private TelephonyManager telephonyManager;
	/**
	 * Overwritten by each provider lookup, so it holds the most recently read IMSI.
	 */
	private String IMSI;
	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getNativePhoneNumber() {
		String NativePhoneNumber = null;
		telephonyManager.getLine1Number();
		NativePhoneNumber = telephonyManager.getLine1Number();
		return NativePhoneNumber;
	}
	public String getProvidersName() {
		String ProvidersName = null;
		// 返回唯一的用户ID;就是这张卡的编号神马的
		IMSI = telephonyManager.getSubscriberId();
		//IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。
		if (!TextUtils.isEmpty(IMSI)) {
			// A non-empty IMSI that matches none of these prefixes leaves the result null.
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				// 中国移动
				ProvidersName = "中国移动";
			} else if (IMSI.startsWith("46001")) {
				// 中国联通
				ProvidersName = "中国联通";
			} else if (IMSI.startsWith("46003")) {
				// 中国电信
				ProvidersName = "中国电信";
			}
		}
		return ProvidersName;
	}
	public int getProvidersID(){
		int ProvidersID = 0;
		IMSI = telephonyManager.getSubscriberId();   
        // IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。        
		if(IMSI!=null&&(!"".equals(IMSI))){
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
				// 中国移动
			    ProvidersID = 2;
			} else if (IMSI.startsWith("46001")) {
				// 中国联通
			    ProvidersID = 1;
			} else if (IMSI.startsWith("46003")) {
				// 中国电信
			    ProvidersID = 3;
			}
		}else{
		    ProvidersID = 0;
		}
		return ProvidersID;
	}
}
