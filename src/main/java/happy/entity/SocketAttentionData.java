/*
 * Holds a new-follow broadcast: the names, ids and levels of the follower and of the user
 * followed, all stored as strings. Name getters go through StringUtils.valueOrEmpty. Numeric
 * getters pass the string through StringUtils.valueOrDefault with "0", then parse it with
 * Integer.valueOf.
 */
package happy.entity;

import happy.util.StringUtils;

/**
 *
 * 关注信息，房间内回发广播 新增关注
 */
public class SocketAttentionData {

	/**
	 * 关注者
	 */
	private String Fname;

	/**
	 * 关注者ID
	 */
	private String nFUserIdx;
	/**
	 * 被关注者姓名
	 */
	private String Tname;
	/**
	 * 被关注者ID
	 */
	private String nTUserIdx;
	/**
	 * 关注者等级
	 */
	private String FLevel;
	/**
	 * 关注者VIP等级
	 */
	private String FUseLevel;


	public int getFUserIdx() {
		// Integer.valueOf throws NumberFormatException if the string it receives is not a decimal
		// integer, for example "12a".
		return Integer.valueOf(StringUtils.valueOrDefault(nFUserIdx, "0"));
	}
	public void setFUserIdx(String fUserIdx) {
		nFUserIdx = fUserIdx;
	}
	
	public String getFName() {
		// Getter names differ in case from the fields, so a mapper that matches property names may
		// not see these fields as properties.
		return StringUtils.valueOrEmpty(Fname);
	}
	public void setFName(String fName) {
		Fname = fName;
	}


	public int getTUserIdx() {
		return Integer.valueOf(StringUtils.valueOrDefault(nTUserIdx, "0"));
	}
	public void setTUserIdx(String tUserIdx) {
		nTUserIdx = tUserIdx;
	}
	
	public String getTName() {
		return StringUtils.valueOrEmpty(Tname);
	}
	public void setTName(String tName) {
		Tname = tName;
	}
	
	public int getFLevel() {
		return Integer.valueOf(StringUtils.valueOrDefault(FLevel, "0"));
	}
	public void setFLevel(String fLevel) {
		FLevel = fLevel;
	}
	public int getFUseLevel() {
		return Integer.valueOf(StringUtils.valueOrDefault(FUseLevel, "0"));
	}
	public void setFUseLevel(String fUseLevel) {
		FUseLevel = fUseLevel;
	}
	
}
