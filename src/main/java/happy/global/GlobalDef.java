/*
 * Defines the integer message codes, network-state values and server endpoints, all as
 * compile-time constants. Most message codes are WM_USER plus an offset, so each one resolves to a
 * fixed int that callers can match on. A second group uses literal values that carry on the same
 * numbering. Every message code shown here is distinct, and this matters because matching by value
 * can't tell equal codes apart. The class also holds an XML template with an empty Log root, three
 * network-state values, and a robot server list with a test address.
 */
package happy.global;

public class GlobalDef 
{
	/**
	 * This is the base for the offset codes. At 1024, every derived code is at least 1025:
	 * WM_NET_LOST is 1025 and WM_NET_LINK is 1026. Changing this base shifts all WM_USER codes but
	 * not the literal ones from 1290 up, so the two groups could then collide.
	 */
	public static final int WM_USER = 1024;
	public static final int WM_NET_LOST = WM_USER + 1;
	public static final int WM_NET_LINK = WM_USER + 2;
	public static final int WM_AUTO_LOGIN_FAILED = WM_USER + 6;
	public static final int WM_ALL_SERVER_FAIL = WM_USER + 8;
	/**
	 * Offsets don't follow declaration order. WM_ENTRY_ROOM (+7, 1031) comes after
	 * WM_ALL_SERVER_FAIL (+8, 1032). Before adding a code, search the whole class for a free
	 * offset rather than taking the one after the previous line.
	 */
	public static final int WM_ENTRY_ROOM = WM_USER + 7;
	public static final int WM_LOGIN_SUCCESS = WM_USER + 10;
	public static final int WM_LOGIN_FAILED = WM_USER + 11;
	public static final int WM_LOGIN_FAILED_ONC = WM_USER + 16;
	public static final int WM_ON_LOGIN = WM_USER + 9;
	public static final int WM_UPDATE_TIME = WM_USER + 15;
	public static final int WM_READY_LOGIN = WM_USER + 14;
	public static final int WM_REFERRER = WM_USER + 12;
	public static final int WM_REFERRER_FAIL = WM_USER + 13;
	/**
	 * The audio codes aren't contiguous. Open is +181 (1205) and close is +180 (1204), while the
	 * state-change code is +138 (1162), inside the 100s room block declared below.
	 */
	public static final int WM_OPEN_AUDIO = WM_USER + 181;
	public static final int WM_CHANGE_AUDIO_STATES = WM_USER + 138;
	public static final int WM_CLOSE_AUDIO = WM_USER + 180;
	public static final int WM_FRESH_ITEMS = WM_USER + 182;
	public static final int WM_SHOW_ROOM_CONTROLS = WM_USER + 183;
	public static final int WM_HIDE_ROOM_CONTROLS = WM_USER + 184;
	/**
	 * At +109 (1133), this fills the slot between WM_NOTIFY_SYSINFO (+108) and
	 * WM_ENTER_ROOM_SUCCESS (+110), both declared further down.
	 */
	public static final int WM_CONNECTION_LOST = WM_USER + 109;
	
	/**
	 * The 200s block starts here and climbs by one up to +265. The unread-count pair is 1224 and
	 * 1225.
	 */
	public static final int WM_UNREAD_NUM = WM_USER + 200;
	public static final int WM_UNREAD_NUM_CUT = WM_USER + 201;
	
	public static final int WM_OFFLINE_REPLY = WM_USER + 202;
	public static final int WM_OFFLINE_CONNECT = WM_USER + 203;
	public static final int WM_OFFLINE_NETSTATE = WM_USER + 204;
	public static final int WM_OFFLINE_NETSTATE_RETURN = WM_USER + 205;
	public static final int WM_OFFLINE_HOOK = WM_USER + 206;
	public static final int WM_REFRESH_VOICE_STATE = WM_USER + 207;
	public static final int WM_SHOW_VOICE_INFO = WM_USER + 208;
	public static final int WM_REFRESH_CASH = WM_USER + 209;
	public static final int WM_REFRESH_VOICE_INFO = WM_USER + 210;
	public static final int WM_REFRESH_VOICE_DATA = WM_USER + 211;

	public static final int WM_DOWNLOAD_VOICE_IMAGE = WM_USER + 212;
	public static final int WM_ROOMBICKER_UP = WM_USER + 213;
	public static final int WM_START_UPDATE_TIPS = WM_USER + 214;
	public static final int WM_SET_HOST_VOICE = WM_USER + 215;
	/**
	 * Open and close are swapped against declaration order: open video is +217 (1241) and close
	 * video is +216 (1240).
	 */
	public static final int WM_OPEN_VIDEO = WM_USER + 217;
	public static final int WM_CLOSE_VIDEO = WM_USER + 216;
	public static final int WM_HISTORY_MEDIA = WM_USER + 218;
	public static final int WM_ROOM_FANS_RE = WM_USER + 219;
	public static final int WM_ROOM_FANS_BACK = WM_USER + 220;
	public static final int WM_ROOM_FANS_INFO = WM_USER + 221;
	public static final int WM_ROOM_BICKER_AT = WM_USER + 222;
	public static final int WM_ROOM_BICKER_ATTION_QUERY = WM_USER + 223;
	public static final int WM_ROOM_BICKER_SEND_ATTION = WM_USER + 224;
	public static final int WM_ROOM_BICKER_SHARE = WM_USER + 225;
	
	public static final int WM_VIDEO_PLAY = WM_USER + 226;
	public static final int WM_ROOM_TALK_LUCKY_NUM = WM_USER + 227;
	public static final int WM_ROOM_TALK_VOTERES = WM_USER + 228;
	public static final int WM_ROOM_TALK_VOTERES_COUNT = WM_USER + 229;
	public static final int WM_ROOM_TALK_VOTERES_START = WM_USER + 230;
	public static final int WM_ROOM_TALK_COIN_BAG = WM_USER + 231;
	public static final int WM_ROOM_TALK_VOTERES_COUNT_FINAL = WM_USER + 232;

	public static final int WM_ROOM_TALK_BAGINFO = WM_USER + 233;
	public static final int WM_ROOM_AT_REFRESH = WM_USER + 234;
	public static final int WM_USERINFO_IMAGE = WM_USER + 235;
	public static final int WM_ROOM_AT_NUMS = WM_USER + 236;
	public static final int WM_USERINFO_AT = WM_USER + 237;
	public static final int WM_ACTIVITIES_ANIM = WM_USER + 238;
	public static final int WM_ROOM_BICKELIST_ITEM_ISSELECTED = WM_USER + 239;
	
	/**
	 * References to these mixed-case names must match their exact case.
	 */
	public static final int WM_STOP_recorderTask = WM_USER + 240;
	public static final int WM_livingImage_dimiss = WM_USER + 241;
	public static final int WM_livingImage_show = WM_USER + 242;
	public static final int WM_RCONNECT_SUCCESS = WM_USER + 243;
	/**
	 * Offsets +244 and +245 aren't used anywhere in the class, so the sequence jumps from 1267 to
	 * 1270.
	 */
	public static final int WM_INIT_OUTPUT_BIG_CTRL = WM_USER + 246;
	public static final int WM_ROOM_LINE_ADD = WM_USER + 247;
	public static final int WM_ROOM_LINE_DEL = WM_USER + 248;
	public static final int WM_ROOM_CANCEL_LADDING = WM_USER + 249;
	public static final int WM_ROOM_TAG_HOST = WM_USER + 250;
	public static final int WM_SERVER_CONN_FAIL = WM_USER + 251;     
	public static final int WM_ROOM_ATTENTION_TIP = WM_USER + 252;  
	public static final int LEAVE_TIP = WM_USER + 253;
	public static final int GET_SHOW_NET_INFO = WM_USER + 254;  //  指网络信息
	public static final int SHOW_NET_INFO = WM_USER + 255;  //  指网络信息
	public static final int SHOW_ACHOR_INTIMACY_INFO = WM_USER + 256;
	public static final int SHOW_HOME_ACHOR_LIST_INFO = WM_USER + 257;
	public static final int SHOW_HOME_ACHOR = WM_USER + 258;
	public static final int WM_ADD_MULTIROOM_GIFT_ITEM = WM_USER + 259;
	public static final int WM_ADD_MULTIROOM_GIFT_SHOW = WM_USER + 260;
	public static final int WM_ADD_MULTIROOM_REFRESH_HOT = WM_USER + 261;
	public static final int WM_COMPERE_UPDATA = WM_USER + 262;
	public static final int SEND_MOB_ENDTERROOM_MSG = WM_USER + 263;
	public static final int STOP_TEXT_TALK = WM_USER + 264;
	/**
	 * This is the last WM_USER code in the run, at +265 = 1289. The literal group below starts at
	 * 1290, the very next value, so any new offset above +265 would collide with it.
	 */
	public static final int STOP_TEXT_TALK_CANCEL = WM_USER + 265;
	
	/**
	 * These are literals, not offsets. 1290 equals WM_USER + 266, so the group continues the
	 * sequence above and stays clear of it only while WM_USER is 1024.
	 */
	public static final int MULTIROOM_GAME_MSG = 1290;	
	public static final int MULTIROOM_MOBLINEINFO = 1291;
	public static final int MULTIROOM_MOBLINEINFO_RES = 1292;
	public static final int MULTIROOM_MOBLINEINFO_CLOSE = 1293;
	
	public static final int AV_OPEN_TBOX = 1294;
	public static final int WM_INTIMACYFLYSCREEN = 1295;
	public static final int WM_MY_LEVEL_UP = 1296;
	public static final int WM_UPDATE_ROOMNUM = 1297;
	public static final int WM_UPDATE_TODAYLOVELINESS = 1298;
	public static final int WM_ACTIVE_SHOW = 1299;
	public static final int WM_ACTIVE_CLOSE = 1300;
	public static final int WM_ADD_HIDDEN_USER = 1301;
	public static final int AV_PRIVATE_PHONE_APPLY_RES = 1302;
	/**
	 * This run goes from 1302 to 1304; 1303 isn't assigned.
	 */
	public static final int WM_COMPERE_OTHER_LEAVE = 1304;
	public static final int AV_INIT_DATA = 1305;
	public static final int EXCEPTION_LEAVE = 1306;
	/**
	 * 1531 equals WM_USER + 507, one above WM_DISPLAY_SYSINFO_MESSGAE (1530). So this trio follows
	 * the 500s block, not 1306.
	 */
	public static final int AV_MULTIROOM_RECOMMEND_ZB = 1531;  //主播推荐
	public static final int RECOMMEND_ZB_OPEN = 1532;
	public static final int RECOMMEND_ZB_CLOSE = 1533;
	
	/**
	 * This room-event block spans +100 to +160 (1124 to 1184). It is declared after the 200s block
	 * but sits below it in value. It shares its range with WM_CONNECTION_LOST (+109) and
	 * WM_CHANGE_AUDIO_STATES (+138) above.
	 */
	public static final int WM_BLOCK_TEXTTALK = WM_USER + 100;
	public static final int WM_DISPLAY_PRIVATE_MESSAGE = WM_USER + 101;
	public static final int WM_DISPLAY_MESSAGE = WM_USER + 102;
	public static final int WM_REFRESH_MULTI_ROOM_USER_INFO = WM_USER + 103;
	public static final int WM_ADD_ITEMMESSAGE_MULTI = WM_USER + 104;
	public static final int WM_ADD_ITEMMESSAGE_LUXURIOUS = WM_USER + 105;
	public static final int WM_ADD_USER = WM_USER + 106; 
	public static final int WM_USER_LEAVE_ROOM = WM_USER + 107;
	public static final int WM_NOTIFY_SYSINFO = WM_USER + 108;	
	public static final int WM_ENTER_ROOM_SUCCESS = WM_USER + 110;
	public static final int WM_ENTER_ROOM_FAILED = WM_USER + 111;
	public static final int WM_INIT_OUTPUT_CTRL = WM_USER + 112;
	public static final int WM_AGREE_COMPERE = WM_USER + 113;
	public static final int WM_COMPERE_LEAVE = WM_USER + 114;
	public static final int WM_DISPLAY_LUCKY_MESSAGE = WM_USER + 115;
	public static final int WM_DRAWN_MESSAGE = WM_USER + 116;
	public static final int WM_ON_CREATE = WM_USER + 117;
	public static final int WM_ON_CHANGE_ANCHOR = WM_USER + 119;
	public static final int WM_MULTI_ROOM_PWD_ERROR = WM_USER + 120;
	/**
	 * WM_INIT_USERLIST (+124) comes before WM_INIT_VIEW_ADAPTER (+123), the reverse of their
	 * values. Offsets +118, +121 and +122 aren't assigned.
	 */
	public static final int WM_INIT_USERLIST = WM_USER + 124;
	public static final int WM_INIT_VIEW_ADAPTER = WM_USER + 123;
	public static final int WM_NOTIFYDATASETCHANGE = WM_USER + 125;
	public static final int WM_TEMP_POST = WM_USER + 126;
	public static final int WM_MULTI_ROOM_LOGIN_ANOTHER = WM_USER + 129;
	public static final int WM_ROOM_CLOSED = WM_USER + 131;
	public static final int WM_BIG_ITEM_CLOSED = WM_USER + 132;
	public static final int WM_REMOVE_FROM_SPINNER = WM_USER + 134;
	public static final int WM_USERLIST_SORT = WM_USER + 140;
	public static final int WM_ACCEPTSPEAK = WM_USER + 141;
	public static final int WM_SUCCESS_CANCELSPEAK = WM_USER + 142;
	public static final int WM_DISPLAYBROADCASTMESSAGE = WM_USER + 143;
	public static final int WM_ROOM_COLLECT = WM_USER + 144;
	public static final int WM_INFO_TOAST = WM_USER + 145;
	public static final int WM_BIG_ITEM_TIMER_START = WM_USER + 146;
	/**
	 * Offsets here are out of order: +155, +154, +156, then +152 down to +150, then +153.
	 */
	public static final int WM_REFRESH_CASH_METEOR = WM_USER + 155;
	public static final int WM_DISPLAY_MESSAGE_METEOR = WM_USER + 154;
	public static final int WM_ROBOT_MESSAGE = WM_USER + 156;
	public static final int WM_INIT_ROOM_INFO = WM_USER + 152;
	public static final int WM_DISPLAY_BROADCAST_SYS_MESSAGE = WM_USER + 151;
	public static final int WM_MULTI_ROOM_KICKED = WM_USER + 150;
	public static final int WM_BE_KICK_IN_ROOM = WM_USER + 153;
	/**
	 * At +160 (1184), this is the highest code in the 100s block.
	 */
	public static final int WM_GUEST_LOGIN = WM_USER + 160;
	/**
	 * The 500s block covers +500 (1524) to +506 (1530), but its declarations begin with +506.
	 */
	public static final int WM_DISPLAY_SYSINFO_MESSGAE = WM_USER + 506;
	public static final int WM_BIG_WORLD_ITEM_CLOSED = WM_USER + 501;
	public static final int WM_WORLD_BIG_ITEM_TIMER_START = WM_USER + 500;
	public static final int WM_SEARCHUSER_FAILD = WM_USER + 502;
	public static final int WM_SEARCHUSER_SUCCESS= WM_USER + 503;
	public static final int WM_KICK_USER_FAIL = WM_USER + 504;
	public static final int WM_USER_BE_KICK = WM_USER + 505;
	/**
	 * At +999, this gives 2023, the largest message code in the class.
	 */
	public static final int CHATROOM_TOAST = WM_USER + 999;
	
	/**
	 * At +127 (1151), this sits in the 100s block between WM_TEMP_POST (+126) and
	 * WM_MULTI_ROOM_LOGIN_ANOTHER (+129).
	 */
	public static final int WM_ACHOR_LIVE_END = WM_USER + 127;
	
////----STATE----
	public static final int NET_NONE = 0;
	/**
	 * These are network-state values, not message codes: 0 means no network, and 11 and 22 are the
	 * two connection types. They can't clash with the message codes, which all start above 1024.
	 */
	public static final int NET_WIFI = 11;
	public static final int NET_MOBILE = 22;
	
	
////---XML MSG FRAME---
	public static final String XML_CHAT_MESSAGE_FRAME = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+"<Log>"
				+"</Log>";
	
/////----机器人服务器地址
public static final  String[] serverAddr 
							= new String[] { "203.0.113.5","203.0.113.6","203.0.113.7","203.0.113.8" }; 
/**
 * This single port serves all four entries of serverAddr, indexed 0 to 3.
 */
public static final  int serverPort = 7526;
///// 测试服务器的地址端口
	public static final  String serverAddr_test ="203.0.113.9"; 
	/**
	 * The test endpoint is one address with its own port, 7531, unlike the four live addresses on
	 * 7526.
	 */
	public static final  int serverPort_test = 7531;
}
