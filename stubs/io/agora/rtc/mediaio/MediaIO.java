/*
 * Stand-in for the Agora media I/O constants (io.agora.rtc.mediaio), which can't be had here: the
 * buffer type and pixel format the app names, each with its int value.
 */
package io.agora.rtc.mediaio;

public class MediaIO {

	public enum BufferType {
		BYTE_ARRAY(2);

		private final int value;

		BufferType(int value) {
			this.value = value;
		}

		public int intValue() {
			return value;
		}
	}

	public enum PixelFormat {
		NV21(3);

		private final int value;

		PixelFormat(int value) {
			this.value = value;
		}

		public int intValue() {
			return value;
		}
	}
}
