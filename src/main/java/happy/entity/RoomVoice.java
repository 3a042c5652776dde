/*
 * Holds the state of one room vote: a state code, the topic and its initiator, two options with
 * their vote counts, and time values. These are reachable through public fields or through getters
 * and setters. No setter checks its input, so callers must keep state to 0, 1 or 2 and keep the
 * vote counts meaningful themselves.
 */
package happy.entity;

public class RoomVoice {
	// 投票状態 state: 0 关闭, 1 开始, 2 结束
	public int state = 0;
	// 投票题目
	public String topicTitle;
	// 投票ID
	public String topicID;
	// 用户名
	public String topicUsername;
	// 语音发起人ID
	public String topicUserID;
	// 截止时间
	public String time1;
	// 结算时间
	public String time2;
	// 投票选项1
	public String tip1;
	// 投票选项2
	public String tip2;
	// 投票选项1投票数
	public int vote1;
	// 投票选项2投票数
	public int vote2;
	// 投票累计时间 和 排麦累计时间复用
	public int votetime;
	// 发起人是否允许文字评论
	public int enabletxt;

	//开始-结束间隔时间
	public Long diTime;
	
	
	/**
	 * Accepts any int; the codes documented for this field are 0 closed, 1 started and 2 ended.
	 */
	public void setState(int m_State) {
		this.state = m_State;
	}
	
	public String getTip1() {
		return tip1;
	}

	public void setTip1(String tip1) {
		this.tip1 = tip1;
	}

	public String getTip2() {
		return tip2;
	}

	public void setTip2(String tip2) {
		this.tip2 = tip2;
	}

	public int getVote1() {
		return vote1;
	}

	public void setVote1(int vote1) {
		this.vote1 = vote1;
	}

	public int getVote2() {
		return vote2;
	}

	public void setVote2(int vote2) {
		this.vote2 = vote2;
	}

	public int getVotetime() {
		return votetime;
	}

	public void setVotetime(int votetime) {
		this.votetime = votetime;
	}

	public int getEnabletxt() {
		return enabletxt;
	}

	public void setEnabletxt(int enabletxt) {
		this.enabletxt = enabletxt;
	}

	public int getState() {
		return state;
	}
	public void setTopicTitle(String m_topicTitle) {
		this.topicTitle = m_topicTitle;
	}
	public String getTopicTitle() {
		return topicTitle;
	}
	public void setTopicID(String m_topicID) {
		this.topicID = m_topicID;
	}
	public String getTopicID() {
		return topicID;
	}
	
	public void setTopicUsername(String m_topicUsername) {
		this.topicUsername = m_topicUsername;
	}
	public String getTopicUsername() {
		return topicUsername;
	}
	
	public void setTopicUserID(String m_topicUserID) {
		this.topicUserID = m_topicUserID;
	}
	public String getTopicUserID() {
		return topicUserID;
	}
	
	public void setTime1(String m_time1) {
		this.time1 = m_time1;
	}
	public String getTime1() {
		return time1;
	}
	public void setTime2(String m_ttime2) {
		this.time2 = m_ttime2;
	}
	public String getTime2() {
		return time2;
	}

	/**
	 * diTime is a boxed Long that stays null until set, so unboxing this result to long before
	 * setDiTime has run throws NullPointerException.
	 */
	public Long getDiTime() {
		return diTime;
	}

	public void setDiTime(Long diTime) {
		this.diTime = diTime;
	}

	@Override
	public String toString() {
		// Includes every field, so a single log line shows the whole vote.
		return "RoomVoice [state=" + state + ", topicTitle=" + topicTitle
				+ ", topicID=" + topicID + ", topicUsername=" + topicUsername
				+ ", topicUserID=" + topicUserID + ", time1=" + time1
				+ ", time2=" + time2 + ", tip1=" + tip1 + ", tip2=" + tip2
				+ ", vote1=" + vote1 + ", vote2=" + vote2 + ", votetime="
				+ votetime + ", enabletxt=" + enabletxt + ", diTime=" + diTime+"]";
	}

}
