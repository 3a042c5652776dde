package happy.entity;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 
 * 类描述：有房间个人资料时的精简个人信息
 * 
 */
public class RoomUserSimpleInfo {
	public int uid;
	public int level;
	public String nickname;
	public String headurl;


	public int effectlevel;// 靓号等级
	public int cutelevel;// (靓号)等级
	public int cutecolor;
	public int sale;
	public int hat;// 帽子
	public int cutenumber;// 靓号：number
	public int identification;
	public int effexttype;
	public int effectsubtype;
	public RoomUserSimpleInfo(){}

	public RoomUserSimpleInfo(JSONObject json){
		if(json == null || json.isNull("userid"))
			return;
		uid = json.optInt("userid");
		nickname = json.optString("nickName");
		headurl = json.optString("headImg");
		if (!headurl.startsWith("http")) {
			headurl = "http://" + headurl;
		}
		level = json.optInt("consumptionLevel");
		identification = json.optInt("userRole");

		cutelevel = json.optInt("NumberLevel");
		String s = json.optString("NumberColor");
		if(!TextUtils.isEmpty(s)){
			// Adding -16777216 (0xFF000000) sets the top byte: "FF0000" gives 16711680 - 16777216
			// = -65536, which is 0xFFFF0000. A non-hex string makes Integer.valueOf throw out of
			// the constructor.
			cutecolor = -16777216+Integer.valueOf(s, 16);
		}
		hat = json.optInt("BaseLevel");
	}
	public RoomUserSimpleInfo(UserInfo userinfo,UserEffect ue){
			uid = Integer.valueOf(userinfo.GetID());
		 	nickname = userinfo.GetName();
		 	headurl = userinfo.getM_sUserPhoto();
			if(headurl == null)headurl ="";
			if (!headurl.startsWith("http")) {
				headurl = "http://" + headurl;
			}
			level = userinfo.getSependLevel();
			cutelevel = ue.getItemIdX();
			hat = userinfo.GetLevel();
	}

}
