/*
 * Splits a positive int into decimal digits, least significant first: 305 gives [5, 0, 3], while
 * zero or negative input gives an empty Vector.
 */
package happy.util;

import java.util.Vector;

public class IntegerUtil {
    /**
     * 将整数每一位转换成一个元素放在Vector中
     */
    public static Vector getIntBit(int number) {
        int temp;
        Vector v_bit = new Vector(4, 2);

        while (number > 0) {
            temp = number % 10;
            v_bit.add(temp);
            number = number / 10;
        }
        return v_bit;
    }
}
