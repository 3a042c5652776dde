/*
 * Serializable pair of an item type and an index describing one effect a user owns, with an
 * optional name set separately through its own setter.
 */
package happy.entity;

import java.io.Serializable;

public class UserEffect implements Serializable {
	private static final long serialVersionUID = 2360181110666884284L;
    private int itemType;
    private int itemIdX;
    private String itemName;
    
    public UserEffect(){
    	
    }
    
    /**
     * Leaves itemName null until setItemName is called.
     */
    public UserEffect(int itemType, int itemIdX) {
        this.itemType = itemType;
        this.itemIdX = itemIdX;
    }
    public void setItemIdX(int itemIdX) {
        this.itemIdX = itemIdX;
    }
    public int getItemIdX() {
        return itemIdX;
    }
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
    public int getItemType() {
        return itemType;
    }
	public String getItemName()
	{
		return itemName;
	}
	public void setItemName(String itemName)
	{
		this.itemName = itemName;
	}
    
	/**
	 * itemName is not included in this text.
	 */
	@Override
	public String toString()
	{
		return "UserEffect [itemType=" + itemType + ", itemIdX=" + itemIdX + "]";
	}

    
}
