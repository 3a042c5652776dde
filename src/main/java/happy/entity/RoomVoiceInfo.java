/*
 * Parses one voice message or voice comment from JSON into public fields, with getters and setters
 * for most of them. The constructor picks the parser by its type argument. A value of 1 selects
 * setVoiceInfo, which Base64-decodes the name and text as GB2312 and derives the read state and
 * type. Any other value selects setCommentInfo, which reads plain strings and marks the item read.
 * Parsing stops at the first missing key, so fields read earlier keep their values and later ones
 * keep their defaults.
 */
package happy.entity;

import happy.util.MyBase64;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：语音信息实体类
 * 
 */
public class RoomVoiceInfo {
	/**
	 * 投票状态 state: 0 关闭, 1 开始, 2 结束
	 */
	public int state = 0;
	/**
	 * Defaults to "0"; neither parser sets it, so it changes only through setTopicID.
	 */
	public String topicID = "0";

	public String voiceindex;// 0登录，其他序列号里每次+1
	public String parent;// 父ID
	public String useruseridx;
	public String userusername;
	public String url;
	public String txt;
	public String imgWidth;
	public String imgHeight;
	public String date;
	public String seconds;
	public String level;
	/**
	 * These are boxed Booleans, so getIsread can return null after setIsread(null).
	 */
	public Boolean isread = false;
	public Boolean myRead = false;
	public int cash = 0;
	
	public int type = 1;//类型：1,语音；20,图片
	public int isDown = 0;//文件状态：0正常下载状态，1更新语音URL后等待下载
	public String faceurl = "";
	public String AtUseridx = "";
	public String AtUserName = "";

	/**
	 * Charset used to turn the Base64-decoded name and text bytes into strings in setVoiceInfo.
	 */
	private static final String CHARSET_GB2312 = "GB2312";

	public RoomVoiceInfo() {
	}

	public RoomVoiceInfo(JSONObject dataJsonObj, int type) {
		// The type argument only picks the parser and is not stored; the type field stays 1 unless
		// the JSON sets it. Every exception is swallowed, which can leave a partly filled object.
		try {
			if (type == 1) {
				setVoiceInfo(dataJsonObj);
			} else {
				setCommentInfo(dataJsonObj);
			}
		} catch (Exception e) {
		}
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	// 接收的json数据转换为要素
	public void setVoiceInfo(JSONObject dataJsonObj) {

		try {
			// JSONObject.getString throws on a missing key, so fields are read in this order, and
			// a missing "username" leaves all of them unset.
			byte[] sValue = MyBase64.MyBase64_Decode(dataJsonObj.getString("username"));
			userusername = new String(sValue, CHARSET_GB2312);
			voiceindex = dataJsonObj.getString("sidx");// sidx->voiceindex
			useruseridx = dataJsonObj.getString("useridx");
			url = dataJsonObj.getString("voiceurl");
			txt = dataJsonObj.getString("txt");
			// An empty txt stays empty; only non-empty text is Base64-decoded.
			if(txt.length()>0){
				txt = new String(MyBase64.MyBase64_Decode(txt),CHARSET_GB2312);
			}

			date = dataJsonObj.getString("date");
			seconds = dataJsonObj.getString("seconds");
			cash = dataJsonObj.getInt("cash");
			level = dataJsonObj.getString("level");
			String read = dataJsonObj.getString("isread");
			// Only the exact string "1" counts as read and gives state 1; any other value gives
			// state 0.
			if (read.equals("1")) {
				isread = true;
				state = 1;
			} else {
				isread = false;
				state = 0;
			}

			if (!dataJsonObj.isNull("type")) {
				// 排麦
				type = dataJsonObj.getInt("type");
				// Type 1000 replaces the read-derived state with 2, e.g. isread "1" with type 1000
				// ends with isread true and state 2.
				if(type==1000){
					state = 2;
				}
			}
			if (!dataJsonObj.isNull("faceurl")) {
				faceurl = dataJsonObj.getString("faceurl");
				if (faceurl.trim().substring(0, 4).equals("http")) {
				} else {
					faceurl = "http://" + faceurl;
				}
			}
		} catch (JSONException je) {
			je.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	// 接收的语音评论json数据转换为要素
	private void setCommentInfo(JSONObject dataJsonObj) {
		try {
			// Comments carry plain-text names with no Base64 decoding, and their sequence number
			// comes from "index" rather than "sidx".
			userusername = dataJsonObj.getString("username");// 昵称
			voiceindex = dataJsonObj.getString("index");// 语音评论序列号：index
			useruseridx = dataJsonObj.getString("useridx");
			url = dataJsonObj.getString("voiceurl");// 语音地址
			date = dataJsonObj.getString("date");
			seconds = dataJsonObj.getString("seconds");// 时长
			level = dataJsonObj.getString("level");// 消费等级
			// Comments are always stored as read voice items (isread true, state 1, type 1),
			// whatever the JSON holds.
			isread = true;
			state = 1;
			type = 1;
			if (!dataJsonObj.isNull("faceurl")) {
				faceurl = dataJsonObj.getString("faceurl");
				if (faceurl.trim().substring(0, 4).equals("http")) {
				} else {
					faceurl = "http://" + faceurl;
				}
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}

	public String getTopicID() {
		return topicID;
	}

	public void setTopicID(String m_topicID) {
		this.topicID = m_topicID;
	}

	public String getVoiceindex() {
		return voiceindex;
	}

	public void setVoiceindex(String m_voiceindex) {
		this.voiceindex = m_voiceindex;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String m_parent) {
		this.parent = m_parent;
	}

	public String getUseruseridx() {
		return useruseridx;
	}

	public void setUseruseridx(String m_useruseridx) {
		this.useruseridx = m_useruseridx;
	}

	public String getUserusername() {
		return userusername;
	}

	public void setUserusername(String m_userusername) {
		this.userusername = m_userusername;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String m_url) {
		this.url = m_url;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String m_date) {
		this.date = m_date;
	}

	public String getSeconds() {
		return seconds;
	}

	public void setSeconds(String m_seconds) {
		this.seconds = m_seconds;
	}

	public Boolean getIsread() {
		return isread;
	}

	public void setIsread(Boolean m_isread) {
		this.isread = m_isread;
	}

	public int getCash() {
		return cash;
	}

	public void setCash(int m_cash) {
		this.cash = m_cash;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String m_level) {
		this.level = m_level;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String m_txt) {
		this.txt = m_txt;
	}

	public String getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(String imgWidth) {
		this.imgWidth = imgWidth;
	}

	public String getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(String imgHeight) {
		this.imgHeight = imgHeight;
	}

	@Override
	public String toString() {
		// Leaves out imgWidth, imgHeight, myRead, isDown, AtUseridx and AtUserName.
		return "RoomVoiceInfo [topicID=" + topicID + ", voiceindex="
				+ voiceindex + ", parent=" + parent + ", useruseridx="
				+ useruseridx + ", userusername=" + userusername + ", url="
				+ url + ", date=" + date + ", seconds=" + seconds + ", isread="
				+ isread + ", cash=" + cash + ", level=" + level + ", txt="
				+ txt + ", state=" + state + ", type=" + type + ", faceurl="
				+ faceurl + "]";
	}

}
