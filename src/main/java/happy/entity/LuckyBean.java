/*
 * Holds one lucky-gift entry: the sender, the receiver, the room, the gift, and counts of each
 * payout multiple. It can return the total multiple and a display name for the sender.
 */
package happy.entity;

import android.content.Context;
import android.util.Base64;

import com.pelnenix.live.R;

/**
 * 幸运礼物列表信息
 */
public class LuckyBean {

	/**
	 * 幸运值
	 */
	public int nCash;
	
	/**
	 * 等级
	 */
	public int nLevel;
	
	/**
	 * 普通用户标志
	 */
	public int nMobLevel;
	
	/**
	 * 房间ID
	 */
	public int nRoomIdx;
	
	/**
	 * 为"1"时隐藏赠送者名字
	 */
	public String nReserve4;
	
	/**
	 * 礼品索引
	 */
	public int nItemindex;
	
	/**
	 * 赠送者ID
	 */
	public int nFromUseridx;
	
	/**
	 * 收到幸运值玩家的idx
	 */
	public int nToUserIdx;
	
	/**
	 * 赠送者姓名
	 */
	public String username;
	
	/**
	 * 赠送者头像
	 */
	public String Head;
	
	/**
	 * 10倍
	 */
	public int nOdds10;
	
	/**
	 * 50倍
	 */
	public int nOdds50;
	
	/**
	 * 100倍
	 */
	public int nOdds100;
	
	/**
	 * 500倍
	 */
	public int nOdds500;
	
	/**
	 * Weighted sum of the counts; for example two 10x hits and one 100x hit give 2*10 + 1*100 =
	 * 120.
	 */
	public int getTotalMultiple(){
		return nOdds10 * 10 + nOdds50 * 50 + nOdds100 * 100 + nOdds500 * 500;
	}

	/**
	 * 解码后的名字
	 * @param context
	 * @return
	 */
	public String getUsername(Context context) {
		// Hidden senders show the invisible-name resource. Otherwise the Base64 name is decoded
		// and the id is added, giving "name(123)" for id 123; in that case username must be
		// non-null.
		return "1".equals(nReserve4)? context.getString(R.string.invisible_name) : new String(Base64.decode(username.getBytes(),Base64.DEFAULT))+"("+ nFromUseridx +")";
	}
}
