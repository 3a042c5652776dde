/*
 * Holds the state of one private phone slot: request type, user, position, lock state, counts, and
 * a 20-byte reserved block. The other user's index is not stored on its own but taken from bytes
 * 12–15 of that block whenever it is read.
 */
package happy.entity;

import happy.util.Utility;

/**
 * 私密手机区
 */
public class PrivatePhoneInfo {

	private int nType ;//请求类型
	private int nUserID ;//用户ID
	private int nPrivatePhonePos ;//手机位置
	private int nPrivateType ;//私密类型 ,（0开放的，1锁定的）
	private int nFansNum ;//粉丝数
	private int nColorNum ;//虚拟豆数量
	/**
	 * Allocated with 20 bytes, so the four bytes read from offset 12 fit. setSzReserver replaces
	 * the reference with the caller's array.
	 */
	private byte[] szReserver = new byte[20] ;//预留字段，第12字节起4字节为对方用户索引
	private int toUserIdx ;//对方用户ID
	private int mobileVedioType ;//请求方视频类型（0,没视频，1有视频，2手机视频）
	

	public int getnType() {
		return nType;
	}
	public void setnType(int nType) {
		this.nType = nType;
	}
	public int getnUserID() {
		return nUserID;
	}
	public void setnUserID(int nUserID) {
		this.nUserID = nUserID;
	}
	public int getnPrivatePhonePos() {
		return nPrivatePhonePos;
	}
	public void setnPrivatePhonePos(int nPrivatePhonePos) {
		this.nPrivatePhonePos = nPrivatePhonePos;
	}
	public int getnPrivateType() {
		return nPrivateType;
	}
	public void setnPrivateType(int nPrivateType) {
		this.nPrivateType = nPrivateType;
	}
	public int getnFansNum() {
		return nFansNum;
	}
	public void setnFansNum(int nFansNum) {
		this.nFansNum = nFansNum;
	}
	public int getnColorNum() {
		return nColorNum;
	}
	public void setnColorNum(int nColorNum) {
		this.nColorNum = nColorNum;
	}
	public byte[] getSzReserver() {
		return szReserver;
	}
	public void setSzReserver(byte[] szReserver) {
		this.szReserver = szReserver;
	}
	public int getToUserIdx() {
		// Recomputed from szReserver through Utility.bytes2IntLE on every call, so a value passed
		// to setToUserIdx is overwritten by the next read.
		toUserIdx = Utility.bytes2IntLE( szReserver, 12 , 4 );
		return toUserIdx;
	}
	public void setToUserIdx(int toUserIdx) {
		this.toUserIdx = toUserIdx;
	}
	public int getMobileVedioType() {
		return mobileVedioType;
	}
	public void setMobileVedioType(int mobileVedioType) {
		this.mobileVedioType = mobileVedioType;
	}
	
}
