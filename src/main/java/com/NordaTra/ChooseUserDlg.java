/*
 * Asks for a user ID, starting at 1. On OK it removes the output for the previous ID, then adds or
 * removes the new ID's output in the activity's module. m_nResult reads 1 after a successful OK
 * and 0 after Cancel.
 */
package com.NordaTra;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelnenix.live.R;

public class ChooseUserDlg extends Dialog implements android.view.View.OnClickListener
{

	public int m_nResult 		= 0;
	public int m_nUserID 		= 1;
	Test m_nTest 		= null;
	
	public ChooseUserDlg(Test context) 
	{
		super(context);
		m_nTest = context;
		setContentView(R.layout.chooseuserdlg);
		setTitle("\u0461\ufffd\ufffd\ufffd\u00fb\ufffd");

		Button bt;
		bt = (Button) findViewById(R.id.ButtonOK);
		bt.setOnClickListener(this);
		bt = (Button) findViewById(R.id.ButtonCancel);
		bt.setOnClickListener(this);
		EditText editex;		
		editex  = (EditText)findViewById(R.id.EditTextUserID);
		editex.setText(String.valueOf(m_nUserID));
	}


	public void onClick(View v) 
	{
		if(v.getId()==R.id.ButtonOK)
		{
			
			if(((EditText)findViewById(R.id.EditTextUserID)).getText().toString().isEmpty())
				return;
			// The previous ID's output is removed before the new text is parsed, even when the new
			// ID turns out to be 0 or below and the dialog stays open.
			m_nTest.m_avmodule.DeleteOutput(m_nUserID);
			
			m_nUserID = Integer.parseInt(((EditText) findViewById(R.id.EditTextUserID))
					.getText().toString());
			((EditText) findViewById(R.id.EditTextUserID)).setText(String.valueOf(m_nUserID));
			if(m_nUserID > 0)
			{
				m_nResult = 1;
				// When the activity's m_nChooseUserID is 0, the new ID gets a full-width,
				// wrap-height output in normal window state; otherwise its output is removed.
				if(m_nTest.m_nChooseUserID == 0)
					m_nTest.m_avmodule.InsertOutput(m_nUserID, null, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT),VideoPlay.WindowState.NORMAL);
				else
					m_nTest.m_avmodule.DeleteOutput(m_nUserID);
				dismiss();
			}
		}
		if(v.getId()==R.id.ButtonCancel){
			m_nResult 		= 0;
			cancel();
		}
	}

}
