/*
 * Checked exception for network API failures that carries a status code and a user-facing message
 * besides the standard one.
 */
package happy.exception;

/**
 * 网络连接失败异常类
 * 
 */
public class NetAPIException extends Exception {

	private static final long serialVersionUID = 917760694040976673L;
	private String statusCode = "-1";
	private String errorMessage = "网络连接异常,请确保网络通畅";
	

	public NetAPIException() {
		super();
	}

	public NetAPIException(String msg) {
		super(msg);
	}

	public NetAPIException(String msg,Exception cause) {
		super(msg, cause);
	}

	/**
	 * Only this constructor sets statusCode and errorMessage, and it leaves getMessage null; the
	 * others keep the defaults "-1" and the built-in network text.
	 */
	public NetAPIException(String statusCode, String msg) {
		this.statusCode = statusCode;
		this.errorMessage = msg;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getErrorMSG() {
		return errorMessage;
	}
}
