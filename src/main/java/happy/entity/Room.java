/*
 * Describes one live room, optionally paired with a featured entry whose title, image, id, media
 * URLs and start time sit in the bicker_* and related fields. Instances come from several
 * positional constructors or from JSON. Room(JSONObject, int) dispatches on its second argument:
 * setRoom handles a plain room entry, and setBicker handles an outer object that nests the room
 * under "Room". Both parsers pick the server IP according to AppStatus.netType and turn a
 * JSONException into a NetAPIException. Fields are public and mutable.
 */
package happy.entity;

import happy.application.AppStatus;
import happy.exception.NetAPIException;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Room implements Serializable {
	private static final long serialVersionUID = -4730078916661577491L;

	/**
	 * The boxed fields rid and state start at 0, but pos has no initializer and stays null unless
	 * a constructor or setBicker sets it, so getPos can return null.
	 */
	public Integer rid = 0;
    public int bicker_id = 0;
    public String title;
    public String bicker_title;
    public String iconUrl;
    public String bicker_url;
    public Integer pos;
    public Integer state = 0;

    public String ip;
    public String port;
    public long visitTime;
    public long memberCount;
    public long cid;

    /**
     * These fields default to empty strings rather than null and keep that value when the JSON
     * lacks the key.
     */
    public String mainuidx = "";
    public String video_url = "";
    public String voice_url = "";
    public int play_num = 0;
    public String create_time = "";

    public Room() {
    }

    /**
     * talkid becomes bicker_id, mainuid becomes mainuidx and begin_time becomes create_time;
     * memberCount and cid keep their defaults.
     */
    public Room(int talkid, int rid, String mainuid, String roomName, String bitcMsg, String bitcURL, String imgURL, int pos, String ip, String port, String video_url, String voice_url, int play_num, String begin_time) {
        this.bicker_id = talkid;
        this.rid = rid;
        this.mainuidx = mainuid;
        this.title = roomName;
        this.bicker_title = bitcMsg;
        this.bicker_url = bitcURL;
        this.iconUrl = imgURL;
        this.state = pos;
        this.ip = ip;
        this.port = port;
        this.video_url = video_url;
        this.voice_url = voice_url;
        this.play_num = play_num;
        this.create_time = begin_time;
    }

    /**
     * Sets pos directly; memberCount, cid and state keep their defaults.
     */
    public Room(int rid, String roomName, String bitcMsg, String bitcURL, String imgURL, int pos, String ip, String port, String ad) {
        this.rid = rid;
        this.bicker_title = bitcMsg;
        this.title = roomName;
        this.bicker_url = bitcURL;
        this.iconUrl = imgURL;
        this.pos = pos;
        this.ip = ip;
        this.port = port;
    }

    public Room(Integer rid, String title, long member_count, String iconurl, Integer state, String bicker_name, String ip, String port) {
        this.rid = rid;
        this.title = title;
        this.memberCount = member_count;
        this.iconUrl = iconurl;
        this.state = state;
        this.bicker_title = bicker_name;
        this.ip = ip;
        this.port = port;
    }

    public Room(Integer rid, String title, String iconUrl, long memberCount, long cid, String roomIp, String roomPort) {
        this.rid = rid;
        this.title = title;
        this.iconUrl = iconUrl;
        this.memberCount = memberCount;
        this.cid = cid;
        this.ip = roomIp;
        this.port = roomPort;
    }

    public Room(Integer rid, String title, String roomIp, String roomPort) {
        this.rid = rid;
        this.title = title;
        this.ip = roomIp;
        this.port = roomPort;
    }

    /**
     * isCategory 1 parses a room entry and 2 parses a wrapped featured entry. Any other value
     * leaves every field at its default (rid 0, state 0, mainuidx and the media strings empty,
     * everything else null or 0).
     */
    public Room(JSONObject dataJsonObj, int isCategory) throws NetAPIException {
        switch (isCategory) {
            case 1:
                setRoom(dataJsonObj);
                break;
            case 2:
                setBicker(dataJsonObj);
                break;
        }
    }

    /**
     * roomid, title, icon, number and classid are required and rethrown as NetAPIException when
     * missing; ip and port are optional and stay null when absent.
     */
    private void setRoom(JSONObject dataJsonObj) throws NetAPIException {
        try {
            this.rid = dataJsonObj.getInt("roomid");

            this.title = dataJsonObj.getString("title");
            this.iconUrl = dataJsonObj.getString("icon");
            // On netType 1, wtip is used if it is present; otherwise, or when wtip is null, dxip
            // is tried. For example, netType 1 with only dxip present still ends with the dxip
            // value, and with neither key ip stays null.
            if (AppStatus.netType == 1 && !dataJsonObj.isNull("wtip")) {
                this.ip = dataJsonObj.getString("wtip");
            } else if (!dataJsonObj.isNull("dxip")) {
                this.ip = dataJsonObj.getString("dxip");
            }
            if (!dataJsonObj.isNull("port")) {
                this.port = dataJsonObj.getString("port");
            }
            this.memberCount = dataJsonObj.getLong("number");
            this.cid = dataJsonObj.getLong("classid");

        } catch (JSONException je) {
            je.printStackTrace();
            String s = je.getMessage() + ":" + dataJsonObj.toString();
            throw new NetAPIException(s, je);
        }

    }

    /**
     * Reads the room fields from the nested "Room" object and the featured-entry fields from the
     * outer object. Only the nested room's roomid, title, icon and number are required; every
     * outer key is optional.
     */
    private void setBicker(JSONObject dataJsonObj) throws NetAPIException {
        try {
            JSONObject room = null;

            // Any failure to get "Room" is caught here and the method returns quietly, leaving the
            // Room at its defaults instead of raising a NetAPIException.
            try {
                room = dataJsonObj.getJSONObject("Room");
                if (room == null) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            this.rid = room.getInt("roomid");

            this.title = room.getString("title");
            this.iconUrl = room.getString("icon");
            this.memberCount = room.getLong("number");
            // cid is set to -1 here instead of being read from the JSON.
            this.cid = -1;

            // gttitle takes precedence over message, and id is read only alongside gttitle, so
            // bicker_id stays 0 for message entries.
            if (!dataJsonObj.isNull("gttitle")) {
                this.bicker_title = dataJsonObj.getString("gttitle");
                this.bicker_id = dataJsonObj.getInt("id");
            } else if (!dataJsonObj.isNull("message")) {
                this.bicker_title = dataJsonObj.getString("message");
            }

            // This is the outer object's icon, which is separate from the nested room's icon
            // already stored in iconUrl; it wins over imgurl.
            if (!dataJsonObj.isNull("icon")) {
                this.bicker_url = dataJsonObj.getString("icon");
            } else if (!dataJsonObj.isNull("imgurl")) {
                this.bicker_url = dataJsonObj.getString("imgurl");
            }

            if (!dataJsonObj.isNull("state")) {
                this.state = dataJsonObj.getInt("state");
            }

            // A Pos that is present but not readable as an int falls back to 0 instead of failing
            // the whole parse; when Pos is absent, pos stays null.
            if (!dataJsonObj.isNull("Pos")) {
                try {
                    this.pos = dataJsonObj.getInt("Pos");
                } catch (Exception e) {
                    this.pos = 0;
                }
            }

            if (!dataJsonObj.isNull("mainuidx")) {
                this.mainuidx = dataJsonObj.getString("mainuidx");
            }

            // Applies the same netType rule as setRoom, but reads the addresses from the nested
            // room object.
            if (AppStatus.netType == 1 && !room.isNull("wtip")) {
                this.ip = room.getString("wtip");
            } else if (!room.isNull("dxip")) {
                this.ip = room.getString("dxip");
            }
            if (!room.isNull("port")) {
                this.port = room.getString("port");
            }

            if (!dataJsonObj.isNull("video_url")) {
                this.video_url = dataJsonObj.getString("video_url");
            }

            if (!dataJsonObj.isNull("voice_url")) {
                this.voice_url = dataJsonObj.getString("voice_url");
            }

            if (!dataJsonObj.isNull("play_num")) {
                this.play_num = dataJsonObj.getInt("play_num");
            }

            if (!dataJsonObj.isNull("begintime")) {
                this.create_time = dataJsonObj.getString("begintime");
            }

        } catch (JSONException je) {
            je.printStackTrace();
            String s = je.getMessage() + ":" + dataJsonObj.toString();
            throw new NetAPIException(s, je);
        }

    }

    /**
     * Returns null when iconUrl is not a well-formed URL; the exception is only logged.
     */
    public URL getIcon_URL() {
        URL mIconURL = null;
        try {

            mIconURL = new URL(iconUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return mIconURL;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    /**
     * Unboxes the Integer rid into a long.
     */
    public long getRid() {
        return rid;
    }

    public void setRid(Integer rid) {
        this.rid = rid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBicker_url() {
        return bicker_url;
    }

    public void setBicker_url(String bicker_url) {
        this.bicker_url = bicker_url;
    }

    public long getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getBicker_title() {
        return bicker_title;
    }

    public void setBicker_title(String bicker_title) {
        this.bicker_title = bicker_title;
    }

    public Integer getPos() {
        return pos;
    }

    public void setPos(Integer pos) {
        this.pos = pos;
    }

    @Override
    public String toString() {
        return "Room [rid=" + rid + ", bicker_id=" + bicker_id + ", title="
                + title + ", bicker_title=" + bicker_title + ", iconUrl="
                + iconUrl + ", bicker_url=" + bicker_url + ", pos=" + pos
                + ", state=" + state + ", ip=" + ip + ", port=" + port
                + ", memberCount=" + memberCount + ", cid=" + cid
                + ", visitTime=" + visitTime + "]";
    }

    public long getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(long visitTime) {
        this.visitTime = visitTime;
    }
}
