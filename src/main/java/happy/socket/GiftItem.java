/*
 * Holds one gift-sending event as public fields with no constructor, so unset ints read 0, strings
 * null and booleans false. The fields name the item and count, the sender and receiver with their
 * ids, levels and names, and a serial number, owned count, data tag, memo and platform ids. Two
 * flags mark a combo send and whether to show an animation. toString prints them for logging.
 */
package happy.socket;

public class GiftItem {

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
	 * 赠送用户等级
	 */
	public int m_nFromUserLevel;
	/**
	 * 赠送用户名
	 */
	public String m_sFromUserName;

	/**
	 * 赠送用户头像
	 */
	public String m_nFromUserPhoto;
	/**
	 * 接收用户ID
	 */
	public int m_nToUserID;
	/**
	 * 接收用户等级
	 */
	public int m_nToUserLevel;
	/**
	 * 接收用户名
	 */
	public String m_sToUserName;
	/**
	 * 流水号
	 */
	public int m_nSerialNum;
	/**
	 * 拥有数量
	 */
	public int m_nItemNum;
	/**
	 * 赠送物品的标记
	 */
	public String m_sData;
	/**
	 * 礼物留言
	 */
	public String m_sMemo;
	/**
	 * 送礼物来源的平台
	 */
	public int m_nToPlantFormID;
	/**
	 * 记录用户从那个渠道进来的
	 */
	public int m_nFromPlatID;

	/**
	 * Has no doc comment; it is printed by toString like the other fields.
	 */
	public String reserved;

	/**
	 * hiden是否连击，true代表连击
	 */
	public boolean hiden;
	/**
	 * true代表展示动画
	 */
	public boolean tag;

	/**
	 * Prints every field except hiden; null strings show as "null".
	 */
	@Override
	public String toString() {
		return "GiftItem [m_nItemIndex=" + m_nItemIndex + ", m_nSendNum="
				+ m_nSendNum + ", m_nFromUserID=" + m_nFromUserID
				+ ", m_nFromUserLevel=" + m_nFromUserLevel
				+ ", m_sFromUserName=" + m_sFromUserName
				+ ", m_nFromUserPhoto=" + m_nFromUserPhoto + ", m_nToUserID="
				+ m_nToUserID + ", m_nToUserLevel=" + m_nToUserLevel
				+ ", m_sToUserName=" + m_sToUserName + ", m_nSerialNum="
				+ m_nSerialNum + ", m_nItemNum=" + m_nItemNum + ", m_sData="
				+ m_sData + ", m_sMemo=" + m_sMemo + ", m_nToPlantFormID="
				+ m_nToPlantFormID + ", m_nFromPlatID=" + m_nFromPlatID
				+ ", reserved=" + reserved + ", tag=" + tag + "]";
	}

}
