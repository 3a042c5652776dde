package happy.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.entity.BigGiftShowBean;

/**
 * 国王横飘(kingam)：只显示用户名
 */
public class GiftBottomPopup extends PopupWindow {
	private TextView name;

	/**
	 * The caller sets the size; the content view comes from kingam.
	 */
	public GiftBottomPopup(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.kingam, null), width, height);
		name = (TextView) getContentView().findViewById(R.id.giftcontent);
		// Not focusable, so key input stays with the window underneath.
		setFocusable(false);
		// Fully transparent, so only the layout's own background shows.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.movegift_popwindow_anim_style);
	}

	public void bind(BigGiftShowBean bean) {
		name.setText(bean.getUserNameCnt());
	}
}
