package happy.entity;

/**
 * 房间音频参数（来自房间的音视频参数 XML：at/as/ac/abs/ar/ab/abt）
 */
public class AudioInfo {
	/**
	 * All fields stay 0 until filled from the XML.
	 */
	public int nCodecType;		// 编码类型 at
	public int nSample;			// 采样率 as
	public int nChannels;		// 声道数 ac
	public int nBitSample;		// 采样位数 abs
	public int nBitRate;		// 码率 ar
	/**
	 * This flag is kept as an int rather than a boolean, and is 0 until set.
	 */
	public int bOpenAudio;		// 是否打开音频 ab
	public int nSetBufferTime;	// 缓冲时间（毫秒） abt

	@Override
	public String toString() {
		// Lists every field for logging.
		return "AudioInfo [nCodecType=" + nCodecType + ", nSample=" + nSample
				+ ", nChannels=" + nChannels + ", nBitSample=" + nBitSample
				+ ", nBitRate=" + nBitRate + ", bOpenAudio=" + bOpenAudio
				+ ", nSetBufferTime=" + nSetBufferTime + "]";
	}
}
