/*
 * Tests the profile editor reached from the Me tab of a logged-in user. setUp logs in, opens the
 * Me tab, lets it load, then opens the editor. type() follows a row into its sub-editor, types,
 * saves, and when that editor finishes hands its result back to the edit screen, because
 * Robolectric does not deliver activity results on its own. Saves are checked through the toast
 * and through the stored record Host.userDetail returns for user 1001.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenix.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditDataActivityTest {
	private EditDataActivity edit;

	@Before
	public void setUp() {
		Host.start();
		server.StubServer.reset();
		MainActivity main = Host.loginAs("13800000001");
		main.findViewById(R.id.tab_personinfoBtn).performClick();
		// A condition that never holds makes waitFor spend its full 1500 ms, giving the Me tab
		// time to fill in before the edit row is tapped.
		Host.waitFor(() -> false, 1500);
		main.findViewById(R.id.ly_edit).performClick();
		edit = (EditDataActivity) Host.launch(Host.nextStarted(3000));
	}

	/** Opens the editor a row starts, types text there and saves; a result goes back to the edit screen as the system would. */
	private Activity type(int row, int field, String text) {
		edit.findViewById(row).performClick();
		Intent started = shadowOf(edit).getNextStartedActivityForResult().intent;
		Activity editor = Host.launch(started);
		((EditText) editor.findViewById(field)).setText(text);
		editor.findViewById(R.id.title_right_btn).performClick();
		// Only a finishing editor has a result to pass back; an editor that rejected its input
		// stays open and nothing is delivered, which nickAndSignRules relies on.
		if (editor.isFinishing()) {
			shadowOf(edit).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		}
		return editor;
	}

	@Test
	public void editNickSignAndSexThenSave() throws Exception {
		// The newline typed into the nickname is dropped, so "新\n名字" reaches the edit screen as
		// "新名字".
		type(R.id.txt_nick_update, R.id.edt_nick, "新\n名字");
		assertEquals("新名字", ((TextView) edit.findViewById(R.id.txt_nick)).getText().toString());
		type(R.id.txt_sign_update, R.id.edt_sign, "今天也开心");
		edit.findViewById(R.id.text_sex_update).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sex_female).performClick();
		assertEquals("女", ((TextView) edit.findViewById(R.id.txt_sex)).getText().toString());

		edit.findViewById(R.id.title_right_btn).performClick();
		assertTrue(Host.waitFor(edit::isFinishing, 5000));
		assertEquals("资料修改成功", Host.toast());
		String user = Host.userDetail(1001);
		// The signature is stored under userTrueName, and picking the female entry in the sex
		// dialog is stored as userSex 2.
		assertTrue(user, user.contains("\"nickName\":\"新名字\"") && user.contains("\"userTrueName\":\"今天也开心\"") && user.contains("\"userSex\":2"));
	}

	/** Opened offline, the screen still holds the profile, so a save once the network is back changes only what was edited. */
	@Test
	public void openedOfflineSaveKeepsTheRest() throws Exception {
		// Keeps the current network info so it can be restored once the screen has started without
		// a network.
		ConnectivityManager cm = (ConnectivityManager) edit.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// A second editor is launched while offline; edit now points at it, not at the one setUp
		// opened.
		edit = (EditDataActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), EditDataActivity.class));
		shadowOf(cm).setActiveNetworkInfo(net);
		type(R.id.txt_nick_update, R.id.edt_nick, "新名字");
		edit.findViewById(R.id.title_right_btn).performClick();
		assertTrue(Host.waitFor(edit::isFinishing, 5000));
		String user = Host.userDetail(1001);
		// userTrueName and userSex keep the stored profile's values, so only the edited nickname
		// changed.
		assertTrue(user, user.contains("\"nickName\":\"新名字\"") && user.contains("\"userTrueName\":\"爱看直播\"") && user.contains("\"userSex\":1"));
	}

	@Test
	public void nickAndSignRules() {
		// Two spaces count as empty: the editor shows the empty-nickname toast and stays open.
		Activity nick = type(R.id.txt_nick_update, R.id.edt_nick, "  ");
		assertEquals("昵称不能为空", Host.toast());
		assertFalse(nick.isFinishing());
		EditText field = nick.findViewById(R.id.edt_nick);
		field.setText("ab");
		// "ab" leaves 8 characters, so the nickname limit works out to 2 + 8 = 10.
		assertEquals("还能输入8个字", ((TextView) nick.findViewById(R.id.txt_notice)).getText().toString());
		field.setSelection(2);
		// An emoji appended at the end is filtered out while full-width punctuation passes, both
		// after existing text and in an empty field.
		field.getText().append("\uD83D\uDE00");
		assertEquals("ab", field.getText().toString());
		field.getText().append("，");
		assertEquals("ab，", field.getText().toString());
		field.setText("");
		field.getText().append("\uD83D\uDE00");
		assertEquals("", field.getText().toString());

		Activity sign = type(R.id.txt_sign_update, R.id.edt_sign, "");
		assertEquals("签名不能为空", Host.toast());
		((EditText) sign.findViewById(R.id.edt_sign)).setText("一二三四五六");
		// Six characters leave 10, so the signature limit works out to 6 + 10 = 16.
		assertEquals("还能输入10个字", ((TextView) sign.findViewById(R.id.txt_notice)).getText().toString());
		((EditText) sign.findViewById(R.id.edt_sign)).setSelection(6);
		((EditText) sign.findViewById(R.id.edt_sign)).getText().append("？");
		assertEquals("一二三四五六？", ((EditText) sign.findViewById(R.id.edt_sign)).getText().toString());
	}

	@Test
	public void boundPhoneIsMaskedAndRealNameOpens() {
		TextView phone = edit.findViewById(R.id.tv_bind_phone);
		// The number 13800000001 keeps its first three and last four digits, with the middle four
		// masked.
		assertEquals("138****0001", phone.getText().toString());
		// The bound-phone row is not clickable, so the number cannot be changed from this screen.
		assertFalse(edit.findViewById(R.id.rl_bind_phone).isClickable());
		edit.findViewById(R.id.rl_real_name).performClick();
		assertEquals(VerifiedNameActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
	}
}
