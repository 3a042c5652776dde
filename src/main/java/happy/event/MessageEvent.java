package happy.event;

/**
 * EventBus 消息；type 1 = 语言已切换，程序要重启
 */
public class MessageEvent {
	public int type;

	/**
	 * Carries only the type code; subscribers decide what each value means.
	 */
	public MessageEvent(int type) {
		this.type = type;
	}
}
