/*
 * Holds one live room's data, parsed from a server JSON object by one of two constructors for two
 * payload shapes. The two-argument constructor reads a Base64 nickname and the push URL. The
 * one-argument constructor reads a plain nickname, the PK fields and an embedded XML fragment of
 * audio/video settings into avBean. Both read keys with opt* calls, so absent keys give 0, false
 * or empty strings, and any exception is caught and printed, which leaves the fields after the
 * failing step at their defaults. equals and hashCode use only userID, so hashed collections treat
 * beans of the same user as one entry.
 */
package happy.entity;

import android.text.TextUtils;

import happy.util.DebugLog;
import happy.util.MyBase64;
import happy.util.MyXml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

import org.json.JSONObject;

/***
 * 直播间信息
 */
public class LiveInfoBean implements Serializable {
	private static final long serialVersionUID = -1305235300463439912L;
    /**
     * Level shown with the badge, read from NumberLevel; 0 when the key is absent.
     */
    public int cutelevel=0;//小飞机等级
    /**
     * Opaque ARGB colour built from the hex text in NumberColor, or 0 when the server sends none.
     */
    public int cutecolor=0;//小飞机颜色
	public int isNewAnchor = 0; // :是否是新人主播  0	否	Int	否则不是	
	/**
	 * Kept as the raw text from the server, not parsed to a number.
	 */
	public String Lovenum=null; // 关注数
	public String userInputPassword = null; //密码
    public String RoomPwd=null; //房间密码
    public int Checked=0; //是否在名单
	public int PrivateType = 0; // 私密房间类型（0：公开直播间、1：私密房间、2：僚机房间）
	public String PlayUrl = ""; // 房间流地址
	public String PushFlowUrl = ""; // 推流地址
	public String imgHeadUrl; // headimg
	public String liveName; // lrtitle
	public String nick; // nicknamebase64或nickname
	public String imgCoverUrl; // Lrfronecover
	public int userID; // userid
	public String liveTitle; // lrtitle
	public String location; // lrlocation
	public int lrID; // lrid
	/**
	 * Online and total counts are kept as strings exactly as received.
	 */
	public String onlineCount; // lrcurrent
	public String totalCount; // lrtotal
	public String releaseTime; // lrstarttime
	public int roomID; // roomid
	public String roomName;
	public long LiveingEarnings;
	public String Lrfronecover;
	public int RsPort; // RsPort
	public String RsIP; // RsIP
	public String WtRsIP;
	public int WtRsPort;
	public String YdIp;// 移动IP
	public String BgpIp;// 联通地址
	public int Npos;// 搜索时间		
	public int VideoType;		
	public String Domain;
	public String SvIP;
	public int Videoport;
	public boolean isEndliving;//是否结束直播
	public int baseLevel;
	public int consumptionLevel;
	/**
	 * Built only by the one-argument constructor, and only when the MainAvinfo XML yields a node;
	 * otherwise it stays null.
	 */
	public AVModelConfigBean avBean; // 视频参数
	/**
	 * Filled only by the one-argument constructor; the two-argument constructor leaves them 0 and
	 * null.
	 */
	public int PkId, PkUserId, PkType; // 正在进行的 PK：编号、对手、类型(没有 PK 时都为 0)
	public String PkUserHeadimg; // PK 对手头像
	

	public LiveInfoBean(){};
	public LiveInfoBean(JSONObject obj,boolean isCrateLiving) {
		try {
			imgHeadUrl = obj.optString("Headimg");
			liveName = obj.optString("Lrtitle");
			// NicknameBase64 is decoded through MyBase64 and read as UTF-8. If decoding throws,
			// nick keeps the still-encoded text and every field below stays unset.
			nick = obj.optString("NicknameBase64");
			byte[] sValue = MyBase64.MyBase64_Decode(nick);
			nick = new String(sValue, "utf-8");
			imgCoverUrl = obj.optString("Lrfronecover");
			userID = obj.optInt("Userid");
			liveTitle = obj.optString("Lrtitle");
			location = obj.optString("Lrlocation");
			lrID = obj.optInt("Lrid");
			onlineCount = obj.optString("Lrcurrent");
			Lovenum= obj.optString("Lovenum");
			totalCount = obj.optString("Lrtotal");
			releaseTime = obj.optString("Lrstarttime");
			roomID = obj.optInt("Roomid");
			roomName = obj.optString("RoomName");
			LiveingEarnings = obj.optLong("LiveingEarnings");
			Lrfronecover = obj.optString("Lrfronecover");
			RsPort = obj.optInt("RsPort");
			RsIP = obj.optString("RsIP");
			PrivateType = obj.optInt("PrivateType");
			PlayUrl = obj.optString("DownRtmpUrl");
			PushFlowUrl = obj.optString("PushFlowUrl");
			// The has() guards keep these fields null or 0 when the key is absent, rather than the
			// empty string that optString would give.
			if( obj.has("WtRsIP") )
				WtRsIP =  obj.optString( "WtRsIP" );
			if( obj.has("WtRsPort") )
				WtRsPort =  obj.optInt( "WtRsPort" );
			if( obj.has("YdIp") )
				YdIp =  obj.optString( "YdIp" );
			if( obj.has("BgpIp") )
				BgpIp =  obj.optString( "BgpIp" );
			
			Npos = obj.optInt("Npos");	 //搜索时间	
			VideoType = obj.optInt("VideoType");	
			Domain = obj.optString("Domain");	
			SvIP = obj.optString("SvIP");	
			Videoport = obj.optInt("Videoport");	
			
			isEndliving = obj.optBoolean("IsEndLiveing");		
			
			baseLevel = obj.optInt("Baselevel");
			consumptionLevel = obj.optInt("ConsumptionLevel");
			isNewAnchor = obj.optInt("IsNew");
			if( obj.has("RoomPwd") )
				RoomPwd =  obj.optString( "RoomPwd" );
			if( obj.has("Checked") )
				Checked =  obj.optInt( "Checked" );
			
			cutelevel=obj.optInt("NumberLevel");
			String number_color=obj.optString("NumberColor");
			// optString returns the text "null" for a JSON null value, so that text and an empty
			// string both mean no colour.
			if (TextUtils.isEmpty(number_color)||number_color.equals("null")) {
				cutecolor=0;
			}else {
				// The hex value is parsed and full alpha is added, so "FF0000" gives 0xFF000000 +
				// 0xFF0000 = 0xFFFF0000. Text that does not parse as hex throws to the outer
				// catch.
				cutecolor = 0xFF000000+ Integer.valueOf(number_color, 16);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public LiveInfoBean(JSONObject obj) {
		try {
					  
			imgHeadUrl = obj.optString("Headimg");
			liveName = obj.optString("Lrtitle");
			// In this payload the nickname arrives as plain text, with no Base64 step.
			nick = obj.optString("Nickname");
			imgCoverUrl = obj.optString("Lrfronecover");
			userID = obj.optInt("Userid");
			liveTitle = obj.optString("Lrtitle");
			location = obj.optString("Lrlocation");
			lrID = obj.optInt("Lrid");
			onlineCount = obj.optString("Lrcurrent");
			Lovenum=obj.optString("Lovenum");
			totalCount = obj.optString("Lrtotal");
			releaseTime = obj.optString("Lrstarttime");
			roomID = obj.optInt("Roomid");
			roomName = obj.optString("RoomName");
			LiveingEarnings = obj.optLong("LiveingEarnings");
			Lrfronecover = obj.optString("Lrfronecover");
			RsPort = obj.optInt("RsPort");
			RsIP = obj.optString("RsIP");
			PrivateType = obj.optInt("PrivateType");
			PlayUrl = obj.optString("DownRtmpUrl");
			if( obj.has("WtRsIP") )
				WtRsIP =  obj.optString( "WtRsIP" );
			if( obj.has("WtRsPort") )
				WtRsPort =  obj.optInt( "WtRsPort" );
			if( obj.has("YdIp") )
				YdIp =  obj.optString( "YdIp" );
			if( obj.has("BgpIp") )
				BgpIp =  obj.optString( "BgpIp" );
			
			Npos = obj.optInt("Npos");	 //搜索时间	
			VideoType = obj.optInt("VideoType");	
			Domain = obj.optString("Domain");	
			SvIP = obj.optString("SvIP");	
			Videoport = obj.optInt("Videoport");	
			
			isEndliving = obj.optBoolean("IsEndLiveing");
			
			baseLevel = obj.optInt("Baselevel");
			consumptionLevel = obj.optInt("ConsumptionLevel");
			isNewAnchor = obj.optInt("IsNew");
			if( obj.has("RoomPwd") )
				RoomPwd =  obj.optString( "RoomPwd" );
			if( obj.has("Checked") )
				Checked =  obj.optInt( "Checked" );
			PkId = obj.optInt("PkId");
			PkUserId = obj.optInt("PkUserId");
			PkType = obj.optInt("PkType");
			PkUserHeadimg = obj.optString("PkUserHeadimg");
			
			cutelevel=obj.optInt("NumberLevel");
			String number_color=obj.optString("NumberColor");
			if (TextUtils.isEmpty(number_color)||number_color.equals("null")) {
				cutecolor=0;
			}else {
				// A parse failure here throws past the MainAvinfo block as well, so avBean stays
				// null.
				cutecolor = 0xFF000000 + Integer.valueOf(number_color, 16);
			}
			
			String MainAvinfo= obj.optString("MainAvinfo");
			// The fragment is wrapped in an XML declaration and a single Log root so that it loads
			// as one document; an absent key wraps an empty string.
			MainAvinfo = "<?xml version=\"1.0\" encoding=\"utf-8\"?><Log>" + MainAvinfo + "</Log>";
			
			InputStream is = new ByteArrayInputStream(MainAvinfo.getBytes());	
			MyXml ItemXml = new MyXml();
			boolean bLoad = false;
			// Load and selection failures are only logged, and execution still goes on to the
			// QueryNode calls.
			try{
				bLoad = ItemXml.loadIS(is, "UTF-8");				
			}catch(Exception e){	
				DebugLog.i("————进房间xml初始化", "LoadXml 失败");
			}
			if(!bLoad){
				DebugLog.i("————进房间xml初始化", "LoadXml 失败");			
			}		
			if(!ItemXml.SelectNodeToList("//Log")){
				DebugLog.i("————进房间xml初始化", "SelectNodeToList 失败");	
			}		
			ItemXml.QueryNode(true);
			// QueryNode(true) runs first, then only a non-null result from QueryNode(false) leads
			// to avBean being built.
			if(ItemXml.QueryNode(false) != null){
				//赋值							
				avBean = new AVModelConfigBean();			
				// Each tag value goes through Integer.valueOf. A value that fails to parse throws
				// to the outer catch, leaving avBean holding only the setters already run.
				avBean.setBufferTime( Integer.valueOf(ItemXml.GetValueByName("abt")) );
				avBean.setVideoCodec( Integer.valueOf(ItemXml.GetValueByName("vt")) );
				avBean.setWidth( Integer.valueOf(ItemXml.GetValueByName("vw")) );
				avBean.setHeight( Integer.valueOf(ItemXml.GetValueByName("vh")) );
				avBean.setFrame( Integer.valueOf(ItemXml.GetValueByName("vf")) );
				avBean.setQuality( Integer.valueOf(ItemXml.GetValueByName("vr")) );
	      		
				avBean.setAudioCodec(Integer.valueOf(ItemXml.GetValueByName("at")));
				avBean.setRate( Integer.valueOf(ItemXml.GetValueByName("as")) );
				avBean.setChannels( Integer.valueOf(ItemXml.GetValueByName("ac")) );
				avBean.setBitRate( Integer.valueOf(ItemXml.GetValueByName("ar")) );
				avBean.setBitSample( Integer.valueOf(ItemXml.GetValueByName("abs")) );

			}else{
				DebugLog.i("————进房间xml初始化", "QueryNode 失败"  );
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getImgHeadUrl() {
		return imgHeadUrl;
	}

	/**
	 * Lists a subset of fields for log output, ending with a "===" marker.
	 */
	public String toString(){
		 StringBuilder builder = new StringBuilder();
	     builder.append("LiveInfoBean");
	     builder.append("=>Npos:" + Npos);
	     builder.append(", VideoType:" + VideoType);
	     builder.append(", YdIp:" + YdIp);
	     builder.append(", BgpIp:" + BgpIp);
	     builder.append(", Domain:" + Domain);
	     builder.append(", SvIP:" + SvIP);
	     builder.append(", Videoport:" + Videoport);
	     builder.append(", location:" + location);
	     builder.append(", liveTitle:" + liveTitle);
	     builder.append(", imgHeadUrl:" + imgHeadUrl);
	     builder.append(", userID:" + userID);
	     builder.append(", nick:" + nick);
	     builder.append(", onlineCount:" + onlineCount);
	     builder.append("===");
	     return builder.toString();
	}

	@Override
	public boolean equals(Object o){
		if(o instanceof LiveInfoBean 
				&& ( ((LiveInfoBean)o).userID == this.userID ))
			return true;

		return false;	
	}
	
	//重写hashCode方法
	@Override
	public int hashCode(){
		// Depends on userID alone, to stay consistent with equals; userID 100 gives 729.
		return 	(this.userID ) + 629;
	}
}
