/*
 * Holds one promotional image entry with a title, an image URL and a link. The setters turn
 * server-relative paths into full URLs using DataLoader.BASEURL.
 */
package happy.entity;

import happy.util.DataLoader;

import java.io.Serializable;

/** 运营图实体 */
public class OperatingInfo implements Serializable {
	private static final long serialVersionUID = 1603152803857921147L;
	String Optitle;
	String Opimageurl;
	String Oplink;

	public String getOptitle() {
		return Optitle;
	}

	public void setOptitle(String optitle) {
		if (optitle.startsWith("/")) {
			Optitle = optitle + DataLoader.BASEURL;
			return;
		}
		Optitle = optitle;
	}

	public String getOpimageurl() {
		return Opimageurl;
	}

	/**
	 * A path starting with "/" gets the base prepended: "/a.png" becomes BASEURL + "/a.png". A
	 * null argument throws.
	 */
	public void setOpimageurl(String opimageurl) {
		if (opimageurl.startsWith("/")) {
			Opimageurl = DataLoader.BASEURL + opimageurl;
		}else {
			Opimageurl = opimageurl;
		}
		
	}

	public String getOplink() {
		return Oplink;
	}

	public void setOplink(String oplink) {
		Oplink = oplink;
	}

}
