package com.NordaTra;

/**
 * Local capture side of AVModule: the microphone thread that feeds AVModule.AddInputAudioData.
 * Video input comes through MagicModule, so only audio lives here.
 */
public class AVInput
{
	public AVModule      m_AVModuel = null;
	AudioIn              m_audioIn = null;
	
	/**
	 * Starts the capture thread with the session's audio parameters; an unknown codec or a
	 * recorder that fails to initialise leaves no capture. bWaveIn only decides noise suppression,
	 * which AVModule sets on the native side; the microphone is read either way.
	 */
	public void InitAudio(int nCodec, int nSampleRate, int nChannels, int nBitRate, int nBitSample, boolean bWaveIn)
	{
		m_audioIn = new AudioIn();
		// The module reference is copied here, so m_AVModuel must be set before InitAudio. Setting
		// it later does not reach this recorder.
		m_audioIn.m_avmodule = m_AVModuel;
		// If Init fails, the recorder is dropped, so AudioStart, AudioStop and Stop do nothing
		// until InitAudio succeeds.
		if (!m_audioIn.Init(nCodec, nSampleRate, nChannels, nBitRate, nBitSample))
			m_audioIn = null;
	}
	
	//开始录音
	public void AudioStart()
	{
		if (m_audioIn != null)
			m_audioIn.Record();
	}
	
	//暂停录音
	public void AudioStop()
	{
		if (m_audioIn != null)
			m_audioIn.Pause();
	}
	
	public void Stop()
	{
		if (m_audioIn != null)
			m_audioIn.Stop();
	}
	
	/**
	 * Releases the recorder; the input cannot be restarted afterwards.
	 */
	public void Close()
	{
		if (m_audioIn != null)
		{
			m_audioIn.Close();
			// Cleared so that later calls find null and do nothing.
			m_audioIn = null;
		}
	}
}
