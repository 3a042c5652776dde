/*
 * Shared constants for photo capture: request codes that tell camera results from gallery results,
 * file names for the captured and cropped images, and the camera intent action string.
 */
package happy.util;

public class ImageInformation {
    // 用来标识请求照相功能的activity
    public static final int PHOTO_REQUEST_CAMERA = 1;
    // 用来标识请求gallery的activity
    public static final int PHOTO_REQUEST_GALLERY = 2;
    // 拍照浏览的图片
    public static final String PHOTO_FILE_NAME = "live_image.jpg";
    // 选择完剪切完成的图片
    public static final String PHOTO_CROP_FILE_NAME = "live_cropImage.jpg";


    public static final String IMAGE_CAPTURE = "android.media.action.IMAGE_CAPTURE";
}
