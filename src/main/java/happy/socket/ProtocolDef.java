/*
 * Collects the integer command codes used by the socket protocol as public static final int
 * constants, with no methods or state. Being compile-time constants, they can serve as switch case
 * labels or be compared with a command value read from a packet. Reply codes written as negative
 * numbers are ints with bit 31 set, since a decimal int literal cannot exceed 2147483647. A few
 * names share one value, so such pairs cannot both be case labels in the same switch.
 */
package happy.socket;

public class ProtocolDef
{
	/**
	 * Each decimal value matches its hex comment, e.g. 21845 is 0x5555 and 20481 is 0x5001, and
	 * the three UDP login codes run 0x5001 to 0x5003 in order; if a value changes, its hex comment
	 * has to change with it.
	 */
	public static final int AV_UDP_HEAD_INFO			    =      21845   ;//0x5555
	public static final int AV_UDP_LOGIN_USERINFO		    =      20481   ;//0x5001
	public static final int AV_UDP_LOGIN_RES			    =      20482   ;//0x5002
	public static final int AV_UDP_RE_LOGIN                         =      20483   ;//0x5003
	
	public static final int	AV_KICK_USER_TO_LOGIN		    =      4160	    ;//0x1040 踢号命令
	public static final int	AV_PHONE_HANGUP          	    =      4177	    ;//0x1051
	public static final int	AV_KICK_ROOM_USER			    =      629 	    ;//0x275   踢人命令
	
	/**
	 * AV_LOGIN is 8 and its reply AV_LOGIN_RES further down is 0x80000001, so this reply is not
	 * formed by simply setting the top bit of the request code.
	 */
	public static final int	AV_LOGIN                        =    	8	    ;//0x8     登录命令      
	/**
	 * The three room entry commands are separate values, 582, 546 and 544, so a handler matching
	 * only AV_ENTER_ROOM will not see the other two.
	 */
	public static final int AV_ENTER_ROOM_NEW               =       582     ;//0x246   新房间登录命令
	public static final int AV_ENTER_ROOM_MD5               =        546    ;//0x222   房间登录命令
	public static final int AV_ENTER_ROOM                   =        544    ;//0x220   房间登录命令
	public static final int AV_INIT_ROOM_USER               =        640    ;//0x280   初始化访客列表
	public static final int AV_INIT_ROOM_USER_COMPASS       =        641    ;//地图更新
	public static final int AV_INIT_USER_INFO               =        1057113;//初始化用户信息，包括用户的钱和积分
    public static final int AV_MULTI_TEMPORARYPOST          =        86278  ;//主播么么表情
	public static final int AV_TEXT_TALK                    =        565    ;//0x235

	/**
	 * This group starts at 34669158 but is not contiguous: after 34669160 the next value is
	 * 34669168, and AV_VIDEO_LINE (34706035) is one below the code declared just above it.
	 */
	public static final int AV_UPDATE_COMPERE_STATE         =        34669158;//更新主播状态
	public static final int AV_FOLLOW_COMPERE_INFO          =        34669159;//主播提示关注信息
	public static final int AV_VIEW_NETWORK_INFO            =        34669160;//主播调查问卷
	public static final int AV_INTIMACY_INFO                =        34669168;//亲密度值
	public static final int AV_MULTIROOM_MOBLINEINFO_RES    =        34669170;//返回主播手机在线状态
	public static final int AV_MULTIROOM_MOBLINEINFO_CLOSE  =        34669171;//返回主播手机在线状态关闭
	public static final int AV_RESURSH_ROBOT_NUM            =        34669172;//更新虚拟人数
    public static final int AV_SEND_MOB_ENDTERROOM_MSG      =        34706036;//发送关播	主播手机关程序
	public static final int AV_VIDEO_LINE                   =        34706035;//主播丢包率
	
	public static final int AV_RESURSH_SROCETODAY           =        18977618;//每日更新消息        赚豆进度条
	public static final int AV_RESURSH_SROCETODAY_NEW       =        18977619;//每日更新消息        赚豆进度条
	public static final int AV_MULTIROOM_LOVELINESS         =        1061913;//房间爱心值更新命令
	public static final int AV_MULTIROOM_REFRESH_HOT        =        1061657;
	public static final int AV_RESURSH_TODAYLOVELINESS      =        18977635;//赚豆心更新
	
	public static final int AV_COMPERE_ENTER_RES            =        -2147475152;//主播进入房间返回
	public static final int	AV_SEND_MESSAGE					=	     768		;//0x300	发送消息
	public static final int AV_LOGIN_RES                    =        -2147483647;//0x80000001 登录命令返回
	/**
	 * A hex int literal may set bit 31, so 0x80000220 compiles to -2147483104, which is
	 * AV_ENTER_ROOM (0x220, or 544) with the top bit added; the video variant on the next line
	 * differs from it by 0x20000.
	 */
	public static final int AV_ENTER_ROOM_RES               =        0x80000220;//0x80000220 房间登录命令返回
	public static final int AV_ENTER_ROOM_VIDEO_RES         =        -2147352032;//0x80020220   房间登陆命令带视频分辨率
	/**
	 * The reply has eight hex ones (0x11111111) and the request on the next line has seven
	 * (0x1111111), so the two differ although they look alike.
	 */
	public static final int AV_HEART_BEAT_RES               =        286331153;  //0x11111111 心跳包返回命令
	public static final int AV_HEART_BEAT                   =        17895697   ;//0x1111111  心跳包命令 
	public static final int AV_SERVER_LIST                  =        2          ;//0x2      数据列表命令 
	public static final int AV_ADD_ADMIN_RES       			=		-2147475072 ;//新增管理员返回 
	public static final int AV_ROOM_TALK_TXT        		= 		20026195	;//房间聊天信息
	public static final int AV_MULTIROOM_SENDDISPLY_ITEM	=       2228243		;//公告
	public static final int AV_ROOM_STOPTEXTTALK        	= 		1573	;//0x625  禁止房间聊天信息
	public static final int AV_ROOM_STOPTEXTTALK_CANCEL 	= 		1574	;//解除房间禁言
	
	public static final int AV_ROOM_OFFLINE_SYSTEM        	= 		9	;//强制离线
	/**
	 * The vote codes run from 20026176 to 20026179 here, and AV_ROOM_TALK_VOTE_Result further down
	 * takes the next value, 20026180.
	 */
	public static final int AV_ROOM_TALK_VOTE        		= 		20026176	;//新的投票开始
	public static final int AV_ROOM_TALK_VOTE_COUNT    		= 		20026177	;
	public static final int AV_ROOM_TALK_VOTE_START        	= 		20026178	;//新的投票开始
	public static final int AV_ROOM_TALK_VOTE_FINAL    		= 		20026179	;
	/*添加和删除房管*/
	
	public static final int AV_ADD_TEMPADMIN_RES 			=		-2147475069 ;//新增临时管理员返回 
	public static final int AV_ROOM_OFFLINE_HOOK_RS         =       20026212   ;//离线挂机返回
	public static final int AV_ROOM_BAG_INFO         		=       20026192   ;//礼物
	public static final int AV_ROOM_TALK_LIST         		=       20026215   ;//收听列表
	public static final int AV_ROOM_TALK_COIN_BAG         	=       20026184   ;//充值成功
	public static final int AV_ROOM_TALK_FANS         		=       20026181   ;//粉丝
	public static final int AV_ROOM_TALK_FANS_INFO          =       20026182   ;
	/**
	 * 20026214 is also the value of AV_HANGE_MANAGER, so a received code of 20026214 matches both
	 * names and a switch cannot list both as case labels.
	 */
	public static final int AV_ROOM_TALK_INFO          		=       20026214   ;//短信
	public static final int AV_ROOM_TALK_VOTE_Result          		=       20026180   ;
	public static final int AV_ROOM_TALK_MORE          		=       20026216   ;//更多
	
	public static final int AV_ROOM_TALK_FANS_DB          		=       20026197   ;//优酷的页面
	public static final int AV_ROOM_TALK_FANS_RE          		=       20026196   ;//优酷返回
	
	public static final int AV_ROOM_TALK_DIRECT          		=       20026194   ;//直接发言返回
	public static final int AV_ROOM_TALK_PRIZE           		=       20026185   ;//奖品更新返回
	public static final int AV_ROOM_UPDATE_TALK_LEVEL        	= 		20026193	;//主持人聊天级别变化
	public static final int AV_ROOM_TALK_LUCKY_NUM          	=       20026183   ;//发送中奖码
	public static final int AV_PROP_SEARCHUSER 					=	    1217121		;//道具搜索自己
	public static final int AV_MULTIROOM_GIFT_SHOW 				=	    1057561		;//特殊礼物展示
	public static final int AV_MULTIROOM_GIFT_ITEM 				=	    1057545		;
	/**
	 * Shares 20026214 with AV_ROOM_TALK_INFO; comparisons against either name give the same
	 * result.
	 */
	public static final int AV_HANGE_MANAGER        			= 		20026214	;//更改房管和房间的交换
	public static final int AV_MULTI_ROOM_COLORWORD        		= 		566	;//0x236全房滚动广播
	public static final int AV_OPEN_TBOX        				= 		2228759	;//光环广播
	public static final int AV_FIRE_BROADCAST       			= 		2228760	;//全房的普通聊天广播
	public static final int AV_NET_STATE     					= 		20026213	;//加带宽模式
	public static final int AV_PUSH_INFO     					= 		66102	;//推送概要信息 
	public static final int AV_COMPERE_EXCEPTION_LEAVE     		= 		34669414	;//主播异常退出
	public static final int AV_FORCE_COMPERE_LEAVE_RES     		= 		-2147475136	;//主播退出房间返回
	public static final int AV_ADD_ROOM_USER            		= 		576	;//0x240 增加房间用户命令 
	public static final int AV_KICK_ADD_BLACKLIST_USER            		= 		1057109	;//踢人加入黑名单
	public static final int AV_DEL_ROOM_USER             		= 		581	;//0x245 减少房间用户命令 
	public static final int AV_ODDS_ADDMONEY            		= 		1057111	;//红包更新命令
	public static final int AV_ODDS_ADDMONEY_SHOW            		= 		269492567	;//红包展示
	/**
	 * A separate code from AV_INIT_USER_INFO (1057113); both are commented as user initialisation,
	 * and a check against one does not match the other.
	 */
	public static final int AV_INIT_USER_INFO_64           		= 		269492569	;//用户初始化命令
	public static final int AV_MULTIROOM_CONFER_UNIQUEITEM            		= 		9217	;//0x2401 幸运大转盘
	public static final int AV_INIT_ROOM_INFO           		= 		1049217	;//初始化房间
	public static final int AV_MULTIROOM_GAME_MSG           		= 		1061920	;//游戏命令回复
	public static final int	AV_MULTI_USERBROADCAST				=		102662	;//用户播放广播
	/**
	 * The private phone codes start at 131072, with the reply one higher at 131073; 131081 and
	 * 131078 follow out of numeric order.
	 */
	public static final int	AV_PRIVATE_PHONE_APPLY								=		131072	;
	public static final int	AV_PRIVATE_PHONE_APPLY_RES							=		131073	;
	public static final int	AV_PRIVATE_PHONE_INFO								=		131081	;
	public static final int	AV_PRIVATE_PHONE_LEAVE								=		131078	;//连麦断开
	public static final int	AV_ROOM_VIDEO_SUCESS				=		8513	;//视频成功
	public static final int	AV_APPLY_PHONE_LIST_RES				=		8465	;//申请连麦列表ok
	public static final int	AV_DELETE_PHONE_LIST				=		8467	;//删除连麦列表
	public static final int	AV_DELETE_PHONE_LIST_RES				=		8468	;//删除连麦列表ok
	
	/**
	 * The voice codes 17928785 to 17928788 are consecutive, with the mobile send variant directly
	 * after the plain one.
	 */
	public static final int	AV_TRANS_INFO						=		17928785	;//语音信息发送
	public static final int	AV_TRANS_INFO_MOB						=		17928786	;//语音信息发送
	public static final int	AV_VOICE_LIST						=		17928787	;//语音信息列表查询
	public static final int	AV_VOICE_RES						=		17928788	;//语音信息返回
	public static final int	AV_MULTI_SYSMSG							=		102663	;// 系统消息播放
	
	public static final int AV_MULTIROOM_CHANGE_AUDIO			=       102980	;//改变音频和视频的比例
	public static final int AV_REFRESH_CASH_BEAN_SCORE			=       17928772 ;//刷新用户现金，豆和积分
	public static final int AV_REFRESH_MOB_LEVEL			    =       17891908 ;//刷新手机主播级别
	
	public static final int AV_MULTI_SYSMSG_ALL		  =   16879879     ;//系统消息播放(全服)

	public static final int AV_MULTIROOM_CONFERITEM_NEW					= 1057537;	//两人PK
	public static final int AV_MULTIROOM_METEOR							= 104467	;//流星
	public static final int AV_MULTIROOM_RECOMMEND_ZB     = 8600;//0x2198      智能推荐主播
	/**
	 * Zero is a result value meaning success, not a command code.
	 */
	public static final int RETURN_SUCC = 0; //执行正确
	/**
	 * AV_HALL_LOGIN and AV_HALL_LOGIN_RES are both 0x805, 2053 in decimal, so a request and its
	 * reply cannot be told apart by the code alone.
	 */
	public static final int AV_HALL_LOGIN = 0x00000805; // (2053) 大厅用户的0指令
	public static final int AV_HALL_LOGIN_RES = 0x00000805; // (2053)
	public static final int AV_CANCEL_ADMIN=             8592;// 0x2190 取消房管	
	public static final int AV_ADD_ROOM_USER_HIDE =       		 35652160; // 隐藏用户的显示
	public final static int AV_LOGIN_ROOM_KEY_BYTE = 17834357;
   	public final static int AV_ENTER_ROOM_ENCRYPT_KEY_BYTE = 4678;//加密的进入房间信息 添加视频分辨础
}
