/*
 * Describes one gift. It is either built empty and filled field by field, or read from one JSON
 * gift-table item together with a picture root URL. Values are mostly kept as strings, and
 * getIndex turns the index into an int on demand.
 */
package happy.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @item 礼物实体类
 * 
 */
public class GiftItemEntity implements Serializable {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 6668862554313836127L;
	public String sIndex;// 索引
	public String sPicname;// 图片名字
	public String sItemname; // 物品名称
	public String sItemvalue; // 物品价位
	public String sUnitname;// 物品单位
	public String isLuxurious;// 是否是豪华礼物： 1：是 0：否
	public String sScore; // 价位
	public String sType;// 礼物类型
	public String sSort;// 显示顺序
	public String sMark;// 排除手机类型第一位值为0:Android 1:苹果；第二位值为0:电信   1：联通
	public String EffectId;
	public String TypeDB;
	public int level;
	public String EffNum;
	public String GiftImg;
	public List<GiftNames> NameAll;// 各语言的礼物名

	/**
	 * 礼物名：语言编号与名字
	 */
	public static class GiftNames implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;
		public String name;
	}

	public GiftItemEntity() {
	}

	/**
	 * 按 json 礼物表的一项建礼物，图片为 picRootUrl + mobilepicname
	 */
	public GiftItemEntity(JSONObject json, String picRootUrl) {
		// optString returns an empty string for a missing key, so these fields are not null after
		// this constructor. sItemname, isLuxurious and sScore are not read here and stay null.
		sIndex = json.optString("index");
		sPicname = json.optString("mobilepicname");
		sItemvalue = json.optString("itemvalue");
		sUnitname = json.optString("unitname");
		sType = json.optString("type");
		sSort = json.optString("sort");
		sMark = json.optString("Mark");
		TypeDB = json.optString("TypeDB");
		EffectId = json.optString("EffectId");
		EffNum = json.optString("EffNum");
		level = json.optInt("Level");
		// Plain concatenation with no separator added, so a root without a trailing slash runs
		// straight into the file name.
		GiftImg = picRootUrl + sPicname;
		JSONArray names = json.optJSONArray("NameAll");
		NameAll = new ArrayList<GiftNames>();
		// A missing NameAll array leaves an empty list rather than null. An element that is not an
		// object makes optJSONObject return null, and the next call on it throws.
		for (int i = 0; names != null && i < names.length(); i++) {
			GiftNames n = new GiftNames();
			n.id = names.optJSONObject(i).optInt("id");
			n.name = names.optJSONObject(i).optString("name");
			NameAll.add(n);
		}
	}

	public int getIndex() {
		// Parses on every call and throws NumberFormatException when sIndex is null, empty or not
		// a whole number, as it is after reading an item that has no index key.
		return Integer.parseInt(sIndex);
	}

	@Override
	public String toString() {
		return "GiftItemEntity [sIndex=" + sIndex + ", sPicname=" + sPicname
				+ ", sItemname=" + sItemname + ", sItemvalue=" + sItemvalue
				+ ", sUnitname=" + sUnitname + ", isLuxurious=" + isLuxurious
				+ ", sScore=" + sScore + ", sType=" + sType + ", sSort="
				+ sSort + ", sMark=" + sMark + ", TypeDB=" + TypeDB
				+ ", level=" + level + "]";
	}

}
