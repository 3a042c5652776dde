/*
 * Draws a filled, anti-aliased circle whose centre, radius and colour come from XML attributes.
 * Only the two-argument constructor reads those attributes; the other constructors keep the
 * defaults of radius 0 at 0,0 in DEFAULT_COLOR.
 */
package happy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelnenix.live.R;

public class CircleRedDotView extends View {
	public static final int DEFAULT_RADIUS = 0;
	public static final int DEFAULT_X = 0;
	public static final int DEFAULT_Y = 0;
	public static final int DEFAULT_COLOR = 0xffff0000;
	private float radius = DEFAULT_RADIUS;
	private float x = DEFAULT_X;
	private float y = DEFAULT_Y;
	private int bgColor = DEFAULT_COLOR;
	private Context mcontext;
	public CircleRedDotView(Context context) {
		super(context);
	}

	public CircleRedDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircleRedDotView);
		// getDimension converts the attribute's units to pixels; x and y are in the view's own
		// coordinates, so the circle is fully visible only if it fits inside the view's bounds.
		radius = typedArray.getDimension(
				R.styleable.CircleRedDotView_radius, DEFAULT_RADIUS);
		x = typedArray.getDimension(R.styleable.CircleRedDotView_x,
				DEFAULT_X);
		y = typedArray.getDimension(R.styleable.CircleRedDotView_y,
				DEFAULT_Y);
		bgColor = typedArray.getColor(
				R.styleable.CircleRedDotView_backgroud_color, DEFAULT_COLOR);
		// The TypedArray must be recycled once the last attribute has been read.
		typedArray.recycle();
	}
	
	public CircleRedDotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	  @Override  
  protected void onDraw(Canvas canvas) {  
      super.onDraw(canvas);  
      // A fresh Paint is built on every draw from the stored colour.
      Paint paint = new Paint();  
      paint.setColor(bgColor);  
      paint.setStyle(Paint.Style.FILL);//设置填满  
      paint.setAntiAlias(true);// 设置抗锯齿  
      canvas.drawCircle(x, y, radius, paint);  
  } 

}
