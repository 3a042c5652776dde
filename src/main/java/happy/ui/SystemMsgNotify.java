/*
 * Shows a system notice whose text comes from the "txt" intent extra, under the notice_system
 * title; an empty text is replaced by notice_is_null.
 */
package happy.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.ui.base.BaseActivity;

public class SystemMsgNotify extends BaseActivity implements View.OnClickListener {
    private String txt;
    private TextView showtxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.systemmsg_notify);
        Bundle extras = this.getIntent().getExtras();
        // The extras and a "txt" string must be present, since txt.equals would throw on a null
        // text.
        txt = extras.getString("txt");
        if (txt.equals("")) {
            txt = getString(R.string.notice_is_null);
        }
        setTitle(getString(R.string.notice_system));
        showMessage();
    }

    private void showMessage() {
        showtxt = (TextView) this.findViewById(R.id.showtxt);
        showtxt.setText(txt);
    }
}
