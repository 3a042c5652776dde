/*
 * Draws one or more coloured text segments, optionally led by a bitmap, as a horizontal marquee.
 * An init overload measures the segments and sets up the geometry. Each onDraw then paints the
 * content at temp_view_plus_text_length - x and, while running, adds speed to x and invalidates to
 * ask for the next frame. x starts at totalLength, so the content enters at the right edge, and a
 * lap ends when x passes viewWidth + 2 × totalLength, with the content fully off the left edge. A
 * click on the view toggles between startScroll and stopScroll.
 */
package happy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class AutoScrollTextView extends TextView implements
		View.OnClickListener {
	public static final String TAG = AutoScrollTextView.class.getSimpleName();

	private static final int TEXTCOLOR_DEFAULT = 0xff9369c0;
	
	/**
	 * Segment slots: onDraw takes the multi-segment path when there is more than one slot and slot
	 * 1 is non-null, otherwise it draws slot 0 alone.
	 */
	private String[] text = new String[5];

	// 背景图
	private Bitmap bitmap = null;

	// 长度记录
	private float temp_view_plus_text_length = 0.0f; // 控件宽度加文字长度
	/**
	 * Upper bound for x; once x exceeds it the content has left the view on the left, and x
	 * restarts at totalLength.
	 */
	private float temp_view_plus_two_text_length = 0.0f; // 控件宽度加两倍文字长度
	private float textLength = 0.0f;
	/**
	 * Measured width of each segment, indexed like text and paint; onDraw adds these up to place
	 * each segment after the ones before it.
	 */
	private float[] temp_textLength = new float[5];
	private float imageWidth = 0.0f;
	/**
	 * Width of the whole scrolling content: the sum of the non-null segment widths, plus the
	 * bitmap width when a bitmap is set.
	 */
	private float totalLength = 0.0f;

	/**************** 控件的屏幕宽度 ***************/
	private float viewWidth = 0.0f; // 控件的宽度
	/************************************************/

	private float x = 0.0f; // 横坐标
	/**
	 * Text baseline, and not the top of the text.
	 */
	private float y = 0.0f; // 纵坐标
	/**
	 * Top edge at which the bitmap is drawn.
	 */
	private float y_Image = 0.0f;
	// 控件动作
	private boolean isRunning = false; // 判断控件是否被驱动
	private float speed = 0.5f; // 每次绘制滚动的像素数
	private Paint[] paint=new Paint[6];
	private int count = 0; // 判断滚动多少次
	/**
	 * Laps before scrolling stops by itself; count starts at 0 and only increments, so a negative
	 * value means it never stops on its own.
	 */
	private int run_lap = 1; // 单次滚动或者无限滚动
	/**
	 * Set true when the lap limit stops the scroll; only InitParameter clears it again.
	 */
	public boolean bDone = false;

	private boolean isInited = false;

	public AutoScrollTextView(Context context) {
		super(context);
		initView();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setOnClickListener(this);
	}

	/**
	 * Resets all state and sizes text, paint and temp_textLength to nLength. It also puts speed
	 * and run_lap back to 1, so setSpeed and setLap only hold if called after the array-based init
	 * overloads.
	 */
	public void InitParameter(int nLength)
	{	
		this.text = new String[nLength];
		this.viewWidth = 0.0f;
		this.paint=new Paint[nLength];
		this.bitmap = null;
		this.textLength = 0.0f;
		this.temp_textLength = new float[nLength];
		this.imageWidth = 0.0f;
		this.totalLength = 0.0f;
		this.x = 0.0f;
		this.y = 0.0f; 
		this.y_Image = 0.0f;
		this.temp_view_plus_text_length = 0.0f; 
		this.temp_view_plus_two_text_length = 0.0f; 
		this.isRunning = false; 
		this.speed = 1f; 
		this.count = 0; 
		this.run_lap = 1;  
		this.bDone = false;	
		this.isInited=false;	
	}
	/**
	 * Reuses the TextView's own Paint as paint[0], so the colour set here changes that Paint too.
	 * Only text[0] is written, and the other slots keep whatever they held.
	 */
	public void init(WindowManager wm, String text1, int color) {
		paint = new Paint[2];
		paint[0] = this.getPaint();
		if (text1 != null) {
			text[0] = text1;
		} else {
			text[0] = this.getText().toString();
		}
		if (color != 0) {
			paint[0].setColor(color);
		} else {
			paint[0].setColor(TEXTCOLOR_DEFAULT);
		}
		textLength = paint[0].measureText(text[0]); // 测量字符串长度
		// Before layout getWidth() returns 0, so the default display's width is used instead when
		// a WindowManager is given.
		viewWidth = this.getWidth();
		if (viewWidth == 0 && wm != null) {
			Display display = wm.getDefaultDisplay();
			viewWidth = display.getWidth();
		}

		totalLength=textLength;
		x = totalLength;
		temp_view_plus_text_length = viewWidth + totalLength;
		temp_view_plus_two_text_length = viewWidth + totalLength * 2;
		// The baseline sits one text size below the top padding, using the view's own text size
		// rather than any per-segment size.
		y = getTextSize() + getPaddingTop();
		isInited = true;
	}
	/**
	 * If the three arrays differ in length, this returns without touching any state, so isInited
	 * keeps its old value.
	 */
	public void init(WindowManager wm, Bitmap bit, String[] text1, int[] color, int textSize[]) {
		if (text1.length != color.length || text1.length != textSize.length) {
			return;
		}
		InitParameter(text1.length);
		viewWidth = this.getWidth();		
		if (viewWidth == 0 && wm != null) {
			Display display = wm.getDefaultDisplay();
			viewWidth = display.getWidth();
		}
		try
		{
		    bitmap = bit; 
			if (bitmap != null) {
				imageWidth=bitmap.getWidth();
			}
		}
		catch(OutOfMemoryError e)
		{
			System.gc();
			e.printStackTrace();
		}
		text=text1;
		for (int i = 0; i < text.length; i++) {
			if (text[i] != null) {
				paint[i] = new Paint();
				if (color[i] != 0) {
					paint[i].setColor(color[i]);
				} else {
					paint[i].setColor(TEXTCOLOR_DEFAULT);
				}
				// With a bitmap, a textSize of 0 makes the segment as tall as the bitmap; without
				// a bitmap every segment gets size 20 whatever textSize says.
				if (bit != null) {
					if (textSize[i] != 0) {
						paint[i].setTextSize(textSize[i]);
					} else {
						if (bitmap != null) {
							paint[i].setTextSize(bitmap.getHeight());
						}
					}
				} else {
					paint[i].setTextSize(20.0f);
				}
				paint[i].setStyle(Paint.Style.STROKE);
				temp_textLength[i] = paint[i].measureText(text[i]); // 测量字符串长度
				textLength += temp_textLength[i];
			}
		}		
		totalLength = textLength + imageWidth;
		x = totalLength;
		temp_view_plus_text_length = viewWidth + totalLength;
		temp_view_plus_two_text_length = viewWidth + totalLength * 2;
		// The bitmap is placed at the top padding when there is one, otherwise it is centred: a 60
		// px view with a 41 px bitmap gives (60 - 41) / 2 = 9 in integer division.
		if(getPaddingTop()!=0)
		{
			y_Image=getPaddingTop();
		}
		else
		{
			if (bitmap != null) {
				y_Image = ( getHeight() - bitmap.getHeight()) / 2;
			}
		}		

		y = getTextSize() + getPaddingTop();
		isInited = true;
	}
	/**
	 * Works like the bitmap overload without the image: a textSize of 0 gives 20, and totalLength
	 * is just the sum of the segment widths.
	 */
	public void init(WindowManager wm, String[] text1, int[] color, int textSize[]) {
		if (text1.length != color.length || text1.length != textSize.length) {
			return;
		}
		InitParameter(text1.length);
		viewWidth = this.getWidth();		
		if (viewWidth == 0 && wm != null) {
			Display display = wm.getDefaultDisplay();
			viewWidth = display.getWidth();
		}
		text=text1;
		for (int i = 0; i < text.length; i++) {
			if (text[i] != null) {
				paint[i] = new Paint();
				if (color[i] != 0) {
					paint[i].setColor(color[i]);
				} else {
					paint[i].setColor(TEXTCOLOR_DEFAULT);
				}
				if (textSize[i] != 0) {
							paint[i].setTextSize(textSize[i]);
				} else {
							paint[i].setTextSize(20.0f);
				}
				paint[i].setStyle(Paint.Style.STROKE);
				temp_textLength[i] = paint[i].measureText(text[i]); // 测量字符串长度
				textLength += temp_textLength[i];
			}		
		}
		totalLength = textLength;
		x = totalLength;
		temp_view_plus_text_length = viewWidth + totalLength;
		temp_view_plus_two_text_length = viewWidth + totalLength * 2;
		y = getTextSize() + getPaddingTop();
		isInited = true;
	}
	/** 开始滚动 */
	public void startScroll() {
		isRunning = true;
		invalidate();
	}

	/** 停止滚动 */
	public void stopScroll() {
		isRunning = false;
		invalidate();
	}


	/**
	 * super.onDraw is not called, so the TextView does not paint its own text; only what is drawn
	 * here appears.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (text.length > 1 && text[1] != null) { 
			if (bitmap != null) {
			    canvas.drawBitmap(bitmap, temp_view_plus_text_length - x, y_Image, null);  
			    // textLength is reused as a running offset so each segment lands right after the
			    // bitmap and the segments before it; by the end it again equals the sum of the
			    // segment widths.
			    textLength=0.0f;
			    for (int i = 0; i < text.length; i++) {
			    	if (text[i] == null) continue;
	            	canvas.drawText(text[i],temp_view_plus_text_length - x + imageWidth+textLength, y, paint[i]); 
	            	textLength += temp_textLength[i];
	            }				    
			} else {	
	            textLength=0.0f; 
	            for (int i = 0; i < text.length; i++) {
	            	if (text[i] == null) continue;
	            	canvas.drawText(text[i],temp_view_plus_text_length - x + textLength, y, paint[i]); 
	            	textLength += temp_textLength[i];
	            }			
			}
		} 
		else {
			// With no text at all, scrolling is switched off so no further frames are requested.
			if(text[0] != null){
			   canvas.drawText(text[0], temp_view_plus_text_length - x, y, paint[0]); 
			} else {
				canvas = new Canvas();
				isRunning =false;
			}
		}
		// Worked lap with viewWidth 400, totalLength 100 and run_lap 1: x climbs from 100, passes
		// 600, resets to 100 with count 1, then stops once x reaches 500, which leaves the
		// content's left edge at 0.
		if (isRunning) {
			x += speed;
			if (x > temp_view_plus_two_text_length) {
				x = totalLength;
				count++;
			}
			if (x >= temp_view_plus_text_length && count == run_lap) {
				isRunning = false;
				bDone = true;
				count = 0;
			}

			// Each frame requests the next one, so speed is measured in pixels per redraw.
			invalidate();
		}
	}

	@Override
	public void onClick(View v) {
		if (isRunning) {
			stopScroll();
		} else {
			startScroll();
		}
	}

	/** 得到控件的滚动速度 */
	public float getSpeed() {
		return speed;
	}

	/** 设置控件的滚动速度，数值越大越快 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/** 设置单次滚动或者无限滚动 */
	public void setLap(int run_lap) {
		this.run_lap = run_lap;
	}

	public int getLap() {
		return run_lap;
	}

	/** 判断动作是否停止 */
	public boolean getRunState() {
		return isRunning;
	}

	public boolean getInitComplete() {
		return isInited;
	}
	
}
