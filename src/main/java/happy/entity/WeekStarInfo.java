package happy.entity;

import org.json.JSONObject;

/**
 * 周星礼物：排行榜上方的一个礼物标签。id 作为 act 再请求该礼物的周星榜。
 */
public class WeekStarInfo {
	private int id;			// 礼物ID
	private String name;	// 礼物名称
	private String photo;	// 礼物图片地址（可能不带 http://）
	private boolean isSelect = false;	// 是否为当前选中的标签

	/**
	 * optInt and optString do not throw: a missing id gives 0, a missing name or photo an empty
	 * string.
	 */
	public WeekStarInfo(JSONObject item) {
		this.id = item.optInt("id");
		this.name = item.optString("name");
		this.photo = item.optString("photo");
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
