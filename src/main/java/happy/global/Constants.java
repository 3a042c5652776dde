/*
 * Holds fixed settings for a push and offline-message client. These cover live and test server
 * addresses and ports, broadcast action strings, and the keys for extras sent with those
 * broadcasts or saved under the preferences name. They also hold the timing values for the push
 * service.
 */
package happy.global;

public class Constants
{
	public static final String SHARED_PREFERENCE_NAME = "push_preferences";
	//------PUSH IP-------
	public static final String PUSH_IP = "203.0.113.1";
	public static final String PUSH_IP_TEST = "203.0.113.2";//test
	//------PUSH PORT-------
	public static final int PUSH_PORT = 5559;
	/**
	 * The live and test push ports are the same, so picking the test setup changes only the
	 * address.
	 */
	public static final int PUSH_PORT_TEST = 5559;
	 //------OFFLINE SERVER-------
	public static final String OFFLINE_IP = "203.0.113.3";
	public static final String OFFLINE_IP_TEST = "203.0.113.4";//test 
	/**
	 * One port serves both OFFLINE_IP and OFFLINE_IP_TEST, since no test port is declared.
	 */
	public static final int OFFLINE_PORT = 6009;
	//------BROADCAST ADDRESS-------
	public static final String ACTION_NOTIFICATION_RECEIVER = "happy88.push.Notification_Receiver";
	public static final String ACTION_NOTIFICATION_SERVICE = "happy88.push.Notification_Service";
	//------BROADCAST MESSAGE--------
	public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
	public static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
	public static final String NOTIFICATION_URI = "NOTIFICATION_URI";
	public static final String NOTIFICATION_API_KEY = "NOTIFICATION_API_KEY";
	public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
	/**
	 * This key's text differs from its field name, unlike its neighbours. Always read it through
	 * the constant, never by typing the field name as a string.
	 */
	public static final String NETWORK_INFO = "NETWORK_IS_CONNECTED";
	public static final String APP_PACKAGE_NAME = "com.pelnenix.live";
	//------DEVICE INFO--------
	public static final String DEVICE_ID = "DEVICE_ID";
	public static final String EMULATOR_DEVICE_ID = "EMULATOR_DEVICE_ID";
	
	//------PUSH SERVICE CONFIG-------
	public static final long ALARM_SERVICE_INTERVAL = 3600000;
	/**
	 * Read as milliseconds, 3600000 is one hour and 600000 is ten minutes. The reconnect and
	 * heartbeat periods below are int, not long.
	 */
	public static final long WATCH_PERIOD = 600000;
	public static final int DO_RECONNECT_PERIOD = 10000;
	public static final int DO_HEART_PERIOD = 30000;
	
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String QQ_SCOPE = "get_user_info,get_simple_userinfo"; 
	
	
}
