/*
 * Mutable profile and session state for one user: identity, credentials, profile text, levels,
 * balances, permission flags and the list of owned effects. These are set and read through paired
 * accessors or public fields. The id is kept twice, as text in m_sID and as a number in nID. SetID
 * and the four-argument constructor fill both, while getIntID fills the number from the text when
 * it is still zero or negative. clone makes a field-for-field copy that shares the effect list and
 * strings with the source.
 */
package happy.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UserInfo implements Cloneable
{
    /**
     * Starts as an empty string, as City and Province do, while most other String fields here
     * start as null.
     */
    public String m_sName = "";          //用户名
    public String m_sSex;               //性别

    public String   City = ""; //用户的位置 城市
    public String   Province = ""; //用户的位置 省份

    /**
     * Both rank fields are public and default to 0; no accessor touches them.
     */
    public int m_nRankType = 0;                    //排行榜类型
    public int m_nRankLv = 0;                      //排名级别

    /**
     * 用户拥有的效果
     */
    public List<UserEffect> userEffectList = new ArrayList<UserEffect>();
    /**
     * Text form of the user id, kept in step with nID by SetID and the int constructor; getIntID
     * re-derives nID from it.
     */
    private String   m_sID;                    //ID
    /**
     * Numeric id; 0 or below means not yet derived, which getIntID treats as the cue to parse
     * m_sID.
     */
    private int   nID;

    private String   m_sBirthday;               //生日
    private String   m_sUserPhoto;             //用户图像JSON
    private String   m_sAera;                   //所在地
    private String   m_sInterest;               //兴趣
    private String   m_sWork;                   //所在单位
    private String   m_sEMail;                  //EMail
    private String   m_sIntroduce;              //介绍
    private String   m_sAttribute;              //属性
    private String   m_sAge;                    //年龄
    private String   m_sCurrentChat;            //当前发言方式

    private int   m_nHeadBmpIdx;               //头像下标
    private int   m_nLeader;                   //是否是房主或则管理员
    private int   m_nCamera;                   //是否有摄像头
    /**
     * Public, so it can be changed directly as well as through SetLevel; the four-argument
     * constructor stores the given user level here.
     */
    public int    m_nLevel;                      //支付等级
    private int   m_sependLevel; //消费等级
    private int   m_nOutputPos;                //输出位置
    private boolean   m_bAdmin;                  //是否是Admin权限
    private boolean   m_bShowWebExplorer;        //是否显示浏览器窗口
    /**
     * Public and also reached through GetUserCash and SetUserCash. It is a long, so balances
     * beyond the int range still fit.
     */
    public long   m_nUserCash;                 //用户钱币数量  改为金豆
    public long	  m_nUserScore;					// 用户积分
    public long   m_nUserTreasureBox;			//用户的宝箱数量

    private int m_shareNum;//用户感兴趣的数量

    private	int   m_nIsVip;		 //是否是会员，0=普通会员，1=签约主播
    private int m_isRO;

    private boolean   m_bGuest;                  //是否是Guest用户这个在线的才有，不是数据库入库字段

    private String   m_sCustomerImageName;      //Customer Name, This Parameters For JSP;

    private String   m_SealIndex;				//用户签名

    private String   m_SealTime;				//用户签名时间
    
    private int userSpecial;					//　0 => 不是情侣用户、1||2 => 对象
    
    private String m_specialType;  //0:这是正常的对象
    
    private int hostidx; //所在房间tid
    private String m_isOnline;
	/**
	 * Leaves m_sID null and nID 0, so getIntID returns 0 until an id is set.
	 */
	public UserInfo()
    {
    }
    /**
     * Stores the id both as the number and as its decimal text, e.g. nID 42 gives m_sID "42", so
     * GetID and getIntID agree without parsing.
     */
    public UserInfo(int nID,String sName,int nUserLevel,int sependLevel)
    {
        this.nID = nID;
        m_sID = String.valueOf(nID);
        m_sName = sName;
        m_nLevel = nUserLevel;
        this.m_sependLevel = sependLevel;
    }
    
    public int getM_shareNum() {
		return m_shareNum;
	}

    /**
     * Returns the live list, not a copy, so adding or removing through it changes this object's
     * effects.
     */
    public List<UserEffect> getUserEffectList()
    {
    	return userEffectList;
    }
    
	public void setM_shareNum(int m_shareNum) {
		this.m_shareNum = m_shareNum;
	}
    
    /**
     * Lists nearly every field, including the login name and the whole effect list through each
     * UserEffect's own toString.
     */
    @Override
	public String toString()
	{
		// This leaves out the stored password and the real name.
		return "UserInfo [hostidx=" + hostidx + ", m_sCustomerImageName=" + m_sCustomerImageName + ", m_sID=" + m_sID + ", nID=" + nID
				+ ", m_sUserName=" + m_sUserName + ", m_sName=" + m_sName
				+ ", m_sSex=" + m_sSex + ", m_sBirthday=" + m_sBirthday
				+ ", m_sUserPhoto=" + m_sUserPhoto + ", m_sAera=" + m_sAera + ", m_sInterest=" + m_sInterest
				+ ", m_sWork=" + m_sWork + ", m_sEMail=" + m_sEMail + ", m_sIntroduce=" + m_sIntroduce
				+ ", m_sAttribute=" + m_sAttribute + ", m_sAge=" + m_sAge + ", m_sCurrentChat=" + m_sCurrentChat
				+ ", m_nHeadBmpIdx=" + m_nHeadBmpIdx + ", m_nLeader=" + m_nLeader + ", m_nCamera=" + m_nCamera
				+ ", m_nLevel=" + m_nLevel + ", m_nOutputPos=" + m_nOutputPos + ", m_bAdmin=" + m_bAdmin
				+ ", m_bShowWebExplorer=" + m_bShowWebExplorer + ", m_nUserCash=" + m_nUserCash + ", m_nUserScore="
				+ m_nUserScore + ", m_nUserTreasureBox=" + m_nUserTreasureBox + ", m_nRankType=" + m_nRankType
				+ ", m_nRankLv=" + m_nRankLv + ", userEffectList=" + userEffectList + ", m_bStopTextTalk="
				+ m_bStopTextTalk + ", m_nIsVip=" + m_nIsVip + ", m_bGuest=" + m_bGuest + ", m_SealIndex="
				+ m_SealIndex + ", m_SealTime=" + m_SealTime + ", m_specialType=" + m_specialType + ", m_isOnline="
				+ m_isOnline +", userSpecial=" +userSpecial+", m_sependLevel=" +m_sependLevel+", m_isRO=" +m_isRO+", m_shareNum=" +m_shareNum+ "]";
	}
    public String getM_sUserPhoto() {
        return m_sUserPhoto;
    }
    public void setM_sUserPhoto(String sUserPhoto) {
        m_sUserPhoto = sUserPhoto;
    }

	public String getIsOnline() {
		return m_isOnline;
	}

	public void setIsOnline(String isOnline) {
		m_isOnline = isOnline;
	}

	public String getSealTime() {
		return m_SealTime;
	}

	public void setSealTime(String sealTime) {
		m_SealTime = sealTime;
	}

	public String getSpecialType() {
		return m_specialType;
	}

	public void setSpecialType(String specialType) {
		m_specialType = specialType;
	}
        
	/**
	 * Login name, password and real name are declared here rather than with the other fields; all
	 * three start as null and are set only through their setters.
	 */
	private String m_sUserName;               //登陆名
    private String m_sPassword;               //密码
    private String m_sRealName;               //用户实名
    /**
     * m_sID is assigned before parsing, so a null or non-numeric string leaves m_sID set and then
     * throws NumberFormatException with nID unchanged.
     */
    public void SetID(String sID)
    {
        m_sID = sID;
        nID = Integer.valueOf(m_sID);
    }
    public void SetUserName(String sUserName)
    {
        m_sUserName=sUserName;
    }
    public void SetPassword(String sPassword)
    {
        m_sPassword = sPassword;
    }
    public void SetName(String sName)
    {
        m_sName = sName;
    }
    public void SetRealName(String sRealName)
    {
        m_sRealName = sRealName;
    }
    public void SetBirthday(String sBirthday)
    {
    	m_sBirthday = sBirthday;
    }
    public void SetAera(String sAera)
    {
    	m_sAera = sAera;
    }
    public void SetEMail(String sEMail)
    {
    	m_sEMail = sEMail;
    }
    public void SetWork(String sWork)
    {
    	m_sWork = sWork;
    }
    public void SetIntroduce(String sIntroduce)
    {
    	m_sIntroduce = sIntroduce;
    }
    public void SetInterest(String sInterest)
    {
        m_sInterest = sInterest;
    }
    public String GetID()
    {
        return m_sID;
    }
    /**
     * Returns the cached number when it is positive or when m_sID is null or empty; otherwise it
     * parses m_sID and caches the result. Example: with m_sID "123" and nID 0 it returns 123 and
     * sets nID to 123; with m_sID "123" and nID 7 it returns 7.
     */
    public int getIntID()
    {
        int nID = this.nID;
        // With no text id there is nothing to parse, so the stored number is returned as is,
        // possibly 0.
        if(TextUtils.isEmpty(m_sID)){
            nID = this.nID;
        }else{
            if(this.nID<=0){
                // A non-numeric m_sID throws NumberFormatException here, and nID keeps its old
                // value.
                nID = Integer.valueOf(m_sID);
                this.nID = nID;
            }else{
                nID = this.nID;
            }
        }
        return nID;
    }
    public String GetUserName()
    {
        return m_sUserName;
    }
    public String GetPassword()
    {
        return m_sPassword ;
    }
    public String GetName()
    {
        return m_sName ;
    }
    public String GetRealName()
    {
        return m_sRealName ;
    }
    public String GetBirthday()
    {
        return m_sBirthday;
    }
    public String GetEMail()
    {
        return m_sEMail;
    }
    public String GetAera()
    {
        return m_sAera;
    }
    public String GetWork()
    {
        return m_sWork;
    }
    public String GetInterest()
    {
        return m_sInterest;
    }
    public String GetIntroduce()
    {
        return m_sIntroduce;
    }

    public int GetLeader()
    {
        return m_nLeader;
    }

    public void SetAge(String sAge)
    {
        m_sAge = sAge;
    }
    public void SetAttribute(String sAttribute)
    {
        m_sAttribute = sAttribute;
    }
    public void SetCurrentChat(String sChat)
    {
        m_sCurrentChat = sChat;
    }
    public String GetAge()
    {
        return m_sAge;
    }
    public String GetAttribute()
    {
        return m_sAttribute;
    }
    public String GetCurrentChat()
    {
        return m_sCurrentChat;
    }

    /**
     * Stores the text as given with no mapping; the int overload is the one that converts a
     * number.
     */
    public void SetSex(String sSex)
    {
        m_sSex = sSex;
    }
    public String GetSex()
    {
        return m_sSex;
    }
    /**
     * Maps a numeric gender to text: 0 gives "0", 1 gives "1", and any other value, e.g. 2 or -1,
     * gives "未知".
     */
    public void SetSex(int nType)
    {
        switch(nType)
        {
            case 0: m_sSex = "0"; break;
            case 1: m_sSex = "1"; break;
            default: m_sSex = "未知";break;
        }
    }
    public void SetLeader(int nIsLeader)
    {
        m_nLeader = nIsLeader;
    }
    public void SetHaveCamera(int nHave)
    {
        m_nCamera = nHave;
    }
    public int GetHaveCamera()
    {
        return m_nCamera;
    }
    public void SetAdmin(boolean bAdmin)
    {
        m_bAdmin = bAdmin;
    }
    public boolean GetAdmin()
    {
        return m_bAdmin;
    }
    public void SetShowWebExplorer(boolean bShow)
    {
        m_bShowWebExplorer = bShow;
    }
    public boolean GetShowWebExplorer()
    {
        return m_bShowWebExplorer;
    }
    public void SetLevel(int nLevel)
    {
        m_nLevel = nLevel;
    }
    public int GetLevel()
    {
        return m_nLevel;
    }
    public void SetOutputPos(int nPos)
    {
        m_nOutputPos = nPos;
    }
    public int GetOutputPos()
    {
        return m_nOutputPos;
    }
    public long GetUserCash()
    {
        return m_nUserCash;
    }
    public void SetUserCash(long nCash)
    {
        m_nUserCash = nCash;
    }

    public long getM_nUserScore() {
		return m_nUserScore;
	}

	public void setM_nUserScore(long m_nUserScore) {
		this.m_nUserScore = m_nUserScore;
	}

	public void SetIsVip(int nIsVip)
    {
        m_nIsVip = nIsVip;
    }
    public int GetIsVip()
    {
        return m_nIsVip;
    }


    public void SetHeadBmpIndex(int nIndex)
    {
        m_nHeadBmpIdx = nIndex;
    }
    public int GetHeadBmpIdx()
    {
        return m_nHeadBmpIdx;
    }
    public void SetCustomerImageName(String szName)
    {
        m_sCustomerImageName = szName;
    }
    public String GetCustomerImageName()
    {
        return m_sCustomerImageName;
    }

    // Stop Text Talk
    private boolean   m_bStopTextTalk;                  //是否禁止发言
    public void SetStopTextTalk(boolean bStoped){
        m_bStopTextTalk = bStoped;
    }
    public boolean GetStopTextTalk(){
        return m_bStopTextTalk ;
    }

    //用户签名
    public void SetSealIndex(String nIndex){
        m_SealIndex = nIndex;
    }
    public String GetSealIndex(){
        return m_SealIndex;
    }

    //Guest用户
    public void SetUserGuest(boolean btype)
    {
        m_bGuest = btype;
    }
    public boolean GetUserGuest()
    {
        return m_bGuest;
    }
    /**
     * 获取　用户是否为情侣用户
     * @return
     */
    public int GetUserSpecial(){
    	return	userSpecial;
    }
    /**
     * 设置　用户的状态
     * @param status
     */
    public void	SetUserSpecial( int	status ){
    	this.userSpecial = status;
    }
	public int getHostidx() {
		return hostidx;
	}
	public void setHostidx(int hostidx) {
		this.hostidx = hostidx;
	}
	/**
	 * Spend level is also set by the four-argument constructor and read by clone's fallback path.
	 */
	public int getSependLevel() {
		return m_sependLevel;
	}
	public void setSependLevel(int m_sependLevel) {
		this.m_sependLevel = m_sependLevel;
	}
	
    public int getIsRO() {
		return m_isRO;
	}
	public void setIsRO(int m_isRO) {
		this.m_isRO = m_isRO;
	}

    /**
     * These write the public City and Province fields, which start as empty strings; a null
     * argument replaces that default with null.
     */
    public void setCity(String sCity) {
        City = sCity;
    }

    public void setProvince(String sProvince) {
        Province = sProvince;
    }

    /**
     * Object.clone copies every field, so the copy shares userEffectList and the String references
     * with the original; adding an effect to the copy's list also adds it to this object's list.
     */
    @Override
    public UserInfo clone() {
        UserInfo o = null;
        try {
            o = (UserInfo)super.clone();
        } catch(CloneNotSupportedException e) {
            o = new UserInfo();
            o.SetID(this.GetID());
            o.SetName(this.GetName());
            o.SetLevel(this.GetLevel());
            o.setSependLevel(this.getSependLevel());
            o.setM_sUserPhoto(this.getM_sUserPhoto());
        }
        return o;
    }
}
