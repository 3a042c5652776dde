/*
 * Turns phone call-state changes into messages on a caller-supplied Handler. registerPhoneListener
 * subscribes a new listener to call-state events, and cancelPhoneListener unsubscribes that same
 * instance. Ringing or off-hook sends what=1204 at once and marks a call as in progress. Returning
 * to idle after such a call sends 1205 two seconds later.
 */
package happy.util;

import android.content.Context;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class MyPhoneCallController {
	private static final String TAG = "MyPhoneCallController";
	private Context context;
	private TelephonyManager tm;
	private Handler handler;
	private MyPhoneCallListener myPhoneCallListener;
	
	public MyPhoneCallController(Context context , Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	public void registerPhoneListener(){
		tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		myPhoneCallListener = new MyPhoneCallListener(handler);
		tm.listen(myPhoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	public void cancelPhoneListener() {
		DebugLog.v(TAG, "stop listener. ");
		// Needs registerPhoneListener to have run first, because tm and myPhoneCallListener are
		// only assigned there. LISTEN_NONE with the same listener stops its callbacks.
		tm.listen(myPhoneCallListener, PhoneStateListener.LISTEN_NONE);
	}
	
	class MyPhoneCallListener extends PhoneStateListener{
		private static final String TAG = "MyPhoneCallListener";
		private Handler handler;
		/**
		 * Set by ringing or off-hook, so an idle report that does not follow a call, such as the
		 * first one after registering, sends no 1205.
		 */
		private boolean bIsPhoneTel = false;
		public MyPhoneCallListener(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				DebugLog.i(TAG, "电话挂断");
				DebugLog.i(TAG, "handler ：" + handler);
				DebugLog.i(TAG, "bIsPhoneTel ：" + bIsPhoneTel );
				if(handler != null && bIsPhoneTel){
					DebugLog.e("devlog", "准备开始加载视频");
					// 2000 ms after hang-up; the flag is cleared just below, so each call yields
					// at most one 1205.
					handler.sendEmptyMessageDelayed(1205, 2000);
				}
				bIsPhoneTel =false;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				DebugLog.i(TAG, "电话接起来了");
				if(handler != null){
					handler.sendEmptyMessage(1204);
				}
				bIsPhoneTel = true;
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				DebugLog.i(TAG, "电话铃声响了");
				if(handler != null){
					handler.sendEmptyMessage(1204);
				}
				bIsPhoneTel = true;
			default:
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
		
		
	}
	
	
}
