/*
 * Serializable record for one entry of a user tracking list, holding string fields and an isCheck
 * flag that starts false.
 */
package happy.entity;

import java.io.Serializable;

/**
 * 
 * 类描述：用户跟踪名单列表
 * 
 */
public class TrackerItemEntity implements Serializable{
    private static final long serialVersionUID = 1267692961033304137L;
    public String ItemIdX;
	public String sItemname;
	public String sIndex;
	public String sType;
	public String sPicname;
	public String fileurl;
	public String filename;
	public boolean isCheck = false;
}
