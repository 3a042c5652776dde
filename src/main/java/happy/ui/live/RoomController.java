/*
 * Bridges room actions from the UI and the room server connection. LiveEvents of type 203 arrive
 * on the main thread and start, end or signal the RoomSocket. The socket reports back through
 * socketHandler, and onSocketMessage turns those messages into RoomEvents on the EventBus and
 * calls the layer fragment's loginListener. At most one socket is held, because enterRoom always
 * drops the previous one first. The constructor registers on the EventBus, so release must be
 * called to unregister and to tear down the socket and video fragment.
 */
package happy.ui.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.event.LiveEvent;
import happy.event.RoomEvent;
import happy.socket.RoomSocket;
import happy.ui.base.BaseVideoFragment;
import happy.util.DebugLog;
import happy.util.FragmentUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间控制器：界面发来的房间动作(LiveEvent 203)交给房间服务器(RoomSocket)，服务器的消息转成 RoomEvent
 * 发给界面；登录房间成功后放主播的视频
 */
public class RoomController {
    private static final String TAG = "RoomController";
    private final FragmentActivity activity;
    private RoomLayerFragment layerFragment;
    private RoomSocket socket;
    private BaseVideoFragment videoFragment;

    /**
     * Bound to the main looper, so socket messages and the connect-failure report below are
     * handled on the UI thread whichever thread sends them.
     */
    private final Handler socketHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onSocketMessage(msg);
        }
    };

    public RoomController(FragmentActivity activity, RoomSlideHorizontalView slideView) {
        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    public void setLayerFragment(RoomLayerFragment layerFragment) {
        this.layerFragment = layerFragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveEvent event) {
        // Anything other than type 203 is ignored, as is a null event.
        if (event == null || event.type != 203) {
            return;
        }
        switch (event.event) {
            case 582:
                enterRoom();
                break;
            case 549:
                quitRoom();
                break;
            case 8467:
                if (socket != null) {
                    socket.EndLiving();
                }
                break;
            case 34669158:
                // The tip argument is forwarded only when the event carries one, and socket
                // commands are skipped while no socket exists.
                if (socket != null && event.args.length > 0) {
                    socket.sendHostLeaveOrBackTip(event.args[0]);
                }
                break;
            default:
                DebugLog.d(TAG, "room action " + event.event);
        }
    }

    /** 连房间服务器并登录房间(网络在后台线程) */
    private void enterRoom() {
        // Dropping any earlier socket first keeps a single connection, so a second enterRoom
        // replaces the first one rather than adding another.
        quitRoom();
        final RoomSocket roomSocket = new RoomSocket(activity, socketHandler);
        roomSocket.setUserInfo(AppStatus.m_UserInfo, AVConfig.peerid, false);
        roomSocket.SetRoomInfo(AVConfig.m_sIP, AVConfig.m_nPort, String.valueOf(AVConfig.m_nRoomID),
                AVConfig.userInputPassword);
        // Assigned before the thread starts so the failure check below can tell whether this
        // attempt is still the current one.
        socket = roomSocket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // connectServer runs on this background thread, and only a false result is handled
                // here.
                if (!roomSocket.connectServer(AVConfig.m_sIP, AVConfig.m_nPort)) {
                    socketHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If enterRoom or quitRoom ran in the meantime, socket no longer
                            // equals roomSocket and the stale failure is dropped. Otherwise a 1135
                            // message with an empty reason goes through the normal failure path.
                            if (socket == roomSocket) {
                                socketHandler.obtainMessage(1135, 0, 0, "").sendToTarget();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void quitRoom() {
        if (socket != null) {
            // The handler is cleared before QuitRoom, and the field is nulled afterwards, so later
            // events see no socket.
            socket.setHandler(null);
            socket.QuitRoom();
            socket = null;
        }
    }

    private void onSocketMessage(Message msg) {
        switch (msg.what) {
            case 1134:
                // 登录房间成功
                EventBus.getDefault().post(new RoomEvent(301, 1134, 0));
                if (layerFragment != null && layerFragment.loginListener != null) {
                    layerFragment.loginListener.onLoginSuccess();
                }
                break;
            case 1135: {
                // 登录房间失败：提示原因，界面转到结束页
                String reason = msg.obj == null ? "" : msg.obj.toString();
                RoomEvent tip = new RoomEvent(1632, 0, 0, reason);
                tip.messageResId = reason.length() == 0 ? R.string.room_init_exception : 0;
                EventBus.getDefault().post(tip);
                if (layerFragment != null && layerFragment.loginListener != null) {
                    layerFragment.loginListener.onLoginFail();
                }
                break;
            }
            case 1136:
                // 主播在麦上
                EventBus.getDefault().post(new RoomEvent(1136, msg.arg1));
                break;
            case 1138:
                // 主播下麦
                EventBus.getDefault().post(new RoomEvent(1138, msg.arg1));
                break;
            case 1306:
                // 主播掉线
                EventBus.getDefault().post(new RoomEvent(1306, msg.arg1));
                break;
            default:
                break;
        }
    }

    public void hideKeyboard() {
        FragmentUtils.hideSoftInput(activity);
    }

    /** 进房成功：观众放主播的视频；直播中的主播推自己的视频(带美颜) */
    public void onRoomEntered() {
        // Repeated calls do nothing: the first successful entry creates the video fragment, and
        // later calls return here.
        if (videoFragment != null) {
            return;
        }
        BaseVideoFragment video;
        String url;
        // In live mode, a PK fragment pushes to PushFlowUrl, with the room id as its channel and
        // the user id narrowed to int. Otherwise the player fragment for peerid plays PlayUrl.
        if (AVConfig.isLive) {
            video = new PKVideoFragment1();
            Bundle args = new Bundle();
            args.putString("pk_channel", String.valueOf(AVConfig.m_nRoomID));
            args.putInt("my_id", (int) AppStatus.MYID);
            video.setArguments(args);
            url = AVConfig.PushFlowUrl;
        } else {
            video = VideoTxPlayFragment.newInstance(0, AVConfig.peerid);
            url = AVConfig.PlayUrl;
        }
        activity.getSupportFragmentManager().beginTransaction().add(R.id.room_video, video, "video")
                .commitAllowingStateLoss();
        video.playUrl(url);
        videoFragment = video;
    }

    public void onEnterRoomFailed() {
        quitRoom();
    }

    /** 直播中断线重登后继续直播 */
    public void resumeLive() {
        if (videoFragment != null) {
            videoFragment.startPlayback();
        }
    }

    public BaseVideoFragment getVideoFragment() {
        return videoFragment;
    }

    public void switchCamera() {
        DebugLog.d(TAG, "switchCamera");
    }

    public void closeAudio() {
        DebugLog.d(TAG, "closeAudio");
    }

    public void onBackKey() {
        hideKeyboard();
    }

    public void release() {
        // Unregistering first stops further LiveEvents from reopening a socket during teardown,
        // and the isRegistered check makes a second release a no-op for the bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        quitRoom();
        // The video fragment releases its resources before it is removed, and the field is nulled
        // so a later onRoomEntered can create a new one.
        if (videoFragment != null) {
            videoFragment.releaseResources();
            FragmentUtils.removeFragment(videoFragment, activity.getSupportFragmentManager());
            videoFragment = null;
        }
    }
}
