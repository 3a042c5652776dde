/*
 * Static helpers shared across the client, in five groups. Lookups turn level, province, city and
 * message codes into display strings or drawable resources found by name. Comparators sort gift,
 * face and user lists in place. Date, hash and byte-array converters sit beside Android helpers
 * for network checks, dialogs and process exit. Parsers read the private baseconfig.xml,
 * itemconfig.xml and tracker.xml into static fields of AppStatus, Start and AVConfig. Downloaders
 * fetch those files over HTTP, then run their parser, so a file is always written before it is
 * parsed; downLoadConfigXmlStart chains server setup, gift list and tracker list in that order
 * before posting message 1033.
 */
package happy.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelnenix.live.R;

import happy.ui.NewLogin;
import happy.Start;
import happy.application.AppStatus;
import happy.counter.AppCounter;
import happy.db.PDataBase;
import happy.entity.AVConfig;
import happy.entity.Face;
import happy.entity.GiftItemEntity;
import happy.entity.GiftNavigation;
import happy.entity.TrackerItemEntity;
import happy.entity.User;
import happy.entity.UserEffect;
import happy.entity.UserInfo;
import happy.entity.UserInformation;
import happy.exception.NetAPIException;
import happy.task.AsyncCallBackTask;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Class-level suppression covers the raw types and the locals or fields that are assigned but not
 * read further in this class.
 */
@SuppressWarnings({"rawtypes", "unused"})
public class Utility {
	// Gift navigation headers parsed from "gifthead" nodes. loadItemsXml fills this only while it
	// is null, so the first successfully loaded file decides the headers for the life of the
	// process.
	private static List<GiftNavigation> navs;
	// One SimpleDateFormat per pattern string, shared by parseDate and parseDateOther so a pattern
	// is compiled once and then reused.
	private static Map<String, SimpleDateFormat> formatMap = new HashMap<String, SimpleDateFormat>();
	public static int netState = 0;
	private static User user;
	private static AsyncCallBackTask userTask;
	private static Context con = null;
	// Lowercase hex digits that toHexString indexes with a nibble value from 0 to 15.
	private static char hexChar[] = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	// Time in milliseconds of the last click that isFastDoubleClick accepted; rejected clicks
	// leave it unchanged.
	private static long lastClickTime;

	// The cast only succeeds when the application object is an AppStatus. Any failure, including a
	// null context, is printed and turned into a null return, so callers must check the result.
	public static AppStatus getAppStatusInstance(Context con) {
		AppStatus mCurrent = null;
		try {
			mCurrent = (AppStatus) con.getApplicationContext();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mCurrent;
	}

	// Counts display width rather than characters. ASCII digits and letters (48–57, 97–122, 65–90)
	// weigh 0.5 and every other char weighs 1, whether it is CJK, a symbol or a space. For
	// example, "ab中" gives 0.5 + 0.5 + 1 = 2.0. Null or empty input returns 0.
	public static float countWords(String chinese) {
		float count = 0;
		if (chinese != null && chinese.length() > 0) {
			for (int i = chinese.length() - 1; i >= 0; i--) {
				char ch = chinese.charAt(i);
				if (ch >= 48 && ch <= 57 || ch >= 97 && ch <= 122
						|| ch >= 65 && ch <= 90) {
					count += 0.5;
				} else if (Character.isLetter(ch)) {
					count += 1;
				} else {
					count += 1;
				}
			}
		}
		return count;
	}

	// Sorts in place by sType and then sSort, both parsed as integers. A non-numeric value throws
	// NumberFormatException out of Collections.sort.
	public static void compareItemList(List<GiftItemEntity> itemsSelectList) {

		Collections.sort(itemsSelectList, new Comparator<GiftItemEntity>() {
			public int compare(GiftItemEntity arg0, GiftItemEntity arg1) {
				int type1 = Integer.valueOf(arg0.sType);
				int type2 = Integer.valueOf(arg1.sType);
				int sort1 = Integer.valueOf(arg0.sSort);
				int sort2 = Integer.valueOf(arg1.sSort);

				// When neither type is 6, types sort ascending. When either one is 6, the type
				// order is reversed: 6 against 3 returns -1, so 6 comes first. Equal types always
				// fall back to ascending sSort.
				if (type1 != 6 && type2 != 6) {
					return type1 == type2 ? sort1 == sort2 ? 0 : sort1 > sort2 ? 1 : -1
							: (type1 >= type2 ? 1 : -1);
				} else {
					return type1 == type2 ? sort1 == sort2 ? 0 : sort1 > sort2 ? 1 : -1
							: (type1 <= type2 ? 1 : -1);
				}
			}
		});

	}

	// Orders faces by the integer in characters 9–11 of sHotKey. When those characters read "012",
	// the face sorts as 12. A key that is too short or has no digits there makes the comparator
	// return -1 instead of throwing.
	public static void compareFaceList(List<Face> itemsSelectList) {
		Collections.sort(itemsSelectList, new Comparator<Face>() {
			public int compare(Face arg0, Face arg1) {
				try {
					int hk1 = Integer.valueOf(arg0.sHotKey.substring(9, 12));
					int hk2 = Integer.valueOf(arg1.sHotKey.substring(9, 12));
					return hk1 == hk2 ? 0 : hk1 > hk2 ? 1 : -1;
				} catch (Exception e) {
					return -1;
				}
			}

		});

	}

	// Higher m_nLevel first. With levels 5 and 3, the check arg0 < arg1 is false, so -1 puts 5
	// before 3.
	public static void compareUserList(List<UserInfo> itemsSelectList) {
		Collections.sort(itemsSelectList, new Comparator<UserInfo>() {
			public int compare(UserInfo arg0, UserInfo arg1) {
				try {
					return arg0.m_nLevel == arg1.m_nLevel ? 0 : arg0.m_nLevel < arg1.m_nLevel ? 1 : -1;
				} catch (Exception e) {
				}
				return -1;

			}
		});

	}

	// Only 0 maps to the female label; every other value, including negatives, maps to the male
	// label.
	public static String getGender(int sex) {

		String str_gender;
		if (sex == 0) {
			str_gender = "女";
		} else {
			str_gender = "男";
		}
		return str_gender;
	}

	// 根据等级获取身份名称
	static public String getStatus(int level, int ranklv) {
		// A ranklv of 9999 overrides the level entirely. Levels 1 to 10 become "<level>级游客" (for
		// example 5 gives "5级游客"), and the three branches for these ranges produce the same text.
		// Listed codes map to fixed titles, such as 22 giving "二星主播". Any other level, including 0
		// and negatives, gets the plain "游客" title. Each call also writes the level to the debug
		// log.
		String status = null;

		DebugLog.i("Utility getStatus level:" + level);

		 if (ranklv == 9999) {
		 status = "城主";
		 } else if (level < 4 && level > 0) {
			 status = level + "级游客";
		 } else if (level < 10 && level > 3) {
		 status = level + "级游客";
		 } else {
		switch (level) {
			case 10:
				status = level + "级游客";
				break;
			case 21:
				status = "一星主播";
				break;
			case 22:
				status = "二星主播";
				break;
			case 23:
				status = "三星主播";
				break;
			case 24:
				status = "四星主播";
				break;
			case 25:
				status = "五星主播";
				break;
			case 26:
				status = "超级主持";
				break;
			case 30:
				status = "黄色皇冠";
				break;
			case 31:
				status = "红色皇冠";
				break;
			case 36:
				status = "销售";
				break;
			case 200:
				status = "金色皇冠";
				break;
			case 300:
				status = "宝石皇冠";
				break;
			case 500:
				status = "巡管";
				break;
			case 11:
				status = "红V";
				break;
			case 12:
				status = "橙V";
				break;
			case 13:
				status = "蓝V";
				break;
			case 14:
				status = "紫V";
				break;
			default:
				 status = "游客";
				break;
		}
		 }

		return status;
	}

	// hotLevel 1 to 5 picks drawable hot_1 to hot_5, looked up by name in the app's own package at
	// run time. Any other level leaves resIcon at -1 and returns null.
	static public Drawable getHotIconDrawable(Context con, int hotLevel) {
		ApplicationInfo appInfo = con.getApplicationInfo();
		Drawable hotDrawble = null;
		int resIcon = -1;
		switch (hotLevel) {
		case 1:
			resIcon = con.getResources().getIdentifier("hot_1", "drawable",
					appInfo.packageName);
			break;
		case 2:
			resIcon = con.getResources().getIdentifier("hot_2", "drawable",
					appInfo.packageName);
			break;
		case 3:
			resIcon = con.getResources().getIdentifier("hot_3", "drawable",
					appInfo.packageName);
			break;
		case 4:
			resIcon = con.getResources().getIdentifier("hot_4", "drawable",
					appInfo.packageName);
			break;
		case 5:
			resIcon = con.getResources().getIdentifier("hot_5", "drawable",
					appInfo.packageName);
			break;
		}
		if (resIcon == -1) {
			return hotDrawble;
		} else {
			hotDrawble = con.getResources().getDrawable(resIcon);
			return hotDrawble;
		}

	}

	// Decodes a full Bitmap on the calling thread from the resource chosen by getStatusIconRes.
	static public Bitmap getStatusIcon(Context con, int status) {
		Bitmap statusIconReturn = BitmapFactory.decodeResource(
				con.getResources(), getStatusIconRes(con, status));
		return statusIconReturn;
	}

	// Drawable counterpart of getStatusIcon, using the same status-to-resource mapping.
	static public Drawable getStatusIconDrawable(Context con, int status) {
		return con.getResources().getDrawable(getStatusIconRes(con, status));
	}

	// Resolves "lv<status>" by name, so adding a status means adding both a case here and a
	// drawable with that name. Statuses 1 to 10 share lv1, and 16 reuses lv12. Unlisted statuses
	// fall back to lv1, so a lookup is always attempted.
	static public int getStatusIconRes(Context con, int status) {
		ApplicationInfo appInfo = con.getApplicationInfo();
		int resIcon = 0;
		switch (status) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			resIcon = con.getResources().getIdentifier("lv1", "drawable",
					appInfo.packageName);
			break;
		case 11:
			resIcon = con.getResources().getIdentifier("lv11", "drawable",
					appInfo.packageName);
			break;
		case 12:
			resIcon = con.getResources().getIdentifier("lv12", "drawable",
					appInfo.packageName);
			break;
		case 13:
			resIcon = con.getResources().getIdentifier("lv13", "drawable",
					appInfo.packageName);
			break;
		case 14:
			resIcon = con.getResources().getIdentifier("lv14", "drawable",
					appInfo.packageName);
			break;
		case 16:
			resIcon = con.getResources().getIdentifier("lv12", "drawable",
					appInfo.packageName);
			break;
		case 21:
			resIcon = con.getResources().getIdentifier("lv21", "drawable",
					appInfo.packageName);
			break;
		case 22:
			resIcon = con.getResources().getIdentifier("lv22", "drawable",
					appInfo.packageName);
			break;
		case 23:
			resIcon = con.getResources().getIdentifier("lv23", "drawable",
					appInfo.packageName);
			break;
		case 24:
			resIcon = con.getResources().getIdentifier("lv24", "drawable",
					appInfo.packageName);
			break;
		case 25:
			resIcon = con.getResources().getIdentifier("lv25", "drawable",
					appInfo.packageName);
			break;
		case 30:
			resIcon = con.getResources().getIdentifier("lv30", "drawable",
					appInfo.packageName);
			break;
		case 31:
			resIcon = con.getResources().getIdentifier("lv31", "drawable",
					appInfo.packageName);
			break;
		case 36:
			resIcon = con.getResources().getIdentifier("lv36", "drawable",
					appInfo.packageName);
			break;
		case 200:
			resIcon = con.getResources().getIdentifier("lv200", "drawable",
					appInfo.packageName);
			break;
		case 300:
			resIcon = con.getResources().getIdentifier("lv300", "drawable",
					appInfo.packageName);
			break;
		case 500:
			resIcon = con.getResources().getIdentifier("lv500", "drawable",
					appInfo.packageName);
			break;
		case 26:
			resIcon = con.getResources().getIdentifier("lv26", "drawable",
					appInfo.packageName);
			break;
		default:
			resIcon = con.getResources().getIdentifier("lv1", "drawable",
					appInfo.packageName);
			break;
		}
		return resIcon;
	}

	// Maps the mostly odd province ids, plus 72 and 73, to names. An unknown id returns the empty
	// string, never null. These ids are the same keys that getCitys switches on.
	static public String getProvince(int proId) {
		String province = "";
		switch (proId) {
		case 1:
			province = "广西";
			break;
		case 5:
			province = "广东";
			break;
		case 7:
			province = "上海";
			break;
		case 9:
			province = "江苏";
			break;
		case 11:
			province = "浙江";
			break;
		case 13:
			province = "湖南";
			break;
		case 15:
			province = "湖北";
			break;
		case 17:
			province = "重庆";
			break;
		case 19:
			province = "四川";
			break;
		case 21:
			province = "云南";
			break;
		case 23:
			province = "贵州";
			break;
		case 25:
			province = "江西";
			break;
		case 27:
			province = "福建";
			break;
		case 29:
			province = "安徽";
			break;
		case 31:
			province = "北京";
			break;
		case 33:
			province = "天津";
			break;
		case 35:
			province = "河南";
			break;
		case 37:
			province = "河北";
			break;
		case 39:
			province = "陕西";
			break;
		case 41:
			province = "山东";
			break;
		case 43:
			province = "山西";
			break;
		case 45:
			province = "黑龙江";
			break;
		case 47:
			province = "辽宁";
			break;
		case 49:
			province = "吉林";
			break;
		case 51:
			province = "内蒙古";
			break;
		case 53:
			province = "甘肃";
			break;
		case 55:
			province = "宁夏";
			break;
		case 57:
			province = "新疆";
			break;
		case 59:
			province = "西藏";
			break;
		case 61:
			province = "青海";
			break;
		case 65:
			province = "香港";
			break;
		case 69:
			province = "海南";
			break;
		case 71:
			province = "海外";
			break;
		case 72:
			province = "台湾";
			break;
		case 73:
			province = "澳门";
			break;

		default:
			break;
		}

		return province;
	}

	// Maps flat city ids 1 to 125 to names. Ids 1–14 follow the order of getCitys(1), and 15–35
	// follow getCitys(5), so id 15 is index 0 of province 5's list. Ids outside the listed cases
	// return the empty string.
	static public String getCity(int cityId) {
		String city = "";
		switch (cityId) {
		case 1:
			city = "南宁";
			break;
		case 2:
			city = "柳州";
			break;
		case 3:
			city = "钦州";
			break;
		case 4:
			city = "百色";
			break;
		case 5:
			city = "玉林";
			break;
		case 6:
			city = "防城港";
			break;
		case 7:
			city = "桂林";
			break;
		case 8:
			city = "梧州";
			break;
		case 9:
			city = "河池";
			break;
		case 10:
			city = "北海";
			break;
		case 11:
			city = "来宾";
			break;
		case 12:
			city = "贵港";
			break;
		case 13:
			city = "崇左";
			break;
		case 14:
			city = "贺州";
			break;
		case 15:
			city = "深圳";
			break;
		case 16:
			city = "广州";
			break;
		case 17:
			city = "佛山";
			break;
		case 18:
			city = "湛江";
			break;
		case 19:
			city = "珠海";
			break;
		case 20:
			city = "肇庆";
			break;
		case 21:
			city = "惠州";
			break;
		case 22:
			city = "汕尾";
			break;
		case 23:
			city = "茂名";
			break;
		case 24:
			city = "汕头";
			break;
		case 25:
			city = "梅州";
			break;
		case 26:
			city = "韶关";
			break;
		case 27:
			city = "江门";
			break;
		case 28:
			city = "清远";
			break;
		case 29:
			city = "潮州";
			break;
		case 30:
			city = "阳江";
			break;
		case 31:
			city = "河源";
			break;
		case 32:
			city = "揭阳";
			break;
		case 33:
			city = "云浮";
			break;
		case 34:
			city = "东莞";
			break;
		case 35:
			city = "中山";
			break;
		case 36:
			city = "浦东新区";
			break;
		case 37:
			city = "徐汇区";
			break;
		case 38:
			city = "长宁区";
			break;
		case 39:
			city = "普陀区";
			break;
		case 40:
			city = "闸北区";
			break;
		case 41:
			city = "虹口区";
			break;
		case 42:
			city = "杨浦区";
			break;
		case 43:
			city = "黄浦区";
			break;
		case 44:
			city = "卢湾区";
			break;
		case 45:
			city = "静安区";
			break;
		case 46:
			city = "宝山区";
			break;
		case 47:
			city = "闵行区";
			break;
		case 48:
			city = "嘉定区";
			break;
		case 49:
			city = "金山区";
			break;
		case 50:
			city = "松江区";
			break;
		case 51:
			city = "青浦区";
			break;
		case 52:
			city = "崇明县";
			break;
		case 53:
			city = "奉贤区";
			break;
		case 54:
			city = "南汇区";
			break;
		case 55:
			city = "川沙区";
			break;
		case 56:
			city = "南京";
			break;
		case 57:
			city = "苏州";
			break;
		case 58:
			city = "无锡";
			break;
		case 59:
			city = "徐州";
			break;
		case 60:
			city = "常州";
			break;
		case 61:
			city = "镇江";
			break;
		case 62:
			city = "连云港";
			break;
		case 63:
			city = "盐城";
			break;
		case 64:
			city = "扬州";
			break;
		case 65:
			city = "南通";
			break;
		case 66:
			city = "淮安";
			break;
		case 67:
			city = "泰州";
			break;
		case 68:
			city = "宿迁";
			break;
		case 69:
			city = "杭州";
			break;
		case 70:
			city = "温州";
			break;
		case 71:
			city = "宁波";
			break;
		case 72:
			city = "绍兴";
			break;
		case 73:
			city = "湖州";
			break;
		case 74:
			city = "嘉兴";
			break;
		case 75:
			city = "台州";
			break;
		case 76:
			city = "金华";
			break;
		case 77:
			city = "丽水";
			break;
		case 78:
			city = "衢州";
			break;
		case 79:
			city = "舟山";
			break;
		case 80:
			city = "长沙";
			break;
		case 81:
			city = "株洲";
			break;
		case 82:
			city = "益阳";
			break;
		case 83:
			city = "岳阳";
			break;
		case 84:
			city = "常德";
			break;
		case 85:
			city = "湘西";
			break;
		case 86:
			city = "娄底";
			break;
		case 87:
			city = "怀化";
			break;
		case 88:
			city = "衡阳";
			break;
		case 89:
			city = "邵阳";
			break;
		case 90:
			city = "郴州";
			break;
		case 91:
			city = "张家界";
			break;
		case 92:
			city = "湘潭";
			break;
		case 93:
			city = "永州";
			break;
		case 94:
			city = "武汉";
			break;
		case 95:
			city = "黄石";
			break;
		case 96:
			city = "鄂州";
			break;
		case 97:
			city = "襄樊";
			break;
		case 98:
			city = "咸宁";
			break;
		case 99:
			city = "十堰";
			break;
		case 100:
			city = "宜昌";
			break;
		case 101:
			city = "恩施";
			break;
		case 102:
			city = "荆州";
			break;
		case 103:
			city = "黄冈";
			break;
		case 104:
			city = "荆门";
			break;
		case 105:
			city = "孝感";
			break;
		case 106:
			city = "随州";
			break;
		case 107:
			city = "博尔塔拉蒙古";
			break;
		case 108:
			city = "蒲圻";
			break;
		case 109:
			city = "神农架";
			break;
		case 110:
			city = "荆沙";
			break;
		case 111:
			city = "天门";
			break;
		case 112:
			city = "仙桃";
			break;
		case 113:
			city = "潜江";
			break;
		case 114:
			city = "重庆";
			break;
		case 115:
			city = "奉节";
			break;
		case 116:
			city = "武隆";
			break;
		case 117:
			city = "忠县";
			break;
		case 118:
			city = "巫山";
			break;
		case 119:
			city = "开县";
			break;
		case 120:
			city = "永川";
			break;
		case 121:
			city = "荣昌";
			break;
		case 122:
			city = "巴县";
			break;
		case 123:
			city = "铜梁";
			break;
		case 124:
			city = "石柱";
			break;
		case 125:
			city = "合川";
			break;

		}
		return city;
	}

	// Builds a new array on every call. Unlike getProvince, an unknown id such as 0 or 63 returns
	// null rather than an empty value, so callers must check before indexing.
	static public String[] getCitys(int proId) {
		String[] cityArrays = null;
		switch (proId) {
		case 1:
			cityArrays = new String[] { "南宁", "柳州", "钦州", "百色", "玉林",
					"防城港", "桂林", "梧州", "河池", "北海", "来宾", "贵港", "崇左", "贺州" };
			break;

		case 5:
			cityArrays = new String[] { "深圳", "广州", "佛山", "湛江", "珠海",
					"肇庆", "惠州", "汕尾", "茂名", "汕头", "梅州", "韶关", "江门",
					"清远", "潮州", "阳江", "河源", "揭阳", "云浮", "东莞", "中山" };
			break;
		case 7:
			cityArrays = new String[] { "徐汇区", "长宁区", "普陀区", "闸北区",
					"虹口区", "杨浦区", "黄浦区", "卢湾区", "静安区", "宝山区", "闵行区",
					"嘉定区", "金山区", "松江区", "青浦区", "崇明县", "奉贤区", "南汇区",
					"川沙区" };
			break;
		case 9:
			cityArrays = new String[] { "南京", "苏州", "无锡", "徐州", "常州",
					"镇江", "连云港", "盐城", "扬州", "南通", "淮安", "泰州", "宿迁" };
			break;
		case 11:
			cityArrays = new String[] { "杭州", "温州", "宁波", "绍兴", "湖州",
					"嘉兴", "台州", "金华", "丽水", "衢州", "舟山" };
			break;
		case 13:
			cityArrays = new String[] { "长沙", "株洲", "益阳", "岳阳", "常德",
					"湘西", "娄底", "怀化", "衡阳", "邵阳", "郴州", "张家界", "湘潭",
					"永州" };
			break;
		case 15:
			cityArrays = new String[] { "武汉", "黄石", "鄂州", "襄樊", "咸宁",
					"十堰", "宜昌", "恩施", "荆州", "黄冈", "荆门", "孝感", "随州",
					"博尔塔拉蒙古", "蒲圻", "神农架", "荆沙", "天门", "仙桃", "潜江" };
			break;
		case 17:
			cityArrays = new String[] { "重庆", "奉节", "武隆", "忠县", "巫山",
					"开县", "永川", "荣昌", "巴县", "铜梁", "石柱", "合川", "双桥",
					"南川", "长寿", "巫溪", "黔江", "云阳", "垫江", "梁平", "万县",
					"大足", "北碚", "壁山", "江北", "潼南", "涪陵", "江津", "丰都",
					"南桐", "城口", "綦江", "渝中区", "大渡口区", "沙坪坝区", "九龙坡区",
					"南岸区", "万盛区", "渝北区", "巴南区", "万州区", "秀山土家族苗族自治县",
					"酉阳土家族苗族自治县", "彭水苗族土家族自治县" };
			break;
		case 19:
			cityArrays = new String[] { "成都", "乐山", "绵阳", "阿坝", "雅安",
					"甘孜", "广元", "南充", "达州", "内江", "自贡", "宜宾", "泸州",
					"攀枝花", "德阳", "资阳", "广安", "眉山", "凉山", "巴中", "遂宁" };
			break;
		case 21:
			cityArrays = new String[] { "昆明", "曲靖", "昭通", "红河", "文山",
					"思茅", "大理", "楚雄", "临沧", "保山", "玉溪", "德宏", "怒江",
					"迪庆", "丽江", "西双版纳傣族自治州", "畹町" };
			break;
		case 23:
			cityArrays = new String[] { "贵阳", "六盘水", "铜仁", "黔东南",
					"黔南", "安顺", "遵义", "毕节", "黔西南" };
			break;
		case 25:
			cityArrays = new String[] { "南昌", "九江", "景德镇", "上饶", "鹰潭",
					"宜春", "萍乡", "赣州", "吉安", "抚州", "新余" };
			break;
		case 27:
			cityArrays = new String[] { "福州", "厦门", "泉州", "南平", "宁德",
					"漳州", "龙岩", "三明", "莆田" };
			break;

		case 29:
			cityArrays = new String[] { "合肥", "淮南", "蚌埠", "宿州", "阜阳",
					"六安", "巢湖", "滁州", "芜湖", "安庆", "黄山", "铜陵", "宣城",
					"池州", "亳州", "马鞍山", "淮北" };
			break;
		case 31:
			cityArrays = new String[] { "东城区", "西城区", "崇文区", "宣武区",
					"朝阳区", "丰台区", "石景山区", "海淀区", "门头沟区", "房山区", "通州区",
					"顺义区", "昌平区", "大兴区", "怀柔区", "平谷区", "密云县", "延庆县" };
			break;
		case 33:
			cityArrays = new String[] { "武清区", "宁河区", "天津区", "宝坻区",
					"静海区", "蓟县", "和平区", "河东区", "河西区", "南开区", "河北区",
					"红桥区", "塘沽区", "汉沽区", "大港区", "东丽区", "西青区", "北辰区",
					"津南区" };
			break;
		case 35:
			cityArrays = new String[] { "郑州", "新乡", "安阳", "许昌", "驻马店",
					"漯河", "信阳", "周口", "洛阳", "平顶山", "三门峡", "南阳", "开封",
					"商丘", "鹤壁", "濮阳", "焦作" };
			break;
		case 37:
			cityArrays = new String[] { "石家庄", "衡水", "邢台", "邯郸", "沧州",
					"唐山", "廊坊", "秦皇岛", "承德", "保定", "张家口" };
			break;
		case 39:
			cityArrays = new String[] { "西安", "渭南", "延安", "榆林", "宝鸡",
					"安康", "汉中", "铜川", "咸阳", "商洛" };
			break;
		case 41:
			cityArrays = new String[] { "青岛", "威海", "济南", "淄博", "聊城",
					"德州", "东营", "潍坊", "烟台", "济宁", "泰安", "临沂", "枣庄",
					"日照", "滨州", "菏泽", "莱芜", "荣城" };
			break;
		case 43:
			cityArrays = new String[] { "太原", "忻州", "大同", "临汾", "运城",
					"阳泉", "长治", "晋城", "吕梁", "晋中", "朔州" };
			break;
		case 45:
			cityArrays = new String[] { "哈尔滨", "绥化", "佳木斯", "牡丹江",
					"齐齐哈尔", "黑河", "大庆", "鸡西", "双鸭山", "鹤岗", "七台河", "大兴安岭",
					"伊春" };
			break;
		case 47:
			cityArrays = new String[] { "沈阳", "铁岭", "抚顺", "鞍山", "营口",
					"大连", "本溪", "丹东", "锦州", "朝阳", "阜新", "盘锦", "辽阳",
					"葫芦岛", "铁法" };
			break;
		case 49:
			cityArrays = new String[] { "长春", "吉林", "延边", "通化", "四平",
					"白城", "松原", "辽源", "白山", "磐石" };
			break;
		case 51:
			cityArrays = new String[] { "呼和浩特", "包头", "乌海", "赤峰",
					"锡林郭勒盟", "通辽", "乌兰察布", "鄂尔多斯", "巴彦淖尔", "兴安盟",
					"呼伦贝尔", "阿拉善盟" };
			break;
		case 53:
			cityArrays = new String[] { "兰州", "张掖", "武威", "酒泉", "金昌",
					"天水", "定西", "平凉", "甘南", "白银", "陇南", "临夏", "嘉峪关",
					"庆阳" };
			break;
		case 55:
			cityArrays = new String[] { "中卫", "银川", "固原", "石嘴山", "吴忠",
					"陶乐" };
			break;
		case 57:
			cityArrays = new String[] { "乌鲁木齐", "塔城", "克拉玛依", "伊犁哈萨克",
					"阿勒泰", "哈密", "吐鲁番", "阿克苏", "喀什", "和田", "巴音郭楞蒙古",
					"昌吉", "克孜勒苏柯尔克孜", "博尔塔拉蒙古", "石河子", "巴音郭楞", "阿拉尔",
					"咯什", "马里坤" };
			break;
		case 59:
			cityArrays = new String[] { "拉萨", "那曲", "昌都", "日喀则", "林芝",
					"山南", "阿里" };
			break;
		case 61:
			cityArrays = new String[] { "西宁", "玉树", "海西", "海南", "黄南",
					"海东", "海北", "果洛", "冷湖", "茫崖" };
			break;
		case 65:
			cityArrays = new String[] { "香港", "九龙", "新界", "中西区", "东区",
					"观塘区", "南区", "深水埗区", "黄大仙区", "湾仔区", "油尖旺区", "离岛区",
					"葵青区", "北区", "西贡区", "沙田区", "屯门区", "大埔区", "荃湾区", "元朗区" };
			break;
		case 69:
			cityArrays = new String[] {"海口","三亚","通什"};
			break;
		case 71:
			cityArrays = new String[] { "美国", "加拿大", "泰国", "马来西亚", "印度尼西亚",
					"菲律宾", "新加坡", "韩国", "缅甸", "越南", "柬埔寨", "老挝", "日本",
					"澳大利亚", "英国", "法国", "德国", "俄罗斯", "新西兰", "印度", "文莱",
					"巴基斯坦", "朝鲜", "尼泊尔", "斯里兰卡", "土耳其", "乌克兰", "意大利",
					"芬兰", "荷兰", "挪威", "葡萄牙", "西班牙", "瑞典", "瑞士", "阿根廷", "巴西",
					"智利", "墨西哥", "秘鲁", "奥地利", "比利时", "丹麦", "希腊", "匈牙利",
					"哥伦比亚", "委内瑞拉", "爱尔兰", "保加利亚", "冰岛", "卢森堡", "罗马尼亚",
					"以色列", "埃及", "南非", "奥克兰", "喀麦隆", "毛里求斯",
					"马达加斯加", "其它地区" };
			// Province 71 lists countries instead of cities, ending with a catch-all entry.
			break;
		case 72:
			cityArrays = new String[] { "台湾" };
			break;
		case 73:
			cityArrays = new String[] { "澳门" };
			break;
		}
		return cityArrays;
	}

	// Null or empty input returns null without touching the cache. The cached formatter uses
	// Locale.ENGLISH, so month and day names parse the same way whatever the device locale is. A
	// parse failure becomes a NetAPIException that includes the offending input.
	@SuppressLint("SimpleDateFormat")
	public static Date parseDate(String datetime, String format)
			throws NetAPIException {
		Date dt = null;
		if (datetime == null || "".equals(datetime))
			return dt;
		SimpleDateFormat sdf = formatMap.get(format);
		if (sdf == null) {
			sdf = new SimpleDateFormat(format, Locale.ENGLISH);
			formatMap.put(format, sdf);
		}
		try {
			// SimpleDateFormat keeps mutable calendar state during parse, so the shared instance
			// is locked for the duration of each parse.
			synchronized (sdf) {
				dt = sdf.parse(datetime);
			}
			return dt;
		} catch (ParseException pe) {
			throw new NetAPIException(
					"Unexpected format(" + datetime + ") returned from parseDate"
					);
		}

	}

	// Same cache and locking as parseDate, but a parse failure is printed and null is returned
	// instead of throwing.
	@SuppressLint("SimpleDateFormat")
	public static Date parseDateOther(String datetime, String format) {
		Date dt = null;
		if (datetime == null || "".equals(datetime))
			return dt;
		SimpleDateFormat sdf = formatMap.get(format);
		if (sdf == null) {
			sdf = new SimpleDateFormat(format, Locale.ENGLISH);
			formatMap.put(format, sdf);
		}
		try {
			synchronized (sdf) {
				dt = sdf.parse(datetime);
			}
			return dt;
		} catch (ParseException pe) {
			pe.printStackTrace();
		}

		return dt;
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatDate(long times) {
		// Uses the device's default locale and time zone, and builds a new formatter each call, so
		// nothing is shared with formatMap.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str_time = sdf.format(new Date(times));
		return str_time;
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatDate(long times, String sformat) {
		// The caller supplies the pattern; an invalid pattern throws IllegalArgumentException from
		// the constructor.
		SimpleDateFormat sdf = new SimpleDateFormat(sformat);
		String str_time = sdf.format(new Date(times));
		return str_time;
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatDate(Date date) {
		// Same fixed pattern as formatDate(long), applied to an existing Date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str_time = sdf.format(date);
		return str_time;
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatDate(Date date, String sformat) {
		SimpleDateFormat sdf = new SimpleDateFormat(sformat);
		String str_time = sdf.format(date);
		return str_time;
	}

	// MD5加密
	public static String md5(String plainText) {
		// 32位加密
		String MD5Str = "";
		// Hashes the platform-default-charset bytes and hex-encodes them as 32 lowercase chars.
		// Each signed byte is made unsigned by adding 256, so -1 becomes 255 and then "ff". Values
		// below 16 get a leading zero, so 10 becomes "0a". Any exception, such as a null input, is
		// printed and "" is returned.
		try {
			StringBuffer buf = new StringBuffer();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes());
			byte b[] = md.digest();
			int i;
			for (int offset = 0; offset < b.length; offset++) {
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			MD5Str = buf.toString();
			return MD5Str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return MD5Str;
	}

	// Streams the file through the named digest algorithm in 1024-byte chunks and returns
	// lowercase hex. The loop stops when read returns -1. Missing files and unknown algorithm
	// names propagate as exceptions to the caller.
	public static String getHash(String fileName, String hashType)
			throws Exception {
		InputStream fis;
		fis = new FileInputStream(fileName);
		byte buffer[] = new byte[1024];
		MessageDigest md5 = MessageDigest.getInstance(hashType);
		for (int numRead = 0; (numRead = fis.read(buffer)) > 0;) {
			md5.update(buffer, 0, numRead);
		}
		fis.close();
		return toHexString(md5.digest());
	}

	// Splits each byte into its high and low nibble. For byte -91 (0xA5), & 0xf0 gives 0xA0, and
	// >>> 4 gives 10, which is 'a'; & 0xf gives 5. The result is "a5". Masking before the shift
	// keeps negative bytes in range 0 to 15.
	private static String toHexString(byte b[]) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(hexChar[(b[i] & 0xf0) >>> 4]);
			sb.append(hexChar[b[i] & 0xf]);
		}
		return sb.toString();
	}

	/**
	 * 显示消息类型
	 */
	public static String getMessageTypeString(int type) {
		// Codes 1, 2 and 3 give the activity, system and advertising labels. Any other code
		// returns "".
		String str = "";
		switch (type) {
		case 1:
			str = "活动消息";
			break;
		case 2:
			str = "系统消息";
			break;
		case 3:
			str = "广告消息";
			break;
		}
		return str;
	}

	// 检查网络是否打开
	public static boolean CheckConnection(final Context cont) {
		// Returns immediately. It is true only when there is an active network that reports
		// isAvailable. Otherwise a dialog is shown and false is returned without waiting for the
		// user. Building an AlertDialog needs an Activity context, and the OK button starts
		// wireless settings from that same context.
		boolean ret = false;

		ConnectivityManager manager = (ConnectivityManager) cont
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();

		if (!(networkinfo == null || !networkinfo.isAvailable())) {
			ret = true;
		} else {
			Dialog dialog = new AlertDialog.Builder(cont)
					.setTitle("设置网络")
					.setMessage("无可用网络连接，请检查手机网络设置或尝试重启手机！")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent intent = new Intent(
											android.provider.Settings.ACTION_WIRELESS_SETTINGS);
									cont.startActivity(intent);
								}

							})
					.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {

								// The cancel button only lets AlertDialog close itself; nothing
								// else happens.
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}

							}).create();
			dialog.show();
		}

		return ret;
	}

	/**
	 * 检查网络是否打开
	 */
	public static boolean CheckConnectionOther(final Context cont) {
		// Same check as CheckConnection, but the buttons behave differently. OK chooses general
		// settings above SDK 10 and wireless settings otherwise. Cancel terminates the whole
		// process.
		boolean ret = false;

		ConnectivityManager manager = (ConnectivityManager) cont
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();

		if (!(networkinfo == null || !networkinfo.isAvailable())) {
			ret = true;
		} else {
			Dialog dialog = new AlertDialog.Builder(cont)
					.setTitle("设置网络")
					.setMessage("无可用网络连接，请检查手机网络设置或尝试重启手机！")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent intent = null;
									if (Build.VERSION.SDK_INT > 10) {
										intent = new Intent(
												android.provider.Settings.ACTION_SETTINGS);
									} else {
										intent = new Intent(
												android.provider.Settings.ACTION_WIRELESS_SETTINGS);
									}
									cont.startActivity(intent);
									dialog.dismiss();
								}

							})
					.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// System.exit does not return, so the process ends here.
									System.exit(0);
									dialog.dismiss();
								}

							}).create();
			dialog.show();
		}
		return ret;
	}

	// Confirming first records counter mark 8 through AppCounter, then exits through exitApp.
	// Cancel only closes the dialog.
	public static void exitDialog(final Context con) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				con);
		builder.setMessage(con.getString(R.string.exit_app_msg));
		builder.setTitle(con.getString(R.string.exit_app_title));
		builder.setPositiveButton(con.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						AppCounter.Mark(8);
						exitApp(con);
					}
				});

		builder.setNegativeButton(con.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 退出应用程序
	 * 
	 */
	public synchronized static void exitApp(Context con) {
		// Synchronized on the class so that two exit requests do not run the shutdown at once. It
		// finishes every tracked Activity that is not already finishing, clears all of this app's
		// notifications, and then kills the process.
		if (AppStatus.activityList != null) {
			for (Activity ac : AppStatus.activityList) {
				if (!ac.isFinishing()) {
					ac.finish();
				}
			}
		}
		((NotificationManager) con
				.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		System.exit(0);
	}

	// cont is the message text. Confirming opens NewLogin with extra "com_from" set to 0.
	public static void LoginDialog(final Context con, String cont) {
		Dialog dialog = new AlertDialog.Builder(con)
				.setTitle("请登录")
				.setMessage(cont)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent intent = new Intent();
								intent.setClass(con,
										NewLogin.class);
								intent.putExtra("com_from", 0);
								con.startActivity(intent);
							}

						})
				.setNeutralButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}

				}).create();
		dialog.show();

	}

	// Confirming deletes both the stored login row and the stored settings for AppStatus.MYID.
	// Each deletion opens its own database session under SQL_LOCK.
	public static void logOutDialog(final Context con) {
		Dialog dialog = new AlertDialog.Builder(con)
				.setTitle("提示")
				.setMessage("是否确认退出登录状态")
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								AppStatus g_pAppStatus = Utility
										.getAppStatusInstance(con);
								// This parse runs before the deletions. A null m_UserInfo or a
								// non-numeric id throws here, and then neither removal happens.
								long uid = Long.valueOf(g_pAppStatus.m_UserInfo
										.GetID());
								removeAccount(con, AppStatus.MYID);
								removeAttribute(con, AppStatus.MYID);

							}

						})
				.setNeutralButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}

				}).create();
		dialog.show();
	}

	// 检测WIFI网络
	public static boolean isWiFi(Context con) {
		// Returns true only when an active network is available and the Wi-Fi network's state
		// reads "CONNECTED". An available mobile connection alone gives false.
		boolean isWiFiConn = false;
		ConnectivityManager manager = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();

		if (!(networkinfo == null || !networkinfo.isAvailable())) {
			NetworkInfo.State wifi = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			String nn = wifi.toString();
			isWiFiConn = (nn.equals("CONNECTED")) ? true : false;
		}
		return isWiFiConn;
	}

	// Registers the single shared receiver for connectivity broadcasts on this context. The same
	// context must later pass through stopNetWorkReceiver. Android throws IllegalArgumentException
	// when asked to unregister a receiver that is not registered.
	public static void startNetWorkReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		DebugLog.v("registerReceiver mNetworkStateReceiver.");

		context.registerReceiver(mNetworkStateReceiver, filter);
	}

	public static void stopNetWorkReceiver(Context context) {
		DebugLog.v("unregisterReceiver mNetworkStateReceiver.");
		context.unregisterReceiver(mNetworkStateReceiver);
	}

	public static BroadcastReceiver getNetWorkReceiver() {
		return mNetworkStateReceiver;
	}

	// One instance shared by start, stop and the getter, so the object being unregistered is the
	// same one that was registered.
	static BroadcastReceiver mNetworkStateReceiver = new NetworkReceiver();

	// Host name read from LoginInfo/url by initServerGroups. It is not reset between calls, so a
	// config without that tag resolves the previous host again.
	static String dns = "";

	// Set to true while the gift list downloads or parses. It is cleared at the end of
	// loadItemsXml or when the download fails.
	public static boolean DownStatc = false;

	/**
	 * 获取服务提供商运营商的编号，用来区分用户所在运营商，便于配置IP 返回0是电信，1是往通，2是都不是
	 */
	static public int getSPInfo() {
		// Performs a blocking DNS lookup of a fixed host and compares the result with two fixed
		// addresses, giving 0 or 1 on a match and 2 otherwise. If the lookup fails, address stays
		// null, the outer catch absorbs the resulting exception, sIP stays "", and the result is
		// 2. This numbering differs from getSPInfo(Context).
		String sHost = "testroom.streamapp.example";
		String sTelComIP = "203.0.113.10";
		String sCNCIP = "203.0.113.20";
		String sIP = "";
		try {
			InetAddress address = null;
			try {
				address = InetAddress.getByName(sHost);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			sIP = address.getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		int sp = 2;
		if (sIP.equals(sTelComIP)) {
			sp = 0;
		} else if (sIP.equals(sCNCIP)) {
			sp = 1;
		} else {
			sp = 2;// 哪个都不是
		}
		return sp;
	}

	// Runs under the global SQL_LOCK so it does not overlap other database users. Errors from open
	// or delete are swallowed and close still runs, so the caller cannot tell whether a row was
	// removed.
	public static void removeAccount(Context mContext, long uid) {
		synchronized (AppStatus.SQL_LOCK) {
			PDataBase db = new PDataBase(mContext);
			try {
				db.open();
				db.deleteLoginByUID(uid);
			} catch (Exception e) {
			}
			db.close();
		}
	}

	// Same locking and error handling as removeAccount, applied to the per-user settings table.
	private static void removeAttribute(Context mContext, long uid) {
		synchronized (AppStatus.SQL_LOCK) {
			PDataBase db = new PDataBase(mContext);
			try {
				db.open();
				db.deleteSetAttributeByUID(uid);
			} catch (Exception e) {
			}
			db.close();
		}
	}

	// Reads the private avatarshowp.xml written by downLoadStarEffectXml as gb2312. Capture starts
	// at the <index> whose text equals index. ItemType and itemname are collected until ItemIdX,
	// and ItemIdX switches capture off. Errors are printed, and whatever fields were filled so far
	// are returned.
	public static UserEffect getUserEffectObj(Context context, String index) {
		FileInputStream istr = null;
		UserEffect userEffect = new UserEffect();
		try {
			istr = context.openFileInput("avatarshowp.xml");
			if (istr == null) {
				istr = (FileInputStream) context.getResources().openRawResource(
						R.raw.avatarshowp);
				if (istr == null) {
					return null;
				}
			}
			XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			pullParser.setInput(istr, "gb2312"); // 设置输入流 并指明编码方式
			int event = pullParser.getEventType(); // 产生第一个事件
			boolean isBegin = false;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG: // 判断当前事件是否是标签元素开始事件
					String name = pullParser.getName(); // 获取标签的名字
					if (name.equalsIgnoreCase("index")) {
						// nextText consumes the element's text, so the remaining checks still see
						// this START_TAG's name "index" and do not match any field.
						String pullIndex = pullParser.nextText();
						if (pullIndex.equals(index)) {
							isBegin = true;
						}
					}
					if (isBegin) {
						if (name.equalsIgnoreCase("ItemType")) {
							String itemType = pullParser.nextText();
							userEffect.setItemType(Integer.valueOf(itemType));
						}
						if (name.equalsIgnoreCase("ItemIdX")) {
							String itemIdx = pullParser.nextText();
							userEffect.setItemIdX(Integer.valueOf(itemIdx));
							// ItemIdX closes the capture, so an itemname placed after ItemIdX in
							// the same entry is never read.
							isBegin = false;
						}
						if (name.equalsIgnoreCase("itemname")) {
							String itemName = pullParser.nextText();
							userEffect.setItemName(String.valueOf(itemName));
						}
					}
					break;
				}
				event = pullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (istr != null)
					istr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return userEffect;
	}

	/**
	 * 读取LoginDT节点下的服务器IP和端口
	 */
	public static void initUDPServer(Context mContext) {
		// Copies the IP and PORT found after a LoginDT tag into AppStatus.SERVERIP and SERVERPORT.
		// Only PORT turns capture off, so IP must come before PORT. A non-numeric port aborts the
		// rest of the parse, but an IP already read is kept.
		FileInputStream istr = null;
		boolean workFlag = false;
		try {
			istr = mContext.openFileInput("baseconfig.xml");
			XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			pullParser.setInput(istr, "UTF-8"); // 设置输入流 并指明编码方式
			int event = pullParser.getEventType(); // 产生第一个事件
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG: // 判断当前事件是否是标签元素开始事件
					String name = pullParser.getName(); // 获取标签的名字
					if (name.equalsIgnoreCase("LoginDT")) {
						workFlag = true;
					}
					if (workFlag) {
						if (name.equalsIgnoreCase("IP")) {
							AppStatus.SERVERIP = pullParser.nextText();
						}
						if (name.equalsIgnoreCase("PORT")) {
							workFlag = false;
							AppStatus.SERVERPORT = Integer.parseInt(pullParser
									.nextText());
						}
					}
					break;
				}
				event = pullParser.next();
			} // while循环结束
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (istr != null)
				try {
					istr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	// Rebuilds Start.loginiplist from scratch. It first adds the addresses that LoginInfo/url
	// resolves to, then the carrier lists: the preferred shop first, then the others from 1 to 4.
	// For shop 3 the order is the DNS results, then Yd, Dx, Wt and Bgp. The lookup blocks, which
	// is why downLoadConfigXmlStart calls this from its worker thread.
	public static void initServerGroups(Context mContext, int shop) {
		boolean workFlag = false;
		Start.loginiplist.clear();
		FileInputStream istr = null;
		MyXml xml = new MyXml();
		try {
			XmlPullParser pullParser = Xml.newPullParser();
			istr = mContext.openFileInput("baseconfig.xml");
			pullParser.setInput(istr, "UTF-8"); // 设置输入流 并指明编码方式
			int event = pullParser.getEventType(); // 产生第一个事件
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG: // 判断当前事件是否是标签元素开始事件
					String name = pullParser.getName(); // 获取标签的名字
					if (name.equalsIgnoreCase("LoginInfo")) {
						workFlag = true;
					}
					if (workFlag && name.equalsIgnoreCase("url")) {
						dns = pullParser.nextText();
					}
					if (workFlag && name.equalsIgnoreCase("Port")) {
						Start.ServerPort = Integer.parseInt(pullParser
								.nextText());
					}
					break;
				// Closing LoginInfo turns capture off, so url or Port tags in other sections are
				// ignored.
				case XmlPullParser.END_TAG:
					if ("LoginInfo".equalsIgnoreCase(pullParser.getName())) {
						workFlag = false;
					}
					break;
				}
				event = pullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (istr != null)
				try {
					istr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		//解析dns
		if (!TextUtils.isEmpty(dns)) {
			try {
				// Every address the name resolves to is added, in resolver order, ahead of the
				// configured carrier addresses.
				InetAddress[] logips = InetAddress.getAllByName(dns);
				for (InetAddress ip : logips) {
					String lip = ip.getHostAddress();
					Log.d("srvlog", "loginip:" + lip);
					Start.loginiplist.add(lip);
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}

		//按运营商顺序取ip
		initServerips(mContext, shop);
		// Each call reopens and reparses baseconfig.xml, so the file is read up to five times in
		// one initServerGroups run.
		for (int i = 1; i < 5; i++) {
			if (i != shop) {
				initServerips(mContext, i);
			}
		}
	}

	// Maps shop 1 to 4 onto section tags Dx, Wt, Yd and Bgp. It appends the text of every ip tag
	// inside that section to Start.loginiplist without clearing it, and keeps duplicates across
	// sections. The section's END_TAG stops the capture.
	public static void initServerips(Context mContext, int shop) {
		FileInputStream istr = null;
		try {
			XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			istr = mContext.openFileInput("baseconfig.xml");
			pullParser.setInput(istr, "UTF-8"); // 设置输入流 并指明编码方式
			boolean workFlag = false;
			String key = "";
			switch (shop) {
			case 1:
				key = "Dx";
				break;
			case 2:
				key = "Wt";
				break;
			case 3:
				key = "Yd";
				break;
			case 4:
				key = "Bgp";
				break;
			default:
				break;
			}
			int event = pullParser.getEventType(); // 产生第一个事件
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG: // 判断当前事件是否是标签元素开始事件
					String name = pullParser.getName(); // 获取标签的名字
					if (name.equalsIgnoreCase(key)) {
						workFlag = true;
					}
					if (workFlag && name.equalsIgnoreCase("ip")) {
						Start.loginiplist.add(pullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (key.equalsIgnoreCase(pullParser.getName())) {
						workFlag = false;
					}
					break;
				}
				event = pullParser.next();
			} // while循环结束
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (istr != null)
				try {
					istr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	// Returns the element text. If the parser is not left on an END_TAG afterwards, it moves on to
	// the next tag.
	private static String safeNextText(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		String result = parser.nextText();
		if (parser.getEventType() != XmlPullParser.END_TAG) {
			parser.nextTag();
		}
		return result;
	}

	// Instance method that changes the caller's array. From the first byte that is not an ASCII
	// digit, it zeroes indices up to 19, then decodes with the default charset and trims. For
	// example, bytes "12x…" become "12", because trim strips the NUL chars. Whenever a non-digit
	// is present, the array must have at least 20 bytes.
	public String ByteArrayToString(byte[] byteArrayIn) {
		int i;

		for (i = 0; i < byteArrayIn.length; i++) {
			if ((byteArrayIn[i] & 0xff) >= 48 && (byteArrayIn[i] & 0xff) <= 57)
				continue;
			for (int j = i; j < 20; j++)
				byteArrayIn[j] = 0;
			break;
		}
		String sByteArray = new String(byteArrayIn);
		sByteArray = sByteArray.trim();
		return sByteArray;
	}

	// Applies the same digit-prefix truncation as ByteArrayToString, including the changes to the
	// caller's array, then parses the result. For example, "42\0\0" gives 42. An empty or
	// unparsable result prints the error and returns 0.
	public int ByteArrayToInt(byte[] byteArrayIn) {
		int i;
		for (i = 0; i < byteArrayIn.length; i++) {
			if ((byteArrayIn[i] & 0xff) >= 48 && (byteArrayIn[i] & 0xff) <= 57)
				continue;
			for (int j = i; j < 20; j++)
				byteArrayIn[j] = 0;
			break;
		}
		String sByteArray = new String(byteArrayIn);
		sByteArray = sByteArray.trim();
		int ret = 0;
		try {
			ret = Integer.parseInt(sByteArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	// Slides a 12-char window over the original string and rewrites matches in the copy held in
	// template. Because windows always come from oldString, earlier replacements never shift later
	// indexes. "/[MRF_" keys become an <img src='raw id'/> tag when the face file exists as an
	// R.raw field, and "[name]" otherwise. The other listed prefixes always become "[name]".
	public static String replaceFace(String oldString, Context con) {
		String template = oldString;
		int length = oldString.length();
		int size = 12;
		// Strings shorter than one hot key are returned unchanged.
		if (length >= size) {
			for (int i = 0; i <= length - size; i++) {
				String faceHk = oldString.substring(i, i + size);
				// Any window containing a space cannot be a hot key, so it is skipped without a
				// lookup.
				if (faceHk.contains(" ")) {// 过滤去掉 空格的表情
					continue;
				}
				if (faceHk.substring(0, 6).equalsIgnoreCase("/[MRF_")) {
					try {
						String key = faceHk;
						// The lookup tries the key as typed, then lowercased, then uppercased. The
						// third try is the uppercase of the lowercased key, which equals the
						// uppercase of the original.
						Face face = AppStatus.faceHotKeyMap.get(key);
						if (face != null) {
							String filePath = face.sFilePath;
							// The path is normalised to an R.raw field name. For example, "01.png"
							// becomes "face01". A path shorter than 4 chars throws here, which is
							// caught below and leaves the window untouched.
							if (!filePath.substring(0, 4).equals("face")) {
								filePath = "face" + filePath;
							}
							if (filePath.contains(".png")) {
								filePath = filePath.substring(0, filePath
										.length() - 4);
							}
							String faceName = face.sName;

							try {
								// getField throws NoSuchFieldException rather than returning null,
								// so a missing resource drops into the catch and falls back to the
								// text name. Reading a static field ignores the object passed to
								// get.
								if (R.raw.class.getField(filePath) != null) {
									template = Pattern
											.compile(faceHk, Pattern.LITERAL)
											.matcher(template)
											.replaceAll(
													"<img src='"
															+ R.raw.class.getField(
																	filePath)
																	.get(con)+ "'/>");
								}
							} catch (Exception e) {
								template = Pattern
										.compile(faceHk, Pattern.LITERAL)
										.matcher(template)
										.replaceAll("[" + faceName + "]");
							}
							// Together with the loop's i++, this moves past the matched window. A
							// match at 0 resumes at index 12.
							i += size - 1;

						} else {
							key = key.toLowerCase();
							Face face2 = AppStatus.faceHotKeyMap.get(key);
							if (face2 != null) {
								String filePath = face2.sFilePath;
								if (!filePath.substring(0, 4).equals("face")) {
									filePath = "face" + filePath;
								}
								if (filePath.contains(".png")) {
									filePath = filePath.substring(0, filePath
											.length() - 4);
								}
								String faceName = face2.sName;
								try {
									if (R.raw.class.getField(filePath) != null) {
										template = Pattern
												.compile(faceHk,Pattern.LITERAL)
												.matcher(template)
												.replaceAll(
														"<img src='"+ R.raw.class
																.getField(
																		filePath)
																.get(con)+ "'/>");
									}
								} catch (Exception e) {
									template = Pattern
											.compile(faceHk,Pattern.LITERAL)
											.matcher(template)
											.replaceAll("[" + faceName+ "]");
								}
								i += size - 1;
							} else {
								key = key.toUpperCase();
								Face face3 = AppStatus.faceHotKeyMap.get(key);
								if (face3 != null) {
									String filePath = face3.sFilePath;
									if (!filePath.substring(0, 4).equals(
											"face")) {
										filePath = "face" + filePath;
									}
									if (filePath.contains(".png")) {
										filePath = filePath.substring(0,
												filePath.length() - 4);
									}
									String faceName = face3.sName;
									try {
										if (R.raw.class.getField(filePath) != null) {
											template = Pattern
													.compile(faceHk,Pattern.LITERAL)
													.matcher(template)
													.replaceAll(
															"<img src='"+ R.raw.class
																	.getField(
																			filePath)
																	.get(con)+ "'/>");
										}
									} catch (Exception e) {
										template = Pattern
												.compile(faceHk,Pattern.LITERAL)
												.matcher(template)
												.replaceAll("[" + faceName+ "]");
									}
									i += size - 1;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(faceHk
						.startsWith("/[")
						|| faceHk
								.startsWith("]/")
						|| faceHk
								.substring(0, 5)
								.equalsIgnoreCase(
										"HAPPY")
						|| faceHk
								.substring(0, 4)
								.equalsIgnoreCase(
										"tsj_")
						|| faceHk
								.substring(0, 5)
								.equalsIgnoreCase(
										"houzi")||faceHk
								.substring(0, 3)
								.equalsIgnoreCase(
										"xxj")||faceHk
						.substring(0, 3)
						.equalsIgnoreCase(
								"ppb")||faceHk
						.substring(0, 5)
						.equalsIgnoreCase(
								"quwei")) {
					String key = faceHk;
					try {
						// This map serves only text names; no image resource is resolved for these
						// prefixes.
						Face face = AppStatus.allFaceHotKeyMap
								.get(key);
						if (face != null) {
							template = Pattern
									.compile(faceHk,Pattern.LITERAL)
									.matcher(template)
									.replaceAll(
											"["+ face.sName+ "]");
							i += size - 1;
						} else {
							key = key
									.toLowerCase();
							Face face2 = AppStatus.allFaceHotKeyMap.get(key);
							if (face2 != null) {
								template = Pattern
										.compile(faceHk,Pattern.LITERAL)
										.matcher(template)
										.replaceAll("[" + face2.sName+ "]");
								i += size - 1;
							} else {
								key = key
										.toUpperCase();
								Face face3 = AppStatus.allFaceHotKeyMap.get(key);
								if (face3 != null) {
									template = Pattern
											.compile(faceHk,Pattern.LITERAL)
											.matcher(template)
											.replaceAll("[" + face3.sName+ "]");
									i += size - 1;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return template;
	}

	// Repeatedly replaces an image tag with the hot key stored for its id in facesMap. The id is
	// parsed from 10 chars after "<img src=", which skips the 9-char marker and one quote, up to
	// the first "\">" in the string. For example, "a<img src=\"7\">b", with 7 mapped to K, becomes
	// "aKb". A non-numeric id throws NumberFormatException to the caller.
	public static String FilterFace(String org) {
		int index = org.indexOf("<img src=");
		String result = org;
		while (true) {
			index = result.indexOf("<img src=");
			if (index != -1) {
				String temp = result.substring(index);
				Integer faceId;
				String value;
				int end = result.indexOf("\">");
				if (end != -1) {
					faceId = Integer.parseInt(result.substring(index + 10, end));
					value = AppStatus.facesMap
							.get(faceId.intValue());
					result = result.substring(0, index) + value
							+ result.substring(end + 2);
				} else {
					break;
				}
			} else {
				break;
			}
		}
		return result;
	}

	// Loads faces from the bundled faceconfig_mr resource, decoded as GB2312. Each FC node's HK,
	// FP and FN values fill faceHotKeyMap, which replaceFace uses, facePathMap, facesMap and
	// faceList. facesMap maps a raw resource id to the hot key and is what FilterFace reads. Only
	// facesMap is recreated here; the other maps and the list are appended to, so a second call
	// adds duplicate list entries.
	public static void loadFaceXml(Context con) {
		MyXml FaceXml = new MyXml();
		FaceXml.loadIS(con.getResources().openRawResource(R.raw.faceconfig_mr),
				"GB2312");
		FaceXml.SelectNodeToList("FC");
		AppStatus.facesMap=new HashMap<>();
		while (FaceXml.QueryNode(false) != null) {
			try {
				Face face = new Face();
				face.sHotKey = FaceXml.GetValueByName("HK");
				face.sFilePath = FaceXml.GetValueByName("FP");
				face.sName = FaceXml.GetValueByName("FN");
				AppStatus.faceHotKeyMap.put(face.sHotKey, face);
				AppStatus.facePathMap.put(face.sFilePath, face);
				// Looks up the raw id from the file path minus its last 4 chars. A missing
				// resource gives id 0, so all missing faces share key 0 and the last one wins.
				int id = con.getResources().getIdentifier(
						face.sFilePath.substring(0,
								face.sFilePath.length() - 4), "raw",
						con.getPackageName());
				AppStatus.facesMap.put(id, face.sHotKey);
				AppStatus.faceList.add(face);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Sorted once, after every node is read, using the digits in each hot key.
		compareFaceList(AppStatus.faceList);
	}

	// True for any positive index except the listed codes. Null or empty returns false, and a
	// non-numeric index throws NumberFormatException.
	public static boolean isNeedItems(String index) {
		boolean result = false;
		if (index != null && !index.equals("")) {
			int mindex = Integer.valueOf(index);
			if (mindex > 0 && mindex != 560 && mindex != 570 && mindex != 580
					&& mindex != 822 && mindex != 833 && mindex != 2000
					&& mindex != 600) {// 560 570 580 600 822 833 2000 特殊处理
				result = true;
			}
		}
		return result;
	}

	/**
	 * 语音文件下载
	 */
	public static int saveVoice(String filePath, String urlPath, Activity ac,
			int currentFilePosition) {
		// Returns currentFilePosition on success. On any failure it returns -1 -
		// currentFilePosition, so position 3 becomes -4 and 0 becomes -1. A negative result
		// therefore always signals failure, and the caller gets the position back as -1 - result.
		// The HTTP request blocks for up to 10 s to connect and 10 s per read.
		FileOutputStream fos = null;
		if (urlPath.trim().equals("")) {
			currentFilePosition = -1 - currentFilePosition;
		} else {
			try {
				InputStream is = null;
				HttpClient client = new DefaultHttpClient();
				/*
				 * 请求超时
				 */
				client.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
				/*
				 * 读取超时
				 */
				client.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, 10000);
				HttpGet get = new HttpGet(urlPath.trim());
				HttpResponse response;
				response = client.execute(get);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
				File outFile = new File(filePath.trim());
				outFile.createNewFile();
				if (is != null) {
					fos = new FileOutputStream(outFile);
					byte[] buf = new byte[1024];
					int ch = -1;
					while ((ch = is.read(buf)) != -1) {
						fos.write(buf, 0, ch);
					}
				}
				fos.flush();
				if (fos != null) {
					fos.close();
				}
				// An empty response body counts as a failure, and the empty file is removed so it
				// is not mistaken for a download.
				if (outFile.length() == 0) {
					outFile.delete();
					currentFilePosition = -1 - currentFilePosition;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Toast.makeText(ac, "下载失败...", Toast.LENGTH_SHORT).show();
				currentFilePosition = -1 - currentFilePosition;
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(ac, "下载异常...", Toast.LENGTH_SHORT).show();
				currentFilePosition = -1 - currentFilePosition;
			}
		}
		return currentFilePosition;
	}

	// Reports available memory in MiB by shifting the byte count right by 20, so 1073741824 bytes
	// becomes 1024. Any exception gives "".
	public static String getMemoryInfo(Context con) {
		String rs="";
		try {
			//取得ActivityManager  
			ActivityManager am = (ActivityManager) con
					.getSystemService(Context.ACTIVITY_SERVICE);  

			//取得MemoryInfo 对象  
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
			//取得系统可用内存，保存在MemoryInfo 对象上  
			am.getMemoryInfo(mi);  

			rs= "剩余内存:---->"+ (mi.availMem>>20) + " M , ---> 是否处于低内存状态: "+
					mi.lowMemory;
		} catch (Exception e) {
		}
		return rs;
	}
	
	
	public static void getMyInfoData(){
		// Asynchronous request for the current user's details, with the cached token. The user id
		// is 0 when there is no logged-in user or the id is empty. A non-numeric id throws before
		// the request is sent.
		RequestParams params = new RequestParams();
		String token = CachePref.getKey();
		int userId = 0;
		if(AppStatus.m_UserInfo!=null&&!TextUtils.isEmpty(AppStatus.m_UserInfo.GetID())){
			userId = Integer.valueOf(AppStatus.m_UserInfo.GetID());
		}
		HttpUtil.get(DataLoader.UserDetail(userId),token,params,new JsonHttpResponseHandler(){
            
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
                super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					// Only code 1 updates anything. A missing JSON key throws partway through, and
					// fields already assigned before that point keep their new values.
					if(code == 1){
						JSONObject allObj = response.getJSONObject("data");
						UserInformation info = UserInformation.getInstance();
						info.analysisJsonObject(allObj);
						if (AppStatus.m_User != null) {
							AppStatus.m_User.screen_name = info.getNickName();
							AppStatus.m_User.gender = info.getUserSex();
						}
						// m_UserInfo is used here without a null check, unlike m_User just above.
						AppStatus.m_UserInfo.SetName(allObj.getString("nickName"));
						AppStatus.m_UserInfo.setM_sUserPhoto(allObj.getString("headImg"));
						AppStatus.m_UserInfo.setM_shareNum(allObj.getInt("sharedNum"));
						DebugLog.i("===share===="+allObj.getInt("sharedNum"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFinish(){
                Log.i("userinfo","onFinish");
            }

        });
	}
	
	/*
	 * 调试代码 参数：文件名，写入数据
	 */
	public static void writeSDFile(String fileName, String write_str) throws IOException {

		// Appends the text plus CRLF to a file in the devtrace folder on external storage. mkdir
		// creates only that last folder level. Opening the writer can throw IOException to the
		// caller.
		String path =Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/devtrace/";
		File file = new File(path);
		if (!file.exists())
			file.mkdir();
		file = new File(path + fileName);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		BufferedWriter bw = new BufferedWriter(new FileWriter(file, true));

		String info=write_str;
		bw.write(info);
		bw.write("\r\n");
		bw.flush();

	}

	/**
	 * 获取网络类型
	 */
	public static int getNetWorkType(Context context) {

		// Return codes are 0 for no connection, 1 for mobile with a proxy host set, 2 for slow
		// mobile, 3 for fast mobile as judged by isFastMobileNetwork, and 4 for Wi-Fi. Any other
		// connected type, such as Ethernet, also stays 0.
		final int NETWORKTYPE_INVALID = 0;
		final int NETWORKTYPE_WAP = 1;
		final int NETWORKTYPE_2G = 2;
		final int NETWORKTYPE_3G = 3;
		final int NETWORKTYPE_WIFI = 4;

		int mNetWorkType = NETWORKTYPE_INVALID;

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			String type = networkInfo.getTypeName();

			if (type.equalsIgnoreCase("WIFI")) {
				mNetWorkType = NETWORKTYPE_WIFI;
			} else if (type.equalsIgnoreCase("MOBILE")) {
				String proxyHost = Proxy.getDefaultHost();

				if(TextUtils.isEmpty(proxyHost))
				{
					if(isFastMobileNetwork(context))
						mNetWorkType = NETWORKTYPE_3G;
					else
						mNetWorkType = NETWORKTYPE_2G;
				}else{

					mNetWorkType = NETWORKTYPE_WAP;
				}
			}
		} else {
			mNetWorkType = NETWORKTYPE_INVALID;
		}
		return mNetWorkType;

	}


	// True only for the listed 3G and 4G radio types, which include LTE. GPRS, EDGE, CDMA, unknown
	// and any type not listed give false.
	static public boolean isFastMobileNetwork(Context mContext){
		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		boolean ok=false;
		switch (telephonyManager.getNetworkType()) {      

		case TelephonyManager.NETWORK_TYPE_EVDO_0:ok= true;break;//~ 400-1000 kbps         

		case TelephonyManager.NETWORK_TYPE_EVDO_A:ok= true;break;//~ 600-1400 kbps        

		case TelephonyManager.NETWORK_TYPE_HSDPA:ok= true;break;//~ 2-14.4 Mbps        

		case TelephonyManager.NETWORK_TYPE_HSPA:ok= true;break;//~ 700-1700 kbps    

		case TelephonyManager.NETWORK_TYPE_HSUPA:ok= true;break;//~ 1-23 Mbps     

		case TelephonyManager.NETWORK_TYPE_UMTS:ok= true;break;//~ 400-7000 kbps       

		case TelephonyManager.NETWORK_TYPE_EHRPD:ok= true;break;//~ 1-2 Mbps         

		case TelephonyManager.NETWORK_TYPE_EVDO_B:ok= true;break;//~ 5 Mbps        

		case TelephonyManager.NETWORK_TYPE_HSPAP:ok= true;break;//~ 10-20 Mbps 

		case TelephonyManager.NETWORK_TYPE_LTE:ok= true;break;//~ 10+ Mbps 

		default: ok= false;
		}
		return ok;          
	}


	// Returns right away; all work runs on a new thread. Steps run in a fixed order: overwrite the
	// private baseconfig.xml, rebuild the server list from it, load gifts, then load trackers from
	// the cache or the network. Message 1033 is posted only after all of these. Any exception
	// skips every later step, and then 1033 is never sent.
	public static  void downLoadConfigXmlStart(final Context context,final Handler m_WorkHandler){
		// A timestamp query parameter makes each URL unique, so caches in between do not serve an
		// old config.
		String stime = MessageFormat.format("{0,date,yyyyMMddHHmmss}",new Object[] { new Date(System.currentTimeMillis())});// 前面添加时间
		String url = "http://mim.streamapp.example/tgurl/baseconfig.xml?time="+stime;
		new Thread(){

			public void run() {
				InputStream is = null;
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					int length = (int) entity.getContentLength();
					is = entity.getContent();

					FileOutputStream fileOutputStream = null;
					if (is != null) {
						// MODE_PRIVATE truncates the existing file, so the new content replaces
						// the old config instead of being appended to it.
						fileOutputStream = context.openFileOutput(
								"baseconfig.xml", Context.MODE_PRIVATE);

						byte[] buf = new byte[1024];
						int ch = -1;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Runs only after the new baseconfig.xml is fully written, because
					// initServerGroups reads that file.
					Utility.initServerGroups(context, AppStatus.yyShopCurrent);

					Utility.downLoadGiftList();
					// A cached tracker list means the download is skipped. The cache is written
					// only after all tracker files have finished downloading.
					if(LocalCache.readData(AppStatus.mContext, "m_tracker_ItemsList237") == null){

						Utility.downLoadTrackerXml();
					}else{
						AppStatus.m_tracker_ItemsList=	(List<TrackerItemEntity>) LocalCache.readData(AppStatus.mContext, "m_tracker_ItemsList237");
					}
					if(m_WorkHandler!=null) {
						m_WorkHandler.sendMessage(m_WorkHandler.obtainMessage(1033));
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();

	}

	// Runs on the caller's thread, so it must not be called from the UI thread. It writes the
	// avatarshowp.xml that getUserEffectObj later reads, using the URL stored under StarInfo/url
	// in the base config.
	public static  void downLoadStarEffectXml(final Context context,final Handler m_WorkHandler){
		String stime = MessageFormat.format("{0,date,yyyyMMddHHmmss}",new Object[] { new Date(System.currentTimeMillis())});// 前面添加时间
		String url=BaseConfig.GetConfig(context,"StarInfo","url");
		InputStream is = null;
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		HttpResponse response;
		try {
			response = client.execute(get);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();

			FileOutputStream fileOutputStream = null;
			if (is != null) {
				fileOutputStream = context.openFileOutput(
						"avatarshowp.xml", Context.MODE_PRIVATE);

				byte[] buf = new byte[1024];
				int ch = -1;
				while ((ch = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
				}
			}
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
			DebugLog.e("devtrace", "下载明星进房间显示特性的XML文件 ---- 完成");

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * 下载礼物列表配置表
	 */
	public static void downLoadGiftList() {
		// Blocking download. The URL comes from ItemConfigURL, or a built-in default when the
		// value is missing or does not start with "http". loadItemsXml runs after a non-200
		// response too, and then parses any earlier file or the bundled copy.
		DownStatc = true;
		Context context = AppStatus.mContext;

		String tempUrl = "";
		tempUrl = BaseConfig.GetConfig(context,"ItemConfigURL");
		if(tempUrl == null || !tempUrl.startsWith("http")){
			tempUrl = "https://img.streamapp.example/clientconfigx/item/itemconfig.xml";
		}

		String TAG = "downloadgift";
		Calendar cDate = Calendar.getInstance();
		DebugLog.i(TAG, "礼物表下载 tempUrl==" + tempUrl );
		InputStream is = null;
		HttpClient client = new DefaultHttpClient();
		// The query joins year, 0-based month and day with no separators; for example, month index
		// 0 and day 5 append "05" after the year. The URL therefore changes once a day.
		HttpGet get = new HttpGet(tempUrl + "?" + cDate.get(Calendar.YEAR) + cDate.get(Calendar.MONTH) + cDate.get(Calendar.DATE));
		HttpResponse response;
		try {
			response = client.execute(get);
			int statusCode = response.getStatusLine().getStatusCode();

			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				int length = (int) entity.getContentLength();
				is = entity.getContent();
				FileOutputStream fileOutputStream = null;
				if (is != null) {
					fileOutputStream = context.openFileOutput(
							"itemconfig.xml", Context.MODE_PRIVATE);
					byte[] buf = new byte[1024];
					int ch = -1;
					while ((ch = is.read(buf)) != -1) {
						fileOutputStream.write(buf, 0, ch);
					}
				}
				fileOutputStream.flush();
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} else {
				DebugLog.e(TAG, "礼物表下载地址出错");
			}
			DebugLog.i(TAG, "itemconfig.xml下载完成");
			loadItemsXml(context);//下载完成后调用解析本地xml
		} catch (Exception e) {
			e.printStackTrace();
			DownStatc = false;
		}catch (OutOfMemoryError e){
			e.printStackTrace();
			System.gc();
			DownStatc = false;
		}

	}

	/**
	 * 解析礼物列表配置表
	 */
	public static void loadItemsXml(Context context) {
		// Replaces the three gift collections with the contents of the downloaded itemconfig.xml.
		// If that file is missing or fails to load, the bundled raw copy is used. The lists are
		// then sorted and persisted through LocalCache, and DownStatc is cleared.
		String TAG = "downloadgift";
		if (!AppStatus.m_ItemsList.isEmpty()
				|| !AppStatus.m_ItemsSelectList.isEmpty()
				|| !AppStatus.m_ItemsURL.isEmpty()) {

			AppStatus.m_ItemsURL.clear();
			AppStatus.m_ItemsList.clear();
			AppStatus.m_ItemsSelectList.clear();
		}
		MyXml ItemXml = new MyXml();
		boolean ItembLoad = false;
		try{
			// openFileInput throws when nothing has been downloaded yet. That is logged here and
			// ItembLoad stays false, which triggers the fallback.
			ItembLoad =  ItemXml.loadIS(context.openFileInput("itemconfig.xml"),
					"GB2312");
		}catch (Exception e){
			DebugLog.i(TAG, "没有找到下载的itemconfig.xml文件");
		}

		try {
			if (!ItembLoad) {
				ItemXml.loadIS(context.getResources().openRawResource(
						R.raw.itemconfig), "GB2312");
			}
			if (navs == null) {
				navs = new ArrayList<GiftNavigation>();
				ItemXml.SelectNodeToList("gifthead");
				while (ItemXml.QueryNode(false) != null) {
					GiftNavigation nav = new GiftNavigation();
					nav.setsNavName(ItemXml.GetValueByName("giftname"));
					nav.setsNavType(Integer.parseInt(ItemXml
							.GetValueByName("gifttype")));
					navs.add(nav);
				}
			}

			// 礼物图片路径
			String picRootUrl = BaseConfig.GetConfig(context,
					"ItemPicRootURL");
			if (picRootUrl == null) {
				picRootUrl = "http://img.giftcdn.example/ClientConfigpp/item/";
			}

			ItemXml.SelectNodeToList("item");
			while (ItemXml.QueryNode(false) != null) {
				try {
					// Items whose Mark is non-empty and not "1" get full fields using
					// mobilepicname, and go into m_ItemsList, m_ItemsSelectList and the URL map.
					// Every other item gets a reduced entity from picname and goes only into
					// m_ItemsSelectList.
					if ((!TextUtils.isEmpty(ItemXml.GetValueByName("Mark")))
							&& (!(ItemXml.GetValueByName("Mark")).equals("1"))) {// mark不为空且不等于1
						GiftItemEntity tempEntity = null;
						tempEntity = new GiftItemEntity();
						tempEntity.sIndex = ItemXml.GetValueByName("index");
						tempEntity.sPicname = ItemXml
								.GetValueByName("mobilepicname");
						tempEntity.sItemname = ItemXml
								.GetValueByName("itemname");
						tempEntity.sItemvalue = ItemXml
								.GetValueByName("itemvalue");
						tempEntity.sUnitname = ItemXml
								.GetValueByName("unitname");
						tempEntity.sType = ItemXml.GetValueByName("type");
						tempEntity.sSort = ItemXml.GetValueByName("sort");
						tempEntity.isLuxurious = ItemXml
								.GetValueByName("luxurious");
						tempEntity.sScore = ItemXml.GetValueByName("score");
						tempEntity.sMark = ItemXml.GetValueByName("Mark");

						tempEntity.TypeDB = ItemXml.GetValueByName("TypeDB");
						tempEntity.EffectId = ItemXml
								.GetValueByName("EffectId");
						tempEntity.EffNum = ItemXml.GetValueByName("EffNum");
						String level = ItemXml
								.GetValueByName("Level");
						// Level is set only when it is all digits; otherwise the entity keeps its
						// default level.
						if (!TextUtils.isEmpty(level)&&TextUtils.isDigitsOnly(level)) {
							tempEntity.level=Integer.valueOf(level);
						}
						// The image URL is the root string with the picture name appended, so
						// "a.png" is added directly after the root's trailing slash.
						tempEntity.GiftImg = picRootUrl + tempEntity.sPicname;

						AppStatus.m_ItemsURL.put(tempEntity.sPicname,
								tempEntity.GiftImg);

						AppStatus.m_ItemsList.add(tempEntity);

						AppStatus.m_ItemsSelectList.add(tempEntity);
					} else {
						GiftItemEntity tempEntity = null;
						tempEntity = new GiftItemEntity();
						tempEntity.sIndex = ItemXml.GetValueByName("index");
						tempEntity.sPicname = ItemXml.GetValueByName("picname");
						tempEntity.sItemname = ItemXml
								.GetValueByName("itemname");
						tempEntity.sItemvalue = ItemXml
								.GetValueByName("itemvalue");
						tempEntity.sUnitname = ItemXml
								.GetValueByName("unitname");
						tempEntity.sType = ItemXml.GetValueByName("type");
						tempEntity.sSort = ItemXml.GetValueByName("sort");
						tempEntity.isLuxurious = ItemXml
								.GetValueByName("luxurious");
						tempEntity.sScore = ItemXml.GetValueByName("score");
						AppStatus.m_ItemsSelectList.add(tempEntity);
					}
				} catch (Exception e) {
					continue;
				}

			}

			// A non-numeric type or sort throws from the comparator. The outer catch then skips
			// the caching below, although the in-memory lists stay filled.
			compareItemList(AppStatus.m_ItemsList);
			compareItemList(AppStatus.m_ItemsSelectList);

			LocalCache.writeGiftConfig(context, AppStatus.m_ItemsList);
			LocalCache.writeGiftMap(context, AppStatus.m_ItemsURL);
			LocalCache.writeObject(context, AppStatus.m_ItemsSelectList,
					"GiftTotleList237");
			DebugLog.i(TAG, "礼物图片列表数据缓存完成");
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.i(TAG, "礼物图片列表数据缓存失败");
		}
		DownStatc = false;
	}

	/**
	 * 获取服务提供商运营商的编号，用来区分用户所在运营商，便于配置IP 返回1是电信，2是往通，3是移动，4是BGP
	 */
	static public int getSPInfo(Context m_Context) {
		// Blocking DNS lookup of the HostYu host from the config. The result is compared with
		// configured carrier addresses: 1 for Dianxin, 3 for YiDong, 4 for BGP, and 2 for WangTong
		// or no match. This is the same 1 to 4 numbering as the sections in initServerips. The
		// resolved address, or "" if the lookup fails, is stored in AppStatus.mainIp.
		String sHost = BaseConfig.GetConfig(m_Context, "HostYu");
		String sTelComIP = BaseConfig.GetConfig(m_Context, "Dianxin");
		String sCNCIP = BaseConfig.GetConfig(m_Context, "WangTong");
		String sYDIP = BaseConfig.GetConfig(m_Context, "YiDong");
		String sBGPIP = BaseConfig.GetConfig(m_Context, "BGP");
		String sIP = "";
		try {
			sIP = InetAddress.getByName(sHost).getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		AppStatus.mainIp=sIP;
		int sp = 2;
		if (sIP.equals(sTelComIP)) {
			sp = 1;
		} else if (sIP.equals(sCNCIP)) {
			sp = 2;
		} else if (sIP.equals(sYDIP)) {
			sp = 3;
		} else if (sIP.equals(sBGPIP)) {
			sp = 4;
		}


		return sp;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 7 dp gives
		// 10.5 + 0.5 = 11.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		// Inverse of dip2px with the same rounding. At density 1.5, 11 px gives 7.33 + 0.5, which
		// truncates to 7.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 判断快速点击
	 */
	public static boolean isFastDoubleClick() {
		// Returns true for a click within 800 ms of the last accepted click, without moving that
		// reference time. If a click was accepted at 1000, a click at 1500 is fast. A click at
		// 1900 is 900 ms later, so it is accepted and becomes the new reference. A zero or
		// negative gap also counts as accepted.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 判断网络
	 */
	public static boolean isNetworkConnected(Context context) {
		// Null context gives false. This checks isAvailable, not isConnected as getNetWorkType
		// does, so it can report true while a connection is still being set up.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 将字节数组转换为int
	 */
	public static int bytes2IntLE(byte[] bys,int start, int len){
		// Little-endian: the first byte is the lowest. For {0x01, 0x02} with len 2, the result is
		// 0x0201 = 513.
		return bytes2Int(bys,start,len,false);
	}

	// Big-endian: the first byte is the highest. For {0x01, 0x02} with len 2, the result is 0x0102
	// = 258.
	public static int bytes2IntBE(byte[] bys,int start, int len){
		return bytes2Int(bys,start,len,true);
	}

	// Reads len % 5 bytes starting at start, so len 1 to 4 reads exactly len bytes. Each byte is
	// masked with 0xff so negative bytes do not sign-extend. In big-endian the byte at i is
	// shifted by (k - i - 1) * 8, so start gets (len - 1) * 8. A 4-byte value with its top bit set
	// gives a negative int.
	private static int bytes2Int(byte[] bys,int start,int len,boolean isBigEndian){
		int n=0;
		int k = start + len%5;
		for (int i=start;i<k;i++){
			n |= (bys[i] & 0xff) << (isBigEndian ? k-i-1:i-start)*8;
		}
		return n;
	}

	private static long clickTime = 0;
	/**防止快速点击*/
	public static boolean canClicked(){
		// Returns true at most once per 500 ms window and records the accepted time; rejected
		// calls do not move the window. clickTime starts at 0, so the first call is always
		// accepted. The meaning is the inverse of isFastDoubleClick.
		boolean canClick = false;
		if (System.currentTimeMillis() - clickTime > 500){
			clickTime = System.currentTimeMillis();
			canClick = true;
		}
		return canClick;
	}

	/**
	 * 获取配置文件设置礼物显示
	 * @param mContext
	 */
	public static void initGiftShowNumber(Context mContext) {
		// Reads Show, OddShow, ShaInfo and ShowLevel wherever they appear in baseconfig.xml, with
		// no section scoping, so a later tag overwrites an earlier one. A non-numeric value stops
		// the parse, but assignments made before it are kept.
		FileInputStream istr = null;
		try {
			istr = mContext.openFileInput("baseconfig.xml");
			XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			pullParser.setInput(istr, "UTF-8"); // 设置输入流 并指明编码方式
			int event = pullParser.getEventType(); // 产生第一个事件
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
					case XmlPullParser.START_TAG: // 判断当前事件是否是标签元素开始事件
						String name = pullParser.getName(); // 获取标签的名字
						if (name.equalsIgnoreCase("Show")) {
							AVConfig.showgiftNB = Integer.parseInt(pullParser
									.nextText());
						}
						if(name.equalsIgnoreCase("OddShow")){
							AVConfig.showlotteryNB = Integer.parseInt(pullParser
									.nextText());
						}
						if(name.equalsIgnoreCase("ShaInfo")){
							AppStatus.ShareUrl=pullParser.nextText();
						}
						if(name.equalsIgnoreCase("ShowLevel")){
							AVConfig.ShowLevel=Integer.parseInt(pullParser.nextText());
						}

						break;
				}
				event = pullParser.next();
			} // while循环结束
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (istr != null)
				try {
					istr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	// True while the tracker list downloads or parses. It is cleared once file downloads have been
	// started, or on failure.
	public static boolean DownTrackerStatc=false;
	/**
	 * 下载贴图配置表
	 */
	public static void downLoadTrackerXml() {
		// Same flow as downLoadGiftList, using TrackerInfo or a default URL and the daily query
		// suffix. It writes tracker.xml and then parses whatever tracker file is available.
		DownTrackerStatc = true;
		Context context = AppStatus.mContext;

		String tempUrl = "";
		tempUrl = BaseConfig.GetConfig(context,"TrackerInfo");
		if(tempUrl == null || !tempUrl.startsWith("http")){
			tempUrl = "https://img.streamapp.example/clientconfigx/action/tracker.xml";
		}

		String TAG = "DownloadTrackerXML";
		Calendar cDate = Calendar.getInstance();
		InputStream is = null;
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(tempUrl + "?" + cDate.get(Calendar.YEAR) + cDate.get(Calendar.MONTH) + cDate.get(Calendar.DATE));
		HttpResponse response;
		try {
			response = client.execute(get);
			int statusCode = response.getStatusLine().getStatusCode();

			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				int length = (int) entity.getContentLength();
				is = entity.getContent();
				FileOutputStream fileOutputStream = null;
				if (is != null) {
					fileOutputStream = context.openFileOutput(
							"tracker.xml", Context.MODE_PRIVATE);
					byte[] buf = new byte[1024];
					int ch = -1;
					while ((ch = is.read(buf)) != -1) {
						fileOutputStream.write(buf, 0, ch);
					}
				}
				fileOutputStream.flush();
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} else {
				DebugLog.e(TAG, "贴图表下载地址出错");
			}
			loadTrackerItemsXml(context);//下载完成后调用解析本地xml
		} catch (Exception e) {
			e.printStackTrace();
			DownTrackerStatc = false;
		}catch (OutOfMemoryError e){
			e.printStackTrace();
			System.gc();
			DownTrackerStatc = false;
		}

	}

	// Appends to AppStatus.m_tracker_ItemsList without clearing it, then starts downloading every
	// entry's file. The list is cached only after all files finish.
	private static void loadTrackerItemsXml(Context context) {
		MyXml ItemXml = new MyXml();
		String TAG = "DownloadTrackerXML";
		boolean ItembLoad = false;

		try{
			ItembLoad =  ItemXml.loadIS(context.openFileInput("tracker.xml"),
					"GB2312");
		}catch (Exception e){
			DebugLog.i(TAG, "没有找到下载的tracker.xml文件");
		}

		try {
			if (!ItembLoad) {
				ItemXml.loadIS(context.getResources().openRawResource(
						R.raw.tracker), "GB2312");
			}

			// 贴图文件路径
			String picRootUrl = BaseConfig.GetConfig(context,"TrackerInfo").replaceAll("tracker.xml","");
			if (picRootUrl == null) {
				picRootUrl = "https://img.streamapp.example/clientconfigx/action/";
			}

			ItemXml.SelectNodeToList("item");
			while (ItemXml.QueryNode(false) != null) {
				try {
					TrackerItemEntity tempEntity = new TrackerItemEntity();
					tempEntity.sIndex = ItemXml.GetValueByName("index");
					// sPicname and fileurl hold complete URLs built from the root, not bare file
					// names.
					tempEntity.sPicname = picRootUrl +ItemXml.GetValueByName("picname");
					tempEntity.sItemname = ItemXml.GetValueByName("itemname");
					tempEntity.filename = ItemXml.GetValueByName("filename");
					tempEntity.fileurl = picRootUrl + tempEntity.filename ;
					tempEntity.sType = ItemXml.GetValueByName("type");

					tempEntity.ItemIdX = ItemXml.GetValueByName("ItemIdX");

					AppStatus.m_tracker_ItemsList.add(tempEntity);

				} catch (Exception e) {
					continue;
				}
			}
			// Parallel lists: index i in urllist and filenamelList always refer to the same
			// tracker entry.
			List<String> urllist = new ArrayList<String>();
			List<String> filenamelList = new ArrayList<String>();
			for (int i = 0; i < AppStatus.m_tracker_ItemsList.size(); i++) {
				urllist.add(AppStatus.m_tracker_ItemsList.get(i).fileurl);
				filenamelList.add(AppStatus.m_tracker_ItemsList.get(i).filename);
			}
			DownLoadFileUtil down = new DownLoadFileUtil(urllist, filenamelList);
			down.downs();
			down.setOnCompletedListener(new DownLoadFileUtil.OnCompletedListener() {
				@Override
				public void onFailure() {

				}

				@Override
				public void OnCompleted() {
					// This is the only place the "m_tracker_ItemsList237" cache is written. A
					// failed download leaves it empty, so the next config run downloads again.
					DebugLog.e("tracker_down:", "贴图文件下载成功，所以文件缓存完毕");
					LocalCache.writeObject(AppStatus.mContext,
							AppStatus.m_tracker_ItemsList, "m_tracker_ItemsList237");
				}


			});
			// Cleared as soon as the file downloads are started, not when they complete.
			DownTrackerStatc = false;
		} catch (Exception e) {
			e.printStackTrace();
			DownTrackerStatc = false;
		}
	}


}
