/*
 * Star bullet view: bindMessage inflates the star layout through initViews, then shows the
 * sender's head image, room name, sender name and keyword-decorated content. The whole bullet is
 * made non-clickable, and no tag is set, so the base onClick path is not used here.
 */
package happy.view.floatView.bullet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.socket.ChatFont;
import happy.util.DisplayUtil;
import happy.view.CircularImage;

/**
 * 飘动屏幕中央的用户头像，头像底部显示内容
 */
public class StarBulletScreen extends BaseBulletScreen{

    public StarBulletScreen(Context context) {
        super(context);
    }

    public StarBulletScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarBulletScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Same view ids as the horn layout but no background drawable; padding is 2dp except 10dp on
     * the right.
     */
    protected void initViews() {
        View contentView = inflater.inflate(R.layout.bullet_star_view, this, true);
        int padding = DisplayUtil.dp2px(context, 2f);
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
        initViews();
        String name = animFontItem.sFromUser;
        String headNameUrl = animFontItem.sFacePath;
        // Turns off the clickability the base constructor enabled.
        this.setClickable(false);
        if(headNameUrl != null && !headNameUrl.startsWith("http"))
            headNameUrl = "http://"+headNameUrl;
        imageLoader.displayImage(headNameUrl, headView,
                AppStatus.headOptions);
        roomView.setText(animFontItem.livehome);

        nameView.setText(name);
        String content = decorateNames(animFontItem.sChatContent);
        contentView.setText(content);
    }
}
