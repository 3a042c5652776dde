/*
 * Builds the horn bullet view from a ChatFont message. bindMessage first calls initViews to
 * inflate the layout, then fills head, name, room and content. Hidden senders, and non-official
 * messages with no sender name, get the default head, a head that cannot be clicked, and a
 * secret-user name. The head tag holds the peer id (0 when hidden) for the base head listener, and
 * the view tag holds currentHostID for the base onClick. The little-horn flag decides whether the
 * room label shows and whether the whole bullet is clickable.
 */
package happy.view.floatView.bullet;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.ChatColor;
import happy.socket.ChatFont;
import happy.util.ChatColorResolver;
import happy.util.CollectionUtils;
import happy.util.DisplayUtil;
import happy.view.CircularImage;

/**
 * 飘动屏幕中央的用户头像，头像底部显示内容
 * 点击屏幕中央头像弹出聊天用户名片
 */
public class HornBulletScreen extends BaseBulletScreen {

    /**
     * Colour resolved from the last bound message; a missing or empty colour means white text.
     */
    private ChatColor.Colors nameColor;

    public HornBulletScreen(Context context) {
        super(context);
    }

    public HornBulletScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HornBulletScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void initViews() {
        // With attachToRoot true, inflate returns this view itself, so the background below goes
        // on the whole bullet.
        View contentView = inflater.inflate(R.layout.bullet_horn_view, this, true);
        contentView.setBackgroundResource(R.drawable.bullet_screen_style);
        int padding = DisplayUtil.dp2px(context, 2f);
        // Right padding is 10dp against 2dp on the other sides, leaving room after the text.
        this.setPadding(padding, padding, DisplayUtil.dp2px(context, 10f), padding);
        headView = (CircularImage) contentView.findViewById(R.id.sendUserHead);
        nameView = (TextView) contentView.findViewById(R.id.sendUserName);
        roomView = (TextView) contentView.findViewById(R.id.roomname);
        this.contentView = (TextView) contentView.findViewById(R.id.bulletScreenText);
    }


    /**
     * 绑定视图
     */
    public void bindMessage(ChatFont animFontItem) {
        // initViews runs here, so the child views only exist once bindMessage has been called.
        initViews();
        String name = animFontItem.sFromUser;
        String headNameUrl = animFontItem.sFacePath;
        int peerId = animFontItem.colorFromUser;
        // A hidden sender's peer id is replaced by 0 so the head tag carries no real id.
        if (animFontItem.hiden)
            peerId = 0;
        if (headNameUrl != null && !headNameUrl.startsWith("http"))
            headNameUrl = "http://" + headNameUrl;
        // Anonymous when hidden, or when the sender name is empty and livehome is not the
        // official-message label.
        if (animFontItem.hiden || (!"官方消息".equals(animFontItem.livehome) && TextUtils.isEmpty(animFontItem.sFromUser))) {
            headView.setImageResource(R.drawable.defaulthead);
            headView.setClickable(false);
            name = context.getString(R.string.secret_user) + context.getString(R.string.room_user_hiden);
        } else {
            imageLoader.displayImage(headNameUrl, headView,
                    AppStatus.headOptions);
            headView.setClickable(true);
        }
        headView.setTag(peerId);
        setHeadClickListener();
        // Read back as an Integer by BaseBulletScreen.onClick.
        setTag(animFontItem.currentHostID);
        RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
        // 0 means a normal horn: the room is shown, the name sits after it and the bullet can be
        // clicked.
        if (animFontItem.nIsMobileLittleHorn == 0) {
            this.setClickable(true);
            roomView.setVisibility(View.VISIBLE);
            roomView.setText(animFontItem.livehome);
            nameParams.addRule(RelativeLayout.END_OF, R.id.roomname);
        } else {
            this.setClickable(false);
            roomView.setVisibility(View.GONE);
            // Without the room label the name is anchored right after the head.
            nameParams.addRule(RelativeLayout.END_OF, R.id.sendUserHead);
        }
        nameView.setText(name);
        String content = decorateNames(animFontItem.sChatContent);
        nameColor = ChatColorResolver.resolve(context, animFontItem.color);
        // Parses the resolved colour string as the content text colour; otherwise falls back to
        // white.
        if (!CollectionUtils.isEmpty(nameColor) && !CollectionUtils.isEmpty(nameColor.color)) {
            contentView.setTextColor(Color.parseColor(nameColor.color));
        } else {
            contentView.setTextColor(Color.WHITE);
        }
        contentView.setText(content);
    }
}
