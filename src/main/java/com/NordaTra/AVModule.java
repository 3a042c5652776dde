/*
 * Wraps a native audio/video session behind one Java object. Init stores the codec settings, works
 * out the audio frame size and gets a native handle; most later calls do nothing while that handle
 * is zero. Each remote user gets an AVOutput in m_outputList, looked up by user ID. The static
 * java* methods use that lookup to route video or audio buffers to the matching output. Outputs go
 * either into any ViewGroup through InsertOutput or into a row made by InsertLinePut, which has a
 * main slot and a sub slot. One AVInput feeds local capture, and Close stops and releases every
 * output, the input and the handle.
 */
package com.NordaTra;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class AVModule
{
	/**
	 * AVInit sets this native handle; zero means Init failed, was never called, or Close already
	 * ran.
	 */
	int             m_handle = 0;
	/**
	 * GetOutput returns the first entry whose user ID matches, so the insert methods call
	 * DeleteOutput before adding a new entry.
	 */
	List<AVOutput>  m_outputList = null;
	AVInput         m_input = null;
	int             m_nVideoCodec = 0;
	int             m_nVideoWidth = 0;
	int             m_nVideoHeight = 0;
	int             m_nFrame = 0;
	int             m_nQuality = 0;
	int             m_nAudioCodec = 0;
	int             m_nSamlpeRate = 0;
	int             m_nChannels = 0;
	int             m_nBitSample = 0;
	int             m_nBitRate = 0;
	/**
	 * Init sets this from the audio codec, and AddInputAudioData sends it to native code with each
	 * captured chunk.
	 */
	int             m_nAudioFrameSize = 0;
	IAVCallback     m_IAVCallback = null;
	/**
	 * InsertOutput shows this raw frame in each new output at once; AddLineOutput uses
	 * m_defaultVideoBmp instead.
	 */
	byte[]          m_defaultVideo = null;
	/**
	 * When false, new outputs get no video view, and AddLineOutput assigns no row slot.
	 */
	boolean         m_bHaveVideo = true;
	Bitmap          m_defaultVideoBmp = null;
	
	static {  
     // Runs once, when the class loads; a failed load is only logged, so the first native call
     // would then throw UnsatisfiedLinkError.
     try {  
         System.loadLibrary("AVModule");  
         Log.v("JNI_DEBUG", "AVModule load succ");
     } catch (UnsatisfiedLinkError ule) {  
         Log.v("JNI_DEBUG", "AVModule load error"); 
         String ss = ule.getMessage();
         Log.v("JNI_DEBUG", ss); 
     }  
    }
	
	Activity        m_content = null;
	/**
	 * InsertLinePut adds rows here; CheckViewExits matches them by reference to their
	 * m_LinearLayout.
	 */
	List<LineModuleInfo> m_LineModuleList = null;
	public AVModule(Activity content)
	{
		Log.v("JNI_DEBUG", "1");
		m_content = content;
		m_outputList = new ArrayList<AVOutput>();
		m_LineModuleList = new ArrayList<LineModuleInfo>();
		Log.v("JNI_DEBUG", "2");
	}
	
	public void SetHaveVideo(boolean bHaveVideo)
	{
		m_bHaveVideo = bHaveVideo;
	}
	
	public void SetAVCallback(IAVCallback callback)
	{
		m_IAVCallback = callback;
	}
	
	/**
	 * Linear scan that returns null when no output has this user ID.
	 */
	public AVOutput GetOutput(int nUserID)
	{
		for (int i = 0; i < m_outputList.size(); i++)
		{
			if (m_outputList.get(i).m_nUserID == nUserID)
			{
				return m_outputList.get(i);
			}
		}
		
		return null;
	}

	public static void javaOnChangeOutputAVStatus(AVModule obj, int nUserID ,int nAudio, int nVideo)
	{
	}
	
	/**
	 * If no output exists for the user, the buffer is dropped.
	 */
	public static void javaOnOutputVideoData(AVModule obj, int nUserID, byte []videoBuf, int nLength)
	{
		AVOutput output = obj.GetOutput(nUserID);
		if (output != null)
			output.AddVideoBuffer(videoBuf, nLength);
	}
	
	/**
	 * Returns 0 if the user has no output, or if that output has not built its audio player yet.
	 */
	public static int javaOnGetWaveOutPlayCount(AVModule obj, int nUserID)
	{
		AVOutput output = obj.GetOutput(nUserID);
		if (output != null)
			return output.GetWaveBufferCount();
		else
			return 0;
	}
	
	/**
	 * Only audioBuf and ohter, with their lengths, reach the output.
	 */
	public static void javaOnOutputAuidoValue(AVModule obj, int nUserID, int nLevel1, 
			int nLevel, byte []audioBuf, int nLength, byte []ohter, int nOtherLength)
	{
		AVOutput output = obj.GetOutput(nUserID);
		if (output != null)
			output.AddAudioBuffer(audioBuf, nLength, ohter, nOtherLength);
	}
	
	/**
	 * The array is cloned, so later changes by the caller do not alter the frame shown in new
	 * outputs.
	 */
	public void SetBitmap(byte []buffer)
	{
		m_defaultVideo = buffer.clone();
	}
	
	/**
	 * The bitmap is kept by reference, and AddLineOutput rescales it for each output.
	 */
	public void SetBitmap(Bitmap bmp)
	{
		m_defaultVideoBmp = bmp;
	}
	
	/**
	 * Returns null unless the layout is the exact group returned by InsertLinePut.
	 */
	private LineModuleInfo CheckViewExits(ViewGroup layout)
	{
		LineModuleInfo bView = null;
		for (int i = 0; i < m_LineModuleList.size(); i++)
		{
			if (((LineModuleInfo)m_LineModuleList.get(i)).m_LinearLayout == layout)
			{
				bView = ((LineModuleInfo)m_LineModuleList.get(i));
				break;
			}
		}
		
		return bView;
	}
	
	//用户界面 和视频联动显示
	public ViewGroup InsertLinePut(ViewGroup layout, ViewGroup.LayoutParams param)
	{
		LineModuleInfo info = new LineModuleInfo();
		info.init(this.m_content, layout, param);
		m_LineModuleList.add(info);
		
		// Callers must pass this returned group, not their own layout, to AddLineOutput,
		// RemoveLinePut and DeleteLinePut, because rows are matched against it.
		return info.m_LinearLayout;
	}
	

	/**
	 * nPos 0 fills the main slot and nPos 1 the sub slot. The method returns 1 on success and 0
	 * for any other position or an unknown row. Any old output for the user is deleted before the
	 * row is checked, so a call that fails on the row still removes it.
	 */
	public int AddLineOutput(ViewGroup lineview, int nUserid, int nPos)
	{
		if (nPos < 0 || nPos > 1)
			return 0;
		
		DeleteOutput(nUserid);
		
		LineModuleInfo lineModuleView = CheckViewExits(lineview);
		if (lineModuleView == null)
		{
			return 0;
		}
		
		AVOutput output = new AVOutput(nUserid);
		output.m_IAVCallback = m_IAVCallback;
		output.SetAudioParam(m_nAudioCodec, m_nSamlpeRate, m_nChannels, m_nBitRate, m_nBitSample);
		if (m_bHaveVideo)
		{
			// Width 0 with weight 1 lets the row's weights set the width, so in a horizontal row
			// each weight-1 view gets an equal share.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			output.InitVideo(m_content, lineModuleView.m_LinearLayout, p, m_nVideoWidth, m_nVideoHeight, 1);
			if (m_defaultVideoBmp != null)
			{
				// Scaled to half the width and held as RGB_565 (2 bytes per pixel), so it fits the
				// width*height byte buffer below; copyPixelsToBuffer throws if it needs more bytes.
				Bitmap newBitmap = Bitmap.createScaledBitmap(m_defaultVideoBmp, m_nVideoWidth/2, m_nVideoHeight, false);
				newBitmap = newBitmap.copy(Bitmap.Config.RGB_565, false);
				// For 360x640 the scaled bitmap is 180x640 at 2 bytes per pixel, which is 230400
				// bytes, exactly 360*640.
				byte[] buffer = new byte[m_nVideoWidth*m_nVideoHeight];
				ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
				newBitmap.copyPixelsToBuffer(byteBuffer);
				output.AddVideoBuffer(buffer, buffer.length);
			}
			
			// Only the chosen slot is overwritten, so an earlier user in that slot stays in its
			// output list entry but loses its slot reference.
			if (nPos == 0)
				lineModuleView.nMainUserid = nUserid;
			else
				lineModuleView.nSubUserid = nUserid;
		}
		m_outputList.add(output);
		// The third argument is 1 here and 0 in InsertOutput, matching the row flag given to
		// InitVideo.
		AVInsertOutput(m_handle, nUserid, 1, 0);
		
		return 1;
	}

	/**
	 * Does nothing for an unknown row. Otherwise it deletes the user's output, then clears
	 * whichever slot held that user, main first.
	 */
	public void RemoveLinePut(ViewGroup lineview, int nUserID)
	{
		LineModuleInfo lineModuleView = CheckViewExits(lineview);
		if (lineModuleView == null)
			return;
		
		DeleteOutput(nUserID);
		
		if (lineModuleView.nMainUserid == nUserID)
		{
			lineModuleView.nMainUserid = 0;
		}
		else if (lineModuleView.nSubUserid == nUserID)
		{
			lineModuleView.nSubUserid = 0;
		}
	}
	
	/**
	 * Zero marks an empty slot, so slots holding 0 are skipped. The loop breaks right after
	 * remove(i), so the index shift does no harm.
	 */
	public void DeleteLinePut(ViewGroup lineview)
	{
		for (int i = 0; i < m_LineModuleList.size(); i++)
		{
			LineModuleInfo lineModuleView = ((LineModuleInfo)m_LineModuleList.get(i));
			if (lineModuleView.m_LinearLayout == lineview)
			{
				if (lineModuleView.nMainUserid != 0)
				{
					DeleteOutput(lineModuleView.nMainUserid);
					lineModuleView.nMainUserid = 0;
				}
				
				if (lineModuleView.nSubUserid != 0)
				{
					DeleteOutput(lineModuleView.nSubUserid);
					lineModuleView.nSubUserid = 0;
				}
				
				m_LineModuleList.remove(i);
				lineModuleView.m_LinearLayout = null;
				break;
			}
		}
	}
	
	/**
	 * Keeps every setting before calling AVInit, because outputs and input built later read these
	 * fields. Returns true only when the handle is nonzero.
	 */
	public boolean Init(String szServerIP,     int port,         int roomid,          int userid,
                          int bufferTime,    int videoCodec,   int width,             int height,
                          int frame,         int quality,      int openVideo,         int audioCodec,
                          int sampleRate,    int channels,     int bitRate,           int bitSample,
                          int openAudio,    int IPVersion)
	{
		m_nVideoCodec = videoCodec;
		m_nVideoWidth = width;
		m_nVideoHeight = height;
		m_nFrame = frame;
		m_nQuality = quality;
		
		m_nAudioCodec = audioCodec;
		m_nSamlpeRate = sampleRate;
		m_nChannels = channels;
		m_nBitRate = bitRate;
		m_nBitSample = bitSample;
		
		// Examples: codec 7 with 1 channel gives 4096; codec 2 at 44100 Hz gives 44100*4/50 =
		// 3528; any codec not listed gives 0.
		switch (audioCodec)
		{
			case 0:
				m_nAudioFrameSize = 4608;
				break;
			case 1:
			case 5:
			case 7:
				m_nAudioFrameSize = m_nChannels*4096;
				break;
			case 2:
				m_nAudioFrameSize = sampleRate*4/50;
				break;
			case 6:
				m_nAudioFrameSize = m_nChannels*2048;
				break;
			default:
				m_nAudioFrameSize = 0;
				break;
		}
		
		m_handle = AVInit(this, szServerIP,   port,          roomid,     userid,
                          bufferTime,    videoCodec,   width,      height,
                          frame,         quality,      openVideo,   audioCodec,
                          sampleRate,    m_nChannels,  bitRate,     bitSample,
                          openAudio,     IPVersion);
		
		return m_handle != 0;
	}
	

	
	/**
	 * Every output's Stop sleeps 500 ms, so with three outputs Close blocks the caller for at
	 * least 1.5 s. Input and outputs are stopped before AVClose and closed only after it.
	 */
	public void Close()
	{
		if (m_input != null)
			m_input.Stop();
		
		for (int i = 0; i < m_outputList.size(); i++)
			m_outputList.get(i).Stop();
		
		if (m_handle != 0)
		{
			AVClose(m_handle);
			m_handle = 0;
		}

		if (m_input != null)
			m_input.Close();
		m_input = null;
		
		for (int i = 0; i < m_outputList.size(); i++)
			m_outputList.get(i).Close();
		m_outputList.clear();

		// After this the activity reference is gone, so the module is not meant for reuse.
		m_content = null;
	}
	
	/**
	 * Stops only the first output with this user ID; that output stays in the list.
	 */
	protected void StopAVOutput(int nUserID)
	{
		for (int i = 0; i < m_outputList.size(); i++)
		{
			if (m_outputList.get(i).m_nUserID == nUserID)
			{
				m_outputList.get(i).Stop();
				break;
			}
		}
	}
	
	/**
	 * Breaking right after remove(i) keeps the loop from skipping or overrunning entries.
	 */
	protected void DeleteAVOutput(int nUserID)
	{
		for (int i = 0; i < m_outputList.size(); i++)
		{
			if (m_outputList.get(i).m_nUserID == nUserID)
			{
				m_outputList.get(i).Close();
				m_outputList.remove(i);
				break;
			}
		}
	}
	

	/**
	 * Returns null when the handle is zero or video is off. The default frame is queued before the
	 * window state is set.
	 */
	public VideoPlay InsertOutput(int userid, ViewGroup layout, ViewGroup.LayoutParams param, VideoPlay.WindowState state)
	{
		VideoPlay videoPlay = null;
		if (m_handle != 0)
		{
			DeleteOutput(userid);
			
			AVOutput output = new AVOutput(userid);
			output.m_IAVCallback = m_IAVCallback;
			output.SetAudioParam(m_nAudioCodec, m_nSamlpeRate, m_nChannels, m_nBitRate, m_nBitSample);
			if (m_bHaveVideo)
			{
				videoPlay = output.InitVideo(m_content, layout, param, m_nVideoWidth, m_nVideoHeight);
				if (m_defaultVideo != null)
				    output.AddVideoBuffer(m_defaultVideo, m_defaultVideo.length);
				videoPlay.setWindowState(state);
			}
			

			m_outputList.add(output);
			AVInsertOutput(m_handle, userid, 0, 0);
		}
		
		return videoPlay;
	}
	
	/**
	 * The order is: stop the output (removing its view and waiting 500 ms), delete it on the
	 * native side, then close it and drop it from the list. Nothing happens before Init succeeds.
	 */
	public void DeleteOutput(int userid)
	{
		if (m_handle != 0)
		{
			StopAVOutput(userid);
			AVDeleteOutput(m_handle, userid);
			DeleteAVOutput(userid);
			Log.v("JNI_DEBUG", "DeleteOutput = " + userid);
		}
	}
	
	public void SetAudioStatus(int userid, int bAudio)
	{
		if (m_handle != 0)
			AVSetAudioStatus(m_handle, userid, bAudio);
	}
	
	public void SetVideoStatus(int userid, int bVideo)
	{
		if (m_handle != 0)
			AVSetVideoStatus(m_handle, userid, bVideo);
	}
	
	/**
	 * Returns null when the user has no output or that output has no video view.
	 */
	public View GetOutputView(int nUserID)
	{
		AVOutput output = GetOutput(nUserID);
		if (output == null)
		{
			return null;
		}
		
		return output.m_videoPlay;
	}
	
	public int GetNetRate()
	{
		if (m_handle != 0)
		    return AVGetNetRate(m_handle);
		else
			return 0;
	}
	
	/**
	 * Replaces any existing input. When bWaveIn is false, AVSetNS is turned on before the input
	 * starts.
	 */
	public void InsertInput(boolean bWaveIn)
	{
		if (m_handle != 0)
		{
			DeleteInput();
			
			m_input = new AVInput();
			m_input.m_AVModuel = this;
			
			if (!bWaveIn)
				AVSetNS(m_handle, 1);
			
			m_input.InitAudio(this.m_nAudioCodec, this.m_nSamlpeRate, this.m_nChannels, this.m_nBitRate, this.m_nBitSample, bWaveIn);
			
			AVInsertInput(m_handle);
		}
	}
	
	/**
	 * The native delete runs even when no Java input exists.
	 */
	public void DeleteInput()
	{
		if (m_handle != 0)
		{
			if (m_input != null)
			{
				m_input.Close();
				m_input = null;
			}
			
			AVDeleteInput(m_handle);
		}
	}
	
	/**
	 * Data is dropped unless both the handle and an input exist.
	 */
	public void AddInputAudioData(byte []data, int dataLength)
	{
		if (m_handle != 0)
		{
			if (m_input != null)
				AVAddAudioData(m_handle, data,dataLength,m_nAudioFrameSize);
		}
	}
	
	public void AddInputAudioDataEx(byte []data, int dataLength, byte []otherData, int otherDataLength)
	{
		if (m_handle != 0)
		{
			if (m_input != null)
				AVAddAudioDataEx(m_handle, data, dataLength, otherData, otherDataLength);
			Log.v("JNI_DEBUG", "AudioDataEX");
		}
	}
	
	public int GetAudioEncodeFrameSize()
	{
		return m_nAudioFrameSize;
	}
	
	public void SetBaseInfo(String szServerIP,  int port, int roomid, int userid, int bufferTime)
	{
		if (m_handle != 0)
		{
			AVSetBaseInfo(m_handle, szServerIP, port, roomid, userid, bufferTime);
		}
	}
	
	//0 不录制
	//1 语音
	public void SetInputAudioStatus(int nStatus)
	{
		if (m_handle != 0)
		{
			if(m_input != null)
			{
				if (nStatus == 1)
					m_input.AudioStart();
				else
					m_input.AudioStop();
			}
		    AVSetInputAudioStatus(m_handle, nStatus);
		}
	}
	
	/**
	 * Returns the native result, or 0 when there is no handle or no input.
	 */
	public int AddVideoData(byte []data, int dataLength, int nEncode, int nIFrame)
	{
		if (m_handle != 0)
		{
			if (m_input != null)
				return AVAddVideoData(m_handle, data,dataLength, nEncode, nIFrame);
		}
		
		return 0;
	}
	
	/**
	 * Same guards and return as AddVideoData, with the input format and frame size passed through;
	 * every call is logged.
	 */
	public int AddVideoDataEx(byte []data, int dataLength, int nEncode, 
			                   int nIFrame,  int nInputFormat, int nWidth, int nHeight)
	{
		Log.v("JNI_DEBUG", "VIDEODATA_EX");
		if (m_handle == 0)
			return 0;
		
		if (m_input != null)
			return AVAddVideoDataEx(m_handle, data,dataLength, nEncode, nIFrame, nInputFormat, nWidth, nHeight);
		
		return 0;
	}
	
	/**
	 * Init treats a zero return as failure.
	 */
	private native int AVInit(AVModule obj, String szServerIP,  int port, int roomid, int userid,
            int bufferTime,    int videoCodec,   int width,      int height,
            int frame,         int quality,      int openVideo,   int audioCodec,
            int sampleRate,    int channels,     int bitRate,     int bitSample,
            int openAudio,     int IPVersion);
	
	private native void AVClose(int handle);
	
	private native int AVInsertInput(int handle);      //自己采集
	private native int AVDeleteInput(int handle);      //删除
	private native void AVSetNS(int handle, int enable);
	private native void AVSetInputAudioStatus(int handle, int nStatus);

	
	private native int AVAddVideoDataEx(int handle, byte []data, int dataLength,int nEncode, int nIFrame,int nInputFormat, int nWidth, int nHeight);
	private native int AVAddVideoData(int handle, byte []data, int dataLength,int nEncode, int nIFrame);

	private native void AVInsertOutput(int handle, int userid,int lineModule, int mode);  //其他人 服务器 转发的
	private native void AVDeleteOutput(int handle, int userid);

	
	private native void AVSetAudioStatus(int handle, int userid, int bAudio);
	private native void AVSetVideoStatus(int handle, int userid, int bVideo);

	private native int AVGetNetRate(int handle);
	
	private native void AVSetBaseInfo(int handle,
								String szServerIP, int port, int roomid, int userid, int bufferTime);
	
	private native int AVAddAudioDataEx(int handle, byte []data, int dataLength, byte []data_ex, int dataExLength);
	private native int AVAddAudioData(int handle, byte []data, int dataLength, int nframeSize);
}
