/*
 * Carries what is needed to show one large gift banner: the sender's name and head image, the
 * styled gift text, badge, family name, combo multiple, room flag and drawing offset. The type
 * value picks one entry from each of three parallel tables, giving the background drawable, the
 * name color and the content color for that banner.
 */
package happy.entity;

import android.text.SpannableStringBuilder;

import com.pelnenix.live.R;

import java.io.Serializable;

/**
 * 
 * @item 经典礼物实体类
 * 
 */
public class BigGiftShowBean implements Serializable {

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = -775103343303555845L;

	public int offsetX = 0;// 默认距离
	public int offsetY = 0;

	String UserNameCnt;// 用户名称内容
	SpannableStringBuilder GiftCnt;// 礼物内容 可能透明处理
	int tpye;
	String HeadImage;// 头像
	int hat;// 勋章
	String familyName;//工会名称
	int multiple;//连送倍数

	public int getRoomIDX() {
		return roomIDX;
	}

	public void setRoomIDX(int roomIDX) {
		this.roomIDX = roomIDX;
	}

	public int getMultiple() {
		return multiple;
	}

	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	int roomIDX;//是1为私密房间送礼物 是0为普通

	public String getHeadImage() {
		return HeadImage;
	}

	public void setHeadImage(String headImage) {
		HeadImage = headImage;
	}

	public int getHat() {
		return hat;
	}

	public void setHat(int hat) {
		this.hat = hat;
	}

	public void setPosition(int isX, int isY) {
		offsetX = isX;
		offsetY = isY;
	}

	/**
	 * The three tables line up by index and have six entries each, so a usable type runs from 0 to
	 * 5. A new style needs an entry in all three tables at the same index.
	 */
	int[] BGimg = { R.drawable.bg_plane, R.drawable.bg_car,
			R.drawable.bg_spark, R.drawable.bg_ship, R.drawable.bg_dangao,R.drawable.bg_rocket };
	int[] CIcolor = { 0xffffad6b, 0xff9ee129, 0xffffebcd, 0xff2ea4ed,
			0xffd34fff, 0xfffa4b7f };
	int[] ContentColor = { 0xff72191b, 0xff773206, 0xffa7725c, 0xffffffff,
			0xfffeea35, 0xffffffff };

	public String getUserNameCnt() {
		return UserNameCnt;
	}

	public void setUserNameCnt(String userNameCnt) {
		UserNameCnt = userNameCnt;
	}

	public SpannableStringBuilder getGiftCnt() {
		return GiftCnt;
	}

	public void setGiftCnt(SpannableStringBuilder giftCnt) {
		this.GiftCnt = giftCnt;
	}

	public int getTpye() {
		return tpye;
	}

	public void setTpye(int tpye) {
		this.tpye = tpye;
	}

	/**
	 * Indexes by type directly. Type 2 gives the third color, while 6 or any negative value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getCIcolor() {
		return CIcolor[tpye];
	}

	public int getBGimg() {
		return BGimg[tpye];
	}

	public int getContentColor() {
		return ContentColor[tpye];
	}

	@Override
	public String toString() {
		return "BigGiftShowBean [UserNameCnt=" + UserNameCnt + ", GiftCnt="
				+ GiftCnt + ", tpye=" + tpye + ", HeadImage=" + HeadImage
				+ ", hat=" + hat + "]";
	}

}
