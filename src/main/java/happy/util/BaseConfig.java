/*
 * Reads named settings from an XML config document. GetLoginServerIPList and the one-tag GetConfig
 * try the app-private baseconfig.xml, then baseconfigbackup.xml, then the bundled raw resource,
 * stopping at the first that MyXml loads; the two-tag GetConfig skips the backup file. Each method
 * parses the document afresh into its own MyXml and returns null when selection or querying fails.
 */
package happy.util;

import android.content.Context;

import com.pelnenix.live.R;

import happy.entity.LoginServer;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BaseConfig {
	private static final String TAG = "BaseConfig";
	public static String GetConfig(Context ctx,String sTag) {
		MyXml ItemXml = new MyXml();
		boolean bLoad = false;
		try {
			try {
				// A missing private file makes openFileInput throw, and the catch lets the next
				// source be tried; an OutOfMemoryError is caught only on this first attempt.
				bLoad = ItemXml.loadIS(ctx.openFileInput("baseconfig.xml"),"UTF-8");
			} catch (Exception e) {
				try {
					DebugLog.i( TAG , "没有找到文件BaseConfig.xml文件");
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

			if (!bLoad) {
				try {
					bLoad = ItemXml.loadIS(ctx.openFileInput("baseconfigbackup.xml"),"UTF-8");
				} catch (Exception e) {
					DebugLog.i( TAG , "没有找到文件baseconfigbackup.xml文件");
				}

			}

			if (!bLoad) {
				try {
					bLoad = ItemXml.loadIS(ctx.getResources().openRawResource(R.raw.baseconfig),"UTF-8");
				} catch (Exception e) {
					DebugLog.i( TAG , "没有读取到程序内自带的文件baseconfig.xml文件");
				}
			}
			// A failed load is only logged; selection still runs, and if it fails the method
			// returns null.
			if (!bLoad) {
				DebugLog.i( TAG , "LoadXml 失败");
			}

			if (!ItemXml.SelectNodeToList("//Config")) {
				DebugLog.i( TAG , "SelectNodeToList 失败");
				return null;
			}

			// QueryNode(true) is called once first, and sTag is read only when the following
			// QueryNode(false) yields a node; otherwise null is returned.
			ItemXml.QueryNode(true);
			if (ItemXml.QueryNode(false)!=null) {
				DebugLog.i( TAG , ItemXml.GetValueByName(sTag));
				return ItemXml.GetValueByName(sTag);
			} else {
				DebugLog.i( TAG , "QueryNode 失败");
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		DebugLog.i( TAG , "没有找到配置文件，或出现其他异常时");
		return null;
	}

	public static String GetConfig(Context ctx,String sTag,String uTag) {
		MyXml ItemXml = new MyXml();
		boolean bLoad = false;
		try {

			try {
				bLoad = ItemXml.loadIS(ctx.openFileInput("baseconfig.xml"),"UTF-8");
			} catch (Exception e) {
				try {
					DebugLog.i( TAG , "没有找到文件BaseConfig.xml文件");
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

			if (!bLoad) {
				try {
					bLoad = ItemXml.loadIS(ctx.getResources().openRawResource(R.raw.baseconfig),"UTF-8");
				} catch (Exception e) {
					DebugLog.i( TAG , "没有读取到程序内自带的文件baseconfig.xml文件");
				}
			}
			if (!bLoad) {
				DebugLog.i( TAG , "LoadXml 失败");
			}

			if (!ItemXml.SelectNodeToList("//Config")) {
				DebugLog.i( TAG , "SelectNodeToList 失败");
				return null;
			}

			// Narrows from the Config nodes to sTag and reads uTag from the node that
			// QueryNode(false) reaches.
			ItemXml.SelectNodeToList(sTag);
			ItemXml.QueryNode(false);
			return ItemXml.GetValueByName(uTag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DebugLog.i( TAG , "没有找到配置文件，或出现其他异常时");
		return null;
	}
	/**
	 * Parses a caller-supplied stream and selects Config without the leading //; it returns null
	 * when no node is queried, and nothing in this method catches exceptions.
	 */
	public static String GetConfig(InputStream is,String sTag) {
		String sValue = null;
		MyXml ConfigXml = new MyXml();
		ConfigXml.loadIS(is,"UTF-8");
		ConfigXml.SelectNodeToList("Config");
		if (ConfigXml.QueryNode(false)!=null) {
			sValue = ConfigXml.GetValueByName(sTag);
		}
		return sValue;
	}

	public static List<LoginServer> GetLoginServerIPList(Context ctx) {
		DebugLog.i( "GetLoginServerIPList" );
		MyXml ItemXml = new MyXml();
		boolean bLoad = false;
		List<LoginServer> lst = new ArrayList<LoginServer>();
		try {
			try {
				bLoad = ItemXml.loadIS(ctx.openFileInput("baseconfig.xml"),"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			if (!bLoad) {
				try {
					bLoad = ItemXml.loadIS(ctx.openFileInput("baseconfigbackup.xml"),"UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!bLoad) {
				try {
					bLoad = ItemXml.loadIS(ctx.getResources().openRawResource(R.raw.baseconfig),"UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!bLoad) {
				DebugLog.e("LoadXml 失败");
			}

			if (!ItemXml.SelectNodeToList("//LoginServerList/Info")) {
				DebugLog.e("SelectNodeToList 失败");
				return null;
			}

			ItemXml.QueryNode(true);
			LoginServer ls = null;
			boolean bQueryNodeSuccess = false;
			// Each node becomes one LoginServer, with IP1 going to sTELIP, IP2 to sCNCIP and Port
			// parsed by Integer.valueOf, so a missing or non-numeric Port throws and the outer
			// catch turns the whole result into null.
			while (ItemXml.QueryNode(false)!=null) { // 循环取每条记录
				ls = new LoginServer();
				ls.sTELIP = ItemXml.GetValueByName("IP1");
				DebugLog.i( ls.sTELIP );
				ls.sCNCIP = ItemXml.GetValueByName("IP2");
				DebugLog.i( ls.sTELIP );
				ls.nPort = Integer.valueOf(ItemXml.GetValueByName("Port"));
				DebugLog.i( ls.nPort+"");
				lst.add(ls);
				bQueryNodeSuccess = true;
			}

			// With no records the list is set to null, so callers get null rather than an empty
			// list.
			if (!bQueryNodeSuccess) {
				DebugLog.e("QueryNode 失败");
				lst = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.e("没有找到文件，或出现其他异常时");
			lst = null;
		}
		return lst;
	}
}
