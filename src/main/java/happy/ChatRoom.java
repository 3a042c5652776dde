/*
 * Declares an empty activity that adds nothing to the platform Activity.
 */
package happy;

import android.app.Activity;

public class ChatRoom extends Activity{
}
