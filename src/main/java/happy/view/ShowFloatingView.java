/*
 * Queues big-gift announcements and slides each one across the screen as a horizontally scrolling
 * banner. addFloatingView appends beans and wakes the inherited worker through lock when the queue
 * was empty, and start shows the head of the queue and then removes it. Banners come from a
 * BaseRing: an unused FloatingView is reused, otherwise a new one is inflated into the
 * rl_floating_view container and added to the ring. Each banner plays its own translationX
 * animation, picks one of three rows, and calls release when the animation ends.
 */
package happy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.LiveShowActivity;
import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.BigGiftShowBean;
import happy.util.BaseAnimatorThread;
import happy.util.BaseRing;
import happy.util.DebugLog;
import happy.util.ImageUtil;
import happy.util.IntegerUtil;
import happy.util.PixValue;
import happy.util.RingNode;
import happy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ShowFloatingView extends BaseAnimatorThread {
	private BaseRing ring;
	private LiveShowActivity activity;
	private String TAG="ShowFloatingView";
	private int screenWidth;

	private List<BigGiftShowBean> listBean = new ArrayList<BigGiftShowBean>();

	public ShowFloatingView(LiveShowActivity activity) {
		super(activity);
		this.activity = activity;
		// Nominal banner width of 160dp, converted to pixels, used only to derive the spacing
		// below.
		int danmuW = PixValue.dip.valueOf(160f);
		screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		// Sets the inherited INTERVAL_TIME in milliseconds with integer math; e.g. 160dp = 480px
		// on a 1080px-wide screen gives 6000 * 580 / 1560 = 2230.
		INTERVAL_TIME = 6000 * (danmuW + 100) / (screenWidth + danmuW);
		ring = new BaseRing();
	}

	public void addFloatingView(BigGiftShowBean bean) {
		// The notify happens only when the queue goes from empty to non-empty; later additions
		// just append.
		if (listBean.isEmpty()) {
			synchronized (lock) {
				listBean.add(bean);
				lock.notify();
			}
		} else {
			listBean.add(bean);
		}
	}

	@Override
	protected boolean isListEmpty() {
		return listBean.isEmpty();
	}

	@Override
	protected void start() {
		DebugLog.e(TAG, "zkzszd at start");
		// Guard so start is harmless when called with nothing queued.
		if (listBean.size() == 0)
			return;
		BigGiftShowBean bean = listBean.get(0);
		FloatingView view = getView();
		view.show(bean);
		// The bean is removed only after show has been called for it.
		listBean.remove(0);
	} 

	/**
	 * Reuses a node the ring reports as unused, otherwise creates a new banner and adds it to the
	 * ring, so the ring grows to the largest number of banners shown at once.
	 */
	FloatingView getView() {
		RingNode node = ring.getUnusedNode();
		FloatingView view;
		if (node == null) {
			view = new FloatingView();
			ring.addNode(view);
		} else {
			view = (FloatingView) node;
		}
		return view;
	}

	@Override
	protected void releaseAllView() {
		if (ring == null || ring.isEmpty()) {
			return;
		}
		// Walks the ring from startNode along next until hasNext is false, releasing every banner.
		FloatingView floatingView = (FloatingView) ring.startNode;
		floatingView.release();
		while (floatingView.hasNext()) {
			floatingView = (FloatingView) floatingView.next;
			floatingView.release();
		}
	}

	public class FloatingView extends RingNode {
		CircleImageView head;
		TextView tv_family;  
		TextView tv_content_head;
		private RelativeLayout container;
		private BigGiftShowBean bean;
		private View view;
		public ImageLoader imageLoader = ImageLoader.getInstance();
		ImageView iv_multiple;
		/**
		 * Counts shows on this banner; show uses position % 3 to pick the row.
		 */
		int position = 0;
		int roomIDX;

		int danmuHeight = 0;

		public FloatingView() {
			initView();
		}

		/**
		 * Inflates with a null parent and then adds the view to the container itself, so it stays
		 * attached while hidden and can be reused.
		 */
		private void initView() {
			container = (RelativeLayout) activity
					.findViewById(R.id.rl_floating_view);
			danmuHeight = PixValue.dip.valueOf(51f);
			view = LayoutInflater.from(activity).inflate(
					R.layout.floating_view, null);
			container.addView(view);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping a banner shows a toast if its room is the current peer or the user
					// is broadcasting as anchor; otherwise it asks the activity to load that
					// room's anchor with the flag true.
					if (roomIDX==AVConfig.peerid) {
						ToastUtil.showToast("你已经在当前房间");
					}else if(LiveShowActivity.isAnchor){
						ToastUtil.showToast("正在开播,无法传送");
					} else {
						activity.getAchorInfo(roomIDX,true);
					}
				}
			});
			head = (CircleImageView) view.findViewById(R.id.floating_head);
			tv_family = (TextView) view.findViewById(R.id.tv_floating_family);
			tv_content_head = (TextView) view
					.findViewById(R.id.tv_floating_content_head);
			iv_multiple = (ImageView) view
					.findViewById(R.id.iv_multiple);
			head.setCircleColor(Color.parseColor("#fec01d"));
			head.bringToFront();
		}

		ObjectAnimator animator;

		/**
		 * Builds a linear slide from x = screenWidth to x = -width - screenWidth lasting
		 * (screenWidth + width) * 9 ms; e.g. 1080px screen and 600px banner gives 15120 ms. The
		 * end listener releases the node.
		 */
		void initAnim(final int width) {
			DebugLog.e(TAG, "zkzszd "+width);
			animator = ObjectAnimator.ofFloat(view, "translationX", new float[] {
					screenWidth, -width-screenWidth });
			animator.setInterpolator(new LinearInterpolator());
			animator.setDuration((screenWidth+width)*9);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					view.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					release();
				}
			});
		}

		/**
		 * Claims the node with used(), fills head image, family name, gift count and multiplier,
		 * lays the view out, then starts a fresh animation.
		 */
		void show(BigGiftShowBean bean) {
			used();
			roomIDX=bean.getRoomIDX();
			view.setVisibility(View.VISIBLE);

			imageLoader.displayImage(bean.getHeadImage(),head,
					AppStatus.options);
			tv_family.setText("【" + bean.getFamilyName() + "】");
			tv_content_head.setText(bean.getGiftCnt());
			// build the multiplier image from digit drawables followed by the "bei" suffix
			Vector v=IntegerUtil.getIntBit(bean.getMultiple());
			Bitmap bt_multiple=null;
			// Digit drawables are found as bei_num_0 plus the digit value, so this depends on
			// bei_num_0 through bei_num_9 having consecutive resource ids.
			int num_0=R.drawable.bei_num_0;
	      	if(v.size()>0)
	      	{
	    		bt_multiple = BitmapFactory.decodeResource(activity
		   				.getResources(), ((Integer) v.get(0)).intValue()+num_0);
	      	}
	        for(int i=1;i<v.size();i++)
	        {
		       	Bitmap istrsTrip = BitmapFactory.decodeResource(activity
						.getResources(), ((Integer) v.get(i)).intValue()+num_0);
				// Each later digit is passed as the first argument, ahead of the bitmap built so
				// far.
				bt_multiple = ImageUtil.addHorizontalBitmap(istrsTrip,bt_multiple);
	        } 
	        // The "bei" suffix image is appended after all digit images.
	        bt_multiple = ImageUtil.addHorizontalBitmap(bt_multiple,
	        		BitmapFactory.decodeResource(activity
							.getResources(), R.drawable.bei));
	    	iv_multiple.setImageBitmap(bt_multiple);
			
			position++;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Measures with UNSPECIFIED specs to get the banner's natural width before any layout
			// pass.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			view.measure(w, h);
			int v_width = view.getMeasuredWidth();
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.leftMargin = PixValue.dip.valueOf(35f);
			// With both parent edges aligned, the negative right margin lets the view extend
			// v_width past the container's right edge instead of being squeezed to fit.
			lp.rightMargin = -v_width;
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Rows cycle by show count: position 1, 2, 3 give top margins of 1, 2 and 0 times
			// danmuHeight.
			lp.topMargin = (position % 3) * danmuHeight;
			view.setLayoutParams(lp);
			initAnim(v_width);
			animator.start();
		}

		@Override
		public void release() {
			super.release();
			view.setTranslationX(0);
			view.setVisibility(View.GONE);
		}

	}

}
