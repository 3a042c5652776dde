package happy.entity;

public class GooglePayBean {
    public int idx;//索引
    public String boundid;//商品ID
    public String amount;//金额
    public String name;//商品名
    public String summary;//简介
    /**
     * amount is kept as a string; amount_dollar is the numeric form.
     */
    public int cash;//购买蛋糕数
    public float amount_dollar;
    public String currencyType;
}
