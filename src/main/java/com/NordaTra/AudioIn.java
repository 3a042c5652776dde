/*
 * Captures microphone audio on its own thread. Init works out a frame size from the codec and
 * sizes the AudioRecord buffer to the smallest whole number of frames that reaches the platform
 * minimum. If the recorder is ready, Init starts the thread. run starts recording and keeps
 * reading full buffers into m_avmodule.AddInputAudioData until it is stopped or interrupted. Pause
 * and Record stop and restart the recorder while the thread stays alive.
 */
package com.NordaTra;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class AudioIn extends Thread 
{
	/**
	 * Init replaces this according to the channel count: stereo only for 2 channels, mono
	 * otherwise.
	 */
	private int Channel_In_Configuration = AudioFormat.CHANNEL_IN_STEREO;
	private static final int AudioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	private AudioRecord m_AudioRecorder = null;
	boolean           m_bStop = false;
	boolean           m_bPlay = false;
	/**
	 * Set to 1 while the run loop is active and 0 after it exits; Close checks it to decide
	 * whether to wait.
	 */
	int               m_nStatus = 0;
	
	int m_nSampleRate;    
    int m_nChannels; 
    int m_nBitSample; 
    int m_nBitRate = 0;
	
	int      m_nCodec = 0;
	int      m_nFrameSize = 0;
	private  int m_in_buf_size = 0;
	private byte[] m_recodeBuf = null;
	
	AVModule m_avmodule = null;
	
	byte []m_test = new byte[5];
    
	public AudioIn()
	{
		 m_test[0] = 1;
		 m_test[1] = 2;
		 m_test[2] = 3;
		 m_test[3] = 4;
		 m_test[4] = 5;
	}
	
	public void Stop()
	{
		m_bStop = true;
	}
	
	/**
	 * Sets the stop flag, waits 200 ms for the loop to end and interrupts it if it is still
	 * running, then stops and releases the recorder.
	 */
	public void Close()
	{
		if (m_AudioRecorder != null)
		{
			Stop();
			if (m_nStatus != 0)
			{
				try {
					Thread.sleep(200);
					if (m_nStatus != 0)
					    interrupt();  
					m_nStatus = 0;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}  
			}
			if (m_AudioRecorder.getState() == AudioRecord.STATE_INITIALIZED)
				m_AudioRecorder.stop();  
			m_AudioRecorder.release();  
			m_AudioRecorder = null;  
		}
	}
	
	/**
	 * Returns false when the codec gives no frame size or the recorder fails to initialize. A
	 * Thread can start only once, so only one successful Init per object is possible.
	 */
	public boolean Init(int nCodec, int nSampleRate, int nChannels, int nBitRate, int nBitSample)
	{
		Stop();
		
		boolean   bInit = true;
		m_nCodec = nCodec;
		m_nSampleRate = nSampleRate;
		m_nChannels = nChannels;
		m_nBitRate = nBitRate;
		m_nBitSample = nBitSample;
		
		m_bStop = false;
		m_bPlay = false;
		// A codec not listed leaves m_nFrameSize unchanged, which is 0 on a new object, so Init
		// returns false.
		switch (nCodec)
		{
			case 0:
				m_nFrameSize = 4608;
				break;
			case 1:
			case 5:
			case 7:
				m_nFrameSize = m_nChannels*4096;
				break;
			case 2:
				m_nFrameSize = nSampleRate*4/50;
				break;
		    case 6:
			    m_nFrameSize = m_nChannels*2048;
			    break;
		}
		
		if (m_nFrameSize <= 0)
		{
			bInit = false;
		}
		else
		{
			m_in_buf_size = m_nFrameSize;
			
			//声道 
	        if (m_nChannels == 2)
	            Channel_In_Configuration = AudioFormat.CHANNEL_IN_STEREO;
	        else
	        	Channel_In_Configuration = AudioFormat.CHANNEL_IN_MONO;
	        
	        int	bufsize = AudioRecord.getMinBufferSize(nSampleRate, Channel_In_Configuration, AudioEncoding);
	        Log.e("AUDIO","min buffer size "+bufsize);
	        // With codec 1 in mono the frame is 4096 bytes; if the platform minimum were 7000, the
	        // buffer would grow to 8192. A negative error value leaves the buffer at one frame.
	        while(m_in_buf_size < bufsize)
	        {
	        	m_in_buf_size += m_nFrameSize;
	        }
	        
 
            m_AudioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,  
            								 m_nSampleRate, 
                                             Channel_In_Configuration,  
                                             AudioEncoding,
                                             m_in_buf_size); 
            if (m_AudioRecorder.getState() == AudioRecord.STATE_INITIALIZED) 
            {  
            	m_recodeBuf = new byte[m_in_buf_size];
            	start();
            }
            else
            {
            	bInit = false;
            }
		}
		return bInit;
	}
	
	@Override
	public void run()
	{
		System.out.println("Record startRecording");
		m_AudioRecorder.startRecording();
		
		m_bPlay = true;
		m_nStatus = 1;
		
		int nReadBytes;
		// The bare interrupted() call is Thread.interrupted(), which clears the flag. A sleep
		// interrupt caught below is swallowed, so m_bStop is what reliably ends the loop.
		while (!interrupted()&& !m_bStop)
		{ 
			if (m_bPlay == false)
			{
				try {
					Thread.sleep(150);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}  
			}
			else
			{
				// The full buffer length is passed on whatever count read returned; only
				// ERROR_INVALID_OPERATION skips the chunk.
				nReadBytes = m_AudioRecorder.read(m_recodeBuf, 0, m_in_buf_size);
				if(AudioRecord.ERROR_INVALID_OPERATION != nReadBytes)
				{
					if (m_avmodule != null)
					{
						m_avmodule.AddInputAudioData(m_recodeBuf, m_in_buf_size);
					}
				}
				
			}
		}
		
		m_nStatus = 0;
	}
	
	/**
	 * Stops the recorder so the loop idles in 150 ms sleeps; Record restarts it.
	 */
	public void Pause()
	{
		if (m_AudioRecorder != null && (m_bPlay == true))
		{
			m_bPlay = false;
			m_AudioRecorder.stop();
		}
	}
	
	public void Record()
	{
		if (m_AudioRecorder != null && (m_bPlay == false))
		{
			m_bPlay = true;
			m_AudioRecorder.startRecording();
		}
	}
}
