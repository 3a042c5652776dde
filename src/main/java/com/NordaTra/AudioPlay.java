/*
 * Plays decoded 16-bit PCM frames through an AudioTrack on its own thread. Init sets a frame size
 * for each codec, builds the track and starts the thread. Producers hand frames to AddBuffer,
 * which queues them in a synchronized list and raises m_nWaveBuffer. run waits until three frames
 * are queued, calls Play once, then writes each frame to the track and passes any attached side
 * data to m_IAVCallback. Meanwhile the track's position callbacks lower m_nWaveBuffer, and Stop
 * sets the flag that ends run.
 */
package com.NordaTra;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioPlay extends Thread
{

	AudioTrack	m_out_trk 		= null;
	int			m_nFrameSize	= 0;
	int			m_out_buf_size 	= 0;
	static int	m_nBufferMaxPos = 1;

	
	List<AudioPlayBuffer>	m_outputList		= Collections.synchronizedList(new ArrayList<AudioPlayBuffer>());
	/**
	 * Raised by AddBuffer on the producer's thread and lowered by the track's position callbacks;
	 * read through GetWaveBufferCount.
	 */
	int						m_nWaveBuffer		= 0;
	int						m_nBufferPos		= 0;
	boolean					m_bStop				= false;
	boolean					m_bPlay				= false;
	
	int						m_nCodec			= 0;
	int						m_nSampleRate		= 0;
	int						m_nChannels			= 0;
	int						m_nBitRate			= 0;
	int						m_nBitSample		= 0;
	boolean					m_bOutputStereoEffect 		= false;
	int						m_nOutputStereoDelay		= 5;
	float					m_fOutputStereoBalance		= 0.7f;
	
	public	IAVCallback		m_IAVCallback 		= null;
	
	public boolean Init(int nCodec, int nSampleRate, int nChannels, int nBitRate, int nBitSample)
	{
		// Stop halts any running track first; m_bStop is cleared again below so that the thread
		// started at the end keeps looping.
		this.Stop();
		m_nCodec 			= nCodec;
		m_nSampleRate		= nSampleRate;
		m_nChannels			= nChannels;
		if (nChannels == 1 || nCodec == 1 || nCodec == 5) //mono input and codecs 1 and 5 are played as stereo
			m_nChannels = 2;
		m_nBitRate   		= nBitRate;
		m_nBitSample		= nBitSample;
		m_bStop				= false;
		m_bPlay				= false;
		
		// Track buffer size in bytes, a multiple of the frame size; for example, codec 2 at 44100
		// Hz gives a 3528-byte frame (44100*4/50) and 14112 bytes here.
		int nMinBuffer = 0;
		switch (nCodec)
		{
		case 0:
			m_nFrameSize = 4608;
			nMinBuffer = m_nFrameSize * 3;
			break;
		case 1:
		case 5:
			m_nFrameSize = m_nChannels * 4096;
			nMinBuffer = m_nFrameSize * 2;
			break;
		case 2:
			m_nFrameSize = nSampleRate * 4 / 50;
			nMinBuffer = m_nFrameSize * 4;
			break;
		case 6:
			m_nFrameSize = m_nChannels * 2048;
			nMinBuffer = m_nFrameSize * 4;
			break;
		case 7:
			m_nFrameSize = m_nChannels * 4096;
			nMinBuffer = m_nFrameSize * 2;
			break;
		}
		// An unlisted codec leaves m_nFrameSize as it was, so on a first Init it stays 0 and Init
		// fails before any track is built.
		if (m_nFrameSize <= 0)
			return false;
		
		m_out_buf_size = m_nFrameSize * m_nBufferMaxPos;
		int nBufferSize = AudioTrack.getMinBufferSize(nSampleRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		// The track never gets less than the platform minimum for stereo 16-bit output at this
		// sample rate.
		if (nMinBuffer < nBufferSize)
			nMinBuffer = nBufferSize;
		m_out_trk 		= new AudioTrack(AudioManager.STREAM_MUSIC, nSampleRate, 
			(m_nChannels == 1 ? AudioFormat.CHANNEL_CONFIGURATION_MONO : AudioFormat.CHANNEL_CONFIGURATION_STEREO),
				AudioFormat.ENCODING_PCM_16BIT,nMinBuffer, AudioTrack.MODE_STREAM);	
		
		if (m_out_trk == null)
			return false;
		start();
		return true;
	}
	public void Play()
	{
		if (m_out_trk != null)
		{
			// The period is a quarter of one write; for codec 0 that is 4608/4 = 1152.
			int rc = m_out_trk.setPositionNotificationPeriod(m_out_buf_size / 4);
			if (rc == AudioTrack.ERROR_INVALID_OPERATION)
			{
				Log.v("JNI_DEBUG", "setPositionNotificationPeriod error ");
			}
			m_out_trk.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
				public void onMarkerReached(AudioTrack track) {
					m_nWaveBuffer--;
					track.setNotificationMarkerPosition(m_out_buf_size);
					Log.v("JNI_DEBUG", "onMarkerReached = " + m_nWaveBuffer + " time= " + System.currentTimeMillis());
				}
				public void onPeriodicNotification(AudioTrack track) {
					if (m_nWaveBuffer > 0)
						m_nWaveBuffer--;
					return;
				}
			});
			m_out_trk.play();
		}
	}
	public void Stop()
	{
		m_bStop = true;
		if (m_out_trk != null)
		{
			m_out_trk.stop();
			m_bPlay = false;
			m_nWaveBuffer = 0;
		}
	}
	public void Close()
	{
		if (m_out_trk != null)
			m_out_trk.release();
		m_out_trk = null;
	}
	public void AddBuffer(byte[] buffer, int nLen, byte[] otherBuffer, int nOtherLen)
	{
		// Frames whose length is not exactly m_nFrameSize are dropped without notice, as are all
		// frames offered while no track exists.
		if (nLen == m_nFrameSize && m_out_trk != null)
		{
			try {
				AudioPlayBuffer buf = new AudioPlayBuffer();
				buf.SetBuffer(buffer);
				if(nOtherLen > 0)
				{
					buf.SetOtherBuffer(otherBuffer,nOtherLen);
				}
				m_nWaveBuffer += m_nBufferMaxPos;
				m_outputList.add(buf);
			} catch (Exception e) {
				Log.v("JNI_DEBUG", "m_outputList add error!");				
			}
		}
	}
	public int GetWaveBufferCount()
	{
		return m_nWaveBuffer;
	}
	
	public void run() 
	{
		Log.v("JNI_DEBUG", "audio thread run()!");
		boolean bStart = false;
		while (m_bStop == false)
		{
			if (bStart == false)
			{
				// Pre-roll: playback starts only once three frames are queued, checking every 10
				// ms.
				if (m_outputList.size() < 3)
				{
					try {
						sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				else
				{
					bStart = true;
					Play();
				}
			}
			if (m_outputList.isEmpty() == false)
			{
				while (m_outputList.isEmpty() == false)
				{
					try {
						AudioPlayBuffer buf = m_outputList.remove(0);
						// In stream mode this write blocks until the track accepts the data, which
						// paces the loop to playback speed.
						m_out_trk.write(buf.m_buffer, 0, m_out_buf_size);
						if(m_IAVCallback !=null&&buf.m_otherBuffer != null)
						{
							m_IAVCallback.OnAudioOtherData(buf.m_otherBuffer);
						}

					} catch (Exception e) {
						Log.v("JNI_DEBUG", "audioplay write error!");
						// A failed write ends this drain, and the outer loop moves on to the next
						// queued frame.
						break;
					}
				}
			}
			else
			{
				try {
					sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		Log.v("JNI_DEBUG", "audio thread end!");
	}

}
