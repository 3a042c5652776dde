package happy;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import com.NordaTra.AVModule;
import com.NordaTra.IAVCallback;
import com.NordaTra.VideoPlay;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.entity.UserInfo;
import happy.socket.RoomSocket;
import happy.util.DebugLog;
import happy.view.NewLiveShowFactory;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("HandlerLeak")
public class LiveShowActivity extends Cocos2dxActivity implements
        IAVCallback {

    public static boolean isAnchor = true; // 是否是主播
    public RoomSocket m_Socket = null;

    public NewLiveShowFactory factory; // 界面工厂
    public Map<Integer, Integer> achorPosMap = new HashMap<Integer, Integer>(); // key为主播id


    private String[] videoIPArray = null; 

    int recommendAnchorId; // 正在播放的推荐麦ID
    int recommendAnchorPos; // 推荐麦所在的位置

    public class AnalysisIPTask extends Thread {
        private int pos;


        public AnalysisIPTask(int pos) {
            this.pos = pos;
        }

        @Override
        public void run() {

            String VideoIP = null;
            if (isAnchor) {
                if (m_Socket == null) {
                    DebugLog.e("LiveShowActivity", "m_Socket出现异常，导致 StartAV 失败");
                    return;
                }
                // Anchors take the transfer IP and port from the room info; audience members
                // resolve AVConfig.Domain instead.
                VideoIP = m_Socket.m_RoomInfo.m_sTransIP; // 主播IP
                AVConfig.Videoport = m_Socket.m_RoomInfo.m_nTransPort; // 主播port
                AVConfig.VideoType = 2;
            } else {


                try {
                    if (TextUtils.isEmpty(AVConfig.Domain)) {
                        videoIPArray = AVConfig.SvIP.split(";");
                    } else {
                        VideoIP = InetAddress.getByName(AVConfig.Domain)
                                .getHostAddress();

                    }

                } catch (Exception e) {

                    DebugLog.e("LiveShowActivity", "VideoIP 视频连接IP获取失败，即将获取备用ip");

                    // On a failed DNS lookup, and when no domain is set, VideoIP stays null and
                    // the ';'-separated backup list in AVConfig.SvIP is stored for the 1305
                    // handler to choose from.
                    videoIPArray = AVConfig.SvIP.split(";");

                }
            }
            // 1305: 视频IP解析完成
            uiHandler.obtainMessage(1305, pos, 0, VideoIP).sendToTarget();


        }
    }

    AVModule recommendModule = null;

    /**
     * 打开推荐麦视频
     */
    void openRecommendVideo(Bitmap mBitmap) {

        DebugLog.i("LiveShowActivity", "openRecommendVideo recommendAnchorPos: "
                + recommendAnchorPos);

        // Nothing happens unless a recommended anchor id is set.
        if (recommendAnchorId > 0) {

            // The module is created once and reused; later calls only refresh the bitmap and
            // output window.
            if (recommendModule == null) {
                recommendModule = new AVModule(this);

                DebugLog.i("LiveShowActivity",
                        "openRecommendVideo m_Socket.m_RoomInfo.m_live_videoInfo: "
                                + m_Socket.m_RoomInfo.m_live_videoInfo);

                DebugLog.i("LiveShowActivity",
                        "openRecommendVideo m_Socket.m_RoomInfo.m_live_audioInfo: "
                                + m_Socket.m_RoomInfo.m_live_audioInfo);

                boolean ret = recommendModule.Init(AppStatus.curVideoIp,
                        AVConfig.Videoport, 999,
                        m_Socket.m_myInfo.getIntID(), 1000, 0, 120, 120, 8, 50,
                        0, 7, 32000, 1, 48000, 16, 0, 4);
                // On init failure the module is dropped so the next call retries from scratch, and
                // the view is hidden.
                if (!ret) {
                    DebugLog.e("LiveShowActivity", "初始化推荐麦视频模块失败 !!! ");
                    showRecommendView(false);
                    recommendModule = null;
                    return;
                }
            }
            recommendModule.SetBitmap(mBitmap);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            recommendModule.InsertOutput(recommendAnchorId,
                    factory.vRecommendVideo, rl, VideoPlay.WindowState.CIRCLE);

            // The recommended stream's audio is set to status 0 right after its window is
            // inserted.
            recommendModule.SetAudioStatus(recommendAnchorId, 0);
        }

    }

    /**
     * 关闭推荐麦视频
     */
    void closeRecommendVideo() {

        DebugLog.i("LiveShowActivity", "closeRecommendVideo " + recommendAnchorId);

        // The output is removed before Close(); clearing recommendAnchorId makes a second call a
        // no-op.
        if (recommendModule != null && recommendAnchorId > 0) {

            recommendModule.DeleteOutput(recommendAnchorId);
            recommendModule.Close();
            recommendModule = null;
            recommendAnchorId = 0;
        }
    }

    /**
     * 主播清除推荐麦
     */
    void removeRecommendMic() {
        DebugLog.i("LiveShowActivity", "removeRecommendMic ");
        // The view is hidden before the stream is closed.
        showRecommendView(false);

        closeRecommendVideo();


    }

    /**
     * 现场观众检查是否要现在推荐麦
     */

    void checkRecommendMic() {

        // Only audience members act here, and only when the recommended anchor differs from
        // AVConfig.peerid; ids of 100 or below count as no recommendation and clear any open one.
        if (!isAnchor
                && m_Socket != null
                && m_Socket.m_RoomInfo != null
                && m_Socket.m_RoomInfo.recommendAnchor != AVConfig.peerid) {
            if (m_Socket.m_RoomInfo.recommendAnchor > 100) {
                UserInfo anchorInfo = m_Socket.m_RoomInfo
                        .getRecommendAnchorInfo();

                DebugLog.i("LiveShowActivity", "推荐麦主播信息：" + "anchorInfo = " + anchorInfo);


                if (anchorInfo != null) {


                    // An empty position map is rebuilt first so the lookup below has data to read.
                    if (achorPosMap.size() == 0) {
                        initHomeAchorData(false);
                    }

                    // Unboxing into an int: throws NullPointerException if the recommended anchor
                    // id has no entry in achorPosMap, even after the rebuild above.
                    recommendAnchorPos = achorPosMap
                            .get(m_Socket.m_RoomInfo.recommendAnchor);

                    updateRecommendView(m_Socket.m_RoomInfo.recommendAnchor,
                            anchorInfo.getM_sUserPhoto());



                } else {
                    if (recommendAnchorId > 0) {
                        removeRecommendMic();
                    }
                }
            } else {
                if (recommendAnchorId > 0) {
                    removeRecommendMic();


                }

            }
        }



    }
}
