/*
 * Holds a large-gift broadcast: the sender, the receiver, the room and the gift item. The JSON
 * constructor reads named keys into the public fields.
 */
package happy.entity;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class LargeGiftRunEntity {

	/**
	 * 赠送者房间ID
	 */
	public int nFIdx;
	/**
	 * 赠送者头像地址
	 */
	public String szFHead;
	/**
	 * 赠送者姓名
	 */
	public String FUserName;
	public int nFLevel;
	
	public int nFUserLevel;

	/**
	 * 接收者房间ID
	 */
	public int nTIdx;
	/**
	 * 接收者头像地址
	 */
	public String szTHead;
	/**
	 * 接收者姓名
	 */
	public String TUserName;
	/**
	 * 房间ID
	 */
	public String roomidx;
	/**
	 * 房间名
	 */
	public String roomName;
	/**
	 * 礼品ID
	 */
	public int itemidx;
	/**
	 * 礼品数量
	 */
	public int itemnum;

	public int nHide;


	/**
	 * Not filled from JSON; callers attach it separately.
	 */
	public GiftItemEntity giftItemEntity;

	/**
	 * nTLevel and nTUserLevel are not read by the JSON constructor, so they stay 0 unless set
	 * directly.
	 */
	public int nTLevel;
	/**
	 * 接收者VIP标识
	 */
	public int nTUserLevel;

	public LargeGiftRunEntity(){

	}

	public LargeGiftRunEntity(JSONObject jsonObject){
		// Any missing or mistyped key throws and ends parsing here. Fields read before it keep
		// their values, and the rest keep their defaults.
		try {
			nFIdx 		= jsonObject.getInt("nFIdx");
			szFHead 	= jsonObject.getString("szFHead");
			FUserName 	= jsonObject.getString("FUserName");

			// The sender name arrives Base64-encoded and is decoded with the platform default
			// charset; TUserName is kept as received.
			FUserName = new String(Base64.decode(FUserName.getBytes(), Base64.DEFAULT));
			// Optional key: when it is absent, nFUserLevel stays 0 instead of ending the parse.
			if(jsonObject.has("nFUserLevel")){
				nFUserLevel = jsonObject.getInt("nFUserLevel");
			}

			nFLevel		= jsonObject.getInt("nFLevel");
			nTIdx 		= jsonObject.getInt("nTIdx");
			szTHead 	= jsonObject.getString("szTHead");
			TUserName 	= jsonObject.getString("TUserName");
			itemidx 	= jsonObject.getInt("itemidx");
			roomidx 	= jsonObject.getString("roomidx");
			roomName 	= jsonObject.getString("roomName");
			itemidx 	= jsonObject.getInt("itemidx");
			itemnum 	= jsonObject.getInt("itemnum");
			nHide 		= jsonObject.getInt("nHide");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
