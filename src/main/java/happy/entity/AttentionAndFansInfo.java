/*
 * Holds one row of a follow or fan list, read from a JSON item by the only constructor and then
 * read or changed through getters and setters. Field defaults stay in place for anything the JSON
 * does not supply. The room number is never read from the JSON.
 */
package happy.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注我的粉丝
 * 
 */
public class AttentionAndFansInfo {
	// 真实名字
	private String userTrueName = null;
	// 昵称
	private String nickName = null;
	// 头像
	private String headImg = null;
	// 我关注列表的ID
	private int fid = 0;
	// 用户ID
	private int userId = 0;
	// 关注用户ID
	private int fUserId = 0;
	// 关注时间
	private String faddTime = null;
	// 直播间号码
	private int lrId = 0;
	// 银宝余额
	private int getWafer = 0;
	// 钻石余额
	private int crystal = 0;
	// 性别 1：男 2：女
	private int userSex = 2;
	// 财富等级
	private int baseLevel = 0;
	// 消费等级
	private int consumptionLevel = 0;
	// 是否关注
	private boolean isAttention = true;

	public AttentionAndFansInfo(JSONObject item) {
		super();
		try {
			// Userid is read first and is required. If it is missing, control jumps straight to
			// the catch and every other field keeps its default.
			this.userId = item.getInt("Userid");

			// These five keys are optional and are read only when present, so leaving them out
			// never stops parsing.
			if (item.has("GetWafer")) {
				this.getWafer = item.getInt("GetWafer");
			}
			if (item.has("Crystal")) {
				this.crystal = item.getInt("Crystal");
			}
			if (item.has("Fid")) {
				this.fid = item.getInt("Fid");
			}
			if (item.has("Fuserid")) {
				this.fUserId = item.getInt("Fuserid");
			}
			if (item.has("Faddtime")) {
				this.faddTime = item.getString("Faddtime");
			}
			// From here on each key is required and is read in this order. A failure at one key
			// leaves that field and every later one at its default. For example, a missing Usersex
			// keeps the nickname just read but leaves sex at 2 and both levels at 0.
			this.nickName = item.getString("Nickname");
			this.userSex = item.getInt("Usersex");
			this.baseLevel = item.getInt("Baselevel");
			this.userTrueName = item.getString("Usertruename");
			this.headImg = item.getString("Headimg");
			this.consumptionLevel = item.getInt("ConsumptionLevel");
		} catch (JSONException e) {
			// The error is only printed, so the caller still gets a partly filled object.
			e.printStackTrace();
		}
	}

	public int getConsumptionLevel() {
		return consumptionLevel;
	}

	public void setConsumptionLevel(int consumptionLevel) {
		this.consumptionLevel = consumptionLevel;
	}

	public int getLrId() {
		return lrId;
	}

	public void setLrId(int lrId) {
		this.lrId = lrId;
	}

	public int getGetWafer() {
		return getWafer;
	}

	public void setGetWafer(int getWafer) {
		this.getWafer = getWafer;
	}

	public int getCrystal() {
		return crystal;
	}

	public void setCrystal(int crystal) {
		this.crystal = crystal;
	}

	public int getUserSex() {
		return userSex;
	}

	public void setUserSex(int userSex) {
		this.userSex = userSex;
	}

	public int getBaseLevel() {
		return baseLevel;
	}

	public void setBaseLevel(int baseLevel) {
		this.baseLevel = baseLevel;
	}

	public String getUserTrueName() {
		return userTrueName;
	}

	public void setUserTrueName(String userTrueName) {
		this.userTrueName = userTrueName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getfUserId() {
		return fUserId;
	}

	public void setfUserId(int fUserId) {
		this.fUserId = fUserId;
	}

	public String getFaddTime() {
		return faddTime;
	}

	public void setFaddTime(String faddTime) {
		this.faddTime = faddTime;
	}

	public boolean getIsAttention() {
		return isAttention;
	}

	/**
	 * The flag starts as true and changes only through this setter.
	 */
	public void setAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}
}
