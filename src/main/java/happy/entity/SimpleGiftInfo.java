/*
 * Holds a gift's index, count, name and unit, with a toString that lists them all.
 */
package happy.entity;

public class SimpleGiftInfo {
	public int idx;
	public int numer;
	public String name;
	public String unit;


	@Override
	public String toString() {
		return "SimpleGiftInfo [idx=" + idx + ", name=" + name + ", numer=" + numer
				+ ", unit=" + unit + "]";
	}
}
