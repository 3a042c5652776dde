package happy.event;

/**
 * EventBus 直播间消息：type 为消息号，id 为相关用户(如主播)的 id
 */
public class RoomEvent {
	public int type;
	public int id;

	public RoomEvent(int type, int id) {
		this.type = type;
		this.id = id;
	}
}
