/*
 * Pairs a login server's host string with its port; both fields stay public and mutable.
 */
package happy.socket;

/**
 * LoginServerInfo<br>
 * 登陆服务器地址
 */
public class LoginServerInfo
{
	public String sIP;
	public int nPort;
	
	public LoginServerInfo(String ip, int port)
	{
		sIP = ip;
		nPort = port;
	}
}
