/*
 * Shows a VideoEchoDisplay camera preview in a GLSurfaceView inside a FrameLayout and forwards
 * each encoded H.264 frame to an AVModule. The constructor only adds the frame layout; the surface
 * and display are built in a posted runnable once the layout has a size. Until then mVideoEcho is
 * null, so setStarcker, setMirror and doPlay store their values in fields that the runnable
 * applies. The pause, resume and destroy methods pass through to the display and update
 * m_nRunStatus, while DeleteInput destroys the display and DetachView removes the views.
 */
package com.NordaTra;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.zalveren.display.VideoEchoDisplay;

public class MagicModule {

	public interface IEncoderCallback{
		public void OnEncoderStatus(int status);
	}

	int STATUS_STOP = 0;
	int STATUS_RUN = 1;
	int STATUS_PAUSE = 2;
	
	VideoEchoDisplay mVideoEcho;
	GLSurfaceView mGlSurfaceView = null;
	private AVModule      	mModule;
	Activity mContext = null;
	private int m_nOutWidth = 0;
	private int m_nOutHeight = 0;
	int m_nRunStatus = STATUS_STOP;
	
	private VideoEchoDisplay.IVideoCallbak mVideoCallback = new VideoEchoDisplay.IVideoCallbak(){
		private int curIFrameNumber = 0;
		private int curPFrameNumber = 0;
		private int mFrameIndex = 0;
		long lastTimestamp = 0;
		int fps = 0;
		@Override
		public void OnH264Data(byte[] data, int len, int keyframe) {
			if(mModule != null){
				if(lastTimestamp == 0)
					lastTimestamp = System.currentTimeMillis();
				long curTimeStamp = System.currentTimeMillis();
				// fps restarts once at least 1000 ms have passed since the current window began.
				if(lastTimestamp != 0 && curTimeStamp - lastTimestamp >= 1000){
					fps = 0;
					lastTimestamp = curTimeStamp;
				}
				fps ++;
				// The frame is copied into a fresh array of exactly len bytes before being handed
				// on, so the module gets its own buffer rather than the encoder's.
				byte[] mSaveByte = new byte[len];
				System.arraycopy(data, 0, mSaveByte, 0, len);
				mModule.AddVideoData(mSaveByte, mSaveByte.length, 0, keyframe);
			}
		}
		@Override
		public void OnEncodeStatus(int status) {
			CloseCamera();
			DeleteInput();
			if(mModule != null)
				mModule.DeleteInput();
			if(mEncCallback != null)
				mEncCallback.OnEncoderStatus(status);
		}
	};
	
	private boolean istStarckerOn = false;
	private boolean isMirror = false;
	private String mStrFile = null;
	private IEncoderCallback mEncCallback;
	FrameLayout framelayout;
	public MagicModule(Activity ctx, ViewGroup viewGroup, int lw, int lh, int outputWidth, int outputHeight,int mBitrate, IEncoderCallback mcallback){
		m_nOutWidth = outputWidth;
		// This overrides the line above and rounds to the nearest multiple of 16, halves up; for
		// example, 360 gives (360+8)/16 = 23, so 368.
		m_nOutWidth = ((outputWidth + 8)/16)*16; 
		m_nOutHeight = outputHeight;
		mContext = ctx;
		mEncCallback = mcallback;
		mGlSurfaceView = new GLSurfaceView(ctx);
		framelayout = new FrameLayout(mContext);
		if(viewGroup != null)
			viewGroup.addView(framelayout, new ViewGroup.LayoutParams(-1, -1));
		else
			mContext.setContentView(framelayout, new ViewGroup.LayoutParams(-1, -1));
        framelayout.post(new Runnable() {  
            public void run() {
				Log.e("wtf", "post to new");
            	float width = framelayout.getWidth();
            	float height = framelayout.getHeight();
            	// The surface takes a 9:16 portrait shape at the full layout width and is centred
            	// vertically when shorter than the layout; for example, 720 wide gives 1280 high.
            	float viewHeght = width/9.0f*16.0f;
    			ViewGroup.LayoutParams cameraoutparams = new ViewGroup.LayoutParams(
    					(int) width, (int) viewHeght);
    			framelayout.addView(mGlSurfaceView, cameraoutparams);
    			if(viewHeght < height)
    				mGlSurfaceView.setY((height - viewHeght)/2.0f);
    			mVideoEcho = new VideoEchoDisplay(mContext, mGlSurfaceView, mVideoCallback, 
    					m_nOutWidth, m_nOutHeight, 1280, 720, mBitrate);

    			mVideoEcho.setStarcker(istStarckerOn);
    			mVideoEcho.SetMirrorDisplay(isMirror);
    			mVideoEcho.doPlay(mStrFile);
    			mVideoEcho.SetRecordingState(true);
    			mVideoEcho.OnResume();
    			m_nRunStatus = STATUS_RUN;
            }  
        });
	}
	public void SetAVModule(AVModule m_avmodule) {
		mModule = m_avmodule;
	}
	public void SetFilter(int type) {
		if (mVideoEcho != null) {
		}
	}
	public void setFilterOn(boolean isOpen){
		if(mVideoEcho != null)
			mVideoEcho.setFilterOn(isOpen);
	}
	public void setFlashOn(boolean isOn){
		if (mVideoEcho != null) {
			mVideoEcho.setFlashOn(isOn);
		}
	}
	/**
	 * 移除并解除布局视图
	 */
	public void DetachView() {
		// framelayout is cleared before its views are removed, so a second call does nothing.
		if (framelayout != null) {
			FrameLayout mLayout = framelayout;
			framelayout = null;
			mLayout.removeAllViews();
			ViewGroup paraView = (ViewGroup) mLayout.getParent();
			if (paraView != null) {
				paraView.removeView(mLayout);
			}
			Log.e("wtf", "Detach View");
		}
	}
	/** 销毁视频回显与编码，但不删除View */
	public void DeleteInput(){
		Log.e("wtf", "before post to delete");
		// The surface reference is dropped too; only the constructor builds a display, so showing
		// video again needs a new MagicModule.
		if(mVideoEcho != null){
			Log.e("wtf", "in post to delete");
			mVideoEcho.OnDestroy();
			mVideoEcho.OnDelete();
			mVideoEcho = null;
			mGlSurfaceView = null;
		}
	}
	public void setStarcker(boolean value){
		istStarckerOn = value;
		if(mVideoEcho != null)
			mVideoEcho.setStarcker(value);
	}
	/** 镜像显示 */
	public void setMirror(boolean value){
		System.out.println("============= is mirror ======="+value);
		isMirror = value;
		if(mVideoEcho != null)
			mVideoEcho.SetMirrorDisplay(value);
	}
	/** 播放本地视频*/
	public void doPlayFromLocalURL(String strName){
			mStrFile = strName;
			if(mVideoEcho != null)
				mVideoEcho.doPlayFromLocalURL(strName);
	} 
	public void doPlay(String strName){
			mStrFile = strName;
			if(mVideoEcho != null)
				mVideoEcho.doPlay(strName);
	}
	/** 前后摄像头切换*/
	public void swapCamera(boolean bFront){
		if(mVideoEcho != null)
			mVideoEcho.SwapCamera(bFront);
	}
	/** 关闭摄像头，等同于 onDestroy */
	public void CloseCamera(){
		onDestroy();
	}
	/** 推流进入休眠时 */
	public void onPause(){
		if(mVideoEcho != null)
			mVideoEcho.OnPause();
		// The status is set even when no display exists yet.
		m_nRunStatus = STATUS_PAUSE;
	}
	/** 推流从休眠中唤醒 */
	public void onResume(){
		m_nRunStatus = STATUS_RUN;
		if(mVideoEcho != null){
			mVideoEcho.OnResume();
		}
	}
	/** 推流退出时直接暂停，并不删除view */
	public void onDestroy(){
		m_nRunStatus = STATUS_STOP;
		if(mVideoEcho != null){
			mVideoEcho.OnPause(); 
		}
	}
}
