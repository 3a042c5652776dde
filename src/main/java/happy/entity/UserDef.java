package happy.entity;

/**
 * Level and leader codes. User levels are 1-9, VIP levels 10-16, anchor levels 21-26, and the
 * remaining codes are 30 and above.
 */
public class UserDef
{
    public final static int RANK = 9999;
    public final static int LEVEL_MAX = 10000;
    /**
     * This has the same value as LEVEL_USER_1, so a level of 1 alone cannot tell a guest from a
     * first-level user.
     */
    public final static int LEVEL_GUEST = 1;  //1_游客
    // state 用户等级 1 2 3 4 5 6 7 8 9 梦想新人 宅男菜鸟 工作狂 汗牛充栋 情场高手 帅气逼人 完全跟我一样有长进 倾国倾城 信佛修行
    public final static int LEVEL_USER_1 = 1;
    public final static int LEVEL_USER_2 = 2;
    public final static int LEVEL_USER_3 = 3;
    public final static int LEVEL_USER_4 = 4;
    public final static int LEVEL_USER_5 = 5;
    public final static int LEVEL_USER_6 = 6;
    public final static int LEVEL_USER_7 = 7;
    public final static int LEVEL_USER_8 = 8;
    public final static int LEVEL_USER_9 = 9;

    // vip_state vip等级 1 2 3 4 5 6 7 8 9 青铜会员 白银会员 黄金会员
    public final static int LEVEL_GREEN_VIP = 10;  //青铜会员
    public final static int LEVEL_VIP_1 = 11;
    public final static int LEVEL_VIP_2 = 12;
    public final static int LEVEL_VIP_3 = 13;
    public final static int LEVEL_VIP_GOLD = 14; // 黄金会员，可以记录在聊天信息中
    public final static int LEVEL_VIP_MEME = 16;  // VIP默认等级

    // 0=经纪人 1=型男 2=美女 3=主持人 4=房间管理员 5=管理员 6=房主
    public final static int LEVEL_ANCHOR_1 = 21; // 经纪人
    public final static int LEVEL_ANCHOR_2 = 22; // 型男
    public final static int LEVEL_ANCHOR_3 = 23; // 美女  
    public final static int LEVEL_ANCHOR_4 = 24; // 主持人
    public final static int LEVEL_ANCHOR_5 = 25; // 房间管理员
    public final static int LEVEL_ANCHOR_SUPER = 26; // 超级主播

    // r_level  0=普通会员，1=签约主播
    public final static int LEVEL_DAILI = 36;
    
    /**
     * Every LEADER_/LEVEL_ pair with the same name below shares one value, so a check against
     * either constant matches the same codes.
     */
    public final static int LEADER_MAX = 10000;

    public final static int LEADER_CHAOGUAN = 300; // 超管
    public final static int LEVEL_CHAOGUAN = 300; // 超管

    public final static int LEADER_XUNGUAN = 500; // 巡管
    public final static int LEVEL_XUNGUAN = 500; // 巡管

    public final static int LEADER_CAIZHU = 200; // 彩主
    public final static int LEVEL_CAIZHU = 200; // 彩主

    public final static int LEADER_SHIZHU = 105; // 市主
    public final static int LEADER_SHIZHU_FU = 100; // 市主复核

    public final static int LEADER_QU_DQ = 120; // 区主直
    public final static int LEADER_QU_FQ = 109; // 区主
    public final static int LEADER_QU_ZQ = 110; // 区主直

    /**
     * Equal to LEVEL_CHAOHENG (31). LEVEL_DAHENG is the neighbouring code 30.
     */
    public final static int LEADER_CHAOHENG = 31; // 超恒
    public final static int LEVEL_DAHENG = 30; // 超级大恒
    public final static int LEVEL_CHAOHENG = 31; // 超级大恒

    public final static int LEADER_GUANLI = 50; // 管理
    public final static int LEADER_GUANLI_LINSHI = 40; // 管理-临时的
}
