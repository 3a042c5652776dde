package happy.util;

/**
 * 对话框按钮的回调
 */
public class DialogCallbacks {

	/** 确认框：AgreeClick 为确认，CancelClick 为取消 */
	public interface ConfirmCallback {
		void AgreeClick();

		void CancelClick();
	}
}
