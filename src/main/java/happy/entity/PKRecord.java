package happy.entity;

import java.util.List;

/**
 * PK 战绩：总场数、胜率、水晶奖励与历史记录
 */
public class PKRecord {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Capitalised names; a parser that maps by field name needs TPkNum, WRate and TReward
         * spelt exactly so.
         */
        private int TPkNum;
        /**
         * Win rate as received text; no format is imposed here.
         */
        private String WRate;
        /**
         * long so large reward totals do not overflow int.
         */
        private long TReward;
        private List<HisListBean> hisList;

        public int getTPkNum() {
            return TPkNum;
        }

        public String getWRate() {
            return WRate;
        }

        public long getTReward() {
            return TReward;
        }

        public List<HisListBean> getHisList() {
            return hisList;
        }

        public static class HisListBean {
            private String toname;
            private String toheadimg;
            private String headimg;
            /**
             * Result code of one match; its values are not interpreted here.
             */
            private int res;

            public String getToname() {
                return toname;
            }

            public String getToheadimg() {
                return toheadimg;
            }

            public String getHeadimg() {
                return headimg;
            }

            public int getRes() {
                return res;
            }
        }
    }
}
