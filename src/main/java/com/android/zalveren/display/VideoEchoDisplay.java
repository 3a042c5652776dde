package com.android.zalveren.display;

import android.app.Activity;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 视频回显：在 GLSurfaceView 上显示本地采集画面，并把编码后的 H264 帧交给回调。
 * 摄像头采集与 H264 编码属于设备部分，这里只保留显示面和各项开关的状态；渲染器只清屏，
 * 没有采集就不会产生 OnH264Data。
 */
public class VideoEchoDisplay {

	public interface IVideoCallbak {
		/** 一帧编码数据，keyframe 为 1 表示关键帧 */
		public void OnH264Data(byte[] data, int len, int keyframe);
		/** 编码器状态：0 机型不支持，其他值为摄像头被占用 */
		public void OnEncodeStatus(int status);
	}

	private GLSurfaceView mGlSurfaceView;
	private IVideoCallbak mCallback;

	private boolean isStarckerOn = false;
	private boolean isMirror = false;
	private boolean isFilterOn = true;
	private boolean isFlashOn = false;
	private boolean isFrontCamera = true;
	private boolean isRecording = false;
	/** 正在播放的视频文件（代替摄像头画面），null 表示摄像头 */
	private String mPlayFile = null;

	/**
	 * outWidth/outHeight are the encoded size, cameraWidth/cameraHeight the capture size asked of
	 * the camera, bitrate in kbps; they are the encoder's and camera's settings, so with no device
	 * part they are not kept.
	 */
	public VideoEchoDisplay(Activity ctx, GLSurfaceView glSurfaceView, IVideoCallbak callback,
			int outWidth, int outHeight, int cameraWidth, int cameraHeight, int bitrate) {
		mGlSurfaceView = glSurfaceView;
		mCallback = callback;
		// GLSurfaceView needs its renderer before onResume/onPause or a surface callback.
		mGlSurfaceView.setEGLContextClientVersion(2);
		mGlSurfaceView.setRenderer(new GLSurfaceView.Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				GLES20.glClearColor(0f, 0f, 0f, 1f);
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				GLES20.glViewport(0, 0, width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				// Each frame is only cleared to black; nothing else is drawn.
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			}
		});
	}

	/** 贴纸开关 */
	public void setStarcker(boolean value) {
		isStarckerOn = value;
	}

	/** 镜像显示 */
	public void SetMirrorDisplay(boolean value) {
		isMirror = value;
	}

	/** 美颜滤镜开关 */
	public void setFilterOn(boolean isOpen) {
		isFilterOn = isOpen;
	}

	/** 闪光灯，只对后置摄像头有效 */
	public void setFlashOn(boolean isOn) {
		// Asking for flash while the front camera is active leaves it off.
		isFlashOn = isOn && !isFrontCamera;
	}

	/** 前后摄像头切换，换到前置时闪光灯关闭 */
	public void SwapCamera(boolean bFront) {
		isFrontCamera = bFront;
		// Going back to the rear camera does not bring the flash back; setFlashOn has to be called
		// again.
		if (bFront) {
			isFlashOn = false;
		}
	}

	/** 播放视频文件代替摄像头画面，null 回到摄像头 */
	public void doPlay(String strName) {
		mPlayFile = strName;
	}

	/**
	 * Same as doPlay: only the name is kept.
	 */
	public void doPlayFromLocalURL(String strName) {
		mPlayFile = strName;
	}

	/** 是否把画面送去编码 */
	public void SetRecordingState(boolean bRecording) {
		isRecording = bRecording;
	}

	public void OnResume() {
		if (mGlSurfaceView != null) {
			mGlSurfaceView.onResume();
		}
	}

	public void OnPause() {
		if (mGlSurfaceView != null) {
			mGlSurfaceView.onPause();
		}
	}

	/** 停止编码 */
	public void OnDestroy() {
		// The surface references stay. Only OnDelete drops them, and after that OnResume and
		// OnPause do nothing.
		isRecording = false;
		OnPause();
	}

	/** 释放显示面，之后对象不能再用 */
	public void OnDelete() {
		mGlSurfaceView = null;
		mCallback = null;
	}
}
