package happy;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.NordaTra.AVModule;
import com.NordaTra.IAVCallback;
import com.NordaTra.VideoPlay;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.LiveInfoBean;
import happy.entity.RoomUserSimpleInfo;
import happy.entity.UserEffect;
import happy.entity.UserInfo;
import happy.socket.ChatFont;
import happy.socket.GiftItem;
import happy.socket.RoomSocket;
import happy.socket.Struct;
import happy.util.DebugLog;
import happy.util.DisplayUtil;
import happy.util.ToastUtil;
import happy.util.Utility;
import happy.view.CircularImage;
import happy.view.NewLiveShowFactory;
import java.io.UnsupportedEncodingException;
import java.util.List;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LiveShowActivity extends Cocos2dxActivity implements IAVCallback {

    public NewLiveShowFactory factory;           // UI 操作对象
    public AVModule m_avmodule = null;           // 直播云视频模块
    public RoomSocket m_Socket = null;           // 直播云IM
    ImageLoader imageLoader = ImageLoader.getInstance(); // 图片加载对象
    private boolean isLoginRoomSuccess = false;  // 是否已经登录直播间成功
    float lastX = 0, lastY = 0;                  // 开始转换位置
    float dx = 0, dy = 0;                        // 变换距离
    boolean isClearShow = false;                 // 是否是干净秀
    int startMove = 0;                           // 开始移动距离
    int moveDirection = 0;                       // 移动方向，>0 为上下滑动，<0为左右滑动
    private View moblineView;                    // 连麦UI 视图
    public int moblineIdx = 0;                   // 连麦用户的索引
    public static boolean isAnchor = true;       // 是否是主播
    public RelativeLayout mainrRelativeLayout;
    public RelativeLayout mainLayout;
    private ImageView nextAnchorImage;
    private Animation animation;
    PopupWindow giftwindows;
    PopupWindow kingwindows;
    Bitmap loadedNextImage;
    int tempDistance;
    LiveInfoBean nextLiveInfo;
    LiveInfoBean nextImageBean;                  // 下一个需要加载图片的对象

    /**
     * 显示箱子数量
     */
    private void showLotterCount() {
        // The count is shown as "X n", for example "X 3".
        long count = AppStatus.m_UserInfo.m_nUserTreasureBox;
        factory.tv_box.setText("X " + count);
    }

    /**
     * 显示中奖信息
     *
     * @param aVOpenTBox
     */
    protected void showAwardMsg(Struct.AVOpenTBox aVOpenTBox) {
        // 更新箱子数量
        String awardTxt = "";
        // The server's box count replaces the local value, while the reward is added to the cached
        // cash of the current user if one exists.
        AppStatus.m_UserInfo.m_nUserTreasureBox = aVOpenTBox.nOwnBox;
        if (m_Socket != null && m_Socket.m_myInfo != null)
            m_Socket.m_myInfo.m_nUserCash += aVOpenTBox.nReWardNum;
        try {
            // The user name arrives as GBK bytes. If decoding fails, awardTxt stays "" and an
            // empty chat line is still added below.
            awardTxt = getString(R.string.award_message, new String(aVOpenTBox.szUserName, "GBK"),
                    aVOpenTBox.nUserIdx, aVOpenTBox.nPos, aVOpenTBox.nReWardNum);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only nPos 1 plays an extra effect. Every position still gets the chat message.
        switch (aVOpenTBox.nPos) {
            case 1:
                hasEffect(10991000, "", "", 0, "", 0, "", 0, "", 0, 0, "");
                break;
        }
        factory.addChatMsg(awardTxt, true);
    }

    /**
     * 添加连麦
     */
    private void addMoblineShow(final int moblineIdx) {

        // 删除连麦请求被接受后的界面显示
        if (this.moblineIdx != 0) {
            removeMoblineShow();
        }
        this.moblineIdx = moblineIdx;
        moblineView = getLayoutInflater().inflate(R.layout.liveshow_mobline_show, null);
        ImageView moblineBg = (ImageView) moblineView.findViewById(R.id.tv_live_mobline_bg);
        RelativeLayout moblineVideo = (RelativeLayout) moblineView.findViewById(R.id.tv_live_mobline_video);
        CircularImage moblineIcon = (CircularImage) moblineView.findViewById(R.id.tv_live_mobline_icon);
        String userPhoto = factory.SearchUserPhoto(moblineIdx);
        if (!TextUtils.isEmpty(userPhoto) && !userPhoto.startsWith("http")) {
            userPhoto = "http://" + userPhoto;
        }
        imageLoader.displayImage(userPhoto, moblineIcon, AppStatus.options);
        moblineIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                factory.showPersonalInfoDialog(moblineIdx);
            }
        });
        // The background of tv_live_mobline_bg in the layout must be an AnimationDrawable, or this
        // cast throws.
        AnimationDrawable anim = (AnimationDrawable) moblineBg.getBackground();
        anim.start();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 1x1 size is passed with the video output, while the visible view itself wraps its
        // content.
        LinearLayout.LayoutParams prewparams = new LinearLayout.LayoutParams(1, 1);
        m_avmodule.InsertOutput(moblineIdx, moblineVideo, prewparams, VideoPlay.WindowState.CIRCLE);
        // 显示连麦者
        factory.intimacyBottom.addView(moblineView, params);
        factory.addChatMsg("麦序已开始...", false);
    }

    /**
     * 移除连麦
     */
    private void removeMoblineShow() {
        // This method can be called more than once. Each part is cleared and then set to 0 or
        // null, and the end message shows only when a view was really removed.
        if (moblineIdx != 0 && m_avmodule != null) {
            m_avmodule.DeleteOutput(moblineIdx);
            moblineIdx = 0;
        }
        if (moblineView != null) {
            factory.intimacyBottom.removeView(moblineView);
            moblineView = null;
            factory.addChatMsg("麦序已结束!", false);
        }
    }


    /**
     * 获取并处理效果
     */
    private void getUserEffect(UserInfo userInfo, Boolean textEffect) {
        int index = userInfo.getUserEffectList().size();
        List<UserEffect> effectlist = userInfo.getUserEffectList();
        if (index > 0) {
            for (int i = 0; i < index; i++) {
                UserEffect usereffect = effectlist.get(i);
                DebugLog.e("LiveShowActivity", "getUserEffect -- type: " + usereffect.getItemType());
                DebugLog.e("LiveShowActivity", "getUserEffect -- username: " + userInfo.GetName());
                if (!textEffect && usereffect.getItemType() == 4) { //是否进入特效
                    RoomUserSimpleInfo roomUserSimpleInfo = new RoomUserSimpleInfo(userInfo, usereffect);
                    // Each known index maps to one fixed effect ID. Indexes 1 to 5 and 100 share
                    // the simpler entry animation, and unknown indexes do nothing.
                    switch (usereffect.getItemIdX()) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 100:
                            factory.addCuteEnter(roomUserSimpleInfo);
                            break;
                        case 6:
                            hasEffect(11990006, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                        case 7:
                            hasEffect(11990007, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                        case 1000:
                            hasEffect(99991000, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                        case 1001:
                            hasEffect(99991001, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                        case 1002:
                            hasEffect(99991002, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                        case 2000:
                            hasEffect(999992000, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                        case 3000:
                            hasEffect(22990001, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                        case 3001:
                            hasEffect(22990002, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                        case 3002:
                            hasEffect(22990003, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                        case 3003:
                            hasEffect(22990004, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;

                        case 3100:
                            hasEffect(22990100, roomUserSimpleInfo.headurl, "", 0, roomUserSimpleInfo.nickname, roomUserSimpleInfo.uid, "", 0, "", 0, 0, "");
                            break;
                    }
                } else if (textEffect) { //是否进入飘字效果
                    if (usereffect.getItemType() == 1 || usereffect.getItemType() == 2 || usereffect.getItemType() == 3) {
                        ChatFont chatFont = new ChatFont();
                        chatFont.sFacePath = userInfo.getM_sUserPhoto();
                        chatFont.sFromUser = userInfo.GetName();
                        chatFont.colorFromUser = userInfo.getIntID();
                        chatFont.currentHostID = userInfo.getIntID();
                        chatFont.livehome = usereffect.getItemName();
                        // Users whose ID equals AVConfig.peerid get the host greeting. Everyone
                        // else gets the arrival greeting.
                        if (chatFont.colorFromUser == AVConfig.peerid)
                            chatFont.sChatContent = "欢迎来到我的直播间!";
                        else
                            chatFont.sChatContent = "大驾光临，速来接驾!";
                        chatFont.fromSex = -100;
                        animBulletScreen(chatFont);
                    }
                }
            }
        }
    }

    /**
     * 显示主播下麦后的界面
     */
    private void jumpEndUi() {
        DebugLog.i("LiveShowActivity", "当前主播下麦，跳出结束界面");
        factory.showEndLiveActivity();

    }

    private void updateHotFlag(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                // The arrow is set first so that the hot icon is cleared when the current user is
                // not ranked. Any parse error leaves only the arrow.
                Drawable arrawDrawable = getResources().getDrawable(R.drawable.go);
                arrawDrawable.setBounds(0, 0, arrawDrawable.getIntrinsicWidth(), arrawDrawable.getIntrinsicHeight());
                factory.intimacy.setCompoundDrawables(null, null, arrawDrawable, null);
                JSONArray hots = new JSONObject(json).getJSONArray("hot");
                for (int i = 0; i < hots.length(); i++) {
                    JSONObject jo = (JSONObject) hots.get(i);
                    // Keys n1 to n10 are checked. A match on "nK" shows rank icon K, so n3 gives
                    // icon 3. The break ends only the scan of the current object. Later objects
                    // can still replace the icon.
                    for (int j = 0; j < 10; j++) {
                        if (jo.has("n" + (j + 1))) {
                            String hotIdx = jo.get("n" + (j + 1)).toString();
                            if (!TextUtils.isEmpty(hotIdx) && TextUtils.equals(hotIdx, String.valueOf(AVConfig.peerid))) {
                                Drawable hotDrawable = Utility.getHotIconDrawable(this, j + 1);
                                if (hotDrawable != null) {
                                    hotDrawable.setBounds(0, 0, hotDrawable.getIntrinsicWidth(), hotDrawable.getIntrinsicHeight());
                                    factory.intimacy.setCompoundDrawables(hotDrawable, null, arrawDrawable, null);
                                }
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示礼物消息
     *
     * @param gItem
     */
    private void showGiftMsg(GiftItem gItem) {
        // This gives text like "A\t送给\tB\t3个<gift>,起飞!", with the count and name from gItem.
        StringBuffer sb = new StringBuffer();
        sb.append(gItem.m_sFromUserName);
        sb.append("\t送给\t");
        sb.append(gItem.m_sToUserName);
        sb.append("\t");
        sb.append(gItem.m_nItemNum);
        sb.append("个");
        sb.append(getGiftName(gItem.m_nItemIndex));
        sb.append(",起飞!");
        factory.addChatMsg(sb.toString(), true);
    }

    /**
     * 显示官方消息
     *
     * @param json
     */
    private void showSendMobMsg(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // The "sinfo" key is required. If it is missing or the JSON is malformed, nothing is
            // added to chat.
            String msg = jo.getString("sinfo");
            factory.addChatMsg("官方消息:" + msg, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures are ignored until the room login succeeds. Returning false here also skips
        // super.onTouchEvent.
        if (!isLoginRoomSuccess) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DebugLog.e("onTouchEvent", "ACTION_DOWN");
                foldHomeAchorList();
                //down记录点击的位置
                lastX = event.getX();
                lastY = event.getY();
                // Slop of 5 dp before any movement counts. At 3x density this is 15 px, so a drag
                // must pass 15 px on one axis before it takes effect.
                startMove = DisplayUtil.dip2px_(this, 5);
                moveDirection = 0;
                // Clearing these on DOWN makes each gesture resolve its own target anchor, and
                // lets the lock from the last gesture start over.
                nextLiveInfo = null;
                nextImageBean = null;
                break;
            case MotionEvent.ACTION_MOVE:
                dx = event.getX() - lastX;
                dy = event.getY() - lastY;
                DebugLog.e("onTouchEvent", "dx: " + dx);
                DebugLog.e("onTouchEvent", "dy: " + dy);
                // 观众才可以上下滑
                if ((!isAnchor && Math.abs(dy) >= startMove && moveDirection >= 0)) {
                    tempDistance = nextAnchorImage.getHeight();
                    // Dragging down shows the previous anchor from above. Dragging up (the else
                    // branch) shows the next anchor from below. nextLiveInfo is looked up only
                    // once per gesture and reused on every later MOVE.
                    if (dy >= startMove) {
                        if (nextLiveInfo == null) {
                            nextLiveInfo = getNextAnchor(true);
                            if (nextLiveInfo == null) {
                                ToastUtil.showToast("没有更多啦");
                                // With no previous anchor, moveDirection stays 0. The toast then
                                // repeats on each MOVE event of this gesture, and the horizontal
                                // check may still take over.
                                break;
                            }
                        }

                        moveDirection = 2;
                        // The preview is placed one full image height off screen only when it
                        // first appears. After that its Y follows dy, so it slides in together
                        // with the main layout.
                        if (nextAnchorImage.getVisibility() == View.GONE) {
                            nextAnchorImage.setY(-tempDistance);
                            nextAnchorImage.setBackgroundResource(R.drawable.defaulthead);
                            nextAnchorImage.setVisibility(View.VISIBLE);
                        }
                        updateNextImage(nextLiveInfo);
                        // At dy = 120 with a 1920 px high preview, the preview sits at -1800 and
                        // the main layout at 120.
                        nextAnchorImage.setY(-tempDistance + dy);
                        mainrRelativeLayout.setY(dy);
                    } else {
                        if (nextLiveInfo == null) {
                            nextLiveInfo = getNextAnchor(false);
                            if (nextLiveInfo == null)
                                break;
                        }

                        moveDirection = 1;
                        if (nextAnchorImage.getVisibility() == View.GONE) {
                            nextAnchorImage.setY(tempDistance);
                            nextAnchorImage.setBackgroundResource(R.drawable.defaulthead);
                            nextAnchorImage.setVisibility(View.VISIBLE);
                        }
                        updateNextImage(nextLiveInfo);
                        nextAnchorImage.setY(tempDistance + dy);
                        mainrRelativeLayout.setY(dy);
                    }
                } else if ((Math.abs(dx) >= startMove && moveDirection <= 0)) {
                    // 左右滑动切换干净秀
                    if (dx >= startMove && !isClearShow) {
                        moveDirection = -2;
                        mainLayout.setX(dx);

                    } else if (dx <= -startMove && isClearShow) {
                        moveDirection = -1;
                        // While in the clear show the layout rests at its own width. Adding a
                        // negative dx pulls it back into view from the right.
                        mainLayout.setX(mainLayout.getWidth() + dx);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isAnchor && moveDirection > 0 && nextLiveInfo != null) {
                    // The decision uses the layout's real position, not the last touch delta.
                    dy = mainrRelativeLayout.getY();
                    // A switch needs the layout moved more than a quarter of the screen height.
                    // With a 1920 px screen this is 480 px.
                    tempDistance = MainActivity.screenHeight / 4;
                    // The direction must agree with the sign of dy. If the drag went down and then
                    // came back up past the threshold, it falls into the snap-back branch.
                    if (dy > tempDistance && moveDirection == 2) {
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Switching happens only after the 200 ms slide ends.
                                // mainrRelativeLayout goes back to 0 before the new anchor's info
                                // is loaded into it.
                                super.onAnimationEnd(animation);
                                if (loadedNextImage != null) {
                                    freshVideoModleBlurImg(loadedNextImage);
                                    loadedNextImage = null;
                                }
                                mainrRelativeLayout.setY(0);
                                // 切换到下一个主播
                                AVConfig.bean = nextLiveInfo;
                                updateAnchorInfo(nextLiveInfo, false, true);
                            }
                        });
                        ObjectAnimator nextAnima = ObjectAnimator.ofFloat(nextAnchorImage, "translationY", new float[]{nextAnchorImage.getY(), 0});
                        ObjectAnimator mainAnima = ObjectAnimator.ofFloat(mainrRelativeLayout, "translationY", new float[]{dy, MainActivity.screenHeight});
                        animatorSet.play(nextAnima).with(mainAnima);
                        animatorSet.setDuration(200).start();

                    } else if (dy < -tempDistance && moveDirection == 1) {
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (loadedNextImage != null) {
                                    freshVideoModleBlurImg(loadedNextImage);
                                    loadedNextImage = null;
                                }
                                mainrRelativeLayout.setY(0);
                                // 切换到下一个主播
                                AVConfig.bean = nextLiveInfo;
                                updateAnchorInfo(nextLiveInfo, false, true);
                            }
                        });
                        ObjectAnimator nextAnima = ObjectAnimator.ofFloat(nextAnchorImage, "translationY", new float[]{nextAnchorImage.getY(), 0});
                        ObjectAnimator mainAnima = ObjectAnimator.ofFloat(mainrRelativeLayout, "translationY", new float[]{mainrRelativeLayout.getY(), -MainActivity.screenHeight});
                        animatorSet.play(nextAnima).with(mainAnima);
                        animatorSet.setDuration(200).start();
                    } else {
                        // Snap-back: the main layout returns to 0. The preview slides back off
                        // screen on the side it came from: upwards if dy > 0, otherwise downwards.
                        ObjectAnimator.ofFloat(mainrRelativeLayout, "translationY", new float[]{mainrRelativeLayout.getY(), 0}).setDuration(200).start();
                        float startY = nextAnchorImage.getY();
                        float endY = nextAnchorImage.getHeight();
                        if (dy > 0)
                            endY = -nextAnchorImage.getHeight();
                        ObjectAnimator nextAnima = ObjectAnimator.ofFloat(nextAnchorImage, "translationY", new float[]{startY, endY});
                        nextAnima.setDuration(200);
                        nextAnima.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The image is cleared and hidden when the slide ends. This way
                                // the next gesture sees GONE and places it again.
                                nextAnchorImage.setImageResource(android.R.color.transparent);
                                nextAnchorImage.setVisibility(View.GONE);
                                super.onAnimationEnd(animation);
                            }
                        });
                        nextAnima.start();
                    }
                } else if (moveDirection < 0) {
                    // dx is taken again from the UP event, so a release far from the last MOVE
                    // still counts.
                    dx = event.getX() - lastX;
                    // The clear show changes only after 80 dp of travel. At 3x density this is 240
                    // px. A shorter drag animates back to the state it started in.
                    tempDistance = DisplayUtil.dip2px_(this, 80);
                    // 松开时判断是否切换干净秀
                    if (isClearShow && dx < -tempDistance) {    // 干净秀时向左滑够距离，则恢复界面
                        ObjectAnimator.ofFloat(mainLayout, "translationX", new float[]{mainLayout.getX(), 0}).setDuration(500).start();
                        isClearShow = false;
                    } else if (!isClearShow && dx > tempDistance) {// 向右滑够距离，则进入干净秀
                        ObjectAnimator.ofFloat(mainLayout, "translationX", new float[]{mainLayout.getX(), mainLayout.getWidth()}).setDuration(500).start();
                        isClearShow = true;
                        // Popups are dismissed on entering the clear show so they do not stay over
                        // the hidden interface.
                        if (giftwindows != null) {
                            giftwindows.dismiss();
                        }
                        if (kingwindows != null) {
                            kingwindows.dismiss();
                        }
                    } else if (!isClearShow) {
                        ObjectAnimator.ofFloat(mainLayout, "translationX", new float[]{dx, 0}).setDuration(200).start();
                    } else {
                        ObjectAnimator.ofFloat(mainLayout, "translationX", new float[]{dx, mainLayout.getWidth()}).setDuration(200).start();
                    }
                }
                // All gesture state is reset once the finger lifts. The code then falls through
                // into default, which only breaks.
                lastX = 0;
                lastY = 0;
                dx = 0;
                dy = 0;
                startMove = 0;
                moveDirection = 0;
                tempDistance = 0;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the neighbour of AVConfig.bean in AVConfig.showList, or null when the list is null,
     * has fewer than 2 entries, or does not contain the current bean according to indexOf/equals.
     */
    LiveInfoBean getNextAnchor(boolean isPre) {
        LiveInfoBean info = null;
        if (AVConfig.showList != null && AVConfig.bean != null && AVConfig.showList.size() >= 2) {
            int pos = AVConfig.showList.indexOf(AVConfig.bean);
            if (pos >= 0) {
                // isPre steps backwards and stops at the head: from index 0 there is no earlier
                // entry, so the result stays null. The forward direction wraps instead. For a list
                // of 5, pos 4 gives index 0.
                if (isPre) {
                    if (pos != 0)
                        info = AVConfig.showList.get(pos - 1);
                } else {
                    if (pos >= AVConfig.showList.size() - 1)
                        info = AVConfig.showList.get(0);
                    else
                        info = AVConfig.showList.get(pos + 1);
                }
            }

        }
        return info;
    }

}
