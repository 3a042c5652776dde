/*
 * Builds three standalone screens directly with Robolectric, with no login or backend, and checks
 * their texts and close buttons. The system notice is built twice from one intent to cover a given
 * text and an empty one. The scratch-card test draws the card into a bitmap under native graphics,
 * so pixel colours are real and show where a swipe erased the grey cover.
 */
package happy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Help text, system notice, promotion scratch card: screens started from their intents. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpActivityTest {
	@Test
	public void helpShowsTheProductTextAndCloses() {
		Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		TextView text = (TextView) help.findViewById(R.id.dictionaryText);
		assertTrue(text.getText().toString().startsWith("产品简介"));
		// The question text is part of the layout but must not be shown on opening.
		assertFalse(help.findViewById(R.id.questionText).isShown());
		assertTrue(Host.texts(help.getWindow().getDecorView()).contains("使用说明"));
		help.findViewById(R.id.title_left_btn).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void systemNoticeShowsItsTextOrTheEmptyMessage() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SystemMsgNotify.class).putExtra("txt", "今晚八点系统维护");
		Activity notice = Robolectric.buildActivity(SystemMsgNotify.class, i).setup().get();
		assertEquals("今晚八点系统维护", ((TextView) notice.findViewById(R.id.showtxt)).getText().toString());
		assertTrue(Host.texts(notice.getWindow().getDecorView()).contains("系统通知"));
		// A fresh screen is built for the empty text because the first one already shows its
		// message.
		i.putExtra("txt", "");
		notice = Robolectric.buildActivity(SystemMsgNotify.class, i).setup().get();
		assertEquals("您收到的是空消息!", ((TextView) notice.findViewById(R.id.showtxt)).getText().toString());
	}

	@Test
	public void scratchingTheCardUncoversIt() {
		Activity award = Robolectric.buildActivity(PromotionAward.class).setup().visible().get();
		View card = award.findViewById(R.id.card_view);
		int x = card.getWidth() / 2, y = card.getHeight() / 2;
		// 0xFF808080 is opaque grey, the cover's colour at the centre before any scratch.
		assertEquals(0xFF808080, pixel(card, x, y));
		long t = SystemClock.uptimeMillis();
		// The swipe runs along the middle row from x=10 to width-10, and its MOVE passes the
		// centre point tested below.
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, card.getWidth() - 10, y, 0));
		assertNotEquals(0xFF808080, pixel(card, x, y));
		// A point two pixels from the top lies outside the horizontal stroke, so the cover there
		// must still be grey.
		assertEquals(0xFF808080, pixel(card, x, 2));
		award.findViewById(R.id.title_left_btn).performClick();
		assertTrue(award.isFinishing());
	}

	private static int pixel(View v, int x, int y) {
		// Makes a new bitmap of the view's size on each call. The view must already be laid out,
		// which visible() ensures; otherwise the width is 0 and createBitmap throws.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(x, y);
	}
}
