/*
 * Builds an advertisement record from a server JSON object, copying its fields and turning
 * relative link and image values into absolute URLs. The getters and setters then expose the
 * fields, and Serializable lets the whole record be passed or stored as one object.
 */
package happy.util;

import java.io.Serializable;

import org.json.JSONObject;

public class ADInformation  implements Serializable{

	private static final long serialVersionUID = 3104927673186732316L;
	private String TAG = "devtag ADInformation";
	private String ad_id;					//广告id
	private String ad_img_path;				//广告图片路径
	private int ad_type;					//广告类型
	private long ad_room_id;
	private long ad_anchorid;
	private int ad_show_time;
	private String ad_splink;
	
	/**
	 * Reads the keys in the order below. The first missing or mistyped key throws, so it and every
	 * later field keep their defaults (null or 0), and the error is only printed.
	 */
	public ADInformation(JSONObject json_obj){
		try{
			// Spid is read as an int and kept as its decimal text, so 42 becomes "42".
			this.ad_id = String.valueOf(json_obj.getInt("Spid"));
			this.ad_img_path = json_obj.getString("SpImg");
			this.ad_type = json_obj.getInt("SpType");
			this.ad_room_id = json_obj.getLong("Roomid");
			this.ad_anchorid = json_obj.getLong("Anchorid");
			this.ad_show_time = json_obj.getInt("SpTimes");
			this.ad_splink = json_obj.getString("SpLink");
			
			if (!this.ad_splink.startsWith("http")) {
				this.ad_splink = "http://" + this.ad_splink;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Runs outside the try, so the prefix is still added when a key after SpImg failed. The
		// null check covers a failure before SpImg was read.
		if (this.ad_img_path != null && !this.ad_img_path.startsWith("http")) {
			this.ad_img_path = DataLoader.IMAGEURL + this.ad_img_path;
		}
			
	}
	public int getAd_show_time() {
		return ad_show_time;
	}
	public void setAd_show_time(int ad_show_time) {
		this.ad_show_time = ad_show_time;
	}
	
	public int getAd_type() {
		return ad_type;
	}
	public void setAd_type(int ad_type) {
		this.ad_type = ad_type;
	}
	public long getAd_room_id() {
		return ad_room_id;
	}
	public void setAd_room_id(long ad_room_id) {
		this.ad_room_id = ad_room_id;
	}
	public long getAd_anchorid() {
		return ad_anchorid;
	}
	public void setAd_anchorid(long ad_anchorid) {
		this.ad_anchorid = ad_anchorid;
	}

	public String getAd_splink() {
		return ad_splink;
	}

	public void setAd_splink(String ad_splink) {
		this.ad_splink = ad_splink;
	}

	public String getAd_img_path() {
		return ad_img_path;
	}
	public void setAd_img_path(String ad_img_path) {
		this.ad_img_path = ad_img_path;
	}
	public String getAd_id() {
		return ad_id;
	}
	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
	

}
