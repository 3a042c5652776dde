package happy.entity;

/**
 * 房间视频参数（来自房间的音视频参数 XML：vt/vw/vh/vf/vr）
 */
public class VideoInfo {
	public int nCodecType;	// 编码类型 vt
	public int nCapWidth;	// 采集宽 vw
	public int nCapHeight;	// 采集高 vh
	public int nCapFrame;	// 帧率 vf
	public int nBitRate;	// 码率/质量 vr

	/**
	 * Fields never assigned print as 0.
	 */
	@Override
	public String toString() {
		return "VideoInfo [nCodecType=" + nCodecType + ", nCapWidth=" + nCapWidth
				+ ", nCapHeight=" + nCapHeight + ", nCapFrame=" + nCapFrame
				+ ", nBitRate=" + nBitRate + "]";
	}
}
