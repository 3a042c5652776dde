/*
 * Callback through which BaseHandler delivers each live message.
 */
package happy.base;

import android.os.Message;

public interface DoHandler {
    void doHandler(Message msg);
}
