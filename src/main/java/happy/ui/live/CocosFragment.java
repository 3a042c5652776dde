/*
 * Turns big-gift and room effects into orders for a native Cocos AnimationModule, and shows a
 * matching popup for each order. showEffectInternal maps an item index to a cocos id, builds a
 * BigGiftShowBean, and picks a popup type and an offset. It passes these through the show helpers
 * into enqueueGiftAnimation. That method adds an order to the module and appends the bean to
 * pendingGifts. The module's playStart and playEnd callbacks post runnables to rootView. The start
 * runnable takes the oldest pending bean and shows a popup or a floating view for it. The end
 * runnable stops the sound and dismisses the popups. pendingGifts and the module's order list must
 * stay paired, which is why clearAnimation empties both.
 */
package happy.ui.live;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelnenix.live.R;
import com.zalveren.miaolive.animation.cocos2dx.jni.AnimationModule;
import com.zalveren.miaolive.animation.cocos2dx.jni.StAnimationGift;
import com.zalveren.miaolive.animation.cocos2dx.jni.StAnimationUser;

import happy.application.AppStatus;
import happy.entity.BigGiftShowBean;
import happy.entity.ChatContentReceived;
import happy.event.ChatReceivedEvent;
import happy.ui.base.BaseFragment;
import happy.util.CocosIdMapper;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.DownLoadPictureUtil;
import happy.util.ImageUtil;
import happy.util.NetworkUtil2;
import happy.util.PixValue;
import happy.util.SpanBuilder;
import happy.view.popup.GiftBottomPopup;
import happy.view.popup.GiftTopPopup;
import happy.view.floatView.FloatingGiftView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CocosFragment extends BaseFragment implements AnimationHost{
    /**
     * Remains null when the cocos directory is missing; every enqueue, play and clear call then
     * returns at once.
     */
    public AnimationModule animationModule = null;
    private ViewGroup rootView;
    private Context context;
    private File cocosDir;
    /**
     * Holds beans in the same order as the orders sent to the module. playStartRunnable consumes
     * one bean per animation start.
     */
    private List<BigGiftShowBean> pendingGifts = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean soundEnabled = true;
    private RelativeLayout floatingContainer;
    GiftTopPopup topGiftPopup;
    GiftBottomPopup bottomGiftPopup;
    private FloatingGiftView floatingGiftView;
    /**
     * Set to one quarter of the display height in pixels. The vertical popup offsets are fractions
     * of this value.
     */
    private int quarterScreenHeight;


    /**
     * Sends the oldest bean to a view chosen by its type. Types up to 5, negatives included, go to
     * the top popup, and types 6 to 15 go to the bottom popup. Type 99 is shown as top type 5 with
     * a sound, and type 97 as top type 3 with a sound. Type 98 goes to the floating view with a
     * sound. Any other type, such as 20 or 30, is dequeued and shows nothing.
     */
    Runnable playStartRunnable = new Runnable() {
        @Override
        public void run() {

            if (pendingGifts != null && pendingGifts.size() > 0) {

                BigGiftShowBean bigGiftShowBean = pendingGifts.remove(0);

                if (bigGiftShowBean.getTpye() <= 5) {
                    showTopGiftPopup(bigGiftShowBean);
                }
                else if (bigGiftShowBean.getTpye() <= 15) {
                    showBottomGiftPopup(bigGiftShowBean);
                }
                else if (bigGiftShowBean.getTpye() == 99) {
                    bigGiftShowBean.setTpye(5);
                    showTopGiftPopup(bigGiftShowBean);
                    if (soundEnabled) playSound(R.raw.titanic);
                }
                else if (bigGiftShowBean.getTpye() == 98) {
                    showFloatingGift(bigGiftShowBean);
                    if (soundEnabled) playSound(R.raw.caishen);
                }
                else if (bigGiftShowBean.getTpye() == 97) {
                    bigGiftShowBean.setTpye(3);
                    showTopGiftPopup(bigGiftShowBean);
                    if (soundEnabled) playSound(R.raw.castle);
                }
            }
        }
    };

    /**
     * Errors from stop or release are swallowed, so the popups below are still dismissed.
     */
    Runnable playEndRunnable = new Runnable() {
        @Override
        public void run() {

            try {

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }

            } catch (Exception ignore) {}


            if (topGiftPopup != null) {
                topGiftPopup.dismiss();
            }

            if (bottomGiftPopup != null) {
                bottomGiftPopup.dismiss();
            }

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initAnimationModule must run before bindAnimationCallbacks, because the bind step
        // returns when the module is null.
        initAnimationModule();
        bindAnimationCallbacks();
        quarterScreenHeight = getResources().getDisplayMetrics().heightPixels / 4;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for onCreateView, the level icon and showFloatingGift, which check it before using
        // the screen.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is inflated only once and is returned again when the view is recreated.
        // The module callbacks post to this same view.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_cocos, container, false);
        }

        floatingContainer = (RelativeLayout) rootView.findViewById(R.id.rl_caishen_floating_view);

        // When the host is a Cocos2dxActivity, rootView is handed to its CreatFramelayout.
        if (context instanceof Cocos2dxActivity) {
            ((Cocos2dxActivity) context).CreatFramelayout(rootView);
        }

        return rootView;
    }

    private void initAnimationModule() {
        if (animationModule != null) return;

        // Uses external storage when it is mounted and the system root directory otherwise. In
        // both cases the path is <base>/live/cocos.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cocosDir = new File(Environment.getExternalStorageDirectory() + "/live/", "cocos");
        } else {
            cocosDir = new File(Environment.getRootDirectory() + "/live/", "cocos");
        }

        // Without this directory no module is created, so every gift call below does nothing.
        if(!cocosDir.exists()) return;

        animationModule = new AnimationModule();
        animationModule.create();
        // The trailing slash is needed because the module takes the directory and the config file
        // name separately.
        animationModule.setPathFile(cocosDir.getAbsolutePath() + "/", "AnimationConfig.json");
    }

    private void bindAnimationCallbacks() {
        if (animationModule == null) return;
        // View.post runs the runnables on the main thread. Callbacks that arrive before
        // onCreateView has set rootView are dropped.
        animationModule.setDoAnimationStatus(new AnimationModule.DoAnimationStatus() {
            @Override
            public void playEnd() {
                if (rootView != null) {
                    rootView.post(playEndRunnable);
                }
            }

            @Override
            public void playStart() {
                if (rootView != null) {
                    rootView.post(playStartRunnable);
                }
            }
        });
    }

    /**
     * Sends an order with no icons, names or text.
     */
    public void showGift(BigGiftShowBean bigGiftShowBean, int nType) {
        enqueueGiftAnimation(bigGiftShowBean, nType, "", "", "", "", "");
    }

    public void showGiftWithNames(BigGiftShowBean bigGiftShowBean, int nType, String from_icon, String from_nickname) {
        enqueueGiftAnimation(bigGiftShowBean, nType, from_icon, "", from_nickname, "", "");
    }

    /**
     * Fills the user and gift structs; only nType describes the gift to the module. The bean is
     * appended right after addOrder so that playStart can pair them. A null module returns first,
     * so the bean is never queued.
     */
    public void enqueueGiftAnimation(BigGiftShowBean bigGiftShowBean, int nType, String from_icon, String to_icon, String from_nickname, String to_nickname, String text) {
        if (animationModule == null) return;

        StAnimationUser stAnimationUser = new StAnimationUser();
        StAnimationGift stAnimationGift = new StAnimationGift();
        stAnimationUser.sFrIcon = from_icon;
        stAnimationUser.sToIcon = to_icon;
        stAnimationUser.sFrNickname = from_nickname;
        stAnimationUser.sToNickname = to_nickname;
        stAnimationUser.sText = text;
        stAnimationGift.nType = nType;

        animationModule.addOrder(stAnimationUser, stAnimationGift);
        pendingGifts.add(bigGiftShowBean);
        playAnimation();
    }

    public void showGiftOfType(BigGiftShowBean bigGiftShowBean, int type, int nType) {
        bigGiftShowBean.setTpye(type);
        showGift(bigGiftShowBean, nType);
    }

    /**
     * This helper's from_nickname ends up in the user's sToNickname and its to_nickname in sText;
     * sFrNickname stays empty.
     */
    private void showGiftOfTypeWithNames(BigGiftShowBean bigGiftShowBean, int type, int nType, String from_nickname, String to_nickname) {
        bigGiftShowBean.setTpye(type);
        enqueueGiftAnimation(bigGiftShowBean, nType, "", "", "", from_nickname, to_nickname);
    }

    /**
     * The x and y values go to the bean through setPosition. The popups are shown with
     * Gravity.CENTER at the bean's offsetX and offsetY, so a negative y places a popup above the
     * center.
     */
    public void showGiftAt(BigGiftShowBean bigGiftShowBean, int type, int x, int y, int nType) {
        bigGiftShowBean.setTpye(type);
        bigGiftShowBean.setPosition(x, y);
        showGift(bigGiftShowBean, nType);
    }

    /**
     * An empty head uses the default asset image at once. Otherwise the image downloads
     * asynchronously and the order is queued only on completion, so this gift can enter the queue
     * after gifts requested later. The cache key is the file name taken from the URL.
     */
    public void showGiftWithHead(BigGiftShowBean bigGiftShowBean, int type, int x, int y, int nType, String head, String nickname) {
        bigGiftShowBean.setTpye(type);
        bigGiftShowBean.setPosition(x, y);

        if (TextUtils.isEmpty(head)) {
            showGiftWithNames(bigGiftShowBean, nType, "assets/animation/defaulthead.png", nickname);
            return;
        }

        List<String> urls = new ArrayList<>();
        List<String> cacheKeys = new ArrayList<>();

        urls.add(head);
        cacheKeys.add(ImageUtil.getFileNameFromUrl(head));

        DownLoadPictureUtil loader = new DownLoadPictureUtil(urls, cacheKeys);

        loader.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {
            @Override
            public void onFailure() {
                // OnCompleted still follows, with the default head for an image that failed.
            }

            @Override
            public void OnCompleted() {
                showGiftWithNames(bigGiftShowBean, nType, loader.getImage(cacheKeys.get(0)), nickname);
            }
        });
        loader.downs();

    }

    /**
     * If either head is empty, both sides use the default image. Otherwise both download together
     * and one order is queued when both finish.
     */
    public void showGiftWithTwoHeads(final BigGiftShowBean bigGiftShowBean, int type, int x, int y, final int nType, String from_head, String to_head, final String from_nickname, final String to_nickname) {
        bigGiftShowBean.setTpye(type);
        bigGiftShowBean.setPosition(x, y);

        if (TextUtils.isEmpty(from_head) || TextUtils.isEmpty(to_head)) {
            enqueueGiftAnimation(bigGiftShowBean, nType, "assets/animation/defaulthead.png", "assets/animation/defaulthead.png", from_nickname, to_nickname, "");
            return;
        }

        List<String> urls = new ArrayList<>();
        List<String> cacheKeys = new ArrayList<>();

        urls.add(from_head);
        urls.add(to_head);

        cacheKeys.add(ImageUtil.getFileNameFromUrl(from_head));
        cacheKeys.add(ImageUtil.getFileNameFromUrl(to_head));

        DownLoadPictureUtil loader = new DownLoadPictureUtil(urls, cacheKeys);

        loader.setOnCompletedListener(new DownLoadPictureUtil.OnCompletedListener() {
            @Override
            public void onFailure() {
                // OnCompleted still follows, with the default head for an image that failed.
            }

            @Override
            public void OnCompleted() {
                DebugLog.d(TAG, "OnCompleted");
                enqueueGiftAnimation(bigGiftShowBean, nType, loader.getImage(cacheKeys.get(0)), loader.getImage(cacheKeys.get(1)), from_nickname, to_nickname, "");
            }
        });

        loader.downs();
    }

    /**
     * Called after each addOrder so that the module starts on the queue.
     */
    private void playAnimation() {
        if (animationModule == null) return;
        animationModule.playAnimation();
    }

    /**
     * fromId is passed as 0, so showEffectInternal always takes the hidden-name branch for these
     * calls.
     */
    public void showEffectMessage(int itemIndex, String fromHead, String toHead, String fromVipLevel, String fromHeadLevel) {
        showEffectInternal(false, itemIndex, fromHead, toHead, 0, fromVipLevel, 0, fromHeadLevel, 0, "", "", 0, 0, "", 0);
    }

    public void showEffect(int itemIndex) {
        showEffectMessage(itemIndex, "", "", "", "");
    }

    /**
     * Takes the announcement path. amount goes into the fromHead slot, fromIdName into
     * fromVipLevel, and fromId is kept.
     */
    public void showEffectWithCount(int itemIndex, String amount, String fromIdName, int fromId) {
        showEffectInternal(true, itemIndex, amount, "", 0, fromIdName, fromId, "", 0, "", "", 0, 0, "", 0);
    }

    /**
     * Builds one effect. Judged by use, fromVipLevel is the sender's display name and
     * fromHeadLevel is the target name shown with toRoomId.
     */
    public void showEffectInternal(boolean isAnnouncement, int itemIndex, String fromHead, String toHead, int fromLevel, String fromVipLevel, int fromId, String fromHeadLevel, int toRoomId, String toName, String label, int toGold, int count, String message, int invisible) {

        DebugLog.d(TAG, "hasEffect m_nItemIndex --- " + itemIndex);

        // Ids of zero or below are logged and dropped, so no order is queued for them.
        int cocosId = CocosIdMapper.toCocosId(itemIndex);
        DebugLog.d(TAG, "hasEffect cocosId --- " + cocosId);
        if (cocosId <= 0) {
            DebugLog.e(TAG, "hasEffect cocosId 不对");
            return;
        }

        String name;

        BigGiftShowBean bigGiftShowBean = new BigGiftShowBean();
        String safeFromHead = resolveIconUrl(fromHead);
        String safeToHead = resolveIconUrl(toHead);

        // A fromId of 0 hides the sender: the invisible name is shown and the head becomes the
        // bare DataLoader.IMAGEURL.
        if (fromId == 0) {
            name = getString(R.string.invisible_name);
            bigGiftShowBean.setUserNameCnt(name);
            safeFromHead = DataLoader.IMAGEURL;
        } else {
            name = fromVipLevel;
            bigGiftShowBean.setUserNameCnt(fromVipLevel + "[" + fromId + "]");
        }

        bigGiftShowBean.setHeadImage(safeFromHead);

        SpannableStringBuilder content = new SpannableStringBuilder();
        String targetLabel;
        // Names longer than 6 characters are cut to 5 plus "...". For example, "abcdefgh" in room
        // 12 gives "abcde...[12]", while "abcdef" gives "abcdef[12]".
        if (fromHeadLevel.length() > 6) {
	        targetLabel = fromHeadLevel.substring(0, 5) + "...[" + toRoomId + "]";
        } else {
	        targetLabel = fromHeadLevel + "[" + toRoomId + "]";
        }

        content.append(AppStatus.mContext.getString(R.string.room_effect_fragment1, targetLabel));

        // The level icon needs an attached context. On narrow screens the label follows the icon;
        // on other screens a single space does.
        if (fromLevel > 0) {
            if (context != null) {
                NetworkUtil2.appendLevelIcon(context, content, fromLevel);
            }
            if (NetworkUtil2.isNarrowScreen()) {
                content.append(label);
            } else {
                content.append(" ");
            }
        }

        content.append(toName);
        bigGiftShowBean.setGiftCnt(content);

        // Announcements use the bottom popup range, types 11 and 13. With a quarter height of 500,
        // id 220 gets y = -500*3/5 = -300. Other ids get -500/3 = -166, because integer division
        // truncates toward zero.
        if (isAnnouncement) {
            content.clear();
            bigGiftShowBean.setUserNameCnt(name + "(" + fromId + ")");

            if (cocosId == 220) {
                int startPos = -quarterScreenHeight * 3 / 5;
                showGiftWithHead(bigGiftShowBean, 13, 0, startPos, cocosId, safeFromHead, name);
            } else {
                showGiftWithHead(bigGiftShowBean, 11, 0, -quarterScreenHeight / 3, cocosId, safeFromHead, name);
            }

            return;
        }


        // Each id chooses a popup type and an offset, where q is quarterScreenHeight. Types 0 to 5
        // use the top popup, 97 and 99 the top popup with a sound, and 98 the floating view. Types
        // 20 and 30 queue only the Cocos animation. Most cases place the popup at y = -q.
        switch (cocosId) {

            case 103:
            case 111:
            case 117: {
                showGiftAt(bigGiftShowBean, 0, 0, -quarterScreenHeight, cocosId);
                break;
            }

            case 101:
            case 112:
            case 114:
            case 115:
            case 116:
            case 150:
            case 152: {
                showGiftAt(bigGiftShowBean, 1, 0, -quarterScreenHeight, cocosId);
                break;
            }

            case 102:
            case 151:
            case 153: {
                showGiftAt(bigGiftShowBean, 4, 0, -quarterScreenHeight, cocosId);
                break;
            }

            case 154:
            case 155: {
                showGiftAt(bigGiftShowBean, 2, 0, -quarterScreenHeight, cocosId);
                break;
            }

            // Rebuilds the text with the hot icon between two string parts. The popup is moved
            // 50dp to the right, and the module gets both heads.
            case 106: {
                content.clear();

                content.append(getString(R.string.room_effect_fragment2, targetLabel));
                content.append(SpanBuilder.createImageSpan(getResources().getDrawable(R.drawable.icon_cocos_hot), 27, 10));
                content.append(getString(R.string.room_effect_fragment3));

                bigGiftShowBean.setGiftCnt(content);
                int xOffset = PixValue.dip.valueOf(50);
                showGiftWithTwoHeads(bigGiftShowBean, 5, xOffset, 0, cocosId, safeFromHead, safeToHead, name, fromHeadLevel);
                break;
            }

            case 110:
            case 113: {
                showGiftAt(bigGiftShowBean, 5, 0, -quarterScreenHeight, cocosId);
                break;
            }

            case 170: {
                content.clear();
                // An invisible value of 1 hides the sender. Otherwise the sender is shown as
                // name(id).
                String sender = invisible == 1 ? getString(R.string.invisible_name) : name + "(" + fromId + ")";
                String receiver = fromHeadLevel + "(" + toRoomId + ")";
                String decreeText = getString(R.string.decree_from, sender) + toName;
                showGiftOfTypeWithNames(bigGiftShowBean, 20, cocosId, getString(R.string.decree_to, receiver), decreeText);
                break;
            }

            case 180: {
                showGiftOfType(bigGiftShowBean, 3, cocosId);
                break;
            }

            case 181: {
                // A positive offset places this popup a quarter screen below the center, while
                // most other ids place theirs above it.
                showGiftAt(bigGiftShowBean, 2, 0, quarterScreenHeight, cocosId);
                break;
            }

            case 182: {
                showGiftAt(bigGiftShowBean, 97, 0, -quarterScreenHeight, cocosId);
                break;
            }

            case 108: {
                showGiftAt(bigGiftShowBean, 5, 0, -quarterScreenHeight / 2, cocosId);
                break;
            }

            case 105: {
                showGiftAt(bigGiftShowBean, 2, 0, quarterScreenHeight / 3, cocosId);
                break;
            }

            case 109: {
                showGiftAt(bigGiftShowBean, 3, 0, -quarterScreenHeight / 2, cocosId);
                break;
            }

            // Goes to the floating view (type 98) with the count as its multiple. On narrow
            // screens, names longer than 6 characters are cut to 5 plus "...". A fromId of 0 shows
            // the secret-id string instead of a number.
            case 1000: {
                bigGiftShowBean.setUserNameCnt(name + "(" + fromId + ")");
                content.clear();
                bigGiftShowBean.setMultiple(count);

                String tmpId = fromId == 0 ? getString(R.string.secret_id) : "" + fromId;
                String shownName = NetworkUtil2.isNarrowScreen() && name.length() > 6 ? name.substring(0, 5) + "..." : name;

                content.append(getString(R.string.winner_float_tip1, shownName, tmpId, toName));
                bigGiftShowBean.setGiftCnt(content);
                showGiftOfType(bigGiftShowBean, 98, cocosId);
                break;
            }

            case 107: {
                // Type 99 becomes top type 5 at playStart and plays its sound.
                showGiftWithTwoHeads(bigGiftShowBean, 99, 0, -quarterScreenHeight, cocosId, safeFromHead, safeToHead, name, fromHeadLevel);
                break;
            }

            case 1100: {
                showGiftOfType(bigGiftShowBean, 20, cocosId);
                break;
            }

            case 1200:
            case 1300: {
                DebugLog.d(TAG, "hasEffect PK特效");
                showGiftWithTwoHeads(bigGiftShowBean, 30, 0, -quarterScreenHeight, cocosId, safeFromHead, safeToHead, name, fromHeadLevel);
                break;
            }
            // Unlisted ids get top type 2 and keep the bean's default position.
            default: {
                showGiftOfType(bigGiftShowBean, 2, cocosId);
                break;
            }
        }
    }

    /**
     * Empty strings and strings that start with "http" (which includes https) are returned
     * unchanged. Any other value is taken as relative, so "a/b.png" becomes IMAGEURL + "a/b.png".
     */
    private String resolveIconUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        return DataLoader.IMAGEURL + url;
    }

    /**
     * MediaPlayer.create returns a player that is already prepared for the raw resource, so start
     * can follow directly. playEndRunnable stops and releases this player.
     */
    private void playSound(int sound) {

        if (mContext == null) return;

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        mediaPlayer = MediaPlayer.create(mContext, sound);
        mediaPlayer.start();

    }

    /**
     * Nothing is shown outside RoomActivity or in clear mode. The popup is created once, 42dp
     * high, and then rebound for each bean.
     */
    private void showTopGiftPopup(BigGiftShowBean bigGiftShowBean) {
        if (!(mContext instanceof RoomActivity) || ((RoomActivity) mContext).isClearMode()) return;
        if (topGiftPopup == null) {
            topGiftPopup = new GiftTopPopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, PixValue.dip.valueOf(42));
        }
        topGiftPopup.bind(bigGiftShowBean);
        topGiftPopup.showAtLocation(rootView, Gravity.CENTER, bigGiftShowBean.offsetX, bigGiftShowBean.offsetY);
    }

    /**
     * Same rules as the top popup, but 29dp high.
     */
    private void showBottomGiftPopup(BigGiftShowBean bigGiftShowBean) {
        if (!(mContext instanceof RoomActivity) || ((RoomActivity) mContext).isClearMode()) return;
        if (bottomGiftPopup == null) {
            bottomGiftPopup = new GiftBottomPopup(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, PixValue.dip.valueOf(29));
        }
        bottomGiftPopup.bind(bigGiftShowBean);
        bottomGiftPopup.showAtLocation(rootView, Gravity.CENTER, bigGiftShowBean.offsetX, bigGiftShowBean.offsetY);
    }

    /**
     * The view is created on first use inside floatingContainer, which exists only after
     * onCreateView.
     */
    private void showFloatingGift(BigGiftShowBean bigGiftShowBean) {

        if (context == null) return;

        if (floatingGiftView == null) {
            floatingGiftView = new FloatingGiftView(mContext, this.floatingContainer);
        }
        floatingGiftView.bind(bigGiftShowBean);

    }

    /**
     * Flips the flag read by playStartRunnable, then posts a chat notice on EventBus. The notice
     * is built with the closed text and switches to the open text when sound is now on.
     */
    public void toggleSound() {
        soundEnabled = !soundEnabled;
        ChatContentReceived chatContentReceived = new ChatContentReceived().setActionType(4628)
                .setContent(getString(R.string.room_awards_audio_closed))
                .setGift(false)
                .build();

        if (soundEnabled) {
            chatContentReceived.setContent(getString(R.string.room_awards_audio_open));
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new ChatReceivedEvent(chatContentReceived));
    }

    /**
     * Clears the native orders and pendingGifts together so that the two stay paired. Errors from
     * the module are swallowed.
     */
    public void clearAnimation() {
        if (animationModule == null) return;
        try {
            animationModule.cleanOrder();
            pendingGifts.clear();
            animationModule.closeAnimation();
        } catch (Exception ignore) {}
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Both AnimationHost callbacks drop every queued order.
     */
    @Override
    public void onAnimationStopped() {
        clearAnimation();
    }

    @Override
    public void onAnimationDismissed() {
        clearAnimation();
    }

}
