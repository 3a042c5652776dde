/*
 * Describes one recommended room, with its port, internal ID, two IP addresses, name and a head
 * image address; getHeadURL converts that address.
 */
package happy.socket;

import java.net.MalformedURLException;
import java.net.URL;

public class ReferrerInfo
{
	public String m_sName;
	public int m_nRefRoomPort;					//推荐房间的端口号
	public String m_sRefRoomID;					//推荐房间的内部编号
	public String m_sRefRoomDXIP;				//推荐房间来自电信的IP地址
	public String m_sRefRoomWTIP;				//推荐房间来自网通的IP地址
	public String m_sRefRoomName;				//推荐房间的名字
	
	public String m_sHeadUrl;
	
	/**
	 * Returns null if m_sHeadUrl is malformed, after printing the stack trace.
	 */
	public URL getHeadURL(){
		URL myFileUrl = null;   
        try {   
            myFileUrl = new URL(m_sHeadUrl);   
        } catch (MalformedURLException e) {   
            e.printStackTrace();   
        }
        return myFileUrl;
	}
}
