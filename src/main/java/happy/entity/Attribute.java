package happy.entity;

/**
 * 用户设置: 房间视频、声音与消息提醒
 */
public class Attribute {
	/**
	 * Every switch defaults to on, so a new Attribute enables all of them.
	 */
	public boolean roomVideo = true;
	public boolean roomVoice = true;
	public boolean receiveMsg = true;
	public boolean receiveofflinMsg = true;
	public boolean msgSound = true;
	public boolean msgShake = true;
}
