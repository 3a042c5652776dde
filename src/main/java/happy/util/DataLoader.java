/*
 * Builds the request addresses the app uses for live lists, rankings, user profiles, follows,
 * login, payment and identity checks, each as a string. Most methods join the current BASEURL with
 * a fixed path and a query built from their arguments. A few use PAYURL, IMAGEURL, CONTACT_URL or
 * AppStatus.ShareUrl instead, and some return fixed absolute addresses. The base fields are read
 * at call time, so changing one affects every address built afterwards. No method holds state
 * between calls, and any of them can be called in any order.
 */
package happy.util;

import android.net.Uri;

import happy.application.AppStatus;

/**
 * 
 * @Description 接口地址
 */
public class DataLoader {
	// 客服URL
	public static String CONTACT_URL = "http://cs.supportdesk.example";

	/**
	 * Like the other base fields, IMAGEURL is public, static and not final, so any code can
	 * replace it at runtime. Only Uploadimage reads it, and it adds a path that has no leading
	 * slash.
	 */
	public static String IMAGEURL = "http://image.streamhub.example/";

	// 官网地址
	public static String OFFICIAL_URL = "http://www.streamhub.example/";

	// 接口地址
	public static String BASEURL = "http://live.streamhub.example/";
	// 扣款地址
	public static String PAYURL = "http://pay.streamhub.example" ;

	/**
	 * @Description 上报手机登录时的异常信息
	 * @param name
	 *            用户的手机号
	 * @param step
	 *            发生异常的地方
	 * @param exceptionMsg
	 *            异常信息
	 */
	public static String getLoginBugInterface(String name, int step, String exceptionMsg) {
		// The phone number, step and message are placed in the query exactly as given. A message
		// containing '&' or '=' therefore changes which fields the query carries.
		String URL = "/live/AndroidExceptionInterface.aspx?name=" + name + "&step=" + step + "&mess=" + exceptionMsg;
		// String.valueOf turns a null BASEURL into the text "null" instead of throwing. Every
		// builder in this class that uses this pattern behaves the same way.
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 统计
	 */
	public static String sendCounterData() {
		String URL = "/live/statisticinfo.aspx";
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 信鸽推送
	 */
	public static String XGPush(String token) {
		// AppStatus.MYID is read when this method is called, so the uid field carries whatever
		// value it holds at that moment. The token is appended unchanged as the last field.
		String URL = "/live/Content.aspx?act=XgAU&uid=" + AppStatus.MYID + "&iosOrAndroid=2&token=" + token;
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 用户协议
	 */
	public static String getAgreement() {
		String URL = "/live/panels/protocol/index.html";
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 *获取搜索主播的地址信息
	 */
	public static String searchAnchorList(String param){
		String URL = "/live/User.aspx?act=Search&k=" + param;
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}
	
	/**
	 * 获取热门直播列表
	 * 
	 * @param index
	 *            请求的页数
	 * @param type
	 *            列表类型
	 * 
	 * @return url
	 */
	public static String hotLive(int index, int type) {
		// The list builders share one shape and differ only in their act value and in the path's
		// letter case. For example, hotLive(2, 1) with Channel "x" gives the path
		// "/live/live.aspx?act=ListpageHot&index=2&type=1&channel=x&AppPackage=" followed by the
		// fixed package name.
		String URL = "/live/live.aspx?act=ListpageHot&index=" + index + "&type=" + type + "&channel="
				+ AppStatus.Channel + "&AppPackage=com.pelnenix.live";
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();

	}

	/**
	 * 获取官方直播列表
	 * 
	 * @param index
	 *            请求的页数
	 * @param type
	 *            列表类型
	 * 
	 * @return url
	 */
	public static String officialLive(int index, int type) {
		String URL = "/live/Live.aspx?act=ListpageOfficial&index=" + index + "&type=" + type + "&channel="
				+ AppStatus.Channel + "&AppPackage=com.pelnenix.live";
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 获取关注的直播列表
	 * 
	 * @param index
	 *            请求的页数
	 * @param type
	 *            列表类型
	 * 
	 * @return url
	 */
	public static String attentionLive(int index, int type) {
		String URL = "/live/live.aspx?act=ListpageFollow&index=" + index + "&type=" + type + "&channel="
				+ AppStatus.Channel + "&AppPackage=com.pelnenix.live";
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 获取最新直播列表
	 * 
	 * @param index
	 *            请求的页数
	 * @param type
	 *            列表类型
	 * 
	 * @return url
	 */
	public static String newLive(int index, int type) {
		String URL = "/live/live.aspx?act=ListpageNew_V2&index=" + index + "&type=" + type + "&channel="
				+ AppStatus.Channel + "&AppPackage=com.pelnenix.live";
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 获取广告运营位列表
	 * 
	 * @param type
	 *            运营位类型
	 * 
	 * @return url
	 */
	public static String GetOperatingPositionList(int type) {
		// This builder takes no page index, and it fixes mobiletype to android, adding the channel
		// and package name after it.
		String URL = "/live/Content.aspx?act=GetOperatingPositionList&type=" + type + "&mobiletype=android"
				+ "&channel=" + AppStatus.Channel + "&AppPackage=com.pelnenix.live";
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 获取直播间贡献榜
	 * 
	 * @param index
	 *            请求的页数
	 * 
	 * @return url
	 */
	public static String GetLiveRankList(int index) {
		String URL = "/live/live.aspx?act=GetLovelinessRank500&index=" + index;
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 获取个人的可用于提升亲密度的萌豆量
	 * 
	 * @return url
	 */
	public static String GetOwnRank1() {
		String URL = "/live/live.aspx?act=GetLoveliness";
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}
	
	/**
	 * 获取房间内贡献榜.
	 */
	public static String GetRoomRankList(String uid, int type, String anchoridx) {
		// GetRoomRankList, GetOwnRank, ToggleOwnRank and getIntimacyRank all target the same page
		// and differ in the act value they send. In this method the type argument becomes the
		// isDay field and uid becomes useridx.
		String URL = "/live/panels/lovelinessrank/index.aspx?act=ranks&anchoridx=" + anchoridx + "&isDay=" + type
				+ "&useridx=" + uid;
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 获取自己在贡献榜中的排名.
	 */
	public static String GetOwnRank(String uid) {
		String URL = "/live/panels/lovelinessrank/index.aspx?act=getmyrank&useridx=" + uid;
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 切换日榜和周榜
	 */
	public static String ToggleOwnRank(String uid, String liveUId, int isDay) {
		// The flag is sent as "isday" in lower case, while GetRoomRankList sends "isDay". The
		// field name reaches the server exactly as written here.
		String URL = "/live/panels/lovelinessrank/index.aspx?act=toggle&useridx=" + uid + "&anchoridx=" + liveUId
				+ "&isday=" + isDay;
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/***
	 * 排行榜
	 */
	public static String GetRankList(int act, int index) {
		// Unlike the share and prize builders, this one logs the full address, including act and
		// index, before returning the same string.
		String URL = "/Live/top_list.aspx?act=" + act + "&index=" + index;
		DebugLog.i("=====url===" + BASEURL + URL);
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/***
	 * 明星榜
	 */
	public static String GetWeekStar(int act) {
		String URL = "/Live/top_list2.aspx?act=" + act;
		DebugLog.i("====week==url======" + BASEURL + URL);
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/***
	 * 个人中心排行榜
	 */
	public static String GetPersonalRanKUrl() {
		String url = "/Live/Panels/rank/Ranking.aspx";
		return new StringBuilder(String.valueOf(BASEURL)).append(url).toString();
	}

	/***
	 * 直播间分享
	 */
	public static String GetShareNum(String myidx, int roomid, int anchorid, int type, String key, String mac) {
		// The query carries key and mac along with the ids, and the log line below it prints only
		// the base and path. Content is always sent empty, and phonetype is fixed to android.
		String url = "/live/liveshare.aspx?myidx=" + myidx + "&roomid=" + roomid + "&HostessIdx=" + anchorid
				+ "&Content=&type=" + type + "&key=" + key + "&mac=" + mac + "&phonetype=android";
		// 不打印key
		DebugLog.i("=====share===" + BASEURL + "/live/liveshare.aspx");
		return new StringBuilder(String.valueOf(BASEURL)).append(url).toString();
	}

	/***
	 * 直播间活动送小礼物
	 */
	public static String GetPrize(long useridx, int roomid, int anchorid, int type, String key, String mac) {
		// useridx is a long, and it is sent as the myidx field. Otherwise the query matches
		// GetShareNum field for field, but it goes to the event-draw page.
		String url = "/Live/panels/eventdraw/index.aspx?myidx=" + useridx + "&roomid=" + roomid + "&HostessIdx="
				+ anchorid + "&Content=&type=" + type + "&key=" + key + "&mac=" + mac + "&phonetype=android";
		// 不打印key
		DebugLog.i("=====prize===" + BASEURL + "/Live/panels/eventdraw/index.aspx");
		return new StringBuilder(String.valueOf(BASEURL)).append(url).toString();
	}

	/**
	 * 上传QQ,微博头像
	 */
	public static String upLoadQQorWeiboHead(String url) {
		String URL = "/live/Live.aspx?act=UploadHeadImg&url=" + url;
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 上传图片
	 */
	public static String Uploadimage() {
		return new StringBuilder(String.valueOf(IMAGEURL)).append("About/UpLoadFile").toString();
	}

	/**
	 * 获取用户详情
	 */
	public static String UserDetail(int uid) {
		String URL = "/live/User.aspx?act=UserDetail&uid=" + uid;
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 修改用户基本信息
	 */
	public static String UpdateData(String headurl, String name, String sign, int sex, String location) {
		// Only name, sign and location pass through Uri.encode, which percent-encodes reserved
		// characters, so "a b&c" becomes "a%20b%26c". headurl and sex are appended unchanged, and
		// sign is sent as the usertruename field.
		String URL = "/live/User.aspx?act=PutUserInfo&headimg=" + headurl + "&nickname=" + Uri.encode(name) + "&usertruename="
				+ Uri.encode(sign) + "&usersex=" + sex + "&userlocation=" + Uri.encode(location);
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 榜单
	 */
	public static String getRankList() {
		String URL = "/live/panels/top/index.aspx";
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 联系我们
	 */
	public static String getContactUs(String uid, String nickName, int sex) {
		
		int siteid = 116;
		// The address starts from CONTACT_URL rather than BASEURL, and the method returns the
		// plain concatenation. uid goes into the cid field and nickName into name, both unencoded.
		String URL = CONTACT_URL + "/client_phone.aspx?type=button&uid=" + "all&all&siteid=" + siteid + "&style=default&cid="
				+ uid + "&name=" + nickName + "&sex=" + sex;
		return URL;
	}

	/**
	 * 其它用户收益榜
	 */
	public static String getOtherRankList(int uid) {
		// The int uid is appended directly after myidx=, so getOtherRankList(7) ends with
		// "Ranking.aspx?myidx=7". The page is the same one GetPersonalRanKUrl returns without a
		// query.
		return new StringBuilder(String.valueOf(BASEURL)).append("/Live/Panels/rank/Ranking.aspx?myidx=").append(uid).toString();
	}

	/**
	 * 关注用户
	 * 
	 * @param uid
	 *            主播ID
	 */
	public static String AddFollow(int uid) {
		String URL = "/live/User.aspx?act=FollowOne&followwho=" + uid;
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 取消关注
	 * 
	 * @param uid
	 *            主播ID
	 */
	public static String DeleteFollow(int uid) {
		String URL = "/live/User.aspx?act=DeleteFollow&fuserid=" + uid;
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 关注列表
	 * 
	 * @param uid
	 *            当前用户的uid
	 * @param index
	 *            需要请求的页数
	 */
	public static String getAttentionList(int uid, int index) {
		String URL = "/live/User.aspx?act=GetFollowList&uid=" + uid + "&index=" + index;
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 粉丝列表
	 * 
	 * @param uid
	 *            当前用户的uid
	 * @param index
	 *            需要请求的页数
	 */
	public static String getFansList(int uid, int index) {
		String URL = "/live/User.aspx?act=GetFansList&uid=" + uid + "&index=" + index;
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 我的收益
	 */
	public static String myIncome() {
		String URL = "/live/panels/profit/index.aspx";
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 收益记录
	 */
	public static String incomeRec() {
		String URL = "/live/panels/profit/records.aspx";
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 获取房间内本用户对当前房间爱心值排名
	 */
	public static String getIntimacyRank(int userid, int anchoridx) {
		// This builder sends no act field, unlike the other builders for this page.
		String URL = "/live/panels/lovelinessrank/index.aspx?useridx=" + userid + "&anchoridx=" + anchoridx;
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();

	}

	/**
	 * 修改密码
	 */
	public static String modifyPass() {
		String URL = "/live/panels/Modify/index.aspx";
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 开始直播
	 */
	public static String CreateLiveing() {
		String URL = "/live/live.aspx?act=CreateLiveing";
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	public static String GetEndLiveStat(int idx) {
		// The idx argument is sent as the uid field.
		String URL = "/live/Content.aspx?act=GetEndLiveStat&uid=" + idx;
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 用户举报
	 */
	public static String userReport(int byuserID, long userID, String urCount) {
		// The report text urCount is sent raw as the UrContent field. byuserID is sent as ByUserid
		// and userID as userid.
		String URL = "/Live/Cy_UserReport_api.aspx?ByUserid=" + byuserID + "&userid=" + userID + "&UrContent="
				+ urCount;
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	public static String pcScanlogin() {
		String URL = "/Live/panels/login/pcScanlogin.html";
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 活动内容
	 */
	public static String getActivityHall() {
		String URL = "/live/panels/room/talkevents.aspx";
		return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
	}

	/**
	 * 名人堂
	 */
	public static String GetHallRanlUrl() {
		String url = BASEURL + "/live/panels/ranking/superstar.aspx";
		return url;
	}

	/**
	 * 获取vip窗口信息
	 */
	public static String GetVipChannelUrl() {
		String url = BASEURL + "/live/panels/vip/index.html";
		return url;
	}

	/**
	 * 获取分享的URL
	 */
	public static String GetShareUrl(int anchorId) {
		// The share address is built from AppStatus.ShareUrl, not BASEURL. anchorId becomes the
		// useridx query field.
		String url = AppStatus.ShareUrl + "?useridx=" + anchorId;
		return url;
	}

	public static String GetPayInfo() {
		// This uses plain concatenation instead of a StringBuilder, and the result is the same. A
		// null BASEURL also becomes "null" here.
		String url = BASEURL + "/live/payconfignew.aspx";
		return url;
	}

	/**
	 * 修改密码
	 */
	public static String ChangePwd() {
		return new StringBuilder(String.valueOf(BASEURL)).append("/live/loginphone.aspx?act=ChangePwd").toString();
	}

	/**
	 * 用户登录的验证码
	 */
	public static String SendPhoneCode(String mPhoneNum) {
		// The phone number is appended unencoded as the value of tel.
		return new StringBuilder(String.valueOf(BASEURL)).append("/live/About.aspx?act=SendPhoneCode&tel=").append(mPhoneNum)
				.toString();
	}

	/**
	 * 用户注册
	 */
	public static String Register() {
		return new StringBuilder(String.valueOf(BASEURL)).append("/live/loginphone.aspx?act=Register").toString();
	}

	/**
	 * 登录或注册
	 */
	public static String LoginOrRegister() {
		return new StringBuilder(String.valueOf(BASEURL)).append("/live/loginorregister.aspx").toString();
	}

	/**
	 * 获取登录方式
	 */
	public static String getLoginType() {
		return new StringBuilder(String.valueOf(BASEURL)).append("/live/switch/Login.aspx?act=login").toString();
	}

	/**
	 * 手机号码登陆
	 */
	public static String PhoneNumLogin() {
		return new StringBuilder(String.valueOf(BASEURL)).append("/live/loginphone.aspx?act=Login").toString();
	}

	/**
	 *钱包1.0充值
	 */
	public static String CreateBillHeepay(int piid, String anchorid, int isandroid, int myidx, String skey, String room) {
		// The arguments are mapped to differently named fields: myidx becomes userid, room becomes
		// roomid and skey becomes masterid. ismv and paytype are fixed in the path. The address is
		// built on PAYURL.
		String URL = "/webpay/PayMobileCode?piid=" + piid + "&anchorid=" + anchorid + "&isandroid=" + isandroid
				+ "&userid=" + myidx + "&ismv=6&roomid=" + room + "&masterid=" + skey + "&paytype=8";
		return new StringBuilder(String.valueOf(PAYURL)).append(URL).toString();

	}
	
	/**
	 *钱包2.0充值
	 */
	public static String CreateNewBillHeepay() {
		// The payment builders from here through CreateBillWx put no query on the address. Any
		// data the payment request needs is not added by this class.
		String URL = "/HeePaySDK/PayMobileCode";
		return new StringBuilder(String.valueOf(PAYURL)).append(URL).toString();

	}

	/**
	 * 支付宝支付
	 */
	public static String CreateBillAliPay() {
		String URL = "/NewPay/CreateMobileAliPay.aspx ";
		return new StringBuilder(String.valueOf(PAYURL)).append(URL).toString();
	}

	/**
	 * 微信支付
	 */
	public static String CreateBillWx() {
		String URL = "/Newpay/CreateMobileWxPay.aspx";
		return new StringBuilder(String.valueOf(PAYURL)).append(URL).toString();
	}

	/**
	 * 获取个人等级
	 */
	public static String getPersionLevel(String idx) {
		// idx is appended right after the '?', so the caller must pass a complete query such as
		// "useridx=5". getOtherPersionLevel, by contrast, adds the useridx= part itself.
		return new StringBuilder(String.valueOf(BASEURL)).append("/Live/Panels/level/mylevel.aspx?").append(idx).toString();
	}

	/**
	 * 获取其他人等级
	 */
	public static String getOtherPersionLevel(String idx) {
		return new StringBuilder(String.valueOf(BASEURL)).append("/Live/Panels/level/level.aspx?useridx=").append(idx).toString();
	}

	/**
	 * 获取用户萌豆余额
	 */
	public static String getUserCash() {
		// The balance address is built on PAYURL, not BASEURL, so changing BASEURL does not move
		// it.
		return new StringBuilder(String.valueOf(PAYURL)).append("/newpay/PayBack.ashx").toString();
	}

	/**
	 * 获取礼物配置信息
	 */
	public static String getItemConfigure() {
		return new StringBuilder(String.valueOf(BASEURL)).append("/live/game.aspx?act=ItemConfig").toString();
	}

	/**
	 * 上传异常信息
	 */
	public static String getAddException() {
		return new StringBuilder(String.valueOf(BASEURL)).append("/live/addexception.aspx").toString();
	}

	/**
	 * 手机号注册以及重置密码接口验证用户是否存在
	 */
	public static String RegisterCheck() {
		// This path has no leading slash. The result is BASEURL followed directly by
		// "live/RegisterCheck.aspx", and getADInfo through getAuthorizationResult follow the same
		// form.
		return new StringBuilder(String.valueOf(BASEURL)).append("live/RegisterCheck.aspx").toString();
	}

	/**
	 * 获取首页活动信息
	 */
	public static String getActive() {
		return new StringBuilder(String.valueOf(BASEURL)).append("/Live/RoomEvent_api.aspx").toString();
	}

	/**
	 * 获取开屏页广告
	 */
	public static String getADInfo() {
		return new StringBuilder(String.valueOf(BASEURL)).append("Live/Ad.aspx?act=StartPageAd").toString();
	}
	/**
	 * 获取贷款渠道
	 */
	public static String getBorrowingChannel() {
		return new StringBuilder(String.valueOf(BASEURL)).append("Live/Switch/Index.aspx?act=wqd").toString();
	}
	/**
	 * 获取直播帮助页面
	 */
	public static String getLiveHelp(){
		return new StringBuilder(String.valueOf(BASEURL)).append("live/panels/help/index.aspx").toString();
	}
	
	/***
	 * 获取绑定手机号
	 */
	public static String getBindPhone() {
		return new StringBuilder(String.valueOf(BASEURL)).append("Live/Panels/UserPhone/Index.aspx").toString();
	}
	/***
	 * 获取实名认证信息
	 */
	public static String getVerifiedInfo() {	
		return new StringBuilder(String.valueOf(BASEURL)).append("Live/User.aspx?act=CheckRealName").toString();
	}
	/***
	 * 获取二要素认证
	 */
	public static String getNameIDCodeVerified() {		
		// The address is returned as a fixed absolute string. Reassigning BASEURL or any other
		// base field does not change it.
		return "https://cloudapi.welvarex.cn/data/verify_id_name";
	}
	/***
	 * 提交实名认证信息
	 */
	public static String postVerifiedInfo() {		
		return new StringBuilder(String.valueOf(BASEURL)).append("Live/User.aspx?act=RealName").toString();
	}
	
	/***
	 * 主播管理
	 */
	public static String getAnchorRoot() {		
		// The management and agent entry addresses are fixed in the same way and ignore every base
		// field.
		return "http://liveadmin.streamhub.example/manage2/entry.aspx";
	}
	/***
	 * 直播经纪人
	 */
	public static String getAdministrationRoot() {		
		return "http://liveadmin.streamhub.example/manage1/login.aspx";
	}
	
	/***
	 * 人脸识别
	 */
	public static String postFaceAuthorization() {	
		// The face check posts to a fixed external address. getAuthorizationResult then asks the
		// app's own server, on BASEURL, for the outcome.
		return "https://cloudapi.welvarex.cn/identity/liveness_selfie_verification";
	}
	
	/***
	 * 获取人脸识别结果
	 */
	public static String getAuthorizationResult() {
			// As with the other paths without a leading slash, this text is appended straight
			// after BASEURL.
			String URL = "Live/User.aspx?act=RealNameSemblance";
			return new StringBuilder(String.valueOf(BASEURL)).append(URL).toString();
		}
}
