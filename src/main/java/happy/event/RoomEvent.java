package happy.event;

/**
 * EventBus 直播间消息：type(界面里也叫 event)为消息号，id(也叫 value)为相关用户(如主播)的 id 或数值，
 * subEvent 为子消息号，messageResId 为要提示的文字，args(也叫 params)为其它参数
 */
public class RoomEvent {
	public int type;
	public int event;
	public int id;
	public int value;
	public int subEvent;
	public int messageResId;
	public Object[] args;
	public Object[] params;

	/**
	 * Shorthand with subEvent 0 and no args; id also becomes value.
	 */
	public RoomEvent(int type, int id) {
		this(type, 0, id);
	}

	/**
	 * Both names of each pair are set, so either reads the same; args and params share one array.
	 */
	public RoomEvent(int type, int subEvent, int value, Object... args) {
		this.type = this.event = type;
		this.id = this.value = value;
		this.subEvent = subEvent;
		this.args = this.params = args;
	}
}
