/*
 * Dialog that warns the user about high mobile data use and offers a remember checkbox and a
 * confirm button. Checking the box sets AppStatus.appRunningEnvironment and saves the value 1
 * under appRunningEnvironment in the private happy88Properties preferences. The confirm button
 * only closes the dialog.
 */
package happy.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.application.AppStatus;

public class RunningEnvironmentDialog extends Dialog {

    /**
     * Kept from the constructor because the checkbox listener needs it to open shared preferences.
     */
    private Context con;
    private CheckBox mCheckBoxRemenber = null;

    public RunningEnvironmentDialog(Context context) {
        super(context);
        this.con = context;
    }

    public RunningEnvironmentDialog(Context context, int theme) {
        super(context, theme);
        this.con = context;
    }

    public RunningEnvironmentDialog(Context context, boolean cancelable,
                                    DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.con = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);

        mCheckBoxRemenber = (CheckBox) findViewById(R.id.cbRemember);
        mCheckBoxRemenber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The in-memory flag follows every change, but only checking the box stores
                // anything. Unchecking clears the flag and leaves the saved 1 in place.
                AppStatus.appRunningEnvironment = isChecked;
                if (isChecked) {
                    SharedPreferences properties = con.getSharedPreferences("happy88Properties", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = properties.edit();
                    editor.putInt("appRunningEnvironment", 1);
                    // commit writes the preference synchronously on this thread before the
                    // listener returns.
                    editor.commit();
                }
            }
        });

        setTitle("桃花秀场视频聊天友情提示");
        TextView text = (TextView) findViewById(R.id.text1);
        text.setText("桃花秀场视频聊天需要大的流量，建议您在wifi状态下，或者开通大的数据流量包月服务下使用桃花直播美女视频聊天。");
        Button buttonYes = (Button) findViewById(R.id.button_yes);
        buttonYes.setHeight(5);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                RunningEnvironmentDialog.this.dismiss();
            }
        });
    }


}
