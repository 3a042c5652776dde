package happy.entity;

import java.util.List;

/**
 * PK 排行榜：全部排名与我的排名
 */
public class PKRankList {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AllrankBean> allrank;
        private MyrankBean myrank;

        public List<AllrankBean> getAllrank() {
            return allrank;
        }

        public MyrankBean getMyrank() {
            return myrank;
        }

        public static class AllrankBean {
            /**
             * Rank as received text; the list order comes from the response, not from parsing
             * this.
             */
            private String rankNum;
            private String headimg;
            private String userid;
            private String name;
            /**
             * Win count; 0 when absent.
             */
            private int wnum;

            public String getRankNum() {
                return rankNum;
            }

            public String getHeadimg() {
                return headimg;
            }

            public String getUserid() {
                return userid;
            }

            public String getName() {
                return name;
            }

            public int getWnum() {
                return wnum;
            }
        }

        /** rankNum 为 "0" 表示未上榜 */
        public static class MyrankBean {
            private int wnum;
            /**
             * String, so test unranked with equals("0"), not ==; null if the field was missing.
             */
            private String rankNum;

            public int getWnum() {
                return wnum;
            }

            public String getRankNum() {
                return rankNum;
            }
        }
    }
}
