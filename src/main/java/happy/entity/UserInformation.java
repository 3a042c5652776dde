/*
 * Holds the logged-in user's profile as one shared object: getInstance creates it on first use,
 * analysisJsonObject fills it from a server JSON object, and clearUserInformation drops it so the
 * next getInstance starts from defaults. A first-login response sets only the id, the first-login
 * flag and the password, and every other field keeps its earlier value. The other members are
 * plain accessors, and avgTimes and totalTimes are set only through them.
 */
package happy.entity;

import happy.util.DebugLog;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户信息
 */
public class UserInformation implements Serializable {

	/**
	 * Fixes the stream version for serialized copies; the static Instance is not part of any
	 * serialized object.
	 */
	private static final long serialVersionUID = 1492908694423210068L;

	// 实例对象
	private static UserInformation Instance = null;
	// 充值
	private int rechange = 0;
	// 用户ID
	private int userId = 0;
	// 赠送水晶
	private int giveCry = 0;
	// 背景图片
	private String userBgImage = "";
	// 用户性别
	private int userSex = 0;
	// 平均次数
	private int avgTimes = 0;
	// 用户状态
	private int userState = 0;
	// 用户名称
	private String userTrueName = "";
	// 是否注册
	private int userRegister = 0;
	// 用户头像
	private String headImage = "";
	// 通话次数
	private int totalTimes = 0;
	// 我是否关注了他 1=是 0=否
	private int isMyFriend = 0;
	// 用户出生日期
	private String userBorn;
	// 用户地区
	private String userLocation = "";
	// 领取晶片
	private int getWafer = 0;
	// 水晶数量
	private long crystal = 0;
	// 昵称
	private String nickName = "";
	// 他是否和我关注 1:是 0=否
	private int follow = 0;
	// 是否互为好友 1:是 0=否
	private int isHeFriend = 0;
	// 通话时长
	private int duration = 0;
	// 现有晶片
	private int wafer = 0;
	// 粉丝数
	private int fans = 0;
	// 用户角色
	private int userRole = 0;

	// 消费等级
	private int consumptionLevel = 0;

	private int baseLevel = 0;// 等级

	// 是否第一次登录
	private boolean isFirst = false;
	// 密码
	private String pwd = "";

	// 数字靓号级别
	private int cutelevel = 0;
	// 数字靓号名称颜色
	private int cutecolor = 0;

	// 登录类型
	private int LoginType = 0;
	// 身份证号码
	private String bindIDCode = "";
	// 手机号码
	private String bindPhone = "";

	// 房间ID
	private int roomId = 0;
	// 房间名称
	private String roomName = null;

	// 是否通过身份认证
	private boolean authenticationState = false;

	/**
	 * Filled from the JSON boolean "semblance", which is false when the key is absent.
	 */
	public boolean getAuthenticationState() {
		return authenticationState;
	}

	public void setAuthenticationState(boolean authenticationState) {
		this.authenticationState = authenticationState;
	}

	/**
	 * Filled from the JSON key "creditID".
	 */
	public String getBindIDCode() {
		return bindIDCode;
	}

	public void setBindIDCode(String bindIDCode) {
		this.bindIDCode = bindIDCode;
	}

	/**
	 * Filled from the JSON key "phone".
	 */
	public String getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}

	public int getConsumptionLevel() {
		return consumptionLevel;
	}

	public void setConsumptionLevel(int consumptionLevel) {
		this.consumptionLevel = consumptionLevel;
	}

	/** 获取用户信息集 */
	public static UserInformation getInstance() {
		// Built lazily, so fields hold their declared defaults until analysisJsonObject or a
		// setter changes them.
		if (Instance == null) {
			Instance = new UserInformation();
		}
		return Instance;
	}

	/**
	 * Private, so code outside the class cannot call new and must go through getInstance.
	 */
	private UserInformation() {

	}

	/**
	 * Replaces the shared object, not this one: afterwards getInstance returns u, whichever object
	 * the call was made on, and passing null acts like clearUserInformation.
	 */
	public void setUserInformation(UserInformation u) {
		Instance = u;
	}

	public void analysisJsonObject(JSONObject json) {
		// Logs only whether json was null, never its content.
		DebugLog.i("UserInformation", "analysisJsonObject == " + (json == null ? "null" : "received"));
		if (json != null) {

			// optInt gives 0 for a missing or non-numeric key, and the same holds for every optInt
			// below.
			userId = json.optInt("userid");
			// Only the exact value 1 counts as a first login; a missing key gives 0 and so runs
			// the full parse.
			this.isFirst = json.optInt("isfirst") == 1 ? true : false;
			this.pwd = json.optString("pwd");
			// On a first login the rest is skipped, so those fields keep whatever they held, which
			// is the defaults on a fresh instance.
			if (!this.isFirst) { // 不是第一次登录
				rechange = json.optInt("Recharge");
				giveCry = json.optInt("GiveCrystal");
				userBgImage = json.optString("userbgimg");
				userSex = json.optInt("userSex");
				baseLevel = json.optInt("BaseLevel");
				userState = json.optInt("userState");
				userTrueName = json.optString("userTrueName");
				userRegister = json.optInt("userRegister");
				headImage = json.optString("headImg");
				roomId = json.optInt("RoomId");
				// optString gives "" for a missing key, so roomName becomes "" here instead of
				// staying null.
				roomName = json.optString("RoomName");

				isMyFriend = json.optInt("IsMyFriend");
				userBorn = json.optString("userborn");
				userLocation = json.optString("userLocation");

				getWafer = json.optInt("GetWafer");
				// Crystal is read as a long, unlike the other counters.
				crystal = json.optLong("Crystal");
				nickName = json.optString("nickName");
				follow = json.optInt("Follow");
				isHeFriend = json.optInt("IsHeFriend");
				duration = json.optInt("Duration");
				wafer = json.optInt("Wafer");
				fans = json.optInt("Fans");
				userRole = json.optInt("userRole");
				consumptionLevel = json.optInt("consumptionLevel");

				cutelevel = json.optInt("NumberLevel");
				LoginType = json.optInt("LoginType");
				// NumberColor is hex RGB text; adding 0xff000000 sets full alpha, so "ff0000"
				// gives 0xffff0000.
				String number_color = json.optString("NumberColor");
				if (number_color != null && number_color.length() > 0) {
					// Integer.valueOf throws NumberFormatException out of this method for text
					// that is not hex or is above Integer.MAX_VALUE, and the fields set above stay
					// updated.
					cutecolor = 0xff000000
							+ Integer.valueOf(number_color, 16).intValue();
				} else {
					// An empty or missing color resets it to 0 rather than keeping an earlier
					// value.
					cutecolor = 0;
				}

				bindIDCode = json.optString("creditID");
				bindPhone = json.optString("phone");
				authenticationState = json.optBoolean("semblance");

			}

		}
	}

	/**
	 * 清除用户信息
	 */
	public static void clearUserInformation() {
		// The next getInstance builds a fresh default object; references already held elsewhere
		// still point to the old one.
		Instance = null;
	}

	public int getLoginType() {
		return LoginType;
	}

	public void setLoginType(int loginType) {
		LoginType = loginType;
	}

	/**
	 * Filled from the JSON key "NumberLevel".
	 */
	public int getCutelevel() {
		return cutelevel;
	}

	public void setCutelevel(int cutelevel) {
		this.cutelevel = cutelevel;
	}

	/**
	 * Holds an ARGB int built from NumberColor, or 0 when none was sent.
	 */
	public int getCutecolor() {
		return cutecolor;
	}

	public void setCutecolor(int cutecolor) {
		this.cutecolor = cutecolor;
	}

	/**
	 * Filled from the JSON key "Recharge".
	 */
	public int getRechange() {
		return rechange;
	}

	public void setRechange(int rechange) {
		this.rechange = rechange;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Filled from the JSON key "GiveCrystal".
	 */
	public int getGiveCry() {
		return giveCry;
	}

	public void setGiveCry(int giveCry) {
		this.giveCry = giveCry;
	}

	public String getUserBgImage() {
		return userBgImage;
	}

	public void setUserBgImage(String userBgImage) {
		this.userBgImage = userBgImage;
	}

	public int getUserSex() {
		return userSex;
	}

	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}

	/**
	 * Not set by analysisJsonObject, so it stays 0 unless the setter is called.
	 */
	public int getAvgTimes() {
		return avgTimes;
	}

	public void setAvgTimes(int avgTimes) {
		this.avgTimes = avgTimes;
	}

	public int getBaseLevel() {
		return baseLevel;
	}

	public void setBaseLevel(int baseLevel) {
		this.baseLevel = baseLevel;
	}

	public int getUserState() {
		return userState;
	}

	public void setUserState(int userState) {
		this.userState = userState;
	}

	public String getUserTrueName() {
		return userTrueName;
	}

	public void setUserTrueName(String userName) {
		this.userTrueName = userName;
	}

	public int getUserRegister() {
		return userRegister;
	}

	public void setUserRegister(int userRegister) {
		this.userRegister = userRegister;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	/**
	 * Not set by analysisJsonObject, so it stays 0 unless the setter is called.
	 */
	public int getTotalTimes() {
		return totalTimes;
	}

	public void setTotalTimes(int totalTimes) {
		this.totalTimes = totalTimes;
	}

	public int getIsMyFriend() {
		return isMyFriend;
	}

	public void setIsMyFriend(int isMyFriend) {
		this.isMyFriend = isMyFriend;
	}

	/**
	 * Null until analysisJsonObject reads "userborn", and "" afterwards if the key was absent.
	 */
	public String getUserBorn() {
		return userBorn;
	}

	public void setUserBorn(String userBorn) {
		this.userBorn = userBorn;
	}

	public String getUserLocation() {
		return userLocation;
	}

	public void setUserLocation(String userLocation) {
		this.userLocation = userLocation;
	}

	/**
	 * Filled from the JSON key "GetWafer"; wafer below holds the current amount.
	 */
	public int getGetWafer() {
		return getWafer;
	}

	public void setGetWafer(int getWafer) {
		this.getWafer = getWafer;
	}

	public long getCrystal() {
		return crystal;
	}

	public void setCrystal(long crystal) {
		this.crystal = crystal;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getFollow() {
		return follow;
	}

	public void setFollow(int follow) {
		this.follow = follow;
	}

	public int getIsHeFriend() {
		return isHeFriend;
	}

	public void setIsHeFriend(int isHeFriend) {
		this.isHeFriend = isHeFriend;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getWafer() {
		return wafer;
	}

	public void setWafer(int wafer) {
		this.wafer = wafer;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public int getUserRole() {
		return userRole;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	/**
	 * Null on a fresh instance until a non-first-login response or the setter sets it.
	 */
	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String mRoomName) {
		this.roomName = mRoomName;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int mRoomId) {
		this.roomId = mRoomId;
	}

}
