/*
 * A teen-mode live room that shows the peer's head image, level, nickname and id from AVConfig and
 * plays AVConfig.PlayUrl in a VideoTxPlayFragment. When it is recreated from saved state it does
 * not rebuild the room; it starts the app's launch intent and finishes. startVideo removes any
 * existing video fragment, blurs the peer head into the root background for use as a placeholder,
 * then adds a new fragment. releaseRoom clears AppStatus.isInRoom and removes the fragment; it
 * runs from the close button, from back, and again in onDestroy.
 */
package happy.ui.teenager;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.RenteTix.NativeImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnenix.live.R;

import happy.application.AppStatus;
import happy.entity.AVConfig;
import happy.ui.base.BaseActivity;
import happy.ui.live.VideoTxPlayFragment;
import happy.util.ToastUtil;
import happy.util.FragmentUtils;
import happy.util.DebugLog;
import happy.util.Utility;
import happy.view.CircularImage;

/**
 * 功能描述: 展示青少年模式下主播的直播间
 */

public class TeenagerRoomActivity extends BaseActivity {

    private ViewGroup rootView;
    private VideoTxPlayFragment videoFragment;
    /**
     * Computed once by blurBackground and reused as the video placeholder when startVideo runs
     * again.
     */
    private Drawable blurredBackground;
    private View videoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOrExit(savedInstanceState);
    }

    private void initOrExit(Bundle savedInstanceState) {
        // A non-null bundle means the system recreated this activity; the room is not restored and
        // the app's launch intent is started with CLEAR_TOP instead.
        if (savedInstanceState != null) {
            DebugLog.e(TAG, "zkzszd savedInstanceState is not null");
            ToastUtil.showToast(R.string.room_init_exception);
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
            finish();
            return;
        }

        // Marked in-room before the views are built; releaseRoom clears the flag on every exit
        // path.
        AppStatus.isInRoom = true;
        // Keeps the screen on while the stream is being watched.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_teenageer_room);
        initViews();
        startVideo();
    }

    private void initViews() {
        rootView = (ViewGroup) findViewById(R.id.view_root);
        ((Button) findViewById(R.id.room_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitRoom();
            }
        });
        CircularImage peerImage = (CircularImage) findViewById(R.id.peer_image);
        ImageLoader.getInstance().displayImage(AVConfig.peerHeadImg, peerImage, AppStatus.headOptions);
        ImageView peerLevel = (ImageView) findViewById(R.id.peer_level);
        peerLevel.setImageResource(Utility.getStatusIconRes(this, AVConfig.baseLevel));

        ((TextView) findViewById(R.id.peer_nickname)).setText(AVConfig.NikeName);
        ((TextView) findViewById(R.id.peer_id)).setText(String.valueOf(AVConfig.peerid));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        FragmentUtils.releaseViews(rootView);
        // After exitRoom this runs a second time; it is harmless because videoFragment is already
        // null, so the removal is skipped.
        releaseRoom();
        System.gc();
    }

    private void exitRoom() {
        releaseRoom();
        ActivityCompat.finishAfterTransition(this);
    }

    private void releaseRoom() {
        AppStatus.isInRoom = false;

        removeVideoFragment();
    }

    private void startVideo() {
        DebugLog.d(TAG, "initVideoData");

        // Removing first keeps at most one "video" fragment in ly_video, even when startVideo runs
        // more than once.
        removeVideoFragment();

        // blurBackground uses rootView, which initViews sets, so startVideo must run after
        // initViews.
        if (blurredBackground == null)
            blurBackground();
        if (videoLayout == null)
            videoLayout = findViewById(R.id.ly_video);

        videoFragment = VideoTxPlayFragment.newInstance(0, AVConfig.peerid);
        videoFragment.setPlaceholder(blurredBackground);
        FragmentTransaction trasection = getSupportFragmentManager().beginTransaction();
        trasection.add(R.id.ly_video, videoFragment, "video");
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws once the
        // activity state has been saved.
        trasection.commitAllowingStateLoss();
        videoFragment.playUrl(AVConfig.PlayUrl);
    }

    void blurBackground() {
        // The blurred drawable that comes back is kept for the placeholder; the root background is
        // cleared before the blur is drawn into it.
        rootView.setBackground(null);
        blurredBackground = NativeImage.blurBitmapToView(
                FragmentUtils.loadBitmap(this, AVConfig.peerHeadImg), rootView, this);
    }

    private void removeVideoFragment() {
        DebugLog.d(TAG, "closeVideo");
        // Resources are released before the fragment is removed, exceptions are only logged so
        // teardown continues, and nulling the field makes repeated calls do nothing.
        try {
            if (videoFragment != null) {
                videoFragment.releaseResources();
                FragmentTransaction tra = getSupportFragmentManager().beginTransaction();
                tra.remove(videoFragment);
                tra.commitAllowingStateLoss();
                videoFragment = null;
            }
        } catch (Exception e) {
            DebugLog.showException(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held back key triggers exitRoom only once; returning true
        // consumes the event so the default back does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitRoom();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
