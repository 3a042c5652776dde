package happy.entity;

import java.io.Serializable;

/**
 * 
 * @item 礼物实体类
 * 
 */
public class GiftItemEntity implements Serializable {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 6668862554313836127L;
	public String sIndex;// 索引
	public String sPicname;// 图片名字
	public String sItemname; // 物品名称
	public String sItemvalue; // 物品价位
	public String sUnitname;// 物品单位
	/**
	 * Numeric-looking values are held as strings; callers parse them as needed.
	 */
	public String isLuxurious;// 是否是豪华礼物： 1：是 0：否
	public String sScore; // 价位
	public String sType;// 礼物类型
	public String sSort;// 显示顺序
	/**
	 * Two-digit flag string: the first digit picks the phone platform and the second the carrier,
	 * as described.
	 */
	public String sMark;// 排除手机类型第一位值为0:Android 1:苹果；第二位值为0:电信   1：联通
	public String EffectId;
	public String TypeDB;
	public int level;
	public String EffNum;
	public String GiftImg;

	@Override
	public String toString() {
		return "GiftItemEntity [sIndex=" + sIndex + ", sPicname=" + sPicname
				+ ", sItemname=" + sItemname + ", sItemvalue=" + sItemvalue
				+ ", sUnitname=" + sUnitname + ", isLuxurious=" + isLuxurious
				+ ", sScore=" + sScore + ", sType=" + sType + ", sSort="
				+ sSort + ", sMark=" + sMark + ", TypeDB=" + TypeDB
				+ ", level=" + level + "]";
	}

}
