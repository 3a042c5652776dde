/*
 * Holds one payment request: amount, product id, cash, consumption type, payment mode, pay
 * channel, review flag, subject, extra URL parameters and description. All fields are public, so
 * the accessors are optional; piid, cash, mode and desc have none.
 */
package happy.entity;

import java.io.Serializable;

/**
 * 支付信息
 */
public class UserPayInfor implements Serializable {

	private static final long serialVersionUID = 3292905204813749369L;
	// 兑换金额
	public int amount = 0;
	// 商品ID
	public int piid = 0;
	// 现金
	public int cash = 0;
	// 消费类型 0=晶片商品 ，1=充值
	public int type = 0;
	// 支付模式 1=新模式 2=旧模式
	public int mode = 0;
	// 支付类型 0=支付宝 1=微信
	public int paytype = 0;

	// 是否处于审核中 0=否 ，1=是
	public int vvtext = 0;

	// 商品描述
	public String subject = "";

	// 附项参数
	public String urlparam = "";

	// 描述
	public String desc = "";

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPaytype() {
		return paytype;
	}

	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}

	public int getVvtext() {
		return vvtext;
	}

	public void setVvtext(int vvtext) {
		this.vvtext = vvtext;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUrlparam() {
		return urlparam;
	}

	public void setUrlparam(String urlparam) {
		this.urlparam = urlparam;
	}

	@Override
	public String toString() {
		// piid, mode and desc are left out of this text.
		return "UserPayInfor [amount=" + amount + ", cash=" + cash + ", type="
				+ type + ", paytype=" + paytype + ", vvtext=" + vvtext
				+ ", subject=" + subject + ",  urlparam=" + urlparam + "]";
	}

}
