package happy.ui.live;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.Host;
import happy.LiveShowActivity;
import happy.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The other room screen's chat list: how a user's chat line is built. */
@RunWith(RobolectricTestRunner.class)
public class RoomChatAdapterTest {

	@Test
	public void theAnchorSeesTheSendersCityAndItsNameOpensTheUser() {
		// isAnchor is static; as anchor, the city is shown after the sender's name.
		LiveShowActivity.isAnchor = true;
		FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		RecyclerView list = new RecyclerView(room);
		list.setLayoutManager(new LinearLayoutManager(room));
		room.setContentView(list);
		RoomChatAdapter adapter = new RoomChatAdapter(room);
		list.setAdapter(adapter);
		List<Integer> opened = new ArrayList<Integer>();
		adapter.setListener(new RoomChatAdapter.OnChatEventListener() {
			@Override
			public void onPendingChanged(boolean isEnable) {
			}

			@Override
			public void onScrollToPosition(int position) {
			}

			@Override
			public void onUserClick(int id) {
				opened.add(id);
			}
		});
		UserInfo sender = new UserInfo(1002, "小红", 2, 1);
		sender.setCity("广州");
		// The content is "name:text"; the adapter puts the city in brackets after the name, giving
		// "小红(广州):你好".
		adapter.addUserMessage(0, new Object[] { "小红:你好" }, sender, 0, 0);
		// The row is laid out on the main looper, so it appears only after waiting.
		Host.waitFor(() -> list.getChildCount() == 1, 2000);

		TextView line = list.getChildAt(0).findViewById(R.id.chat_user_content);
		assertEquals("小红(广州):你好", line.getText().toString());
		// A range of 0..0 finds the spans touching the start of the line, that is, the clickable
		// name.
		ClickableSpan[] name = ((Spanned) line.getText()).getSpans(0, 0, ClickableSpan.class);
		assertEquals(1, name.length);
		// The span ends after the colon, so the city and the colon also open the user.
		assertEquals("小红(广州):", line.getText().subSequence(0, ((Spanned) line.getText()).getSpanEnd(name[0])).toString());
		name[0].onClick(line);
		// The click reports the sender's id 1002 from UserInfo.
		assertEquals("[1002]", opened.toString());
	}
}
