/*
 * Holds default server address, port, room, two user IDs, audio settings and video size as public
 * mutable fields.
 */
package com.NordaTra;

public class AVConfig 
{
	public String m_sIP = "203.0.113.10";
	public int    m_nPort = 40999;
	public int    m_nRoomID = 90999;
	public int    m_nAudioType = 7;
	public int    m_nSampleRate = 44100;
	public int    m_nChannels = 1;
	public int    m_nUserID1 = 155;
	public int    m_nUserID2 = 911;
	public int    m_nWidth = 360;
	public int    m_nHeight = 640;
}
