/*
 * Holds one ranking-list entry, read from a JSON item whose keys come in two spellings, such as
 * myname or nickname and num or loveliness. The constructor uses whichever spelling is present and
 * throws JSONException when a required value is missing. It also turns hex color text into an
 * opaque color int. The followed flag is never set from the JSON.
 */
package happy.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HallRankInfo {
	private String nickname;
	private int useridx;
	private String headimg;
	private int rank;
	private long loveliness;
	private boolean isfollowed;
	private String sex; 

	private int ConsumptionLevel;
	private int level;
	private int cutelevel = 0;
	private int cutecolor = 0;

	public HallRankInfo(JSONObject item) throws JSONException {
		// For name, photo and rank, if neither key is present the field simply stays null or 0.
		if (item.has("myname")) {
			this.nickname = item.getString("myname");
		} else if (item.has("nickname")) {
			this.nickname = item.getString("nickname");
		}

		this.useridx = item.getInt("useridx");

		if (item.has("myphoto")) {
			this.headimg = item.getString("myphoto");
		} else if (item.has("headimg")) {
			this.headimg = item.getString("headimg");
		}

		if (item.has("indexid")) {
			this.rank = item.getInt("indexid");
		} else if (item.has("rank")) {
			this.rank = item.getInt("rank");
		}

		// From here the second key is read with getLong, getString or getInt, so if neither
		// spelling is present the constructor throws.
		if (item.has("num")) {
			this.loveliness = item.getLong("num");
		} else {
			this.loveliness = item.getLong("loveliness");
		}

		if (item.has("mysex")) {
			this.sex = item.getString("mysex");
		} else {
			this.sex = item.getString("sex");
		}

		if (item.has("mob_level")) {
			this.ConsumptionLevel = item.getInt("mob_level");
		} else {
			this.ConsumptionLevel = item.getInt("consumptionlevel");
		}
		this.level = item.getInt("level");

		this.cutelevel = item.optInt("NumberLevel");
		
		if(item.has("NumberColor")){
			String number_color = item.optString("NumberColor");
			// Empty text or the literal text null maps to 0, and 0 also stays the value when the
			// key is absent.
			if (TextUtils.isEmpty(number_color) || number_color.equals("null")) {
				this.cutecolor = 0;
			}else{
				// Adds 0xFF000000, written as -16777216, to the parsed hex to give full alpha. For
				// example, ff0000 parses to 16711680, and the sum is -65536. Text that is not hex
				// throws NumberFormatException, which is not caught here.
				this.cutecolor =  -16777216 + Integer.valueOf(number_color,16) ;
			}
		}
	}
	public int getCutelevel() {
		return cutelevel;
	}
	public void setCutelevel(int cutelevel) {
		this.cutelevel = cutelevel;
	}
	public int getCutecolor() {
		return cutecolor;
	}
	public void setCutecolor(int cutecolor) {
		this.cutecolor = cutecolor;
	}

	public int getConsumptionLevel() {
		return ConsumptionLevel;
	}

	public void setConsumptionLevel(int consumptionLevel) {
		ConsumptionLevel = consumptionLevel;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getUseridx() {
		return useridx;
	}

	public void setUseridx(int useridx) {
		this.useridx = useridx;
	}

	public String getHeadimg() {
		return headimg;
	}

	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public long getLoveliness() {
		return loveliness;
	}

	public void setLoveliness(long loveliness) {
		this.loveliness = loveliness;
	}

	public boolean isIsfollowed() {
		return isfollowed;
	}

	public void setIsfollowed(boolean isfollowed) {
		this.isfollowed = isfollowed;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
	
}
