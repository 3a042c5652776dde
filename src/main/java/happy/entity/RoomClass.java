/*
 * Holds one channel category: id, title, icon URL and a count, plus an optional list of its rooms.
 * The JSON constructor fills the first four from the keys cid, title, icon and number. A missing
 * or mistyped key becomes a NetAPIException carrying the JSON text. roomList stays null until
 * setRoomList is called, since no constructor fills it.
 */
package happy.entity;

import happy.exception.NetAPIException;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomClass implements Serializable {
    /**
     * 频道类，属性包括（频道Id，频道名，频道当前人数，频道图标）
     */
    
    private static final long serialVersionUID = -6461971180304506614L;
    
    public long cid;
    public String title;
    public String iconUrl;
    public long classNumber;
    
    private List<Room> roomList = null;

    public RoomClass() {

    }

    public RoomClass(long classid, String title, String iconurl, long number) {
        cid = classid;
        this.title = title;
        iconUrl = iconurl;
        classNumber = number;
    }
    
    public RoomClass(JSONObject dataJsonObj) throws NetAPIException{
        try {
            // All values are read as int or String; the ints are widened into the long fields.
            this.cid = dataJsonObj.getInt("cid");
            this.title = dataJsonObj.getString("title");
            this.iconUrl = dataJsonObj.getString("icon");
            this.classNumber = dataJsonObj.getInt("number");
        } catch (JSONException je) {
            je.printStackTrace();
            String s = je.getMessage() + ":" + dataJsonObj.toString();
            throw new NetAPIException(s, je);
        }
        
    }

    public long getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getClassNumber() {
        return classNumber;
    }

    public List<Room> getRoomList() {
        return roomList;
    }

    /**
     * The int setters for cid and classNumber widen their arguments into long fields.
     */
    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setClassNumber(int classNumber) {
        this.classNumber = classNumber;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getRoomList.
     */
    public void setRoomList(List<Room> roomList) {
        this.roomList = roomList;
    }

    @Override
    public String toString() {
        return "RoomClass [ cid=" + cid + ", title=" + title + ", iconUrl="
                + iconUrl + ", classNumber=" + classNumber + "\t]";
    }
}
