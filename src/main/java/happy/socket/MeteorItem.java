/*
 * Holds one meteor-style gift event as public fields with no methods: item, count, sender,
 * receiver, room, cost, tags and a removal flag. Unset ints read 0, strings null and booleans
 * false.
 */
package happy.socket;

public class MeteorItem {

	/**
	 * 礼物编号
	 */
	public int m_nItemIndex;
	/**
	 * 赠送数量
	 */
	public int m_nSendNum;
	/**
	 * 赠送用户ID
	 */
	public int m_nFromUserID;
	/**
	 * 接收用户ID
	 */
	public int m_nToUserID;
	/**
	 * 赠送用户名
	 */
	public String m_sFromUserName;
	/**
	 * 接收用户名
	 */
	public String m_sToUserName;

	/**
	 * 房间ID
	 */
	public int m_nRoomID;

	/**
	 * 费用
	 */
	public int m_sCash;

	/**
	 * 赠送物品的标记
	 */
	public String m_sData;

	/**
	 * 赠送物品的标记
	 */
	public String m_sMemo;
	
	
	public int nReceiveType;
	
	public String m_sRoomName;
	
	/**
	 * 是否移除
	 */
	public boolean isHiden;

}
