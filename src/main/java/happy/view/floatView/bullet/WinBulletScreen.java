/*
 * Floating banner for a win: bindGift inflates the floating layout, loads the winner's head, shows
 * the gift count and builds one image for the multiple. That image is a strip of bitmaps, one per
 * entry from IntegerUtil.getIntBit, joined with ImageUtil.addHorizontalBitmap and then joined with
 * the "bei" drawable. The bullet is made non-clickable, so the base click handling stays off.
 */
package happy.view.floatView.bullet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.BigGiftShowBean;
import happy.util.ImageUtil;
import happy.util.IntegerUtil;
import happy.view.CircleImageView;

import java.util.Vector;

/**
 * 飘屏显示中奖用户头像、礼物数量和倍数
 */
public class WinBulletScreen extends BaseBulletScreen {

    private CircleImageView floatHead;
    private ImageView multipleView;

    private View rootView;
    /**
     * Room index of the last bound gift.
     */
    private Object roomIdx;

    public WinBulletScreen(Context context) {
        super(context);
    }

    public WinBulletScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinBulletScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void initViews() {
        // Attaches the layout to this view; rootView is therefore this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.floating_view, this, true);
        floatHead = (CircleImageView) rootView.findViewById(R.id.floating_head);
        roomView = (TextView) rootView.findViewById(R.id.tv_floating_family);
        contentView = (TextView) rootView.findViewById(R.id.tv_floating_content_head);
        multipleView = (ImageView) rootView.findViewById(R.id.iv_multiple);
        floatHead.setCircleColor(Color.parseColor("#fec01d"));
        // Keeps the head drawn above its sibling views where they overlap.
        floatHead.bringToFront();
        // The family/room label is never shown in this banner.
        roomView.setVisibility(View.GONE);
    }

    /**
     * 绑定视图
     */
    public void bindGift(BigGiftShowBean bigGiftShowBean) {
        initViews();
        setClickable(false);
        this.roomIdx = bigGiftShowBean.getRoomIDX();
        imageLoader.displayImage(bigGiftShowBean.getHeadImage(),
                floatHead, AppStatus.headOptions);
        contentView.setText(bigGiftShowBean.getGiftCnt());
        // Each entry of this vector is added to the base resource id noted below to pick one
        // bitmap.
        Vector<Integer> multiples = IntegerUtil.getIntBit(bigGiftShowBean.getMultiple());
        Bitmap bitmap = null;
        // 数字图片的资源id从2131230849起连续排列
        if (multiples.size() > 0)
            bitmap = BitmapFactory.decodeResource(context.getResources(), multiples.get(0) + 2131230849);
        // Each later bitmap goes in as the first argument with the strip built so far as the
        // second, so the join order is decided by ImageUtil.
        for (int i = 1; i < multiples.size(); i++) {
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), multiples.get(i) + 2131230849);
            bitmap = ImageUtil.addHorizontalBitmap(bm, bitmap);
        }
        // Joins the "bei" bitmap to the strip; with an empty vector the first argument is null.
        Bitmap bmMerge = ImageUtil.addHorizontalBitmap(bitmap, BitmapFactory.decodeResource(context.getResources(), R.drawable.bei));
        multipleView.setImageBitmap(bmMerge);
    }
}
