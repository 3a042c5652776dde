package happy.entity;

/**
 * 备用数据：socket 消息的几个字段原样带给界面，由收消息的一方按消息号解读。
 * 例如 1274（主播今日亲密度）：data1 服务器ID，data2 房间ID，data3 主播ID，data4 亲密度。
 */
public class SpareBean {
	/**
	 * Object fields, so receivers cast by message number; data1 has no getter, only data2 to data4
	 * can be read.
	 */
	private Object data1;
	private Object data2;
	private Object data3;
	private Object data4;

	public void setData1(Object data1) {
		this.data1 = data1;
	}

	public Object getData2() {
		return data2;
	}

	public void setData2(Object data2) {
		this.data2 = data2;
	}

	public Object getData3() {
		return data3;
	}

	public void setData3(Object data3) {
		this.data3 = data3;
	}

	public Object getData4() {
		return data4;
	}

	public void setData4(Object data4) {
		this.data4 = data4;
	}
}
