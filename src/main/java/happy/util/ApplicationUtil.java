/*
 * Groups app-level helpers that share one static Context, set by whichever constructor ran last.
 * The helpers launch the view of an APK at the external storage root, read a value from an XML
 * config with two fallbacks, compare that APK's MD5 with the configured one, and save and restore
 * global AppStatus state. writeGlobalStatus collects static AppStatus fields into JSON through
 * writeGlobalJson and stores the text as the Properties entry "global" in the private file
 * global.txt. readGlobalStatus reads that entry back through ReadFile and assigns each value to
 * AppStatus again.
 */
package happy.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.Attribute;
import happy.entity.Room;
import happy.entity.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ApplicationUtil
{
    /**
     * Shared by every instance and by the static methods. InstallNewVersion and
     * showWebUpdateDialog use it without a null check, so a constructor must have run before they
     * are called.
     */
    private static Context cont;
    /**
     * File name under the external storage root, used both to build the install URI and to hash
     * the local package.
     */
    public static String apkName = "happy88.apk";
    
    public static String apkNewVerCode;
    public static String apkNewVerName;
    /**
     * Sent with the file URI so the view intent is handled as an Android package.
     */
    public static String apkMimeType = "application/vnd.android.package-archive";

    /**
     * Set only by the two constructors that take a version code; the one-argument constructor
     * leaves it at 0.
     */
    private int current_version_code;

    /**
     * Stores the context statically and the version code on this instance; the name argument is
     * not kept.
     */
    public ApplicationUtil(Context con, int VersionCode, String VersionName)
    {
        cont = con;
        this.current_version_code = VersionCode;
    }

    public ApplicationUtil(Context con, int VersionCode)
    {
        cont = con;
        this.current_version_code = VersionCode;
    }

    /**
     * Only replaces the shared context; current_version_code stays 0.
     */
    public ApplicationUtil(Context con)
    {
        cont = con;
    }
    /**
	 * 提示到官方网站下载新版本
	 */
    private static void showWebUpdateDialog()
    {
        // The single OK button only dismisses the dialog. It opens no browser and starts no
        // download.
        String sAppName = cont.getString(R.string.app_name);
        new AlertDialog.Builder(cont).setTitle(cont.getString(R.string.app_update_dialog_title))
                .setMessage(sAppName + "有了新版本，请到官方网站下载新版本").setPositiveButton(
                        cont.getString(R.string.ok),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                dialog.dismiss();
                            }
                        }).show();
    }

    public static void InstallNewVersion()
    {
    	DebugLog.i("+++++++","强制安装-------------");
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from cont even when cont is not an
        // Activity.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction(Intent.ACTION_VIEW);
        // If building the URI throws, the error is printed and the intent is still started,
        // without any data set.
        try
        {
            intent.setDataAndType(
            		Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
							apkName)),
                    apkMimeType);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        cont.startActivity(intent);
    }

    /**
     * 读取系统配置Xml文件
     */
    private String getConfig(Context context, String sTag)
    {

        // Tries three sources in order: the private file baseconfig.xml, then
        // baseconfigbackup.xml, then the raw resource bundled with the app. Each later source is
        // tried only when the earlier load returned false or threw, because either case leaves
        // bLoad false.
        happy.util.MyXml ItemXml = new happy.util.MyXml();
        boolean bLoad = false;
        try
        {

            bLoad = ItemXml.loadIS(context.openFileInput("baseconfig.xml"), "UTF-8");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {

            if (!bLoad)
            {
                try
                {
                    bLoad = ItemXml.loadIS(context.openFileInput("baseconfigbackup.xml"), "UTF-8");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            if (!bLoad)
            {
                try
                {
                    // The result of this last load is not checked; SelectNodeToList below then
                    // decides whether null is returned.
                    ItemXml.loadIS(context.getResources()
                            .openRawResource(R.raw.baseconfig), "UTF-8");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            if (!ItemXml.SelectNodeToList("//Config"))
            {
                return null;
            }
            // The call with true comes before the call with false. The value for sTag is looked up
            // only when that second call returns a node; otherwise the method returns null.
            ItemXml.QueryNode(true);
            Object sItem = ItemXml.QueryNode(false);
            return sItem == null ? null : ItemXml.GetValueByName(sTag);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 复制文件
     */
    private boolean CopyFile(String sSourceFile, String sDestFile)
    {

        try
        {
            // Copies between two files in the app's private storage in 1024-byte chunks and
            // returns false on any exception.
            FileInputStream fis = cont.openFileInput(sSourceFile);
            FileOutputStream fos =
                    cont.openFileOutput(sDestFile, android.content.Context.MODE_WORLD_WRITEABLE);
            int iLen = 0;
            byte[] buf = new byte[1024];
            do
            {
                iLen = fis.read(buf);
                // read returns -1 at end of file, which ends the loop. An empty source hits -1 on
                // the first read, so an empty destination is written and true is returned.
                if (iLen == -1)
                    break;
                fos.write(buf, 0, iLen);
            }
            while (true);
            fos.flush();
            fos.close();
            fis.close();
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 检查本地安装包的MD5是否与配置中的一致
     */
    private Boolean isApkExist()
    {
        boolean bEqual = false;
        try
        {
            // Returns true only when the configured APKMD5 value equals the hash of the local
            // package, ignoring case. If either value is null, toLowerCase throws inside the try
            // and the result stays false.
            String sServerAPKMd5 = getConfig(cont, "APKMD5");
            String sLocalAPKMd5 =
                    Utility.getHash(Environment.getExternalStorageDirectory() + "/" + apkName, "MD5");
            bEqual = sServerAPKMd5.toLowerCase().equals(sLocalAPKMd5.toLowerCase());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bEqual;
    }

    /**
     * 将全局变量存到文本里 
	 */
	public void writeGlobalStatus()
	{
		// Nothing is written when writeGlobalJson returns null, so any earlier global.txt stays as
		// it was. Otherwise the JSON text is stored as the single property "global", and finally
		// closes the stream whether store succeeded or not.
		String result = writeGlobalJson(cont);
                FileOutputStream out = null;
		if(result != null){
		try {
			out=cont.openFileOutput("global.txt", Context.MODE_PRIVATE);
			Properties properties=new Properties();
			properties.put("global",result);
			properties.store(out,"");
		} catch (IOException e){
			e.printStackTrace();
		}catch (Exception e1) {
			 e1.printStackTrace();
		}finally{
                        if(out != null)
                        {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
                        }
		}
		}
	}
	
	
	/**
	 * 将要存储的全局属性存到一个JSONObject 然后转成文本
	 * @param con 上下文
	 */
        private String writeGlobalJson(Context con){
            // Returns null unless both AppStatus.m_UserInfo and AppStatus.setAttribute are set.
            // The result wraps root in an outer object, as {"global":{...}}, which
            // readGlobalStatus unwraps with optJSONObject("global").
            JSONObject root = null;
            JSONObject userinfo = null;
            JSONObject room = null;
            JSONObject attribute = null;
            String result = null;
            AppStatus appStatus = ((AppStatus)con.getApplicationContext());
            if(AppStatus.m_UserInfo != null && AppStatus.setAttribute != null){
                    root = new JSONObject();
                 try {
                        root.put("m_Logined", ((AppStatus) con.getApplicationContext()).isLogined());
//						m_UserInfo 
                        userinfo = new JSONObject();
                        AppStatus applicationContext = (AppStatus) con.getApplicationContext();
                                userinfo.put("m_sID", AppStatus.m_UserInfo.GetID());
                                AppStatus applicationContext1 = (AppStatus) con.getApplicationContext();
                                userinfo.put("m_sUserName", AppStatus.m_UserInfo.GetUserName());
                                AppStatus applicationContext2 = (AppStatus) con.getApplicationContext();
                                userinfo.put("m_sPassword", AppStatus.m_UserInfo.GetPassword());
                                AppStatus applicationContext3 = (AppStatus) con.getApplicationContext();
                                userinfo.put("m_sName", AppStatus.m_UserInfo.m_sName);
                        root.put("m_UserInfo",userinfo);
//						MYID
                        root.put("MYID", AppStatus.MYID);
                        // With no INTENT_ROOM, room stays null, and org.json drops a key put with
                        // a null value. The reader then finds no INTENT_ROOM section and leaves
                        // AppStatus.INTENT_ROOM unchanged.
                        if (AppStatus.INTENT_ROOM != null) {
                            room = new JSONObject();
                            room.put("rid", AppStatus.INTENT_ROOM.rid);
                            room.put("title", AppStatus.INTENT_ROOM.title);
                            room.put("ip", AppStatus.INTENT_ROOM.ip);
                            room.put("port", AppStatus.INTENT_ROOM.port);
                        }
                        root.put("INTENT_ROOM",room);
//						setAttribute
                        attribute = new JSONObject();
                        attribute.put("roomVideo", AppStatus.setAttribute.roomVideo);
                        attribute.put("roomVoice", AppStatus.setAttribute.roomVoice);
                        attribute.put("receiveMsg", AppStatus.setAttribute.receiveMsg);
                        attribute.put("msgSound", AppStatus.setAttribute.msgSound);
                        attribute.put("msgShake", AppStatus.setAttribute.msgShake);
                        root.put("setAttribute",attribute);
//						isGuest
                        root.put("isGuest", AppStatus.isGuest);
//						isFirst
                        root.put("isFirst", AppStatus.isFirst);
//						isEveryDayOpenFirst
                        root.put("isEveryDayOpenFirst", AppStatus.isEveryDayOpenFirst);
//						appRunningEnvironment
                        root.put("appRunningEnvironment", AppStatus.appRunningEnvironment);
//						room_anchor
                        root.put("room_anchor", AppStatus.room_anchor);
//						( 推荐码 )  ChannelCode
                        root.put("recommendID", AppStatus.ChannelCode);
//						myLoginNumber
                        root.put("myLoginNumber", AppStatus.myLoginNumber);
//						IMEI
                        root.put("IMEI", AppStatus.IMEI);

                        // The JSONStringer adds the outer "global" wrapper. If any put above
                        // throws, the error is printed and result stays null.
                        result =
                            new JSONStringer().object().key("global").value(root).endObject()
                                .toString();
                 }catch (JSONException e) {
					 e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
                 // 内容含有密码，只记录概要
                 DebugLog.i("ApplicationUtil", "root keys:" + root.length());
                 // result is null when a put threw, so its length is logged as 0.
                 DebugLog.i("ApplicationUtil", "result length:" + (result == null ? 0 : result.length()));
            }
                 return  result;
        }
    
    /**
     * 创建并返回指定路径的File
     */
    private File setFilePath(String filepath){
		// createNewFile leaves an existing file untouched. An IOException, such as one from a
		// missing parent directory, is only printed, and the File object is returned either way.
		File saveFile = new File(filepath);
		try {
			saveFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return saveFile;
	}


    /**
     * 从文本中读取全局变量的JSON格式字符串给全部变量赋值 
     * @return 成功与否标志 boolean
     */
    public boolean readGlobalStatus()
    {
        // Restores the fields written by writeGlobalJson. Each opt getter returns a default
        // (false, 0 or an empty string) for a missing key, so an absent value resets its AppStatus
        // field instead of keeping it. ChannelCode, stored under recommendID, is not read back.
        boolean isSuccess = true;
        String result = ReadFile("global");
        JSONObject root = null;
        JSONObject userinfo = null;
        JSONObject room = null;
        JSONObject attribute = null;
        if(result == null){
                isSuccess = false;
        }else{
            DebugLog.i("ApplicationUtil", "读全局变量 result length:"+result.length());
            // ReadFile returns an empty string rather than null when global.txt cannot be opened
            // or lacks the key. Parsing that empty text throws a JSONException, so false is
            // returned.
            try {
                root = new JSONObject(result).optJSONObject("global");
                ((AppStatus)cont.getApplicationContext()).setLogined(root.optBoolean("m_Logined"));
        //        m_UserInfo
                userinfo = root.optJSONObject("m_UserInfo");
                // m_UserInfo, INTENT_ROOM and setAttribute are replaced with new objects only when
                // their sections exist; otherwise the current objects are kept.
                if(userinfo != null){
                        AppStatus applicationContext = (AppStatus) cont.getApplicationContext();
                        AppStatus.m_UserInfo = new UserInfo();
                        AppStatus applicationContext1 = (AppStatus) cont.getApplicationContext();
                        AppStatus.m_UserInfo.SetID(userinfo.optString("m_sID"));
                        AppStatus applicationContext2 = (AppStatus) cont.getApplicationContext();
                        AppStatus.m_UserInfo.SetUserName(userinfo.optString("m_sUserName"));
                        AppStatus applicationContext3 = (AppStatus) cont.getApplicationContext();
                        AppStatus.m_UserInfo.SetPassword(userinfo.optString("m_sPassword"));
                        AppStatus applicationContext4 = (AppStatus) cont.getApplicationContext();
                        AppStatus.m_UserInfo.m_sName = userinfo.optString("m_sName");
                }
        //		MYID
                AppStatus.MYID = root.optLong("MYID");
        //		INTENT_ROOM
                room = root.optJSONObject("INTENT_ROOM");
                if(room != null){
                        AppStatus.INTENT_ROOM = new Room();
                        AppStatus.INTENT_ROOM.rid = room.optInt("rid");
                        AppStatus.INTENT_ROOM.title = room.optString("title");
                        AppStatus.INTENT_ROOM.ip = room.optString("ip");
                        AppStatus.INTENT_ROOM.port = room.optString("port");
                }
        //		setAttribute
                attribute = root.optJSONObject("setAttribute");
                if(attribute != null){
                        AppStatus.setAttribute = new Attribute();
                        AppStatus.setAttribute.roomVideo = attribute.optBoolean("roomVideo");
                        AppStatus.setAttribute.roomVoice = attribute.optBoolean("roomVoice");
                        AppStatus.setAttribute.receiveMsg = attribute.optBoolean("receiveMsg");
                        AppStatus.setAttribute.msgSound = attribute.optBoolean("msgSound");
                        AppStatus.setAttribute.msgShake = attribute.optBoolean("msgShake");
                }
        //		isGuest
                AppStatus.isGuest = root.optBoolean("isGuest");
        //		isFirst
                AppStatus.isFirst = root.optBoolean("isFirst");
        //		isEveryDayOpenFirst
                AppStatus.isEveryDayOpenFirst = root.optBoolean("isEveryDayOpenFirst");
        //		appRunningEnvironment
                AppStatus.appRunningEnvironment = root.optBoolean("appRunningEnvironment");
        //		room_anchor
                AppStatus.room_anchor = root.optString("room_anchor");
        //		myLoginNumber
                AppStatus.myLoginNumber = root.optInt("myLoginNumber");
        //		IMEI
                AppStatus.IMEI = root.optString("IMEI");
            } catch (JSONException e) {
                e.printStackTrace();
                isSuccess = false;
            }
           
        }

        return isSuccess;
       
    }
    
    /**
     * 读文本的方法
     */
    private String ReadFile(String path){ 
        // Always reads the property "global" from global.txt, whatever path is passed, to match
        // writeGlobalStatus. When the key is missing, get returns null and toString throws into
        // the catch, which leaves the empty string as the result.
        String laststr = "";
        FileInputStream fin = null;
        try{
        		Properties properties=new Properties();
        		fin=cont.openFileInput("global.txt");
        		properties.load(fin);
        		laststr= properties.get("global").toString();
        } catch(IOException e){ 
            e.printStackTrace();
        } catch (Exception e) {
        	  e.printStackTrace();
		}finally{
                // Closing in finally releases the stream even when load or the key lookup threw.
                try {
                        if(fin!= null){
                            fin.close();
                        }
				} catch (IOException e) {
					 e.printStackTrace();
				}
                        
		}
                return laststr; 
    } 
}
