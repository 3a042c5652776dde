/*
 * Hosts a live room screen on top of a Cocos2dxActivity. Before the activity is created, the
 * context is wrapped with the saved language. On a fresh create it marks AppStatus.isInRoom, keeps
 * the screen on and registers with EventBus. It then builds the views, the RoomController and the
 * RoomLayerFragment in a fixed order, wires their listeners, and posts a room event one second
 * later. If the system recreates it from saved state, it relaunches the app instead. Other parts
 * of the app talk to it through EventBus: sendRoomEvent posts LiveEvent(203, code), and onEvent
 * handles RoomEvent on the main thread. Exits from the close button, the back key, the end screen
 * and some events all reach finishRoom, whose releaseResources also runs from onDestroy.
 */
package happy.ui.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.application.language.LanguageManager;
import happy.dialog.CommonDialog;
import happy.dialog.beauty.BeautyDialogFragment;
import happy.entity.AVConfig;
import happy.event.LiveEvent;
import happy.event.RoomEvent;
import happy.ui.base.BaseBeautyVideoFragment;
import happy.util.CollectionUtils;
import happy.util.FragmentUtils;
import happy.util.DebugLog;
import happy.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomActivity extends Cocos2dxActivity {
    private Button closeButton;
    private RoomSlideVerticalView verticalSlideView;
    private RoomSlideHorizontalView horizontalSlideView;
    private TextView timeText;
    private TextView peerIdText;
    private RoomLayerFragment layerFragment;
    private RoomController roomController;
    private int peerId;
    /**
     * True while the exit confirmation dialog is up; tryExit then lets the back key leave without
     * showing a second dialog, and the dialog's cancel button clears it.
     */
    boolean confirmingExit = false;
    /**
     * Set in milliseconds since the epoch when a RoomEvent 100 with subEvent 12 arrives.
     */
    long lastHeartbeatTime = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The stored language mode is read before LanguageManager is initialised and passed to
        // LanguageManager.wrap.
        SharedPreferences settings = newBase.getSharedPreferences("setting_language", 0);
        String languageMode = settings.getString("language", "");
        LanguageManager.init(newBase);
        super.attachBaseContext(LanguageManager.wrap(newBase, languageMode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRoom(savedInstanceState);
    }

    private void initRoom(Bundle savedInstanceState) {
        // 被系统回收后重建时不恢复房间，改为重新启动应用
        if (savedInstanceState != null) {
            DebugLog.e("RoomActivity", "dev01 savedInstanceState is not null");
            ToastUtil.showToast(R.string.room_init_exception);
            // The launch intent can be null, so the flag is added only when one was found.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
            finish();
            // Returning here leaves isInRoom, the EventBus registration and the views untouched on
            // a restored instance.
            return;
        }
        // Snapshot of AVConfig.peerid taken when the room is created.
        peerId = AVConfig.peerid;
        AppStatus.isInRoom = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_room);

        // EventBus rejects a second registration of the same subscriber, so registration happens
        // only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The order matters: initTimeAndController needs the bound views, attachLayerFragment
        // hands the fragment to the controller, and setListeners attaches fragment listeners only
        // once layerFragment exists.
        bindViews();
        initTimeAndController();
        attachLayerFragment();
        setListeners();

        // Posted through the view's handler so the event goes out about 1000 ms after setup rather
        // than during onCreate.
        horizontalSlideView.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendRoomEvent(582);
            }
        }, 1000);
    }

    private void bindViews() {
        closeButton = (Button) findViewById(R.id.room_close);
        verticalSlideView = (RoomSlideVerticalView) findViewById(R.id.view_root);
        horizontalSlideView = (RoomSlideHorizontalView) findViewById(R.id.liveshow_main);

        peerIdText = (TextView) findViewById(R.id.peerId);
        timeText = (TextView) findViewById(R.id.tv_time);
    }

    private void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果是在直播中, 则需要显示离开确认框
                // 如果是裸播, 直接退出
                if (AVConfig.isLive) {
                    showExitDialog();
                } else {
                    finishRoom();
                }
            }
        });
        // Each slide clears the layer's picker and hides the keyboard before the slide state is
        // forwarded to the layer fragment.
        verticalSlideView.setOnSlideListener(new SlideListener() {
            @Override
            public void onSlide(int state) {
                // 水平切换时清除picker
                if (layerFragment != null) {
                    layerFragment.clearPicker();
                }
                // 水平切换时关闭键盘
                if (roomController != null) {
                    roomController.hideKeyboard();
                }
                if (layerFragment != null) {
                    layerFragment.onSlide(state, true);
                }
            }
        });

        if (layerFragment != null) {
            layerFragment.setLoginListener(new RoomLayerFragment.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    // 成功登陆房间
                    if (roomController != null) {
                        roomController.onRoomEntered();
                    }
                }

                // A failed login locks both slide views and swaps in the end screen before
                // notifying the controller.
                @Override
                public void onLoginFail() {
                    // 登陆房间失败
                    if (verticalSlideView != null) {
                        verticalSlideView.setLoginRoomSuccess(false);
                    }
                    if (horizontalSlideView != null) {
                        horizontalSlideView.setCanScroll(false);
                    }
                    showEndFragment();
                    roomController.onEnterRoomFailed();
                }
            });

            layerFragment.setRoomActionListener(new RoomActionListener() {
                @Override
                public void clickBeautySetting() {
                    BeautyDialogFragment beautyDialogFragment = new BeautyDialogFragment();
                    // The controller's video fragment must be a BaseBeautyVideoFragment, otherwise
                    // the cast throws ClassCastException.
                    beautyDialogFragment.show(getSupportFragmentManager(),
                            (BaseBeautyVideoFragment) roomController.getVideoFragment());
                }

                @Override
                public void clickSwitchCamera() {
                    roomController.switchCamera();
                }

                @Override
                public void clickCloseAudio() {
                    roomController.closeAudio();
                }
            });
        }
    }

    // 显示当前日期并创建房间控制器
    private void initTimeAndController() {
        // Formats today as four-digit year, two-digit month and two-digit day separated by dots.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat(
                "yyyy.MM.dd");
        String startTime = timeFormat.format(new Date());
        timeText.setText(startTime);
        roomController = new RoomController(this, horizontalSlideView);
    }

    // fragment动态添加
    private void attachLayerFragment() {
        // An existing fragment is reused, and isAdded prevents a second add;
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (layerFragment == null) {
            layerFragment = new RoomLayerFragment();
        }
        if (!layerFragment.isAdded()) {
            getSupportFragmentManager().
                    beginTransaction().
                    add(R.id.view_widgets, layerFragment).
                    commitAllowingStateLoss();
        }
        roomController.setLayerFragment(layerFragment);
    }

    /**
     * The leave event is posted only while AppStatus.isInRoom is true, which is then cleared. A
     * second call, such as from onDestroy after finishRoom, posts nothing more and skips the
     * already nulled controller.
     */
    private void releaseResources() {
        if (AppStatus.isInRoom) {
            sendRoomEvent(549);
        }
        AppStatus.isInRoom = false;

        if (layerFragment != null) {
            layerFragment.release();
        }
        if (roomController != null) {
            roomController.release();
            roomController = null;
        }
    }

    private void finishRoom() {
        releaseResources();
        // Finishes with any shared-element exit transition instead of a plain finish.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onDestroy() {
        FragmentUtils.releaseViews(horizontalSlideView);
        DebugLog.e("RoomActivity", "onDestroy");
        releaseResources();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int i = AVConfig.peerid;
        int roomPeerId = this.peerId;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 means a held back key acts once, not on every repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // In a live room the first press only opens the confirmation dialog and the key is not
            // handled here.
            if (!tryExit()) {
                return false;
            }
            if (roomController != null) {
                roomController.onBackKey();
            }
            finishRoom();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when the room may be left right away, and false after it has opened the
     * confirmation dialog.
     */
    boolean tryExit() {
        // 直播中的退出房间事件需要显示一个确认框, 裸播不需要
        if (AVConfig.isLive && !confirmingExit) {
            showExitDialog();
            return false;
        }
        return true;
    }

    public void showExitDialog() {
        confirmingExit = true;
        new CommonDialog(this, false) {
            @Override
            public View initDialogContent() {
                return null;
            }

            // The right button cancels: it closes the dialog and re-arms the confirmation for the
            // next back press.
            @Override
            public void rightButtonClick(CommonDialog dialog) {
                dialog.dismiss();
                confirmingExit = false;
            }

            @Override
            public void leftButtonClick(CommonDialog dialog) {
                // Confirming posts three room events in this order and shows the end screen; the
                // activity itself finishes only from the end screen's back action.
                dialog.dismiss();
                sendRoomEvent(131095);

                sendRoomEvent(8467);

                sendRoomEvent(549);
                showEndFragment();
            }

            @Override
            public DialogInfo intiDialogInfo() {
                DialogInfo info = new DialogInfo();
                info.rightButtonText = getString(R.string.cancel);
                info.leftButtonText = getString(R.string.living_exit2);
                info.dialogContentText = getString(R.string.living_end_sure_msg);
                return info;
            }
        }.show();
    }

    /**
     * Hides the close button and locks both slide views. The layer fragment is swapped for the end
     * fragment only while the activity is not finishing, but the end listener is always set.
     */
    private void showEndFragment() {
        FragmentUtils.setVisible(closeButton, false);
        verticalSlideView.setLoginRoomSuccess(false);
        horizontalSlideView.setCanScroll(false);
        final RoomEndFragment roomEndFragment = new RoomEndFragment();

        if (!isFinishing()) {
            FragmentUtils.removeFragment(layerFragment, getSupportFragmentManager());
            FragmentUtils.addFragment(roomEndFragment, getSupportFragmentManager(), R.id.view_widgets);
        }

        roomEndFragment.setListener(new RoomEndFragment.OnEndActionListener() {
            @Override
            public void onBackClick() {
                finishRoom();
            }

            @Override
            public void onFollowClick(int type) {
                if (layerFragment != null) {
                    layerFragment.handleEndAction(type);
                }
            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomEvent roomEvent) {
        if (roomEvent == null) {
            return;
        }
        DebugLog.d("RoomActivity", "onEvent RoomEvent " + roomEvent.event);

        switch (roomEvent.event) {

            // A resource id takes precedence; otherwise the first parameter is shown as a String,
            // and with neither nothing is shown.
            case 1632: {
                if (roomEvent.messageResId != 0) {
                    ToastUtil.showToast(roomEvent.messageResId);
                } else if (CollectionUtils.isNotEmpty(roomEvent.params)) {
                    ToastUtil.showToast((String) roomEvent.params[0]);
                }
                break;
            }
            case 301: {
                switch (roomEvent.subEvent) {

                    // For subEvent 1134 the vertical slide view is marked as logged in, and a live
                    // room also resumes through the controller; 1135 shows its message and leaves
                    // the room.
                    case 1134:
                        verticalSlideView.setLoginRoomSuccess(true);
                        if (AVConfig.isLive) {
                            roomController.resumeLive();
                        }
                        break;
                    case 1135:
                        ToastUtil.showToast(roomEvent.messageResId);
                        finishRoom();
                        break;
                }
                break;
            }

            case 1634: {
                finishRoom();
                break;
            }
            // Posts a follow-up event before telling the controller the room was entered.
            case 304: {
                sendRoomEvent(536871494);
                roomController.onRoomEntered();
                break;
            }
            case 305: {
                if (peerIdText != null && CollectionUtils.isNotEmpty(roomEvent.params)) {
                    peerIdText.setText((String) roomEvent.params[0]);
                }
                break;
            }
            case 100: {
                if (roomEvent.subEvent == 12) {
                    lastHeartbeatTime = System.currentTimeMillis();
                }
                break;
            }
        }
    }

    /**
     * Every event from this screen is sent as a LiveEvent with main type 203 and the given code.
     */
    private void sendRoomEvent(int mainEvent) {
        EventBus.getDefault().post(new LiveEvent(203, mainEvent));
    }

    public boolean isClearMode() {
        return horizontalSlideView.getIsClearMode();
    }
}
