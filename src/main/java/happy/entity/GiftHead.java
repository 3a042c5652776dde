package happy.entity;

/**
 * 礼物分类标签
 */
public class GiftHead {
	/**
	 * All three fields stay null until their setter is called.
	 */
	private String name;
	private String type;
	private String sort;

	public void setName(String name) { this.name = name; }
	public void setType(String type) { this.type = type; }
	public void setSort(String sort) { this.sort = sort; }
}
