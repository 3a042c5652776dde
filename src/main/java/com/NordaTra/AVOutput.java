/*
 * Plays one user's stream through a VideoPlay view and an AudioPlay player. AudioPlay is built
 * only when the first audio buffer arrives. While m_bStop is set, incoming buffers are ignored.
 * Stop sets it, halts video, waits 500 ms, removes the view from its parent and stops audio; Close
 * then releases both players. InitVideo clears the flag. SetAudioParam must run before the first
 * audio buffer, because InitAudio reads the stored values only once.
 */
package com.NordaTra;

import android.app.Activity;
import android.view.ViewGroup;

public class AVOutput 
{
	protected VideoPlay  m_videoPlay = null;
	public AudioPlay     m_audioPlay = null;
	public AVModule      m_AVModuel = null;
	public int           m_nUserID = 0;
	protected Activity   m_content = null;
	boolean              m_bInitAudio = false;
	public boolean       m_bStop = false;
	
	int                             m_nCodec = 0;
	int                             m_nSampleRate = 0;
	int                             m_nChannels = 0;
	int                             m_nBitRate = 0;
	int                             m_nBitSample = 0;

	public IAVCallback              m_IAVCallback = null;
	public AVOutput(int nUserID)
	{
		m_bStop = false;
		m_nUserID = nUserID;
	}
	
	/**
	 * Video is dropped while stopped or when InitVideo was never called.
	 */
	public void AddVideoBuffer(byte []buffer, int length)
	{
		if (m_bStop)
			return;
		
		if (m_videoPlay != null)
		{
			m_videoPlay.AddVideoBuffer(buffer, length);
		}
	}
	
	/**
	 * The first buffer that passes the stop check creates the player.
	 */
	public void AddAudioBuffer(byte []buffer, int length, byte []other, int otherLength)
	{
		if (m_bStop)
			return;
		
		InitAudio();
		m_audioPlay.AddBuffer(buffer, length, other, otherLength);
	}
	
	public int GetWaveBufferCount()
	{
		if (m_audioPlay != null)
			return m_audioPlay.GetWaveBufferCount();
		else
			return 0;
	}
	
	/**
	 * Adds the view to the given layout, or to the activity's content when layout is null.
	 * bLineModule goes on to VideoPlay.Init.
	 */
	public VideoPlay InitVideo(Activity content, ViewGroup layout, ViewGroup.LayoutParams param, int srcWidth, int srcHeight, int bLineModule)
	{
		m_bStop = false;
		m_content = content;
		m_videoPlay = new VideoPlay(content);
		m_videoPlay.Init(srcWidth, srcHeight, 0, bLineModule);
		if (layout != null)
		    layout.addView(m_videoPlay, param);
		else
			m_content.addContentView(m_videoPlay, param);
		return m_videoPlay;
	}
	
	/**
	 * Same as the other overload, but passes 0 for the row flag.
	 */
	public VideoPlay InitVideo(Activity content, ViewGroup layout, ViewGroup.LayoutParams param, int srcWidth, int srcHeight)
	{
		m_bStop = false;
		m_content = content;
		m_videoPlay = new VideoPlay(content);
		m_videoPlay.Init(srcWidth, srcHeight, 0, 0);
		if (layout != null)
		    layout.addView(m_videoPlay, param);
		else
			m_content.addContentView(m_videoPlay, param);
		return m_videoPlay;
	}
	
	public void SetAudioParam(int nCodec, int nSampleRate, int nChannels, int nBitRate, int nBitSample)
	{
		m_nCodec = nCodec;
		m_nSampleRate = nSampleRate;
		m_nChannels = nChannels;
		m_nBitRate = nBitRate;
		m_nBitSample = nBitSample;
	}
	
	/**
	 * Runs once until Close; later SetAudioParam calls do not rebuild the player.
	 */
	void InitAudio()
	{
		if (m_bInitAudio == false)
		{
			m_audioPlay = new AudioPlay();
			m_audioPlay.m_IAVCallback = m_IAVCallback;
			m_audioPlay.Init(m_nCodec, m_nSampleRate, m_nChannels, m_nBitRate, m_nBitSample);
			m_bInitAudio = true;
		}
	}
	
	/**
	 * Blocks the calling thread for 500 ms; an interrupt is only printed, and the method carries
	 * on.
	 */
	public void Stop()
	{
		m_bStop = true;
		if (m_videoPlay != null)
		    m_videoPlay.Stop();  
		
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}  
		
		//移除界面
		if (m_videoPlay != null)
		{
			ViewGroup vg= (ViewGroup)((ViewGroup) m_videoPlay.getParent());
			if (vg != null)
				vg.removeView(m_videoPlay);
		}

		if (m_audioPlay != null)
		    m_audioPlay.Stop();
	}
	
	/**
	 * Clearing m_bInitAudio means the next buffer that passes the stop check builds a new player.
	 */
	public void Close()
	{
		if (m_videoPlay != null)
		{
		    m_videoPlay.Close();
		    m_videoPlay = null;
		}
		
		if (m_audioPlay != null)
		{
		    m_audioPlay.Close();
	        m_audioPlay = null;
	        m_bInitAudio = false;
		}
	}
}
