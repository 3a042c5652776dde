package happy.entity;

/**
 * 礼物面板的分类页签: 名称与类型
 */
public class GiftNavigation {
	private String sNavName;
	/**
	 * Holds an int despite the s prefix; reads 0 until setsNavType is called.
	 */
	private int sNavType;

	public String getsNavName() { return sNavName; }
	public void setsNavName(String sNavName) { this.sNavName = sNavName; }
	public int getsNavType() { return sNavType; }
	public void setsNavType(int sNavType) { this.sNavType = sNavType; }
}
