/*
 * Serializable holder for login details: user, password, login type, device and channel strings,
 * server type and a long time value. Each field has a plain getter and setter. The fixed
 * serialVersionUID lets stored instances of this class be read back only while the fields stay
 * compatible.
 */
package happy.entity;

import java.io.Serializable;

public class LoginInfoBean implements Serializable {


    /**
     * Fixed explicitly so that serialized instances still match after unrelated edits to the
     * class.
     */
    private static final long serialVersionUID = 6689809918707366094L;
    /**
     * 连入的自己的ID
     */
    String User;
    /**
     * 用户密码
     */

    String Password;
    /**
     * 登录的类型
     */
    int LoginType;
    /**
     * HDSerial, Channel, IMEI and ServerType are plain strings kept as given; nothing here parses
     * or checks them.
     */
    String HDSerial;
    String Channel;
    String IMEI;
    String ServerType;
    /**
     * A long; its unit is not set by this class.
     */
    long Time;

    public long getTime() {
        return Time;
    }

    public void setTime(long time) {
        Time = time;
    }


    public String getServerType() {
        return ServerType;
    }

    public void setServerType(String serverType) {
        ServerType = serverType;
    }

    public String getUser() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public int getLoginType() {
        return LoginType;
    }

    public void setLoginType(int loginType) {
        LoginType = loginType;
    }

    public String getHDSerial() {
        return HDSerial;
    }

    public void setHDSerial(String hDSerial) {
        HDSerial = hDSerial;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String iMEI) {
        IMEI = iMEI;
    }

}
