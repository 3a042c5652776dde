/*
 * Holds one robot entry: its numeric index and display name.
 */
package happy.socket;

public class RobotInfo
{
	public int m_sIdx;					//	机器人ID
	public String m_sName;				//机器人的名字
}
