/*
 * Checked exception that carries only a message about an image path.
 */
package happy.exception;

/**
 * 图片地址索引异常
 * 
 * 
 */
public class ImagePathException extends Exception {
	public ImagePathException(String msg) {
		super(msg);
	}
}
