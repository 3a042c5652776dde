/*
 * Displays raw video frames in a View. Init allocates a zeroed pixel array sized to the frame and
 * wraps it in a ByteBuffer. AddVideoBuffer copies each frame into that array and schedules a
 * redraw. On the first draw after Init, onDraw builds the bitmap and a centered crop rectangle
 * matching the view's aspect ratio. On every draw it copies the buffer into the bitmap and scales
 * the crop onto the view, or onto a circle in CIRCLE state. Stop suppresses copying and drawing,
 * and Close drops the buffers until Init runs again.
 */
package com.NordaTra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import java.nio.ByteBuffer;

public class VideoPlay extends View {
	
	public static enum WindowState {
		NORMAL,
		CIRCLE
	}
	
	int m_nWidth = 360;
	int m_nHeight = 640;
	int m_nLength = 0;
	int m_nShowWidth=0;
	int m_nShowHeight=0;
	int x_offset=0;
	int y_offset=0;
	
	byte []m_Pixel = null;
	ByteBuffer m_buffer = null;
	Bitmap m_VideoBmp = null;
	Rect m_rect = new Rect(0,0,320,240);
	Rect m_srcRect = new Rect(0,0,320,240);
	boolean m_bStop = false;
	/**
	 * 0 means 2 bytes per pixel (RGB_565); any other value means 4 bytes per pixel (ARGB_8888).
	 */
	int m_nFormat = 0;
	WindowState mWinState = WindowState.NORMAL;
	
	boolean m_bRandering = false;
	
	public VideoPlay(Context context) {
		super(context);
		// The view starts fully transparent, and onDraw makes it opaque on its first call.
		setAlpha(0.0f);
		
	}

	public void SetPlayRect() {
		Log.v("cress is OK", "SetPlayRect" + getWidth() + " " + getHeight());
		m_rect.set(0, 0, getWidth(), getHeight());
	}
	
	public void setWindowState(WindowState ws) {
		mWinState = ws;
	}
	
	public void Stop() {
		m_bStop = true;
	}
	public void Close() {
		m_rect = null;
		m_VideoBmp = null;
		m_buffer = null;
		m_Pixel = null;
	}
	
	/**
	 * Worked example: width 720, height 640, nFormat 0 and nScaleModule 1 give a 360×640 frame and
	 * m_nLength = 360 × 640 × 2 = 460800 bytes. Setting m_VideoBmp to null makes onDraw rebuild
	 * the bitmap and crop for the new size.
	 */
	public void Init(int width, int height, int nFormat ,int nScaleModule) {
		m_nFormat = nFormat;
		m_bStop = false;
		if (m_rect == null) {
			m_rect = new Rect(0,0,320,240);
		}
		m_VideoBmp = null;
		m_nWidth = width;
		if (nScaleModule == 1) {
			m_nWidth = width/2;
		}
		
		m_nHeight = height;
		Log.e("Test", m_nWidth + " " + m_nHeight);
		if (m_nFormat == 0) {
			m_nLength = m_nHeight* m_nWidth*2;
		}else {
			m_nLength = m_nHeight* m_nWidth*4;
		}
		
		m_Pixel = new byte[m_nLength];
		int i =0;
		while (i < m_Pixel.length)
		{
			m_Pixel[i] = 0;
			i++;
		}
		
		m_buffer = ByteBuffer.wrap(m_Pixel);	
		
        m_bRandering = false;
	}
	
	
	public void AddImage(Bitmap bitmap) {
		
	}
	
	/**
	 * Scales the input to a square of side 2 × radius and draws a white circle. SRC_IN then keeps
	 * bitmap pixels only where the circle was drawn, so the corners stay transparent.
	 */
	protected Bitmap getCroppedBitmap(Bitmap bitmap, int radius) {  
	    int diameter = radius * 2;
	    Bitmap sbmp;  
	    if (bitmap.getWidth() != diameter || bitmap.getHeight() != diameter)  
	        sbmp = Bitmap.createScaledBitmap(bitmap, diameter, diameter, false);  
	    else  
	        sbmp = bitmap;  
	    
	    
	    
	    Bitmap output = Bitmap.createBitmap(sbmp.getWidth(), sbmp.getHeight(),  
	            Bitmap.Config.ARGB_8888);  
	    Canvas canvas = new Canvas(output);  
	    
	    final Paint paint = new Paint();  
	    final Rect rect = new Rect(0, 0, sbmp.getWidth(), sbmp.getHeight());  
	    paint.setFilterBitmap(true);  
	    paint.setDither(true);  
	    canvas.drawARGB(0, 0, 0, 0);  
	    paint.setColor(Color.WHITE);  
	    paint.setAntiAlias(true);  
	    
	    canvas.drawCircle(sbmp.getWidth() / 2, sbmp.getHeight() / 2,  
	            sbmp.getWidth() / 2, paint);  
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
	    canvas.drawBitmap(sbmp, rect, rect, paint);  
	    return output;  
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (this.getAlpha() == 0f) {
			this.setAlpha(1f);
		}
		super.onDraw(canvas);
		
		if (!m_bStop) {
		
			if (m_Pixel != null && m_VideoBmp ==null) {
				// Worked example: a 360×640 source (ratio 0.5625) in a 1080×810 view (ratio
				// 1.333). Because src_scale < dest_scale, the height becomes (270 + 4) / 8 → 34,
				// times 8 = 272, and y_offset = (640 − 272) / 2 = 184.
				float src_scale = (float)m_nWidth/m_nHeight;
				float dest_scale = (float)this.getWidth()/this.getHeight();
				
				m_nShowWidth =m_nWidth;
				m_nShowHeight = m_nHeight;
				x_offset = 0;
				y_offset = 0;
				// Crop the source to the view's aspect ratio, rounded to a multiple of 8
				if (src_scale > dest_scale) {
					m_nShowWidth = (int)((m_nShowHeight * dest_scale + 4)/8)*8;
					x_offset =(m_nWidth - m_nShowWidth)/2;
				}
				else {
					m_nShowHeight = (int)((m_nShowWidth / dest_scale + 4)/8)*8;
					y_offset =(m_nHeight - m_nShowHeight)/2;
				}
				
						
						
				
				if (m_nFormat == 0) {
					m_VideoBmp = Bitmap.createBitmap(m_nWidth, m_nHeight, Bitmap.Config.RGB_565);
				}else {
					m_VideoBmp = Bitmap.createBitmap(m_nWidth, m_nHeight, Bitmap.Config.ARGB_8888);
				}
				
				m_srcRect.set(x_offset, y_offset, m_nShowWidth + x_offset, m_nShowHeight + y_offset);
				m_rect.set(0, 0,this.getWidth(), this.getHeight());
			}
			
			if (m_VideoBmp != null) {
				// copyPixelsFromBuffer reads from the buffer's current position, so the buffer is
				// rewound before each frame.
				m_buffer.position(0);
				m_VideoBmp.copyPixelsFromBuffer(m_buffer);
				Bitmap roundBitmap = m_VideoBmp;
				Rect srcRect = m_srcRect;
				if (mWinState == WindowState.CIRCLE) {
					// The radius is half the shorter crop side. A cropped circular bitmap is built
					// on every frame, and the null source rectangle stretches the whole of it onto
					// m_rect.
					int radius = m_nShowWidth < m_nShowHeight ? m_nShowWidth : m_nShowHeight;
					radius = radius / 2;
					roundBitmap = getCroppedBitmap(Bitmap.createBitmap(m_VideoBmp, x_offset, y_offset,
							m_nShowWidth, m_nShowHeight), radius);
					srcRect = null;
				}
				
				canvas.drawBitmap(roundBitmap,srcRect,m_rect,null);
			}	
			
		}
		
	}
	
	
	/**
	 * Drops the frame when the view is stopped, not yet initialized, or given fewer than m_nLength
	 * bytes. Only the first m_nLength bytes are copied, and any extra is ignored. m_bRandering
	 * skips a frame that arrives while a copy is in progress. postInvalidate lets this be called
	 * off the UI thread.
	 */
	public void AddVideoBuffer(final byte[] buffer, final int nLength) {

		final byte[] pixel = m_Pixel;
		if (m_bStop || pixel == null || m_nLength > nLength) {
			Log.i("VideoPlay", "AddVideoBuffer: m_bStop || m_nLength > nLength， m_nLength ＝ " +
								m_nLength + ", nLength = " + nLength);
			return;
		}
		
		if (m_bRandering) {
			Log.i("VideoPlay", "AddVideoBuffer Randering, Return!!!");
			return;
		}

        m_bRandering = true;
		System.arraycopy(buffer, 0, pixel, 0, m_nLength);

		if (m_nFormat != 0) {

		}

		postInvalidate();
        m_bRandering = false;
		
	}
}
