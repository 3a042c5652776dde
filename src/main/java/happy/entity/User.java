/*
 * Holds one user's profile as read from a server JSON reply, plus the login name, password and id
 * a caller supplies for sign-in. The JSON constructor requires most keys and fills the counter
 * fields with zero when they are absent. It reports any parse failure as a NetAPIException
 * carrying the whole object text, and it also pushes the gender into the shared
 * AppStatus.m_UserInfo. The two plain constructors set only credentials, id and optionally the
 * guest flag, leaving the profile fields at their defaults.
 */
package happy.entity;

import happy.application.AppStatus;
import happy.exception.NetAPIException;
import happy.util.Utility;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 *
 */
public class User implements Serializable {
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 2360181110666884284L;
	
	public long id;
	public String login_name;	// 登录名
	public String screen_name;	// 用户名
	public String password;		// 密码
	public Date birthday;
	public int gender;
	public String	province;	// 省份
	public String	city;		// 城市
	public String	status;		// 签名
	public Date vip_expirationDate; // vip到期时间
	public int level;		// 等级
	public long point;			// 用户经济
	public long scores;			// 用户积分
	public long atCount;		// 外部导函人未查看数
	public long atState;	// 有人发送外部邀函
	public long fansCount; // 我的粉丝数
	/**
	 * Stays null unless the JSON constructor reads the photo key; the plain constructors leave it
	 * unset.
	 */
	public String photo = null;	// 用户头像url
	/**
	 * Only the four-argument constructor changes this; the other constructors, including the JSON
	 * one, leave it 0.
	 */
	public int isguest = 0;		//是否为游客
	

	public User() {
	}
	
	public User(String login_name, String password, long uid) {
		this.login_name = login_name;
		this.password = password;
		id = uid;
	}
	
	public User(String login_name, String password, long uid, int isguest) {
		this.login_name = login_name;
		this.password = password;
		this.id = uid;
		this.isguest = isguest;
	}

	/**
	 * Keys read with a get method must exist, or the JSONException is rethrown as NetAPIException.
	 * Password and isguest are never read here, so they stay null and 0.
	 */
	public User(JSONObject jsonObject) throws NetAPIException
	{
		try {
			id 		 = jsonObject.getLong("id");
			login_name = jsonObject.getString("login_name"); 	
			// isNull is true for an absent key or an explicit JSON null, so screen_name then stays
			// null instead of failing the whole parse.
			if(!jsonObject.isNull("screen_name"))
				screen_name = jsonObject.getString("screen_name");
			birthday = Utility.parseDate(jsonObject.getString("birthday"), "yyyyMMdd");
			gender		= jsonObject.getInt("gender");
			// This writes global state before the remaining keys are read, so a later failure
			// still leaves that sex changed.
			AppStatus.m_UserInfo.SetSex(gender);
			province = jsonObject.getString("province");
			city		= jsonObject.getString("city");
			status   = jsonObject.getString("status"); 
			vip_expirationDate = Utility.parseDate(jsonObject.getString("expiration_date"), "yyyy-MM-dd HH:mm:ss");
			level = jsonObject.getInt("level"); 
			// These five counters default to 0 when their key is absent; for example, a reply
			// without fansCount gives fansCount 0.
			point = jsonObject.optLong("point", 0L);
			scores = jsonObject.optLong("ownscore", 0L);
			atCount = jsonObject.optLong("atCount", 0L);
			atState = jsonObject.optLong("atState", 0L);
			fansCount = jsonObject.optLong("fansCount", 0L);
			photo = jsonObject.getString("photo");
			
		} catch (JSONException je) {
			throw new NetAPIException(je.getMessage() + ":" + jsonObject.toString(),
					je);
		}
	}

	@Override
	public String toString()
	{
		return "User [id=" + id + ", login_name=" + login_name
				+ ", screen_name=" + screen_name + ", birthday=" + birthday
				+ ", gender=" + gender
				+ ", province=" + province + ", city=" + city
				+ ", status=" + status + ", vip_expirationDate="
						+ vip_expirationDate + ", level=" + level + ", point="
						+ point + ", scores=" + scores + ", atCount=" + atCount
						+ ", atState=" + atState
						+ ", fansCount=" + fansCount + ", photo=" + photo
						+ ", isguest=" + isguest + ", password=" + password
						+ "]";
	}
}
