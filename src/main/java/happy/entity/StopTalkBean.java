/*
 * Holds the result of a mute action as plain strings: the reply fields, plus the name and id of
 * the current user and of the muted user. Every field is a String with a matching getter and
 * setter and starts as null. Nothing here parses, checks or defaults a value, so callers convert
 * numeric text themselves.
 */
package happy.entity;

/**
 * 禁言回调后的实体类
 */
public class StopTalkBean {

	/**
	 * These five reply fields are stored exactly as set, with no conversion.
	 */
	private String bStopTextTalk;
	private String nUserIdx;
	private String nRes;
	private String nReserver;
	private String szReserver;
	// 自己的信息
	private String myName;
	/**
	 * Ids are kept as text, like every other field in this class.
	 */
	private String myUseridx;
	// 被禁言的信息
	private String toName;
	private String toUseridx;
	public String getBStopTextTalk() {
		return bStopTextTalk;
	}
	public void setBStopTextTalk(String bStopTextTalk) {
		this.bStopTextTalk = bStopTextTalk;
	}
	public String getNUserIdx() {
		return nUserIdx;
	}
	public void setNUserIdx(String nUserIdx) {
		this.nUserIdx = nUserIdx;
	}
	public String getNRes() {
		return nRes;
	}
	public void setNRes(String nRes) {
		this.nRes = nRes;
	}
	public String getNReserver() {
		return nReserver;
	}
	public void setNReserver(String nReserver) {
		this.nReserver = nReserver;
	}
	public String getSzReserver() {
		return szReserver;
	}
	public void setSzReserver(String szReserver) {
		this.szReserver = szReserver;
	}
	public String getMyName() {
		return myName;
	}
	public void setMyName(String myName) {
		this.myName = myName;
	}
	public String getMyUseridx() {
		return myUseridx;
	}
	public void setMyUseridx(String myUseridx) {
		this.myUseridx = myUseridx;
	}
	public String getToName() {
		return toName;
	}
	public void setToName(String toName) {
		this.toName = toName;
	}
	public String getToUseridx() {
		return toUseridx;
	}
	public void setToUseridx(String toUseridx) {
		this.toUseridx = toUseridx;
	}
	
	
}
