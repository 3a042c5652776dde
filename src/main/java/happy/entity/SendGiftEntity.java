package happy.entity;

/**
 * 发送礼物等待队列
 */
public class SendGiftEntity {
	
	/**
	 * 要发送的礼物
	 */
	public GiftItemEntity giftItemEntity;
	
	/**
	 * 要发送的数量
	 */
	public int num;
	
	/**
	 * 赠送的对象ID
	 */
	public int toUserIdx;
	
	/**
	 * 对方的用户名称
	 */
	public String toUserName;
	
	/**
	 * 背包的ID
	 */
	public String bagId;
}
