package happy.entity;

import java.io.Serializable;

/**
 * 表情: 热键、名称、图片路径、类型与等级
 */
public class Face implements Serializable {
	/**
	 * Fixed id; changing it stops earlier serialized faces from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	public String sHotKey;
	public String sName;
	public String sFilePath;
	public String sType;
	public String sSort;
	public int nType;
	public int m_nLevel;
}
