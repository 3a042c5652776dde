package happy.entity;

import java.io.Serializable;

/**
 * 进房间接口返回的主播音视频参数（MainAvinfo），观众用它初始化 AVModule。
 * 接口不带音视频开关，观看时总是不发视频、收听音频，所以 openVideo 为 0，openAudio 为 1。
 */
public class AVModelConfigBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps existing serialized instances readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Fields that are never set keep 0, and setters do not validate their values.
	 */
	private int bufferTime;		// 缓冲时间 abt
	private int videoCodec;		// 视频编码 vt
	private int width;			// 视频宽 vw
	private int height;			// 视频高 vh
	private int frame;			// 帧率 vf
	private int quality;		// 质量/码率 vr
	/**
	 * This field has no setter, so instances built through this class always keep 0. Only
	 * reflection-based parsing or deserialization could change it.
	 */
	private int openVideo = 0;	// 是否打开视频
	private int audioCodec;		// 音频编码 at
	private int rate;			// 采样率 as
	private int channels;		// 声道 ac
	private int bitRate;		// 音频码率 ar
	private int bitSample;		// 采样位数 abs
	/**
	 * This field also has no setter, so it stays 1 unless set by reflection or deserialization.
	 */
	private int openAudio = 1;	// 是否打开音频

	public int getBufferTime() {
		return bufferTime;
	}

	public void setBufferTime(int bufferTime) {
		this.bufferTime = bufferTime;
	}

	public int getVideoCodec() {
		return videoCodec;
	}

	public void setVideoCodec(int videoCodec) {
		this.videoCodec = videoCodec;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getFrame() {
		return frame;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getOpenVideo() {
		return openVideo;
	}

	public int getAudioCodec() {
		return audioCodec;
	}

	public void setAudioCodec(int audioCodec) {
		this.audioCodec = audioCodec;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getChannels() {
		return channels;
	}

	public void setChannels(int channels) {
		this.channels = channels;
	}

	public int getBitRate() {
		return bitRate;
	}

	public void setBitRate(int bitRate) {
		this.bitRate = bitRate;
	}

	public int getBitSample() {
		return bitSample;
	}

	public void setBitSample(int bitSample) {
		this.bitSample = bitSample;
	}

	public int getOpenAudio() {
		return openAudio;
	}

	@Override
	public String toString() {
		// Lists every field, openVideo and openAudio included, for logging.
		return "AVModelConfigBean [bufferTime=" + bufferTime + ", videoCodec=" + videoCodec
				+ ", width=" + width + ", height=" + height + ", frame=" + frame
				+ ", quality=" + quality + ", openVideo=" + openVideo
				+ ", audioCodec=" + audioCodec + ", rate=" + rate + ", channels=" + channels
				+ ", bitRate=" + bitRate + ", bitSample=" + bitSample
				+ ", openAudio=" + openAudio + "]";
	}
}
