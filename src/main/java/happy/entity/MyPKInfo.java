package happy.entity;

import java.util.List;

/**
 * 我的 PK 信息(接口 getMyPkInfoUrl 的返回)
 */
public class MyPKInfo {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Any field the response omits stays null or 0; nothing here checks them.
     */
    public static class DataBean {
        /** PK 排行前三名的头像 */
        private List<Top3hBean> top3h;
        /** 1: 今日 PK 任务已完成 */
        private int statu;
        /** 已 PK 场次 */
        private int tpknum;

        /**
         * Null when top3h was absent; its length is whatever the response sent, not fixed at
         * three.
         */
        public List<Top3hBean> getTop3h() {
            return top3h;
        }

        public int getStatu() {
            return statu;
        }

        public int getTpknum() {
            return tpknum;
        }

        public static class Top3hBean {
            private String headimg;

            public String getHeadimg() {
                return headimg;
            }
        }
    }
}
