/*
 * Represents one push message (id, title, content, timestamp, type and user id) and builds
 * instances from server JSON. The JSON constructor reads a single object, and constructMessageList
 * walks a response's "results" array, making one message per element. Both turn a JSONException
 * into a NetAPIException whose text is the error message, a colon and the whole JSON, so callers
 * handle one checked exception.
 */
package happy.entity;

import happy.exception.NetAPIException;
import happy.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage implements Serializable {
	/**
	 * Push Message, 属性包括（消息ID，标题，内容，时间戳，消息类型，用户uid）
	 */
	private static final long serialVersionUID = -700234574034187426L;

	private long mid;
	private String title;
	private String content;
	private Date timeStamp;
	private int messageType;
	private long uid;

	/**
	 * Leaves every field at its default: both ids 0, messageType 0, and the strings and date null.
	 */
	public PushMessage() {

	}

	public PushMessage(long mid, String title, String content, Date timeStamp,
			int messageType, long uid) {
		super();
		this.mid = mid;
		this.title = title;
		this.content = content;
		this.timeStamp = timeStamp;
		this.messageType = messageType;
		this.uid = uid;
	}

    /**
     * All six keys are required; a missing key or a wrong type throws JSONException, which is
     * rethrown as NetAPIException. The "time" value is parsed with the pattern yyyy-MM-dd
     * HH:mm:ss.
     */
    public PushMessage(JSONObject json) throws NetAPIException {
        try {
            this.mid = json.getLong("mid");
            this.uid = json.getLong("uid");
            this.title = json.getString("title");
            this.content = json.getString("content");
            this.timeStamp = Utility.parseDate(json.getString("time"), "yyyy-MM-dd HH:mm:ss");
            this.messageType = json.getInt("type");
        } catch (JSONException je) {
            je.printStackTrace();
            String s = je.getMessage() + ":" + json.toString();
            throw new NetAPIException(s, je);
        }
    }

    /**
     * The list is sized to the array length up front. A NetAPIException from any element's
     * constructor ends the loop and propagates, so one bad entry fails the whole list instead of
     * being skipped. A missing "results" key also throws.
     */
    public static List<PushMessage> constructMessageList(JSONObject json) throws NetAPIException {
        List<PushMessage> messageList;
        try {
            JSONArray list = json.getJSONArray("results");
            messageList = new ArrayList<PushMessage>(list.length());
            for (int i = 0; i < list.length(); i++) {
                messageList.add(new PushMessage(list.getJSONObject(i)));
            }
        } catch (JSONException je) {
            je.printStackTrace();
            String s = je.getMessage() + ":" + json.toString();
            throw new NetAPIException(s, je);
        }
        return messageList;
    }

	public long getMid() {
		return mid;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	public int getMessageType() {
		return messageType;
	}

	public long getUid() {
		return uid;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

    @Override
    public String toString() {
        return "PushMessage [ mid=" + mid + ", title=" + title + ", content="
                + content + ", timeStamp=" + timeStamp + ", messageType="
                + messageType + ", uid=" + uid + "\t]";
    }

}
