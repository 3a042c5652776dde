package com.NordaTra;

/**
 * Callback from the A/V stack to its host screen.
 */
public interface IAVCallback
{
	/** 音频包附带的其他数据（随音频帧一起播放时回调，在播放线程中调用） */
	public void OnAudioOtherData(byte []data);
}
