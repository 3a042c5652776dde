/*
 * Holds one payment option for display: an id, a name, an icon, a type, option ids, and a tip with
 * its jump URL. It is populated only through its setters.
 */
package happy.entity;

/***
 * 支付方式
 */
public class PayTypeEntity {

	/*第三方支付ID*/
	private int mCid;
	
	/*名字*/
	private String mName;
	
	/*图标 */
	private String mIconurl;
	
	/*支付类型*/
	private int mPayType;
	
	/*存放id1，id2，id3 */
	private String mOpts;
	
	/*提示信息*/
	private String mTip;
	
	/*提示信息跳转地址*/
	private String mTipjumpurl;
	
	public int getmCid() {
		return mCid;
	}

	public void setmCid(int mCid) {
		this.mCid = mCid;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmIconurl() {
		return mIconurl;
	}

	public void setmIconurl(String mIconurl) {
		this.mIconurl = mIconurl;
	}

	public int getmPayType() {
		return mPayType;
	}

	public void setmPayType(int mPayType) {
		this.mPayType = mPayType;
	}

	public String getmOpts() {
		return mOpts;
	}

	public void setmOpts(String mOpts) {
		this.mOpts = mOpts;
	}
	
	public String getmTip() {
		return mTip;
	}

	public void setmTip(String mTip) {
		this.mTip = mTip;
	}

	public String getmTipjumpurl() {
		return mTipjumpurl;
	}

	public void setmTipjumpurl(String mTipjumpurl) {
		this.mTipjumpurl = mTipjumpurl;
	}

	/**
	 * Joins every field as name=value with no separator between pairs, for example
	 * "mcid=3mName=...". Null fields print as "null".
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("mcid=").append(mCid)
			.append("mName=").append(mName)
			.append("mIconurl=").append(mIconurl)
			.append("mPayType=").append(mPayType)
			.append("mOpts=").append(mOpts)
			.append("mTip=").append(mTip)
			.append("mTipjumpurl=").append(mTipjumpurl);
		String result = new String(sb);
		return result;
	}

}
