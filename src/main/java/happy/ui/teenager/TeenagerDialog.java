package happy.ui.teenager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnenix.live.R;

import happy.application.AppStatus;

/**
 * 每天一次的青少年模式提示：可去开启(设过密码的输入密码开启，没设过的先设密码)，或知道了关掉
 */
public class TeenagerDialog extends Dialog implements View.OnClickListener {

    public TeenagerDialog(Context context) {
        // Dialog_Tip sets this dialog's look.
        super(context, R.style.Dialog_Tip);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_teenager);
        findViewById(R.id.teen_open).setOnClickListener(this);
        findViewById(R.id.teen_know).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.teen_open) {
            Intent intent = new Intent(getContext(), SetPasswordActivity.class);
            // Sends 6 when a password is already set and 1 otherwise; SetPasswordActivity reads it
            // from the type extra.
            intent.putExtra("type", AppStatus.teenPasswordSet ? 6 : 1);
            getContext().startActivity(intent);
        }
        // Dismissed after either button, including after the password screen is started.
        dismiss();
    }
}
