/*
 * Holds one egg event: its name, the sending user, whether the event is hidden, and its gifts. The
 * gift list starts empty so that callers can add to it straight away.
 */
package happy.entity;

import java.util.ArrayList;

public class ColorEgg {
	public String eggName;
	public int userId;
	public String userName;
	public boolean isHide;
	public ArrayList<SimpleGiftInfo> gifts = new ArrayList<>();


	@Override
	public String toString() {
		// Prints every field; the gifts are printed through the list's own toString.
		return "ColorEgg [eggName=" + eggName + ", userId=" + userId + ", userName=" + userName + ", isHide=" + isHide
				+ ", gifts=" + gifts + "]";
	}

}
