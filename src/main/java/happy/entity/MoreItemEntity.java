/*
 * Holds one menu entry: an id, an image id, and either a literal name or a string resource id.
 * Each constructor sets only one form of the name, so the other stays null or 0.
 */
package happy.entity;

import android.support.annotation.StringRes;

import java.io.Serializable;

public class MoreItemEntity implements Serializable{

	private static final long serialVersionUID = -7133811540121247264L;
	public int ID;

	@StringRes
	public int T_Name_id;


	public String T_Name;

	public int ImageID;
	public MoreItemEntity(int iD, String t_Name, int imageID) {
		ID = iD;
		T_Name = t_Name;
		ImageID = imageID;
	}

	public MoreItemEntity(int iD, @StringRes int t_Name_id, int imageID) {
		ID = iD;
		T_Name_id = t_Name_id;
		ImageID = imageID;
	}
}
