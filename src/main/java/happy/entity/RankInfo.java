/*
 * Holds one row of a ranking list, built from a JSON object: the user's nickname, id, avatar,
 * rank, loveliness score, follow flag, levels, sex and an optional coloured number badge. Required
 * keys are read with get* calls and throw JSONException straight to the caller when missing.
 * NumberLevel and NumberColor are optional and fall back to 0.
 */
package happy.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RankInfo {

    private String nickname;
    private int useridx;
    private String headimg;
    private int rank;
    private long loveliness;
    private boolean isfollowed;
    private int level;
    private String sex;
    /**
     * Read from the lower-case key "consumptionlevel".
     */
    private int ConsumptionLevel;
    private int cutelevel=0;
    private int cutecolor =0;// ARGB 颜色，0 表示无
    
    public RankInfo(JSONObject obj) throws JSONException {
        nickname = obj.getString("nickname");
        useridx = obj.getInt("useridx");
        headimg = obj.getString("headimg");
        rank = obj.getInt("rank");
        loveliness = obj.getLong("loveliness");
        isfollowed = obj.getBoolean("isfollowed");
        level = obj.getInt("level");
        sex = obj.getString("sex");
        ConsumptionLevel = obj.getInt("consumptionlevel");
        // optInt yields 0 when NumberLevel is absent or not numeric.
        cutelevel = obj.optInt("NumberLevel");
        // When NumberColor is absent, cutecolor keeps its initializer value 0.
        if(obj.has("NumberColor")){
            String number_color = obj.optString("NumberColor");
            
            // A JSON null can come back from optString as the text "null", hence the extra check.
            // The colour is read as bare hex with no leading #; for example "FF8800" parses to
            // 0x00FF8800, and adding 0xFF000000 gives 0xFFFF8800, an opaque colour.
            if(!TextUtils.isEmpty(number_color) && !number_color.equals("null")){
                // 十六进制 RGB 加上不透明的 alpha 通道
                cutecolor = 0xFF000000 + Integer.valueOf(number_color,16);
            }
            else{
                cutecolor = 0;
            }
        }
        
        
 
    }

    public int getConsumptionLevel() {
        return ConsumptionLevel;
    }

    public void setConsumptionLevel(int consumptionLevel) {
        ConsumptionLevel = consumptionLevel;
    }
    
    

    public int getCutelevel() {
        return cutelevel;
    }

    public void setCutelevel(int cutelevel) {
        this.cutelevel = cutelevel;
    }

    public int getCutecolor() {
        return cutecolor;
    }

    public void setCutecolor(int cutecolor) {
        this.cutecolor = cutecolor;
    }




    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUseridx() {
        return useridx;
    }

    public void setUseridx(int useridx) {
        this.useridx = useridx;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public long getLoveliness() {
        return loveliness;
    }

    public void setLoveliness(long loveliness) {
        this.loveliness = loveliness;
    }

    public boolean isIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(boolean isfollowed) {
        this.isfollowed = isfollowed;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

}
