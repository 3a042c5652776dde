package happy.entity;

//用于被踢出房间或被拉黑、封号的人的相关数据
public class KickUser {
    public int fromUserId;// 操作人ID
    public int toUserId;// 被踢人ID
    public String fromUserName;// 操作人名称
    public String toUserName;// 被踢人名称
    public String reason;// 原因
    public String type;// 处理方式（踢出房间/踢出房间并拉黑/踢出大厅并封号）
    public int time;// 时长（分钟），0 表示不显示

	/**
	 * Prints every field; names or reason left unset print as "null".
	 */
	@Override
	public String toString() {
		return "KickUser [fromUserId=" + fromUserId + ", toUserId=" + toUserId
				+ ", fromUserName=" + fromUserName + ", toUserName="
				+ toUserName + ", reason=" + reason + ", type=" + type
				+ ", time=" + time + "]";
	}
}
