/*
 * Holds the live-room settings as static fields that the whole app shares. They cover server
 * addresses and ports, room and user IDs, the video size, the current room's state, earnings and
 * gift counters, and the play and push URLs. The class has no methods, so callers read and
 * overwrite these fields directly, and each value is whatever the last writer stored.
 */
package happy.entity;

import happy.application.AppStatus;

import java.util.ArrayList;

/**
 *直播间的常量.
 *用于保存直播间的常量
 */
public class AVConfig {

	public static String RsIP="203.0.113.1";
	public static int RsPort = 40005;
	public static String Domain;
	public static String SvIP;
	public static int Videoport;
	public static String m_sIP = "203.0.113.2";
	public static int m_nPort = 30000;

	public static int m_nRoomID = 100096;	//直播间号码(百万)
	/**
	 * Set once, when the class is first loaded, by narrowing AppStatus.MYID to int. A later change
	 * to MYID is not seen here unless this field is written again.
	 */
	public static int m_nUserID =  (int) AppStatus.MYID;	

	public static int m_nWidth = 360;  
	public static int m_nHeight = 640;

	public static int peerid = 0;	
	public static boolean isLive; //自己是否在直播
	public static String peerHeadImg = "";

	public static int Npos=0; // 屏幕位置: Pos_DownA=0,Pos_DownB=1,	Pos_DownC=2,Pos_DownD=3,Pos_UpA=4,Pos_UpB=5,Pos_UpC=6,Pos_UpD=7,
	public static int CameraId=-1;
	public static int conntype=0;
	public static long m_sessionid=0;

	public static String NikeName="";
	public static boolean isconn=false;	
	public static int lrid=60; 
	public static int LiveingEarnings=0;//收益
	public static int AchorNum=0;// 主播关注数

	public static int ShowLevel = 50;  //贵族等级
	
	public static String userInputPassword;
	
    public static int baseLevel;
    public static LiveInfoBean bean; //主播直播间信息
    
	public static int VideoType;  //0 RTMP流推给主播  1：主播发布聊天室 2：银宝发布房间 JSON使用值为 1 2
	
	public static int PrivateType; //当前直播间是否私密，默认为0表示没有私密。大于0表示有私密
		
	public static ArrayList<LiveInfoBean> showList;
	
	public static int curLivingRoomId = 0;
	
	public static String livehome;
	
	public static long onlineCount;
	
	public static int showgiftNB = 0;//没被关注时,送礼物激活点到刷新间的收的礼物数
	public static int showlotteryNB = 0;//没被关注时,送幸运礼物激活点到刷新间的收的礼物数Nobility
	
	public static long intimacyDay = 0;//亲密度--送礼物加
	
	public static String PlayUrl = "";//观众播放地址
	public static String PushFlowUrl  = "";//主播taskID

}
