/*
 * Runs a guided face-liveness check screen. onCreate reads the motion sequence, result folder,
 * output type and sound flag from the launching intent, builds one progress dot per motion, and
 * hooks a listener onto the embedded FaceOverlapFragment. Each event from that fragment is posted
 * to the UI thread, where it drives the prompt text, the action animation, the countdown ring and
 * the voice prompt, or ends the check by writing result files and returning them to the caller.
 * While the screen is resumed, sensor readings are forwarded to the fragment. A dialog offers
 * retry or cancel after a failure, a timeout or a return from the background, and retry
 * re-attaches the listener and resumes detection.
 */
package com.welvarex.liveness.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvarex.liveness.LFLivenessSDK.LFLivenessImageResult;
import com.welvarex.liveness.LFLivenessSDK.LFLivenessMotion;
import com.welvarex.liveness.R;
import com.welvarex.liveness.util.LFReturnResult;
import com.welvarex.liveness.util.MotionSequenceParser;
import com.welvarex.liveness.util.ResultSaver;
import com.welvarex.liveness.util.SensorHelper;
import com.welvarex.liveness.util.SoundPlayer;
import com.welvarex.liveness.view.CircleTimeView;
import com.welvarex.liveness.view.LFGifView;
import com.welvarex.liveness.view.LivenessDialog;
import com.welvarex.liveness.view.TimeController;

import java.io.File;
import java.io.InputStream;

/**
 * Keeps per-screen state in instance fields, but the result folder and the output type are held in
 * static fields, which onCreate overwrites each time the screen is created.
 */
@SuppressLint("NewApi")
/**
 * 活体检测界面
 */
public class LivenessActivity extends Activity {

    private static final String TAG = "LivenessActivity";

    public static final String SOUND_NOTICE = "soundNotice";
    public static final String OUTTYPE = "outType";

    public static final String LIVENESS_FILE_NAME = "livenessResult";
    public static final String LIVENESS_VIDEO_NAME = "livenessVideoResult.mp4";

    public static final String EXTRA_INFO = "com.welvarex.liveness.info";
    public static final String EXTRA_MOTION_SEQUENCE = "com.welvarex.liveness.motionSequence";
    /**
     * Used first as the extras key for the folder, then overwritten in onCreate with the folder
     * path itself; later reads in saving and clearing therefore see the path.
     */
    public static String EXTRA_RESULT_PATH = "com.welvarex.liveness.resultPath";

    public static String OUTPUT_TYPE = "";
    public static String SEQUENCE_JSON = "sequence_json";


    /**
     * The first key carries the LFReturnResult in the intent returned to the caller; the other
     * three are boolean extras on the launching intent that choose which parts are included.
     */
    public static final String KEY_DETECT_RESULT = "key_detect_result";
    public static final String KEY_DETECT_PROTO_BUF_RESULT = "key_detect_proto_buf_result";
    public static final String KEY_DETECT_IMAGE_RESULT = "key_detect_image_result";
    public static final String KEY_DETECT_VIDEO_RESULT = "key_detect_video_result";

    public static final int RESULT_CREATE_HANDLE_ERROR = 1001;
    public static final int RESULT_CAMERA_ERROR_NOPRERMISSION_OR_USED = 0x02;
    public static final int RESULT_INTERNAL_ERROR = 0x03;
    public static final int RESULT_SDK_INIT_FAIL_APPLICATION_ID_ERROR = 0x04;
    public static final int RESULT_SDK_INIT_FAIL_OUT_OF_DATE = 0x05;
    public static final int RESULT_SDK_INIT_FAIL_LICENSE_OUT_OF_DATE = 0x06;
    public static final int RESULT_FAILED_NO_LIC_PATH = 0x07;

    public static final String COMPLEXITY = "complexity";

    /**
     * Sentinel for startAnimation: keep the GIF already loaded and only restart the countdown.
     */
    private final static int CURRENT_ANIMATION = -1;

    private LFGifView mGvView;//炫酷的动画
    private TextView mNoteTextView;//动作语言描述
    private ViewGroup mVGBottomDots;//底部小圆点
    private CircleTimeView mTimeView;//动作超时环形进度条
    private FaceOverlapFragment mFragment;//检测逻辑代理的控制Fragment
    private TimeController mTimeViewContoller;//环形进度条的控制类
    private Context mContext;
    private LivenessDialog mDialog;
    /**
     * Set in onStop and when the wait view appears, and never reset in this class, so from then on
     * every onResume replaces any dialog with the retry prompt.
     */
    private boolean mIsStart = false;

    private boolean mSoundNoticeOrNot = true; // 默认打开声音提示功能.
    private SensorHelper mSensorManger;

    private SoundPlayer mMediaPlayer = new SoundPlayer();

    private RelativeLayout mWaitDetectView;

    private LinearLayout mLlytTitle;

    private View mAnimFrame;

    /**
     * Motion names, matched case-insensitively against string resources in playSoundNotice; parsed
     * from the same extra as mMotionList, and indexed by step minus one.
     */
    private String[] mDetectList = null;

    private LFLivenessMotion[] mMotionList = null;

    /**
     * One-based number of the most recent motion step, kept so that a retry can replay that step's
     * voice prompt.
     */
    private int mCurrentDetectStep = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去标题
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.welvarex_activity_liveness);

        mContext = this;

        mSensorManger = new SensorHelper(this);

        // The launching intent must carry extras, because getExtras returns null otherwise; the
        // parsed motion list must be non-null too, since its length is read below.
        Bundle bundle = getIntent().getExtras();
        mDetectList = MotionSequenceParser.parseDetectList(bundle.getString(EXTRA_MOTION_SEQUENCE));
        mMotionList = MotionSequenceParser.parseMotions(bundle.getString(EXTRA_MOTION_SEQUENCE));
        EXTRA_RESULT_PATH = bundle.getString(EXTRA_RESULT_PATH);
        if (EXTRA_RESULT_PATH == null) {
            // Fallback folder under external storage; the trailing separator lets file names be
            // appended directly.
            EXTRA_RESULT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "liveness" + File.separator;
        }

        File file = new File(EXTRA_RESULT_PATH);
        // Creates the folder and any parents before any result file is written into it.
        if (!file.exists()) {
            file.mkdirs();
        }

        OUTPUT_TYPE = bundle.getString(OUTTYPE);
        // getBoolean returns false when the extra is absent, so the field's true initializer only
        // holds until this line.
        mSoundNoticeOrNot = bundle.getBoolean(SOUND_NOTICE);

        ImageButton return_btn = (ImageButton) this.findViewById(R.id.welvarex_return_btn);
        return_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        //底部小圆点
        mVGBottomDots = (ViewGroup) findViewById(R.id.viewGroup);

        // One dot per motion, each starting enabled; updateUi later disables the dot of the step
        // just passed. With dp2px, 8 dp at 320 dpi gives a 16 px dot with a 16 px left margin.
        if (mDetectList.length >= 1) {
            for (int i = 0; i < mDetectList.length; i++) {
                //设置灰色圆点背景
                TextView bottomDots = new TextView(this);
                bottomDots.setBackgroundResource(R.drawable.drawable_liveness_detect_bottom_cicle_bg_selector);//设置初始背景，默认选中第一个圆点
                bottomDots.setEnabled(true);
                //用android代码布局，设置圆点的布局对齐方式
                LinearLayout.LayoutParams cicleParam = new LinearLayout.LayoutParams(dp2px(8), dp2px(8));
                cicleParam.leftMargin = dp2px(8);
                mVGBottomDots.addView(bottomDots, cicleParam);
            }
        }

        mAnimFrame = findViewById(R.id.anim_frame);
        // Stays hidden until removeDetectWaitUI runs on the event that ends the wait.
        mAnimFrame.setVisibility(View.INVISIBLE);

        initView();//初始化控件

        mWaitDetectView = (RelativeLayout) findViewById(R.id.wait_time_notice);
        // The wait view shows and the title stays hidden until event 5001 swaps them.
        mWaitDetectView.setVisibility(View.VISIBLE);

        mLlytTitle = (LinearLayout) findViewById(R.id.noticeLinearLayout);
        mLlytTitle.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        // Sensor forwarding and sound stop while paused; onResume registers the listener again.
        mSensorManger.unregister(mSensorEventListener);
        mMediaPlayer.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart");
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // If a dialog is already up, the voice prompt stays paused behind it.
        if (isDialogShowing()) {
            mMediaPlayer.pause();
        }
        mSensorManger.register(mSensorEventListener);

        // showDialog does nothing while a dialog is showing, so the current one is dismissed first
        // so that the retry message can replace it.
        if (mIsStart) {
            hideDialog();
            String reStartTextHint = "活体检测失败, 请保持前台运行," + "点击确定重试";
            showDialog(reStartTextHint);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        mIsStart = true;
        Log.i(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the callbacks so the fragment and the timer no longer call into this screen
        // after it is destroyed.
        if (mFragment != null) {
            mFragment.setCallback(null);
            mFragment = null;
        }

        if (mTimeViewContoller != null) {
            mTimeViewContoller.setCallback(null);
            mTimeViewContoller = null;
        }

    }

    /**
     * 初始化控件
     */
    private void initView() {
        mGvView = (LFGifView) findViewById(R.id.id_gv_play_action);
        mNoteTextView = (TextView) findViewById(R.id.noteText);
        mTimeView = (CircleTimeView) findViewById(R.id.time_view);

        mTimeViewContoller = new TimeController(mTimeView);

        mFragment = (FaceOverlapFragment) getFragmentManager().findFragmentById(R.id.overlapFragment);
        // The fragment must be declared in the layout under this id; its events all enter through
        // mLivenessListener.
        mFragment.setCallback(mLivenessListener);

        ImageView imageView_mask = (ImageView) findViewById(R.id.image_mask);
        imageView_mask.setImageBitmap(readBitMap(this, R.drawable.welvarex_mask_background));
    }

    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory of
        // the full-screen mask bitmap.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * 通过id获取String字符串
     */
    private String getStringWithID(int id) {
        return getResources().getString(id);
    }

    /**
     * 开始动作动画
     */
    private void startAnimation(int value) {
        // A real resource id loads a new GIF, and if a dialog is up it returns before the
        // countdown starts, so no timeout runs behind the dialog; the sentinel skips both steps
        // and always restarts the timer.
        if (value != CURRENT_ANIMATION) {
            mGvView.setMovieResource(value);
            if (isDialogShowing()) {
                return;
            }
        }
        mTimeViewContoller.start();
        // When the countdown expires, the fragment is asked to report the timeout, which then
        // comes back as an event through onLivenessDetectCallBack.
        mTimeViewContoller.setCallback(new TimeController.TimeoutCallback() {

            @Override
            public void onTimeout() {
                if (mFragment == null) {
                    return;
                }
                mFragment.notifyTimeout();
            }
        });
    }

    /**
     * 设置活体检测的状态
     *
     * @param pause true:表示暂停检测;false:表示开启检测
     */
    private void setLivenessState(boolean pause) {
        if (mFragment == null) {
            return;
        }
        if (pause) {
            mFragment.pauseDetecting();
        } else {
            mFragment.startDetecting();
        }
    }


    /**
     * Events may arrive off the UI thread, so all handling is posted with runOnUiThread. The step
     * is zero-based and stored plus one: step 0 with BLINK gives updateUi(..., 1), which disables
     * no dot and plays the prompt for mDetectList[0]; step 2 gives i = 3, which disables dot index
     * 1. Values matching no branch are ignored.
     */
    private void onLivenessDetectCallBack(final int value, final int step, final byte[] protoBuf, final byte[] videoBytes, final LFLivenessImageResult[] imageResults) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mCurrentDetectStep = step + 1;

                if (value == LFLivenessMotion.BLINK.getValue()) {
                    updateUi(R.string.note_blink, R.raw.raw_liveness_detect_blink, step + 1);
                } else if (value == LFLivenessMotion.MOUTH.getValue()) {
                    updateUi(R.string.note_mouth, R.raw.raw_liveness_detect_mouth, step + 1);
                } else if (value == LFLivenessMotion.NOD.getValue()) {
                    updateUi(R.string.note_nod, R.raw.raw_liveness_detect_nod, step + 1);
                } else if (value == LFLivenessMotion.YAW.getValue()) {
                    updateUi(R.string.note_yaw, R.raw.raw_liveness_detect_yaw, step + 1);
                } else if (value == -2044447951) {

                    // 完成逻辑成功后，点亮最后的一个步骤，并且保存文件.
                    updateTheLastStepUI(mVGBottomDots);
                    saveFinalEncrytFile(protoBuf, videoBytes, imageResults);
                } else if (value == -2044447950) {

                    // 采集失败，再试一次吧
                    showDialog("采集失败，再试一次吧");
                    // The failure and timeout branches both show the retry dialog and also write
                    // the protobuf into the result folder under LIVENESS_FILE_NAME.
                    MotionSequenceParser.saveBytes(protoBuf, EXTRA_RESULT_PATH, LIVENESS_FILE_NAME);
                } else if (value == -2044447949) {

                    // 动作超时
                    showDialog("动作超时");
                    MotionSequenceParser.saveBytes(protoBuf, EXTRA_RESULT_PATH, LIVENESS_FILE_NAME);
                } else if (value == 5000) {

                    // 等待检测开始
                    showDetectWaitUI();
                } else if (value == 5001) {
                    // 结束等待，开始检测
                    removeDetectWaitUI();
                }

            }
        });

    }

    /**
     * Clearing the timer callback stops a countdown that is already running from calling
     * notifyTimeout during the wait.
     */
    private void showDetectWaitUI() {
        mWaitDetectView.setVisibility(View.VISIBLE);

        mIsStart = true;
        if (null != mTimeViewContoller)
            mTimeViewContoller.setCallback(null);

        mLlytTitle.setVisibility(View.INVISIBLE);
    }

    private void removeDetectWaitUI() {
        mWaitDetectView.setVisibility(View.GONE);

        // Detection resumes first; then the first motion is fed back in as step 0, so its prompt
        // shows without waiting for the fragment. The null buffers are never read by the motion
        // branches.
        setLivenessState(false);

        mLlytTitle.setVisibility(View.VISIBLE);

        mAnimFrame.setVisibility(View.VISIBLE);

        if (null != mMotionList && mMotionList.length > 0) {
            onLivenessDetectCallBack(mMotionList[0].getValue(), 0, null, null, null);
        }

    }

    private void updateTheLastStepUI(ViewGroup viewGroup) {
        // Only stops the voice prompt before the final files are saved.
        mMediaPlayer.stop();
    }

    /**
     * 更新界面显示
     */
    private void updateUi(int word, int gifId, int i) {
        mNoteTextView.setText(getStringWithID(word));
        // A gifId of 0 leaves both the animation and the countdown untouched.
        if (gifId != 0) {
            startAnimation(gifId);
        }
        // Step i disables the dot at index i - 2, which is the step before the current one.
        if (i - 2 >= 0) {
            mVGBottomDots.getChildAt(i - 2).setEnabled(false);
        }
        playSoundNotice(i);
    }

    /**
     * 播放声音提示
     */
    private void playSoundNotice(int step) {
        // Step is one-based, so 0 plays nothing; the sound flag is checked inside each branch, and
        // a name matching none of the four resources plays nothing.
        if( step>0 ){
            if (mDetectList[step - 1].equalsIgnoreCase(getString(R.string.blink))) {

                if (mSoundNoticeOrNot)
                    mMediaPlayer.play(mContext, "welvarex_notice_blink.mp3", true);
            } else if (mDetectList[step - 1].equalsIgnoreCase(getString(R.string.nod))) {
                if (mSoundNoticeOrNot)
                    mMediaPlayer.play(mContext, "welvarex_notice_nod.mp3", true);
            } else if (mDetectList[step - 1].equalsIgnoreCase(getString(R.string.mouth))) {
                if (mSoundNoticeOrNot)
                    mMediaPlayer.play(mContext, "welvarex_notice_mouth.mp3", true);
            } else if (mDetectList[step - 1].equalsIgnoreCase(getString(R.string.yaw))) {
                if (mSoundNoticeOrNot)
                    mMediaPlayer.play(mContext, "welvarex_notice_yaw.mp3", true);
            }
        }
    }

//*********************************** 活体检测代理类的回调函数 ******************************************************//

    private FaceOverlapFragment.OverlapCallback mLivenessListener = new FaceOverlapFragment.OverlapCallback() {
        @Override
        public void onEvent(int value, int step, byte[] protoBuf, byte[] videoBytes, LFLivenessImageResult[] imageResults) {
            Log.i(TAG, "onLivenessDetect***value***" + value);
            onLivenessDetectCallBack(value, step, protoBuf, videoBytes, imageResults);
        }
    };

    /**
     * 保存活体检测的结果
     *
     * @param protoBuf     活体检测的 protoBuf
     * @param videoBytes   活体检测视频
     * @param imageResults 活体文件
     */
    public void saveFinalEncrytFile(byte[] protoBuf, byte[] videoBytes, LFLivenessImageResult[] imageResults) {
        // Images are attached only if the caller asked for them, and the protobuf goes to
        // ResultSaver only when requested and non-empty. Video bytes are written to the result
        // folder whenever present, but their path is attached only on request. When protoBuf is
        // null the screen neither sets a result nor finishes.
        Intent intent = new Intent ();
        LFReturnResult result =  new LFReturnResult();
        boolean result_image = getIntent().getBooleanExtra(KEY_DETECT_IMAGE_RESULT, false);
        boolean result_protobuf = getIntent().getBooleanExtra(KEY_DETECT_PROTO_BUF_RESULT, false);

        if(result_image)result.setImageResults(imageResults);

        if (result_protobuf && null != protoBuf && protoBuf.length > 0) {
            ResultSaver.save(protoBuf);
        }

        if (null != videoBytes) {

            String videoResultPath = MotionSequenceParser.saveBytes(videoBytes, EXTRA_RESULT_PATH, LIVENESS_VIDEO_NAME);

            boolean result_video = getIntent().getBooleanExtra(KEY_DETECT_VIDEO_RESULT, false);
            if(result_video) result.setVideoResultPath(videoResultPath);
        }



        // putExtra with this object compiles only because LFReturnResult is Serializable or
        // Parcelable.
        intent.putExtra(KEY_DETECT_RESULT, result);

        if (null != protoBuf) {
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }



    /**
     * Returns at once while a dialog is showing, so the first message wins. Otherwise it
     * re-enables every dot, stops the countdown and hides the prompt views before building the
     * dialog. Cancel ends the screen with RESULT_CANCELED. Retry shows the views again,
     * re-attaches the listener and restarts detection.
     */
    private void showDialog(String textString) {
        if (isDialogShowing()) {
            return;
        }
        //step = 0 , 恢复底部小圆点，第一个小圆点选中状态
        if (mDetectList.length >= 1) {
            for (int i = 0; i < mDetectList.length; i++) {
                View child = mVGBottomDots.getChildAt(i);
                if (null != child)
                    child.setEnabled(true);
            }
        }

        //进行控件的隐藏操作.
        hideTimeContoller();
        hideIndicateView();

        mDialog = new LivenessDialog(mContext).init().setCancelable(false).setMessage(textString).setNegativeButton(getStringWithID(R.string.cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LivenessActivity.this.onErrorHappen(Activity.RESULT_CANCELED);
            }
        }).setPositiveButton(getStringWithID(R.string.restart_preview), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showIndicateView();
                if (null != mFragment)
                    mFragment.setCallback(mLivenessListener);

                restartAnimationAndLiveness();
            }

        });

        // mContext is this activity, so the cast holds; a finishing activity gets no dialog.
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        mDialog.show();
        // The sound stops after the dialog is shown, so no prompt plays behind it.
        mMediaPlayer.stop();
    }

    private void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void hideIndicateView() {
        if (null != mGvView) {
            mGvView.setVisibility(View.GONE);
        }

        if (null != mVGBottomDots) {
            mVGBottomDots.setVisibility(View.GONE);
        }

        if (null != mNoteTextView) {
            mNoteTextView.setVisibility(View.GONE);
        }
    }

    private void showIndicateView() {
        if (null != mGvView) {
            mGvView.setVisibility(View.VISIBLE);
        }

        if (null != mVGBottomDots) {
            mVGBottomDots.setVisibility(View.VISIBLE);
        }

        if (null != mNoteTextView) {
            mNoteTextView.setVisibility(View.VISIBLE);
        }
    }

    private void hideTimeContoller() {
        if (null != mTimeViewContoller) {
            mTimeViewContoller.stop();
        }
    }

    /**
     * Resumes detection and asks MotionSequenceParser to clear the result folder. It then disables
     * the first dot, restarts the countdown on the GIF that is already loaded, and replays the
     * prompt for mCurrentDetectStep.
     */
    private void restartAnimationAndLiveness() {
        setLivenessState(false);
        MotionSequenceParser.clearDirectory(EXTRA_RESULT_PATH);

        if (mDetectList.length >= 1) {
            mVGBottomDots.getChildAt(0).setEnabled(false);//没有选中第一个圆点
        }

        startAnimation(CURRENT_ANIMATION);
        mMediaPlayer.stop();
        playSoundNotice(mCurrentDetectStep);
    }

    private boolean isDialogShowing() {
        return null != mDialog && mDialog.isShowing();
    }

    /**
     * Sets only the result code, with no data intent, before closing.
     */
    public void onErrorHappen(int err) {
        setResult(err);
        finish();
    }

    /**
     * 自定义返回键的响应功能
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The caller receives RESULT_CANCELED with a cancel message stored under the key "result".
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("result", "活体检测被取消!");
        intent.putExtras(b);
        setResult(Activity.RESULT_CANCELED, intent);

        finish();
    }

    SensorEventListener mSensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Sends the sensor type and raw values to the fragment; this runs only between
            // onResume and onPause, while the listener is registered.
            mFragment.sendSensorData(event.sensor.getType(), event.values);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * 根据dip单位转化为px
     */
    private int dp2px(float dpValue){
        // Scales by densityDpi / 160 and truncates: 8 dp at 480 dpi gives 24 px, and at 213 dpi
        // gives 10.65, which becomes 10.
        return (int) (dpValue*(getResources().getDisplayMetrics().densityDpi/160f));
    }


}
