/*
 * Edits an AVConfig in place. onCreate copies its IP, port, room, two user IDs and height into
 * text fields, and OK writes them back before dismissing. m_config must be set before the dialog
 * is first shown, since onCreate reads it. The second user ID is shown in, and read from, the
 * field with the EditTextWidth id.
 */
package com.NordaTra;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelnenix.live.R;

public class ConfigDlg extends Dialog implements android.view.View.OnClickListener{
	private Button ButtonOK;
	private Button ButtonCancel;
	/**
	 * Owned by the caller and edited in place on OK, so the caller sees the changes through the
	 * same reference after dismissal.
	 */
	public AVConfig m_config = null;
	
	public ConfigDlg(Context context) {
		super(context);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configdlg);
		setTitle("Config");
		ButtonOK = (Button)findViewById(R.id.ButtonOK);
		ButtonCancel = (Button)findViewById(R.id.ButtonCancel);
		ButtonOK.setOnClickListener(this);
		ButtonCancel.setOnClickListener(this);
		
		((EditText)findViewById(R.id.EditTextIP)).setText(m_config.m_sIP);
		((EditText)findViewById(R.id.EditTextPort)).setText(String.valueOf(m_config.m_nPort));
		((EditText)findViewById(R.id.EditTextRoomID)).setText(String.valueOf(m_config.m_nRoomID));
		((EditText)findViewById(R.id.EditTextUserID)).setText(String.valueOf(m_config.m_nUserID1));
		((EditText)findViewById(R.id.EditTextWidth)).setText(String.valueOf(m_config.m_nUserID2));
		((EditText)findViewById(R.id.EditTextHeight)).setText(String.valueOf(m_config.m_nHeight));
	}
	public void onClick(View v) {
		int viewID = v.getId();
		if(viewID == R.id.ButtonOK) {
			// Each numeric field must hold a valid int, or the dialog stays open; every field is
			// read before any is stored, so the config then keeps all its old values.
			int nPort, nRoomID, nUserID1, nUserID2, nHeight;
			try {
				nPort 		= Integer.parseInt(((EditText)findViewById(R.id.EditTextPort)).getText().toString());
				nRoomID 	= Integer.parseInt(((EditText)findViewById(R.id.EditTextRoomID)).getText().toString());
				nUserID1	= Integer.parseInt(((EditText)findViewById(R.id.EditTextUserID)).getText().toString());
				nUserID2	= Integer.parseInt(((EditText)findViewById(R.id.EditTextWidth)).getText().toString());
				nHeight		= Integer.parseInt(((EditText)findViewById(R.id.EditTextHeight)).getText().toString());
			} catch (NumberFormatException e) {
				return;
			}
			// The IP text is stored as typed, with no format check, and only after every number
			// has parsed.
			m_config.m_sIP 			= ((EditText)findViewById(R.id.EditTextIP)).getText().toString();			
			m_config.m_nPort 		= nPort;
			m_config.m_nRoomID 		= nRoomID;
			m_config.m_nUserID1		= nUserID1;
			m_config.m_nUserID2		= nUserID2;
			m_config.m_nHeight		= nHeight;

		
			dismiss();
		}
		else if(viewID == R.id.ButtonCancel) {
			// Cancel leaves m_config untouched.
			cancel();
		}
	}
}
