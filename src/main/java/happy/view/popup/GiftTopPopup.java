package happy.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.entity.BigGiftShowBean;

/**
 * 豪华礼物横飘(giftam)：送礼者 + 礼物内容，背景和字色按礼物类型(0-5)
 */
public class GiftTopPopup extends PopupWindow {
	private TextView content;
	private TextView sender;

	/**
	 * The caller sets the size; content and sender are looked up once, here.
	 */
	public GiftTopPopup(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.giftam, null), width, height);
		content = (TextView) getContentView().findViewById(R.id.giftcontent);
		sender = (TextView) getContentView().findViewById(R.id.giftsender);
		setFocusable(false);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.movegift_popwindow_anim_style);
	}

	public void bind(BigGiftShowBean bean) {
		content.setText(bean.getGiftCnt());
		// setTextColor takes a color value, not a resource id, so getContentColor() must return an
		// actual color.
		content.setTextColor(bean.getContentColor());
		// getBGimg() must be a drawable resource id; it and the text color change together with
		// the gift type.
		content.setBackgroundResource(bean.getBGimg());
		sender.setText(bean.getUserNameCnt());
	}
}
