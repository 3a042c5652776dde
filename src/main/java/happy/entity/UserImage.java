/*
 * Carries a user image record parsed from JSON: a code, a photo address string and a hasPhoto
 * flag. It turns the photo string into a URL on demand.
 */
package happy.entity;

import happy.exception.NetAPIException;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UserImage implements Serializable {

	private static final long serialVersionUID = 2360181110666884284L;

	public String code;
	public String photo;
	public int hasPhoto;

	public UserImage() {
	}

	/**
	 * Keys are read in the order code, photo, hasPhoto. A JSONException stops reading and is not
	 * rethrown, so the fields after the failing key keep their defaults (null or 0) and the caller
	 * gets a partly filled object.
	 */
	public UserImage(JSONObject jsonObject) throws NetAPIException {
		try {
			code = jsonObject.getString("code");
			photo = jsonObject.getString("photo");
			hasPhoto = jsonObject.getInt("hasPhoto");
		} catch (JSONException je) {
			je.toString();
		}
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPhoto() {
		return photo;
	}

	/**
	 * Builds a new URL from photo on each call and returns null, after printing the stack trace,
	 * when the string is not a valid URL.
	 */
	public URL get_URL() {
		URL imgurl = null;
		try {
			imgurl = new URL(photo);
			return imgurl;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return null;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public int getHasPhoto() {
		return hasPhoto;
	}

	public void setHasPhoto(int hasPhoto) {
		this.hasPhoto = hasPhoto;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "UserImage [code=" + code + ", photo=" + photo + ", hasPhoto="
				+ hasPhoto + "]";
	}

}
