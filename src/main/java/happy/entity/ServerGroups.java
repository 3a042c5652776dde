package happy.entity;

/**
 *
 * 类描述：服务器集群
 *
 */
public class ServerGroups {
	/** 服务器集群地址 */
	public String ServerDNS;
	/** 服务器端口 */
	public int ServerPort;
}
