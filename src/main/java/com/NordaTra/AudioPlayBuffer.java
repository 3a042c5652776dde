package com.NordaTra;

/**
 * One queued playback frame of AudioPlay, with the extra data that travelled with it.
 */
public class AudioPlayBuffer
{
	byte []m_buffer 		= null;
	byte []m_otherBuffer 	= null;
	
	/**
	 * Copied, because the caller reuses its array for the next frame.
	 */
	public void SetBuffer(byte []buffer)
	{
		m_buffer = buffer.clone();
	}
	
	/**
	 * Only the first nLen bytes are kept.
	 */
	public void SetOtherBuffer(byte []otherBuffer, int nLen)
	{
		// nLen must not exceed otherBuffer.length, or arraycopy throws.
		m_otherBuffer = new byte[nLen];
		System.arraycopy(otherBuffer, 0, m_otherBuffer, 0, nLen);
	}
}
