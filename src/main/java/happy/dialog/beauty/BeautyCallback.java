package happy.dialog.beauty;

/**
 * 美颜滑杆回调：v 为换算后的参数，pos 为滑杆原值(0..100)
 */
public interface BeautyCallback {
	/**
	 * v is already converted; pos is passed alongside so the raw slider value can be kept.
	 */
	void setSkinSmooth(float v, int pos);

	void setSkinRuddy(float v, int pos);

	void setSkinTone(float v, int pos);

	void setEyeBrighten(float v, int pos);

	void setFaceThin(float v, int pos);

	void setEyeEnlarge(float v, int pos);
}
