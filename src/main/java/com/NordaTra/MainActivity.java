/*
 * Shows the main layout and starts the Test activity when the start button is tapped; onResume
 * adds nothing to the default.
 */
package com.NordaTra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelnenix.live.R;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button startbtn = (Button) findViewById(R.id.start_button);
        startbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity stays on the back stack, so leaving Test returns to this screen.
                startActivity(new Intent(MainActivity.this, Test.class));
            }
        });
        Button button = (Button) findViewById(R.id.stop_button);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
