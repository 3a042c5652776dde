package happy.event;

/**
 * EventBus 消息：点了某个用户(头像等)；type 为来源，tag 为被点的用户
 */
public class UserClickEvent {
	public int type;
	public Object tag;

	/**
	 * tag is Object; subscribers cast it according to type.
	 */
	public UserClickEvent(int type, Object tag) {
		this.type = type;
		this.tag = tag;
	}
}
