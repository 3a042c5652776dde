/*
 * Holds one chat or notice message as public mutable fields, with defaults of 0, empty string or
 * false. The no-argument constructor keeps those defaults so the caller can fill fields one by
 * one. The two record constructors copy a stored message's fields: the sender and receiver ids go
 * into colorFromUser and colorToUser. They turn the created_at value into sTime text through
 * Utility.formatDate, and the longer one also sets unReadCnt. The getters and setters read and
 * write the same public fields, so either way of access sees the same value.
 */
package happy.socket;

import happy.util.Utility;

/***
 * @Func 文字信息
 * 
 * 
 */
public class ChatFont
{

	public boolean hiden = false;

	public int nSeal = 0;

	public int nLevel = 0;

	public String sToUser = "";

	public String sFromUser = "";

	public String sFacePath = "";

	public boolean bIsBold = false;

	public boolean bIsItalics = false;

	public boolean bIsUnderLine = false;

	public int color = 0;

	public String sBehavior = "";

	public int colorFromUser = 0;

	public int colorToUser = 0;

	public String sFontType = "";

	public int nFontSize = 0;

	/**
	 * 消息类型 0 广播消息 1 单用户消息 2 系统消息 3 速度读秒信息 4 送礼物 5 推送高级用户信息 7 超级剪刀消息 8 爆炸信息 9 欢乐值广播 10 星级晋升 11 房间用户信息
	 * 12 机器人消息 13 固定坐席礼物信息 14 广播禁言信息 16 新验证码系统提示消息 17 发送大气球消息 18 渲染效果消息 19 出价消息 20 轮盘转完了 21 房间用户加入 22
	 * 更新用户剩余票数 23 动态表情 24 上麦消息 36 民族礼物专属消息
	 */
	public int nMessageType = 0;

	/**
	 * 是否是密语 0 不是密语 1 是密语
	 */
	public int nIsPrivateMessage = 0;

	public String sTime = "";

	// 游戏信息
	public String sFlashPlay = "";

	public String sFlashPath = "";

	public String sChatContent = "";

	public String sRealRobot = "";

	public ChatFont()
	{
	}

	/**
	 * @param idx
	 * @param fromuid
	 * @param touid
	 * @param fromuser
	 * @param fromsex
	 * @param roomidx
	 * @param type
	 * @param content
	 * @param created_at
	 */
	public ChatFont(int idx, int fromuid, int touid, String fromuser, int fromsex, int roomidx, int type, String content,
			long created_at)
	{
		// The index is kept in cid. Fields this constructor does not set, such as sToUser and the
		// font flags, keep their defaults.
		this.cid = idx;
		// For objects built this way, getColorFromUser and getColorToUser return the sender and
		// receiver ids passed in, not colours.
		this.colorFromUser = fromuid;
		this.colorToUser = touid;
		this.sFromUser = fromuser;
		this.fromSex = fromsex;
		this.roomidx = roomidx;
		this.nMessageType = type;
		this.sChatContent = content;
		// The pattern gives text such as "2000-01-31 13:05:09", with 24-hour time. How created_at
		// is read is up to Utility.formatDate.
		this.sTime = Utility.formatDate(created_at, "yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * Same mapping as the nine-argument constructor, plus the unread count.
	 */
	public ChatFont(int idx,int fromuid, int touid, String fromuser, int fromsex, int roomidx, int type, String content,
			long created_at,int cnt)
	{
		this.cid = idx;
		this.colorFromUser = fromuid;
		this.colorToUser = touid;
		this.sFromUser = fromuser;
		this.fromSex = fromsex;
		this.roomidx = roomidx;
		this.nMessageType = type;
		this.sChatContent = content;
		this.sTime = Utility.formatDate(created_at, "yyyy-MM-dd HH:mm:ss");
		this.unReadCnt = cnt;
	}

	public int getColorFromUser()
	{
		return this.colorFromUser;
	}

	public void setColorFromUser(int colorFromUser)
	{
		this.colorFromUser = colorFromUser;
	}

	public int getColorToUser()
	{
		return this.colorToUser;
	}

	public void setColorToUser(int colorToUser)
	{
		this.colorToUser = colorToUser;
	}

	public String getsTime()
	{
		return sTime;
	}

	public void setsTime(String sTime)
	{
		this.sTime = sTime;
	}

	public String getsChatContent()
	{
		return sChatContent;
	}

	public void setsChatContent(String sChatContent)
	{
		this.sChatContent = sChatContent;
	}

	/**
	 * Unlike the other string fields, livehome has no initializer, so it is null until set.
	 */
	public String livehome;

	public int receiverLevel = 0;

	public boolean managerReply = true;

	public int roomidx = 0;

	public int fromSex = 0;

	/**
	 * Like nIsMobileLittleHorn below, this has no initializer and starts at Java's default of 0.
	 */
	public int currentHostID;

	public int nIsMobileLittleHorn;

	public int cid = 0;
	
	/**
	 * Only the ten-argument constructor sets this; elsewhere it stays 0 unless assigned.
	 */
	public int unReadCnt = 0;

}
