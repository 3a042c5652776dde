/*
 * Pairs a payload of any type with a tag, FLOAT_TYPE_CHAT or FLOAT_TYPE_GIFT, so that one
 * container can carry either kind.
 */
package happy.entity;

public class FloatBean<T> {
    public static final int FLOAT_TYPE_CHAT = 1;
    public static final int FLOAT_TYPE_GIFT = 2;
    public int type;
    public T data;
    public FloatBean(int type, T data) {
        this.type = type;
        this.data = data;
    }
}
