/*
 * Base for the floating bullet-screen views: a wrap-content RelativeLayout that handles its own
 * clicks and holds the head, name, room and content views that subclasses fill in. All
 * constructors chain to the three-argument one, which caches the context, the shared ImageLoader
 * and an inflater. A click on the whole view reads its Integer tag and posts RoomEvent 303 for
 * that peer. A click on the head posts a UserClickEvent carrying the head's tag. decorateNames
 * rewrites message text before a subclass shows it.
 */
package happy.view.floatView.bullet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.LiveShowActivity;
import happy.application.AppStatus;
import happy.event.RoomEvent;
import happy.event.UserClickEvent;
import happy.entity.AVConfig;
import happy.util.ToastUtil;
import happy.view.CircularImage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 飘动屏幕中央的用户头像，头像底部显示内容
 * 点击屏幕中央头像弹出聊天用户名片
 */
public class BaseBulletScreen extends RelativeLayout implements
        android.view.View.OnClickListener {

    protected Context context;
    protected ImageLoader imageLoader;
    protected LayoutInflater inflater;
    /**
     * Null here; each subclass assigns these in its own initViews before binding data.
     */
    protected CircularImage headView;
    protected TextView nameView;
    protected TextView roomView;
    // 显示内容的TextView
    protected TextView contentView;

    public BaseBulletScreen(Context context) {
        this(context, null);
    }

    public BaseBulletScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBulletScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(context);
        // Wrap-content params let the bullet size itself to whatever layout a subclass inflates.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Registering itself as listener also makes the view clickable; subclasses switch that off
        // per message where needed.
        this.setOnClickListener(this);
    }

    /**
     * 修饰人名
     */
    protected String decorateNames(String content) {
        // Only text with at least one capital A–Z is scanned; e.g. "hi" comes back unchanged,
        // while for "Hi A1" every key of AppStatus.keywordMap found in it becomes "[" plus that
        // entry's sName plus "]". A null content or any exception ends the work and returns the
        // text as replaced so far.
        try {
            Pattern pattern = Pattern.compile(".*[A-Z]+.*");
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                for (String item : AppStatus.keywordMap.keySet()) {
                    if (content.contains(item))
                        content = content.replace(item, "["
                                + AppStatus.keywordMap.get(item).sName + "]");
                }
            }
        } catch (Exception e) {
        }
        return content;
    }

    /**
     * 传参点击事件
     */
    @Override
    public void onClick(View view) {
        // Clickability is turned off before any check, so it stays off even when the method
        // returns early below.
        setClickable(false);
        if (LiveShowActivity.isAnchor)
            return;
        if (getTag() == null)
            return;
        // The tag must be an Integer; HornBulletScreen stores the message's currentHostID here.
        int peerId = (Integer) getTag();
        // 点击的自己则提示
        if (peerId != AVConfig.peerid) {
            EventBus.getDefault().post(new RoomEvent(303,
                    peerId));
        } else {
            ToastUtil.showToast(R.string.user_exception1);
        }
    }

    /**
     * 头像的点击事件
     */
    protected void setHeadClickListener() {
        if (headView != null) {
            headView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The head's tag is a peer id set by the subclass, 0 for hidden senders in
                    // HornBulletScreen.
                    EventBus.getDefault().post(new UserClickEvent(2, v.getTag()));
                }
            });
        }
    }
}
