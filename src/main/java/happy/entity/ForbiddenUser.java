/*
 * Holds the outcome of a mute or unmute action. The result code comes from the constructor, and
 * callers then fill in the muted flag and the IDs and names of the acting and affected users.
 */
package happy.entity;

//用于被禁言和取消禁言人的相关数据
public class ForbiddenUser {
	public boolean isForbidden;// 是否禁言
    public int result;// 错误代号
    public int fromUserId;// 操作人ID
    public int toUserId;// 被操作人ID
    public String fromUserName;//操作人名称
    public String toUserName;//被操作人名称

    public ForbiddenUser(int isresult) {
    	result=isresult;
	}

	@Override
	public String toString() {
		return "ForbiddenUser [isForbidden=" + isForbidden + ", result="
				+ result + ", fromUserId=" + fromUserId + ", toUserId="
				+ toUserId + ", fromUserName=" + fromUserName + ", toUserName="
				+ toUserName + "]";
	}
}
