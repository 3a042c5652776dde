package happy.entity;

/**
 * socket 重连时的连接信息（BaseSocket / SocketReConnect 只持有、传递它）
 */
public class SocketInfo {
}
