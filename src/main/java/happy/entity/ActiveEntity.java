/*
 * Describes one activity entry and can be serialized. It has two separate sets of fields: the
 * package-private RE-prefixed ones with their getters and setters, and the public ones that the
 * JSON constructor fills. That constructor writes only the public set, so afterwards the getters
 * still return defaults such as 0 or null.
 */
package happy.entity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 
 * @item 活动信息
 * 
 */
public class ActiveEntity implements Serializable {

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1438324907232728235L;
	// 直播间号码
	int RERoomID;
	// 直播间号码对应的标题
	String RETitle;
	// 图片
	String REImageUrl;
	// 活动连接
	String RELink;
	// 活动开始时间
	String StartDate;
	// 活动结束时间
	String EndDate;

	// 展示顺序
	int REOrder;
	// 活动状态
	int REState;

	int DisplayTime;
	int IntervalTime;

	// 房间内活动横幅(RoomActivityView)用: 房间号(0=所有房间)、起止时间(毫秒)、标题、链接、图片
	public int roomId;
	public long startTime;
	public long endTime;
	public String title;
	public String link;
	public String imageUrl;

	public ActiveEntity() {
	}

	/**
	 * 从活动列表(RoomEvent_api)的一项读出; 起止时间读不出时为 0
	 */
	public ActiveEntity(JSONObject json) {
		// optInt and optString do not throw here. A missing key gives 0 for the room and an empty
		// string for the text fields.
		roomId = json.optInt("RERoomID");
		title = json.optString("RETitle");
		link = json.optString("RELink");
		imageUrl = json.optString("REImageUrl");
		startTime = parseTime(json.optString("StartDate"));
		endTime = parseTime(json.optString("EndDate"));
	}

	/**
	 * Tries the date-time pattern first and then the date-only one, and returns epoch milliseconds
	 * in the device's default time zone. A value with no time part fails the first pattern and
	 * parses as the start of that day. A null or empty input, or any parse error, drops through to
	 * the next pattern.
	 */
	private static long parseTime(String date) {
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" }) {
			try {
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
			} catch (Exception e) {
				// 试下一种格式
			}
		}
		// Reached when neither pattern matches, so an unreadable time shows up as 0.
		return 0;
	}

	public int getRERoomID() {
		return RERoomID;
	}

	public void setRERoomID(int rERoomID) {
		RERoomID = rERoomID;
	}

	public String getRETitle() {
		return RETitle;
	}

	public void setRETitle(String rETitle) {
		RETitle = rETitle;
	}

	public String getREImageUrl() {
		return REImageUrl;
	}

	public void setREImageUrl(String rEImageUrl) {
		REImageUrl = rEImageUrl;
	}

	public String getRELink() {
		return RELink;
	}

	public void setRELink(String rELink) {
		RELink = rELink;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public int getREOrder() {
		return REOrder;
	}

	public void setREOrder(int rEOrder) {
		REOrder = rEOrder;
	}

	public int getREState() {
		return REState;
	}

	public void setREState(int rEState) {
		REState = rEState;
	}

	public int getDisplayTime() {
		return DisplayTime;
	}

	public void setDisplayTime(int displayTime) {
		DisplayTime = displayTime;
	}

	public int getIntervalTime() {
		return IntervalTime;
	}

	public void setIntervalTime(int intervalTime) {
		IntervalTime = intervalTime;
	}

}
