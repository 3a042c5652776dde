package happy.view.floatView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.BigGiftShowBean;
import happy.util.ImageUtil;
import happy.util.IntegerUtil;
import happy.view.CircleImageView;

import java.util.Vector;

/**
 * 财神飘屏(floating_view)：头像、【房间】、内容和倍数图，10 秒内从屏幕右边飘到左边
 */
public class FloatingGiftView {
	/**
	 * Builds the floating gift banner on an existing container view; bind() fills it and starts it
	 * moving across the screen.
	 */
	private Context context;
	private View container;
	private CircleImageView head;
	private TextView family;
	private TextView content;
	private ImageView multiple;

	public FloatingGiftView(Context context, View container) {
		this.context = context;
		this.container = container;
		head = (CircleImageView) container.findViewById(R.id.floating_head);
		family = (TextView) container.findViewById(R.id.tv_floating_family);
		content = (TextView) container.findViewById(R.id.tv_floating_content_head);
		multiple = (ImageView) container.findViewById(R.id.iv_multiple);
		head.setCircleColor(Color.parseColor("#fec01d"));
		head.bringToFront();
	}

	public void bind(BigGiftShowBean bean) {
		// The container is made visible before it animates, and nothing in this class hides it
		// again.
		container.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(bean.getHeadImage(), head, AppStatus.options);
		// An empty or null family name shows no brackets at all, not an empty 【】.
		family.setText(TextUtils.isEmpty(bean.getFamilyName()) ? "" : "【" + bean.getFamilyName() + "】");
		content.setText(bean.getGiftCnt());
		// 倍数的各位数字图(bei_num_0..9 的 id 连续)从低位起往左拼，最后接上"倍"
		Vector v = IntegerUtil.getIntBit(bean.getMultiple());
		Bitmap strip = null;
		for (int i = 0; i < v.size(); i++) {
			// The digit value plus bei_num_0 picks the drawable, so every entry must be 0..9 and
			// the ten ids must stay consecutive.
			strip = ImageUtil.addHorizontalBitmap(BitmapFactory.decodeResource(context.getResources(), (int) v.get(i) + R.drawable.bei_num_0), strip);
		}
		strip = ImageUtil.addHorizontalBitmap(strip, BitmapFactory.decodeResource(context.getResources(), R.drawable.bei));
		multiple.setImageBitmap(strip);
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Moves from one screen width right of its layout spot to its own width plus a screen to
		// the left. Example: screen 1080, width 600 goes from 1080 to -1680. Before the first
		// layout getWidth() is 0, so it stops at -1080.
		ObjectAnimator anim = ObjectAnimator.ofFloat(container, "translationX", screenWidth, -container.getWidth() - screenWidth);
		// 10000 ms is the 10 seconds in the class note.
		anim.setDuration(10000);
		anim.start();
	}
}
