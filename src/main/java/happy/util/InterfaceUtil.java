/*
 * Holds callback interfaces for dialog button clicks and adapter view creation inside a class that
 * cannot be instantiated.
 */
package happy.util;

/**
 * 一些interface
 */
public class InterfaceUtil {
    private InterfaceUtil() {
    }

    // dialog按钮点击interface
    public interface DialogButtonClick {
        abstract void ButtonClick();
    }

    public interface AdapterGetViewInterface {
        abstract void onGetView(int index, int num);
    }
}
