package happy.entity;

import java.util.List;

/**
 * 可邀请 PK 的好友列表(接口 getPKList 的返回)
 */
public class PKList {
    private String code;
    /**
     * Null when the response had no data list.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Ids are kept as the strings received, so parse them before numeric use.
     */
    public static class DataBean {
        private String fuidx;
        private String roomid;
        private String name;
        private String headimg;

        public String getFuidx() {
            return fuidx;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getName() {
            return name;
        }

        public String getHeadimg() {
            return headimg;
        }
    }
}
