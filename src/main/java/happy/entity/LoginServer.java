package happy.entity;

/***
 * 登录服务器信息
 */
public class LoginServer{

	/**
	 * Plain holder with no behaviour. Fields are filled by the caller.
	 */
	public int 		nID;		/*服务器ID*/
	public String	sTELIP;		/*电信IP */
	public String	sCNCIP;		/*网通IP */
    public String   sName;      /*服务器名字*/
	public int		nPort;		/*服务器端口*/
	

	public LoginServer(){

	}
	
}
