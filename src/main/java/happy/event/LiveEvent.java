package happy.event;

/**
 * EventBus 直播间动作：type 203 = 发给房间服务器的消息，event 为消息号，args 为它的参数
 */
public class LiveEvent {
	public int type;
	public int event;
	public int[] args;

	/**
	 * With no extra arguments args is an empty array.
	 */
	public LiveEvent(int type, int event, int... args) {
		this.type = type;
		this.event = event;
		this.args = args;
	}
}
