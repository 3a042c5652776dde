/*
 * Serializable holder for one payment option: its URL, type and name. Every field starts as an
 * empty string, so the getters return null only after a setter has been given null.
 */
package happy.entity;

import java.io.Serializable;

public class PayItemEntity implements Serializable{

	private static final long serialVersionUID = -5790450569199553154L;


	String PayUrl ="";

	String PayType ="";
	
	String PayName = "";

	public String getPayUrl() {
		return PayUrl;
	}

	public void setPayUrl(String payUrl) {
		PayUrl = payUrl;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String payType) {
		PayType = payType;
	}
	
	public String getPayName() {
		return PayName;
	}

	public void setPayName(String payName) {
		PayName = payName;
	}

}
