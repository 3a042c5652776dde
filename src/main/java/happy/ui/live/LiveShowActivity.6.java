package happy.ui.live;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;
import com.umeng.analytics.MobclickAgent;

import happy.application.ActivityHolder;
import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.GiftItemEntity;
import happy.entity.UserInfo;
import happy.net.AnimFontItem;
import happy.net.GiftMessage;
import happy.net.SocketClient;
import happy.ui.NewLogin;
import happy.ui.base.BaseVideoFragment;
import happy.ui.main.MainActivity;
import happy.util.CallController;
import happy.util.LogUtil;
import happy.util.NetworkUtil2;
import happy.util.ToastUtil;
import happy.view.NewLiveShowFactory;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("HandlerLeak")
public class LiveShowActivity extends Cocos2dxActivity
{
    public NewLiveShowFactory factory;

    private Handler workHandler;

    private boolean m_bLinked = false;
    private Timer m_Timer;
    private TimerTask m_TimerTask = null;
    boolean isfristInit = true;
    public SocketClient m_Socket = null;

    private BaseVideoFragment mVideoFragment;
    private PkWatcherHelper pkWatcherHelper;

    private AnimatorSet animSetTwo = new AnimatorSet();
    private AnimatorSet animSet = new AnimatorSet();//动画，一次只能飞一条
    private List<AnimFontItem> animFont = Collections.synchronizedList(new ArrayList<AnimFontItem>());
    static final HashMap<Character, Integer> numMap = new HashMap<Character, Integer>();//各数字图片资源ID map
    private AnimatorSet animSetWorld = new AnimatorSet();//动画，一次只能飞一条
    private List<GiftMessage> giftWorld = new ArrayList<GiftMessage>();
    private GiftMessage jiehuItem;

    ImageLoader imageLoader = ImageLoader.getInstance();
    public static boolean isAnchor = true;
    private boolean isLoginRoomSuccess = false;
    private Drawable headImage = null;

    /** 秘密身份信息 */
    public UserInfo secretOne = new UserInfo();

    /**
     * 主播是否已离开
     */
    private boolean isAnchorLeave = false;
    
    private CallController pCallController = null;

    /**
     * Drops the server link completely. Timers are stopped, the socket is closed and detached, and
     * the video is removed, so onResume can later reconnect because m_bLinked is false.
     */
    private void netNone(int state)
    {
        m_bLinked = false;
        if (m_Timer != null)
        {
            m_Timer.cancel();
            m_Timer = null;
        }
        if (m_TimerTask != null)
        {
            m_TimerTask.cancel();
            m_TimerTask = null;
        }

        if (m_Socket != null)
        {
            m_Socket.close();
            // The handler is cleared after close, so any late callback from the socket has no
            // handler to deliver to.
            m_Socket.setHandler((Handler) null);
            m_Socket = null;
        }
        closeVideo();
        isLoginRoomSuccess = false;
        // Only state 0 posts the no-network tip into the chat.
        if (state == 0)
        {
            factory.addTipMessage(
                    getString(R.string.official_tip,
                            getString(R.string.no_net)), false);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (isAnchor)
        {
            // isAnchorLeave must already be true for the "back" tip (1) to be sent, pairing it
            // with the "leave" tip (0) sent from onStop.
            if (isAnchorLeave)
            {
                sendHostLeaveOrBackTip(1);
                if (mVideoFragment != null)
                {
                    mVideoFragment.stopPlayback();
                    LogUtil.e("LiveShowActivity", "onResume " + (mVideoFragment != null));
                }

                isAnchorLeave = false;
            }
        }

        // The input panel is closed on every resume, and the soft keyboard is forced hidden.
        if (factory != null && factory.chatInput.inputPanel != null)
        {
            factory.chatInput.inputPanel.hide();
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // No reconnect happens on the first resume. Later, it happens only when the link is down
        // and NetworkUtil2.netType is 11 or 22.
        if (!isfristInit
                && (!m_bLinked && (NetworkUtil2.netType == 11 || NetworkUtil2.netType == 22)))
        {
            LogUtil.e("LiveShowActivity", "\u7f51\u7edc\u6062\u590d\u540e\u91cd\u8fde\u670d\u52a1\u5668");
            linkServer();
        }
    }

    @Override
    protected void onPause()
    {
        LogUtil.e("LiveShowActivity", "onPause " + (mVideoFragment != null));
        super.onPause();
    }

    @Override
    protected void onStart()
    {
        // Viewers refresh the peer's info each time the screen becomes visible, and the anchor
        // skips this.
        if (factory != null)
        {
            if (!isAnchor)
            {
                factory.refreshPeerInfo(AVConfig.peerid);
            }

        }
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        LogUtil.e("LiveShowActivity", "onStop " + (mVideoFragment != null));
        sendHostLeaveOrBackTip(0);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        LogUtil.e("LiveShowActivity", "zkzszd on onSaveInstanceState 1");
        // AVConfig keeps the room state in static fields, which do not survive the process being
        // killed. Each value is written under its own field name so it can be read back.
        outState.putBoolean("isAnchor", isAnchor);

        outState.putInt("Npos", AVConfig.Npos);
        outState.putString("Domain", AVConfig.Domain);
        outState.putString("SvIP", AVConfig.SvIP);
        outState.putInt("m_nRoomID", AVConfig.m_nRoomID);
        outState.putString("m_sIP", AVConfig.m_sIP);
        outState.putInt("peerid", AVConfig.peerid);
        outState.putInt("VideoType", AVConfig.VideoType);
        outState.putInt("Videoport", AVConfig.Videoport);

        outState.putString("userInputPassword", AVConfig.userInputPassword);
        outState.putString("peerHeadImg", AVConfig.peerHeadImg);
        outState.putString("NikeName", AVConfig.NikeName);
        outState.putLong("onlineCount", AVConfig.onlineCount);
        outState.putInt("baseLevel", AVConfig.baseLevel);
        outState.putString("livehome", AVConfig.livehome);
        outState.putLong("intimacyDay", AVConfig.intimacyDay);

    }

    @Override
    protected void onDestroy()
    {
        LogUtil.e("LiveShowActivity", "onDestroy");
        // The global reference is cleared first so nothing else reaches this activity while it is
        // being torn down.
        AppStatus.liveActivity = null;
        ActivityHolder.remove(this);
        if (mVideoFragment != null)
        {
            mVideoFragment.releaseResources();
        }
        if (pkWatcherHelper != null)
        {
            pkWatcherHelper.release();
            pkWatcherHelper = null;
        }
        if (factory != null)
        {
            release();
        }
        
        if (headImage != null)
        {
            headImage.setCallback(null);
            headImage = null;
        }
        // unregisterReceiver throws for a receiver that is not registered, so it is called only on
        // the anchor path.
        if (isAnchor)
        {
            unregisterReceiver(mHomeKeyEventReceiver);
        }
        System.gc();
        super.onDestroy();
    }

    void release()
    {
        factory.releaseViews();
        factory.destroy();
        if (workHandler != null)
        {
            // Pending messages on both handlers are removed before the socket closes, so queued
            // work cannot touch released views. Both handlers are nulled afterward.
            workHandler.removeCallbacksAndMessages(null);
            workHandler = null;
        }

        if (uiHandler != null)
        {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        if (m_Socket != null)
        {
            m_Socket.close();
            m_Socket.setHandler((Handler) null);
            m_Socket = null;
        }

        // Failures while closing video or stopping the call listener are ignored, so that the
        // timers and animations below are still released.
        try
        {
            closeVideo();
            stopPhoneListenerService();
        }
        catch (Exception e)
        {
        }
        if (m_TimerTask != null)
        {
            m_TimerTask.cancel();
            m_TimerTask = null;
        }
        if (m_Timer != null)
        {
            m_Timer.cancel();
            m_Timer = null;
        }

        closeAnimation();//关闭应该飞的动画

        // The animators and queues are nulled. Code that runs after release() has to check them
        // for null first.
        if(animSet != null)
        {
            animSet.cancel();
            animSet = null;
        }

        if (animFont != null)
        {
            animFont.clear();
            animFont = null;
        }

        if(animSetWorld != null)
        {
            animSetWorld.cancel();
            animSetWorld = null;
        }

        if (giftWorld != null)
        {
            giftWorld.clear();
            giftWorld = null;
        }
    }

    /**
     * 关闭video播放
     */
    private void closeVideo()
    {
        LogUtil.debug("LiveShowActivity", "closeVideo");
        try
        {
            // A null mVideoFragment makes this a no-op, so it is safe to reach from both netNone
            // and release.
            if (mVideoFragment != null)
            {
                mVideoFragment.releaseResources();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.remove(mVideoFragment);
                // Allowing state loss lets the removal commit even after onSaveInstanceState,
                // which can happen when this runs from onDestroy.
                fragmentTransaction.commitAllowingStateLoss();
                mVideoFragment = null;
            }
        }
        catch (Exception localException)
        {
            LogUtil.printException(localException);
        }
    }

    /**
     * 公聊区飘动画
     * 
     * @param item
     */
    private void animBulletScreen(final AnimFontItem item)
    {
        String sName = item.sName;
        String headUrl = item.headUrl;
        // A bare host is prefixed so the image loader receives a URL with a scheme. A null headUrl
        // is passed on unchanged.
        if (null != headUrl && !headUrl.startsWith("http"))
        {
            headUrl = "http://" + headUrl;
        }
        // A secret sender is tagged with 0, so a click on the head cannot resolve the real id.
        long sendId = item.isSecret ? 0 : item.sendId;

        // There are two bullet lanes. Lane 1 (animSet) is tried first and lane 2 (animSetTwo)
        // second. When both d() checks are true, the item is queued in animFont instead of being
        // shown.
        if (!animSet.isRunning())
        {
            factory.bulletLayout1.setVisibility(View.GONE);
            factory.officialLayout1.setVisibility(View.GONE);
            // For msgType -100, a secret item is dropped here with a return. It is neither shown
            // nor queued.
            if (item.msgType == -100)
            {
                if (item.isSecret)
                {
                    return;
                }
                factory.officialLayout1.setVisibility(View.VISIBLE);
                imageLoader.displayImage(headUrl, factory.officialHead1,
                        AppStatus.imageOptions);
                factory.officialTitle1.setText(item.label);
                factory.officialName1.setText(sName);
                String text = replaceFace(item.content);
                factory.officialContent1.setText(text);
                ObjectAnimator animR = ObjectAnimator.ofFloat(factory.officialLayout1,
                        "x",
                        new float[]
                        {
                                MainActivity.screenWidth,
                                -MainActivity.screenWidth });

                animSet.play(animR);
                animSet.setDuration(10 * 1000);
                animSet.start();
            }
            else
            {

                if (!item.isSecret
                        && ("\u5b98\u65b9\u6d88\u606f".equals(item.label) || !TextUtils.isEmpty(item.sName)))
                {// 如果是官方消息或者有其他信息，显示头像
                    imageLoader.displayImage(headUrl, factory.bulletHead1,
                            AppStatus.imageOptions);
                    factory.bulletHead1.setClickable(true);
                }
                else
                {// 否则隐藏头像
                    factory.bulletHead1.setImageResource(R.drawable.defaulthead);
                    factory.bulletHead1.setClickable(false);

                    // When the message is the user's own, their id is shown with the hidden
                    // suffix. Any other hidden sender shows secretOne's name instead.
                    if (item.sendId == AppStatus.selfUserId)
                    {
                        sName = item.sendId + getString(R.string.room_user_hiden);
                    }
                    else
                    {
                        sName = secretOne.m_sName + getString(R.string.room_user_hiden);
                    }
                }

                factory.bulletLayout1.setVisibility(View.VISIBLE);

                factory.bulletHead1.setTag(sendId);
                factory.bulletLayout1.setTag(item.tagId);
                if (item.clickType == 0)
                {// 可点击
                    factory.bulletLayout1.setClickable(true);
                    factory.bulletTitle1.setVisibility(View.VISIBLE);
                    factory.bulletTitle1.setText(item.label);
                    // The margin reads bulletTitle1.getWidth(), which reflects the new label only
                    // after a layout pass. The one-second delay gives that pass time to run before
                    // the name is shifted past the title.
                    factory.bulletTitle1.postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) factory.bulletName1
                                    .getLayoutParams();
                            params.setMargins(factory.bulletTitle1.getWidth(), 0, 0, 2);

                            factory.bulletName1.setLayoutParams(params);
                        }
                    }, 1000);
                }
                else
                {// 不可点击
                    factory.bulletLayout1.setClickable(false);
                    factory.bulletTitle1.setVisibility(View.GONE);

                    // Without a title, the name starts at the left edge. The bottom margin of 2
                    // matches the clickable branch.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) factory.bulletName1
                            .getLayoutParams();
                    params.setMargins(0, 0, 0, 2);

                    factory.bulletName1.setLayoutParams(params);
                }

                factory.bulletName1.setText(sName);

                String text = replaceFace(item.content);
                factory.bulletContent1.setText(text);
                // The layout slides from one screen width to the right to one screen width to the
                // left, so it enters and leaves fully off-screen over 10 seconds.
                ObjectAnimator animR = ObjectAnimator.ofFloat(factory.bulletLayout1,
                        "x",
                        new float[]
                        {
                                MainActivity.screenWidth,
                                -MainActivity.screenWidth });

                animSet.play(animR);
                animSet.setDuration(10 * 1000);
                animSet.start();
            }
        }
        else if (!animSetTwo.isRunning())
        {
            factory.bulletLayout2.setVisibility(View.GONE);
            factory.officialLayout2.setVisibility(View.GONE);

            if (item.msgType == -100)
            {
                if (item.isSecret)
                {
                    return;
                }
                factory.officialLayout2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(headUrl, factory.officialHead2,
                        AppStatus.imageOptions);
                factory.officialTitle2.setText(item.label);
                factory.officialName2.setText(sName);
                String text = replaceFace(item.content);
                factory.officialContent2.setText(text);
                ObjectAnimator animR = ObjectAnimator.ofFloat(factory.officialLayout2,
                        "x",
                        new float[]
                        {
                                MainActivity.screenWidth,
                                -MainActivity.screenWidth });

                animSetTwo.play(animR);
                animSetTwo.setDuration(10 * 1000);
                animSetTwo.start();
            }
            else
            {
                if (!item.isSecret
                        && ("\u5b98\u65b9\u6d88\u606f".equals(item.label) || !TextUtils.isEmpty(item.sName)))
                {// 如果是官方消息或者有其他信息，显示头像
                    imageLoader.displayImage(headUrl, factory.bulletHead2,
                            AppStatus.imageOptions);
                    factory.bulletHead2.setClickable(true);
                }
                else
                {// 否则隐藏头像
                    factory.bulletHead2.setImageResource(R.drawable.defaulthead);
                    factory.bulletHead2.setClickable(false);

                    if (item.sendId == AppStatus.selfUserId)
                    {
                        sName = item.sendId + getString(R.string.room_user_hiden);
                    }
                    else
                    {
                        sName = secretOne.m_sName + getString(R.string.room_user_hiden);
                    }
                }

                factory.bulletLayout2.setVisibility(View.VISIBLE);

                factory.bulletHead2.setTag(sendId);
                factory.bulletLayout2.setTag(item.tagId);
                if (item.clickType == 0)
                {// 可点击
                    factory.bulletLayout2.setClickable(true);
                    factory.bulletTitle2.setVisibility(View.VISIBLE);
                    factory.bulletTitle2.setText(item.label);

                    // Same delayed margin update as lane 1, so bulletName2 clears the width of the
                    // newly set title.
                    factory.bulletTitle2.postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) factory.bulletName2
                                    .getLayoutParams();
                            params.setMargins(factory.bulletTitle2.getWidth(), 0, 0, 2);

                            factory.bulletName2.setLayoutParams(params);
                        }
                    }, 1000);
                }
                else
                {// 不可点击
                    factory.bulletLayout2.setClickable(false);
                    factory.bulletTitle2.setVisibility(View.GONE);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) factory.bulletName2
                            .getLayoutParams();
                    params.setMargins(0, 0, 0, 2);

                    factory.bulletName2.setLayoutParams(params);
                }
                factory.bulletName2.setText(sName);

                String text = replaceFace(item.content);
                factory.bulletContent2.setText(text);
                ObjectAnimator animR = ObjectAnimator.ofFloat(factory.bulletLayout2,
                        "x",
                        new float[]
                        {
                                MainActivity.screenWidth,
                                -MainActivity.screenWidth });

                animSetTwo.play(animR);
                animSetTwo.setDuration(10 * 1000);
                animSetTwo.start();
            }

        }
        else
        {
            // Items wait here only while both lanes are busy. Whatever drains the list must run on
            // the UI thread, because the views above are touched directly.
            animFont.add(item);
        }
    }

    /**
     * 跑道礼物飞动画
     * 
     * @param item
     */
    public void animWorldBulletScreen(GiftMessage item, boolean isWorld)
    {
        // Only one runway gift animates at a time. While animSetWorld.d() is true, the message is
        // appended to giftWorld.
        if (!animSetWorld.isRunning())
        {
            int index = item.giftIndex;
            int type = item.upId;
            int userId = item.ownerId;
            String upName;
            if (item.upId == 0)
            {
                upName = secretOne.m_sName;
            }
            else
            {
                upName = item.upName;
            }
            String giftName = item.giftName;
            int giftNum = item.giftNum;
            factory.worldSenderName.setText(upName);
            // 根据index具体值来取值
            String picNameDB = null;
            String giftNameString = null;
            for (GiftItemEntity userInfo : AppStatus.giftList)
            {
                // sIndex must be numeric, or Integer.valueOf throws. The first entry whose index
                // matches wins.
                int i = Integer.valueOf(userInfo.sIndex);
                if (i == index)
                {
                    picNameDB = userInfo.sPicname;
                    giftNameString = userInfo.sItemname;
                    break;
                }
            }
            // When no large image is mapped for the gift's picture name, the gift is reported as a
            // chat line and the runway is not used.
            if (!AppStatus.giftBigImageMap.containsKey(picNameDB))
            {// 没有高清大图，转为公聊区普通效果图
                UserInfo up = null;
                // An upId of 0 marks a secret sender, so secretOne stands in for the looked-up
                // user.
                if (item.upId == 0)
                {
                    up = secretOne;
                }
                else
                {
                    up = SearchUserInfo(item.upId);
                }
                UserInfo owner = SearchUserInfo(item.ownerId);
                String msg = null;
                // Indexes 2001 and 2002 take their display names from string resources, not from
                // the gift list entry.
                if (index == 2001)
                {
                    giftNameString = getString(R.string.room_gift_spaceship);
                }
                else if (index == 2002)
                {
                    giftNameString = getString(R.string.room_gift_cruise_missile);
                }
                msg = getString(
                        R.string.room_gift_msg1, upName, giftName,
                        giftNum, giftNameString);
                factory.addChatMessage(
                        msg,
                        new UserInfo[]
                                { up, owner }, 2,
                        0);
                return;
            }
            factory.worldGiftName.setText(giftName);
            imageLoader.displayImage(
                    AppStatus.giftBigImageMap.get(picNameDB),
                    factory.worldGiftImage, AppStatus.imageOptions);
            // The count is rendered as inline digit images. imageGetter resolves each src, and src
            // holds the numMap value for a character.
            factory.worldGiftCount.setText(Html.fromHtml(getNumImage("" + giftNum),
                    imageGetter, null));
            factory.worldLayout.setVisibility(View.VISIBLE);
            ObjectAnimator animR = ObjectAnimator.ofFloat(
                    factory.worldLayout, "x",
                    new float[]
                    { MainActivity.screenWidth, -MainActivity.screenWidth });
            animSetWorld.play(animR);
            animSetWorld.setDuration(10 * 1000);
            animSetWorld.start();
        }
        else
        {
            giftWorld.add(item);
        }
    }

    public String getNumImage(String numStr)
    {
        StringBuffer numSB = new StringBuffer();
        // The 'x' image always leads, followed by one image per character. For example, "12"
        // becomes the x, 1 and 2 images in that order. Every character of numStr is looked up in
        // numMap.
        numSB.append("<img src='").append(numMap.get('x')).append("'/>");
        if (!TextUtils.isEmpty(numStr))
        {
            char[] numArray = numStr.toCharArray();

            for (char num : numArray)
            {
                numSB.append("<img src='").append(numMap.get(num)).append("'/>");
            }
            return numSB.toString();
        }
        // An empty or null numStr returns null, not just the 'x' image.
        return null;
    }

    // 送结婚
    public boolean sendJiehu(int owner_id, int type)
    {
        // Gifts to the room's own peer are refused while the anchor is marked offline. Every
        // refusal returns false after showing a toast.
        if (owner_id == AVConfig.peerid && !AppStatus.anchorOnline)
        {
            ToastUtil.show(R.string.anchor_leave);
            return false;
        }

        if (owner_id == 0)
        {
            ToastUtil.show(R.string.anchor_id_fail);
            return false;
        }
      if (m_Socket == null)
      {
          ToastUtil.show(R.string.no_net);
          return false;
      }
      /** 如果已经登陆 */
      boolean bLogined = ((AppStatus) getApplicationContext())
              .isLogin();
      if (bLogined)
      {
          try
          {
              // The "show_present" preference defaults to true when it was never set.
              boolean ditcher = getSharedPreferences(
                      "happy88Properties",
                      MODE_PRIVATE)
                      .getBoolean(
                              "show_present",
                              true);
              // jiehuItem must already be assigned, since its giftIndex is read here. An exception
              // is caught below and still reported as true.
              m_Socket.sendGift(
                      Integer.valueOf(jiehuItem.giftIndex),
                      owner_id, type, ditcher);
              try
              {
                  HashMap<String, String> map = new HashMap<String, String>();
                  map.put("name", jiehuItem.itemName + "");
                  map.put("quantity", type + "");
                  MobclickAgent.onEvent(this, "item_send", map);
              }
              catch (Exception e)
              {
              }
              return true;
          }
          catch (Exception e)
          {
              e.printStackTrace();
              return true;
          }
      }
      // 未登录
      Login(1);
     return false;
    }

    // 发送礼物
    public boolean sendItem(int owner_id, GiftItemEntity item, int type)
    {
        if (owner_id == AVConfig.peerid && !AppStatus.anchorOnline)
        {
            ToastUtil.show(R.string.anchor_leave);
            return false;
        }

        if (owner_id == 0)
        {
            ToastUtil.show(R.string.anchor_id_fail);
            return false;
        }
        if (m_Socket == null)
        {
            ToastUtil.show(R.string.no_net);
            return false;
        }
        /** 如果已经登陆 */
        boolean bLogined = ((AppStatus) getApplicationContext())
                .isLogin();
        if (bLogined)
        {
            try
            {
                // TypeDB selects the send path. 200 and 300 go as prop items, 400 and 410 as
                // anchor items, and any other value as an ordinary gift. A non-numeric TypeDB
                // throws and falls into the catch below, which returns true without sending.
                int itemType = Integer.parseInt(item.TypeDB);
                switch (itemType)
                {
                    default:
                        boolean ditcher = getSharedPreferences(
                                "happy88Properties",
                                MODE_PRIVATE)
                                .getBoolean(
                                        "show_present",
                                        true);
                        m_Socket.sendGift(
                                Integer.valueOf(item.sIndex),
                                owner_id, type, ditcher);
                        break;
                    case 200:
                    case 300:
                        m_Socket.sendPropItem(Integer.valueOf(item.sIndex),
                                owner_id, type,0);
                        break;
                    case 400:
                    case 410:
                        // Anchor items go only to the room peer or to an id in anchorIDList.
                        // Anyone else gets a toast, but the method still returns true.
                        if (owner_id == AVConfig.peerid
                                || m_Socket.roomInfo.anchorIDList
                                        .contains(owner_id))
                        {// 在麦上面的才能赠送
                            m_Socket.sendAnchorItem(Integer.valueOf(item.sIndex),
                                    owner_id, type, 0);
                        }

                        else
                        {
                            ToastUtil.show(R.string.anchor_not_live_no_send);
                        }
                        break;
                }

                // Analytics errors are swallowed so they never change the result of the send.
                try
                {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", item.sItemname + "");
                    map.put("quantity", type + "");
                    MobclickAgent.onEvent(this, "item_send", map);
                }
                catch (Exception e)
                {
                }
                return true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return true;
            }
        }

        // 未登录
        Login(1);
        return false;
    }

    @SuppressWarnings("deprecation")
    private void Login(int nType)
    {
        // nType 0 to 3 pick specific prompt texts, and any other value uses login_please2.
        int nTip;
        switch (nType)
        {
            case 0:
                nTip = R.string.login_please3;
                break;
            case 1:
                nTip = R.string.login_please4;
                break;
            case 2:
                nTip = R.string.login_please5;
                break;
            case 3:
                nTip = R.string.login_please6;
                break;
            default:
                nTip = R.string.login_please2;
                break;
        }
        AlertDialog dlg = new AlertDialog.Builder(LiveShowActivity.this)
                .setTitle(R.string.login_please)
                .setMessage(nTip)
                .setPositiveButton(R.string.ok,
                        new android.content.DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {
                                Intent intent = new Intent();
                                intent.setClass(LiveShowActivity.this,
                                        NewLogin.class);
                                // com_from 4 tells the login screen where it was opened from.
                                intent.putExtra("com_from", 4); //$NON-NLS-1$
                                startActivity(intent);
                            }
                        })
                .setNeutralButton(R.string.cancel,
                        new android.content.DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which)
                            {

                            }
                        }).create();
        dlg.show();
    }
    
    private void startPhoneListenerService()
    {
        if (pCallController == null)
        {
            // uiHandler must be non-null here, since it is handed to the controller to receive
            // call events. A controller is created once and reused.
            pCallController = new CallController(this, uiHandler);
        }
        
        if (pCallController != null)
        {
            pCallController.startListening();
        }
    }
    
    private void stopPhoneListenerService()
    {
        // Stopping does not null the controller, so a later start reuses the same instance.
        if (pCallController != null)
        {
            pCallController.stopListening();
        }
    }

    /**
     * 往buff中int值
     * 
     * @param value
     *            int值
     * @param buff
     *            byte[]
     * @param current
     *            起始位置
     * @return 操作成功或失败,false为失败（越界）
     */
    static boolean CopyByteFromInt(int value, byte[] buff, int current)
    {
        // Little-endian write: the low byte goes to buff[current]. For example, value 0x01020304
        // stores 04 03 02 01 from current onward. The write needs current + 3 <= buff.length - 1,
        // otherwise it returns false and leaves buff untouched.
        if ((current + 3) >= buff.length)
        {
            return false;
        }
        buff[current + 3] = (byte) ((value >> 24) & 0xFF);
        buff[current + 2] = (byte) ((value >> 16) & 0xFF);
        buff[current + 1] = (byte) ((value >> 8) & 0xFF);
        buff[current + 0] = (byte) (value & 0xFF);
        return true;
    }

    /**
     * 将字节码转换为int值
     * 
     * @param buff
     *            byte[]
     * @param current
     *            起始位置
     * @param isASK
     *            是否为ASK
     * @return int值
     */
    static int CopyIntFromByte(byte[] buff, int current, boolean isASK)
    {
        // When fewer than four bytes remain from current, 0 is returned. A caller cannot tell that
        // from a real zero value.
        if ((current + 3) >= buff.length)
        {
            return 0;
        }
        int nDstInt = 0;
        if (isASK)
        {
            nDstInt = nDstInt | (((int) buff[current + 0]) & 0xFF);
            nDstInt = nDstInt | (((int) buff[current + 1]) & 0xFF);

        }
        else
        {
            nDstInt = nDstInt | (((int) buff[current + 3]) & 0xFF);
            nDstInt = nDstInt | (((int) buff[current + 2]) & 0xFF);
        }
        return nDstInt;
    }
    
    public static String binary(byte[] bytes, int radix)
    {
        // Signum 1 reads the bytes as an unsigned big-endian magnitude, so a high first byte never
        // yields a minus sign. Leading zero bytes do not appear in the result, and an empty array
        // gives "0".
        return (new BigInteger(1, bytes).toString(radix));
    }
    
    /**
     * 把byte转为字符串的bit
     */
    public static String byte2bits(byte b)
    {
        // Assigning to int sign-extends a negative byte, but its lowest 8 bits are unchanged.
        // OR-ing in 256 guarantees at least nine binary digits, so the last eight keep their
        // leading zeros. For example, 5 gives "100000101" and returns "00000101", and -1 gives 32
        // ones and returns "11111111".
        int z = b;
        z |= 256;
        String str = Integer.toBinaryString(z);
        int len = str.length();
        return str.substring(len - 8, len);
    }
    
    /**
     * The short form passes empty strings for every picture and block argument.
     */
    private void hasEffect(int pos)
    {
        hasEffect(pos, "", "", "", "");
    }
    
    private void hasEffect(int pos, String effectPicUrl, String pk_block, 
                           String pk_block2, String partner_head)
    {
        hasEffect(false, pos, effectPicUrl, pk_block, 0, pk_block2, 0, partner_head, 0, 
                "", "", 0, 0, "", 0);
    }
}
