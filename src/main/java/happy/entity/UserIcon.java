package happy.entity;

/**
 * 用户图标(勋章)
 */
public class UserIcon {
	public String idx;
	public String name;
	public String type;
	public String image;
	public int imageId;

	@Override
	public String toString() {
		// imageId is left out of the printed form.
		return "UserIcon [idx=" + idx + ", name=" + name + ", type=" + type + ", image=" + image + "]";
	}
}
