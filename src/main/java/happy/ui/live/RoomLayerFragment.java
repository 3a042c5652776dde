/*
 * Hosts the room's overlay layers on top of a child CocosFragment and wires their callbacks to one
 * another. Effect and playback values feed the volume layer, volume selections trigger Cocos
 * effects and chat messages, and balance selections drive the tips layer. Room events arrive on
 * the main thread through EventBus, which is registered in onCreateView and unregistered in
 * onDestroyView. They are dispatched by numeric type to show tips, effects, a toast or a dialog,
 * or to pause and resume every layer. Outside callers drive the fragment through its playback,
 * interactivity, slide and release methods, and receive tip, peer and tool-button callbacks
 * through the listeners they set on it.
 */
package happy.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.dialog.ProtocolDialog;
import happy.entity.AVConfig;
import happy.entity.UserInformation;
import happy.event.RoomEvent;
import happy.ui.WebViewBannerActivity;
import happy.ui.base.BaseFragment;
import happy.util.CollectionUtils;
import happy.util.DialogCallbacks;
import happy.util.FragmentUtils;
import happy.util.CachePref;
import happy.util.DataLoader;
import happy.util.DebugLog;
import happy.util.HttpUtil;
import happy.util.ToastUtil;
import happy.view.ToastView;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RoomLayerFragment extends BaseFragment {
    /**
     * Set in onCreateView and released in onDestroyView after super, which clears rootContainer.
     */
    Unbinder unbinder;
    private CocosFragment cocosFragment;
    private LiveEffectLayer gameLayer;
    private PlaybackLayer playbackLayer;
    private MessageLayer messageLayer;
    private VolumeLayer levelLayer;
    private BalanceLayer balanceLayer;
    private TipsLayer tipsLayer;
    /**
     * Set by event type 1306; once it is true, event type 1138 no longer pauses the layers.
     */
    private boolean isFinished;
    /**
     * Typed with the nested RoomActionListener declared below, which shadows the package-level
     * type of the same name; roomActionListener further down names the package-level one
     * explicitly.
     */
    private RoomActionListener clearListener;
    /**
     * Receives the playback layer's primary, secondary and extra actions; each forward is skipped
     * while this is null.
     */
    private BalanceListener stateListener;

    @BindView(R.id.root_container)
    ConstraintLayout rootContainer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mParentView is inherited from BaseFragment; setRoomActionListener also reads it to
        // decide whether the tool buttons can be bound yet.
        mParentView = inflater.inflate(R.layout.fragment_room_top_layer, container, false);
        unbinder = ButterKnife.bind(this, mParentView);
        // Runs after binding because every layer is built inside rootContainer.
        initLayers();

        // The guard keeps a recreated view from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return mParentView;
    }

    @Override
    public void onDestroyView() {
        // Unregistered first so that no event reaches layers that are being paused and torn down.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        pauseLayers();
        super.onDestroyView();
        // Unbinding after super nulls rootContainer, so nothing after this point may touch it.
        unbinder.unbind();
    }

    private void initLayers() {
        // Returning here leaves every layer field null, which is why most public methods
        // null-check the layers.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        cocosFragment = new CocosFragment();
        FragmentUtils.addFragment(cocosFragment, getChildFragmentManager(), R.id.root_container);

        // Created after cocosFragment because the message layer is handed a reference to it.
        messageLayer = new MessageLayer(mContext, rootContainer);
        messageLayer.setCocosFragment(cocosFragment);

        gameLayer = new LiveEffectLayer(mContext, rootContainer);
        gameLayer.setValueListener(new LiveEffectLayer.ValueListener() {
            @Override
            public void onValueChanged(int number) {
                // levelLayer is created below this listener; the field is read when the callback
                // fires, so values arriving before it exists are dropped.
                if (levelLayer != null) {
                    levelLayer.setValue(number);
                }
            }
        });
        levelLayer = new VolumeLayer(mContext, rootContainer);
        levelLayer.setLevelListener(new VolumeLayer.LevelListener() {
            @Override
            public void onLevelSelected(int level) {
                cocosFragment.showEffect(level);
            }

            @Override
            public void onMessage(String name, int checkId, int count) {
                // Passes on only the name and checkId; the count is not forwarded, and the level
                // always comes from AVConfig.baseLevel.
                messageLayer.showMessage(name, checkId, AVConfig.baseLevel);
            }

        });

        playbackLayer = new PlaybackLayer(mContext, rootContainer)
                .attachTo(this);
        playbackLayer.setStatusListener(new PlaybackLayer.StatusListener() {
            @Override
            public void onStatusChanged() {
                // balanceLayer is assigned further down in this method; this callback reads the
                // field when it fires.
                balanceLayer.refresh();
            }

            @Override
            public void onMessage(String dataSource, int rate, int count) {
                // Ignores all three arguments and posts under AVConfig.NikeName with checkId -1.
                messageLayer.showMessage(AVConfig.NikeName, -1, AVConfig.baseLevel);
            }
        });
        playbackLayer.setControlListener(new PlaybackControlListener() {
            @Override
            public void onPrimaryAction() {
                if (stateListener != null)
                    stateListener.onPrimaryAction();
            }

            @Override
            public void onExtraAction() {
                if (stateListener != null)
                    stateListener.onExtraAction();
            }

            @Override
            public void onToggleSound() {
                if (cocosFragment != null) {
                    cocosFragment.toggleSound();
                }
            }

            @Override
            public void onSecondaryAction() {
                if (stateListener != null)
                    stateListener.onSecondaryAction();
            }

            @Override
            public void onValueChanged(int rate) {
                if (levelLayer != null) {
                    levelLayer.setValue(rate);
                }
            }
        });
        // Built here with the insufficient-balance text so that event 1633 only has to show it.
        toast = new ToastView(mContext, mContext.getString(R.string.room_insufficient_balance));
        balanceLayer = new BalanceLayer(mContext, rootContainer);
        balanceLayer.setTipListener(new TipListener() {
            @Override
            public void onTipSelected(int selected) {
                // A local selection, so showTipAt gets false; tips coming from event 303 get true
                // instead.
                showTipAt(selected, false);
            }
        });

        tipsLayer = new TipsLayer(mContext);
        tipsLayer.setTipListener(new TipListener() {
            @Override
            public void onTipClicked() {
                if (clearListener != null)
                    clearListener.onTipsClicked();
            }
        });
    }

    public void setStateListener(BalanceListener listener) {
        this.stateListener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RoomEvent event) {
        if (event == null)
            return;
        DebugLog.e(TAG, event.type + "");
        // Dispatches on the numeric event type; types not matched here are only logged by the line
        // above.
        if (event.type == 303) {
            showTipAt(event.value, true);
        } else if (event.type == 1633) {
            if (toast != null) {
                toast.show();
            }
        } else if (event.type == 1138) {
            // Pauses only for the peer matching AVConfig.peerid, only while not live, and only
            // before event 1306 has set isFinished.
            if (!isFinished && event.id == AVConfig.peerid && !AVConfig.isLive) {
                pauseLayers();
                if (clearListener != null)
                    clearListener.onPeerEvent();
            }
        } else if (event.type == 1334) {
            resumeLayers();
        } else if (event.type == 1306) {
            isFinished = true;
        } else if (event.type == 1136) {
            AppStatus.roomEventReceived = true;
        } else if (event.type == 1332) {
            // Without the Cocos fragment (initLayers returned early) the effect is dropped.
            if (cocosFragment == null)
                return;
            // With arguments, the code expects exactly the order int, String, String, int; without
            // them, event.value alone selects the effect.
            if (CollectionUtils.isNotEmpty(event.args)) {
                cocosFragment.showEffectWithCount((int) event.args[0], (String) event.args[1],
                        (String) event.args[2], (int) event.args[3]);
            } else {
                cocosFragment.showEffect(event.value);
            }
        } else if (event.type == 1331) {
            // the first argument decides whether a cancel button is shown
            boolean is_show_btn = ((int) event.args[0]) == 1;
            // The label is empty when the button is hidden.
            String btn_conf = is_show_btn ? getString(R.string.cancel) : "";
            ProtocolDialog dialog = new ProtocolDialog(mContext, is_show_btn);
            dialog.setTopIcon(R.drawable.tips_top_icon);
            // The title is fixed to R.string.tips; args[1] and args[2] supply the remaining text,
            // with btn_conf placed between them.
            dialog.setContent(getString(R.string.tips),
                    (String) event.args[1], btn_conf, (String) event.args[2]);
            dialog.setCallback(new DialogCallbacks.ConfirmCallback() {
                @Override
                public void AgreeClick() {
                    // args[3] is an optional link; when it is empty, agreeing opens nothing.
                    if (TextUtils.isEmpty((String)event.args[3])) {
                        return;
                    }
                    Intent intent = new Intent(mContext, WebViewBannerActivity.class);
                    // The link reaches WebViewBannerActivity under the "weburl" extra.
                    intent.putExtra("weburl", (String) event.args[3]);
                    startActivity(intent);
                }

                @Override
                public void CancelClick() {

                }
            });
            dialog.show();
        }
    }

    public void stopPlayer() {
        // This is a no-op when the layers were never built or the playback layer has no player;
        // updateProgress and setDisplayEnabled use the same guard.
        if (playbackLayer == null || playbackLayer.getPlayer() == null)
            return;
        playbackLayer.getPlayer().stop();
    }

    public void setLayersInteractive(boolean isInteractive) {
        // No null check here, so this is callable only after initLayers has built both layers;
        // onSlide checks for them first.
        levelLayer.setInteractive(isInteractive);
        balanceLayer.setInteractive(isInteractive);
    }

    public void updateProgress(int position, int duration) {
        if (playbackLayer == null || playbackLayer.getPlayer() == null)
            return;
        playbackLayer.getPlayer().updateProgress(position, duration);
    }

    public void setDisplayEnabled(boolean isEnabled) {
        if (playbackLayer == null || playbackLayer.getPlayer() == null)
            return;
        playbackLayer.getPlayer().setDisplayEnabled(isEnabled);
    }

    public void showCocosEffect(int number, String name, String gift_url, String img_url, String giveName) {
        // Requires cocosFragment, which is not null-checked here.
        cocosFragment.showEffectMessage(number, name, gift_url, img_url, giveName);
    }

    public void showTipAt(int index, boolean isBroadcast) {
        // Selects in balanceLayer first, then shows the tip with the broadcast flag: true for
        // event 303, false for a local selection.
        balanceLayer.select(index);
        if (tipsLayer != null)
            tipsLayer.showTip(index, isBroadcast);
    }

    public void showTip(int index) {
        if (tipsLayer != null)
            tipsLayer.showTip(index);
    }

    public void pauseLayers() {
        // Stops playback, then pauses each layer that exists, with cocosFragment last.
        stopPlayer();
        pauseLayer(levelLayer);
        pauseLayer(balanceLayer);
        pauseLayer(gameLayer);
        pauseLayer(playbackLayer);
        pauseLayer(messageLayer);
        pauseLayer(cocosFragment);
    }

    /**
     * Null-tolerant so that it still works after initLayers returned early.
     */
    private void pauseLayer(AnimationHost animationHost) {
        if (animationHost != null)
            animationHost.pauseAnimation();
    }

    public void resumeLayers() {
        // This also stops the player; only the animations resume, and playback is not restarted by
        // this method.
        stopPlayer();
        resumeLayer(levelLayer);
        resumeLayer(balanceLayer);
        resumeLayer(gameLayer);
        resumeLayer(playbackLayer);
        resumeLayer(messageLayer);
        resumeLayer(cocosFragment);
    }

    private void resumeLayer(AnimationHost animationHost) {
        if (animationHost != null)
            animationHost.resumeAnimation();
    }

    public void setClearListener(RoomActionListener listener) {
        // Receives tip clicks from tipsLayer and the peer callback triggered by event 1138.
        this.clearListener = listener;
    }

    LoginListener loginListener;

    /** 登录房间的结果由房间控制器告诉这个监听 */
    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    /**
     * Fully qualified so that it names the package-level type, not the nested RoomActionListener
     * that clearListener uses.
     */
    private happy.ui.live.RoomActionListener roomActionListener;

    /** 主播的工具按钮(美颜、切换摄像头、关声音)，只在直播中显示 */
    public void setRoomActionListener(happy.ui.live.RoomActionListener listener) {
        this.roomActionListener = listener;
        // Binds now only if the view exists; otherwise onViewCreated binds once it does, so either
        // call order works.
        if (mParentView != null) {
            bindRoomActions();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers the case where the listener was set before the view was created.
        if (roomActionListener != null) {
            bindRoomActions();
        }
    }

    private void bindRoomActions() {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any id other than the first two is treated as close-audio; only three ids are
                // wired below.
                if (v.getId() == R.id.room_beauty) {
                    roomActionListener.clickBeautySetting();
                } else if (v.getId() == R.id.room_switch_camera) {
                    roomActionListener.clickSwitchCamera();
                } else {
                    roomActionListener.clickCloseAudio();
                }
            }
        };
        for (int id : new int[] { R.id.room_beauty, R.id.room_switch_camera, R.id.room_close_audio }) {
            View tool = mParentView.findViewById(id);
            // Visibility is read once from AVConfig.isLive at bind time and is not updated when
            // that flag changes later.
            tool.setVisibility(AVConfig.isLive ? View.VISIBLE : View.GONE);
            tool.setOnClickListener(click);
        }
    }

    /** 清掉选中的用户 */
    public void clearPicker() {
        if (balanceLayer != null) {
            // -1 is the index passed to mean that nothing is selected.
            balanceLayer.select(-1);
        }
    }

    /** 房间滑动时各层不能操作，停下后恢复 */
    public void onSlide(int state, boolean vertical) {
        // Skipped until both layers exist, because setLayersInteractive does not null-check them;
        // the vertical flag is unused. For example, DRAG_STATE_DRAGGING (1) disables the layers
        // and DRAG_STATE_IDLE (0) enables them again.
        if (levelLayer != null && balanceLayer != null) {
            setLayersInteractive(state == RoomSlideHorizontalView.DRAG_STATE_IDLE);
        }
    }

    /** 离开房间：停掉播放和动画 */
    public void release() {
        pauseLayers();
        // After pausing, the Cocos animation is cleared and the message layer is released.
        if (cocosFragment != null) {
            cocosFragment.clearAnimation();
        }
        if (messageLayer != null) {
            messageLayer.release();
        }
    }

    /** 结束页上点了关注主播：关注后结束页不再显示关注按钮 */
    public void handleEndAction(final int peerid) {
        // Sends a GET to the AddFollow request for peerid, with the cached key and empty params.
        HttpUtil.get(DataLoader.AddFollow(peerid), CachePref.getKey(), new RequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // optInt yields 0 when "code" is missing, so only an explicit code of 1 counts as
                // success.
                if (response.optInt("code") == 1) {
                    // Adds one to the locally held follow count.
                    UserInformation.getInstance().setFollow(UserInformation.getInstance().getFollow() + 1);
                    // The fragment may already be detached by the time the response arrives.
                    if (getActivity() != null) {
                        FragmentUtils.setVisible(getActivity().findViewById(R.id.follownew), false);
                    }
                } else {
                    // Otherwise the response's "msg" text is shown as a toast.
                    ToastUtil.showToast(response.optString("msg"));
                }
            }
        });
    }

    interface LoginListener {
        void onLoginSuccess();

        void onLoginFail();
    }

    /**
     * The nested listener type held by clearListener, covering tip clicks and peer events.
     */
    interface RoomActionListener {
        void onTipsClicked();

        void onPeerEvent();
    }

    /**
     * Public and created in initLayers; it is null until then, hence the check before show.
     */
    public ToastView toast = null;

}
