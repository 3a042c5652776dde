/*
 * Pairs a held message text with the ID of its sender.
 */
package happy.socket;

public class TempMSG
{
	public int m_nFromUserID;					//发送者的ID
	public String m_sMessage;					//暂存消息
}
