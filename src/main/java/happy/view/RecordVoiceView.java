/*
 * Draws a press-and-hold voice record button: a filled circle that shrinks on touch down, follows
 * the finger sideways while recording, and shows a cancel or send label when pushed to the left or
 * right edge. Touch handling and animator callbacks write the shared fields circleX, state and
 * recording. getCircleX, called from onDraw, clamps circleX and may switch state between
 * recording, cancel and send. State reaches the single RecordStateListener only through
 * notifyState, which runs when the press animation starts and ends, on release, and when the
 * return animation ends.
 */
package happy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.pelnenix.live.R;

import happy.util.PixValue;

public class RecordVoiceView extends View{
    private Context context;
    private Paint circlePaint;
    private Paint textPaint;
    private int circleSize;
    private int viewWidth;
    private int screenWidth;
    private int centerX;
    private int centerY;
    /**
     * Current horizontal centre of the circle in pixels; written by touch moves, the return
     * animation and the clamping in getCircleX.
     */
    private int circleX;
    private Rect textBounds=new Rect();
    private Drawable iconDrawable;

    /**
     * Distinct codes for the state field; notifyState maps each one to a listener callback, with
     * STATE_RESET falling to onReset.
     */
    private static final int STATE_RESET=0x1110;
    private static final int STATE_START_RECORD=0x1111;
    private static final int STATE_RECORDING=0x1112;
    private static final int STATE_CANCEL=0x1113;
    private static final int STATE_SEND=0x1114;

    private int state = STATE_RESET;
    private RecordStateListener stateListener;
    private Paint ringPaint;
    /**
     * Spacing in pixels between successive rings of dots drawn while recording.
     */
    int ringGap=60;
    int dotCount=16;
    /**
     * Number of dot rings drawn; setVolume overwrites it. Keep it at most 10 so that colorBase
     * minus the ring index stays a single digit from 0 to 9.
     */
    int waveCount=5;
    private boolean recording;
    int colorBase=9;

    public RecordVoiceView(Context context) {
        this(context,null,-1);
    }

    public RecordVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RecordVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    private void init(Context context) {
        this.context = context;
        circlePaint = new Paint();
        circlePaint.setColor(ContextCompat.getColor(this.context, R.color.send_normal_title));
        circlePaint.setAntiAlias(true);
        ringPaint=new Paint();
        ringPaint.setColor(ContextCompat.getColor(this.context, R.color.send_normal_title));
        ringPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        screenWidth = PixValue.m.widthPixels;
        notifyState();
        iconDrawable=ContextCompat.getDrawable(this.context, R.drawable.icon_voice_record);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fixed at 360 pixels whatever the view size, so the edge zones below are 360/8 = 45 px
        // wide and the drag threshold is 360/6 = 60 px.
        circleSize = 360;//确定圆形大小

        viewWidth = w;
        //确定圆心位置
        centerY = h / 2;
        centerX = viewWidth / 2;
        circleX = centerX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制圆形
        canvas.drawCircle(getCircleX(), circleSize / 2f, circleSize / 2f, circlePaint);

        // Labels appear only when getCircleX has snapped the circle exactly to an edge position;
        // otherwise the icon is drawn.
        if(getCircleX()==screenWidth-circleSize/8){
            drawLabel(canvas, context.getString(R.string.send));
        }else if(circleX==circleSize/8f){
            drawLabel(canvas, context.getString(R.string.cancel));
        }else {
            canvas.save();
            // Moving the origin to (x - 90, 90) and sizing the icon 180 by 180 centres it on the
            // circle centre at (x, 180).
            canvas.translate(getCircleX()-circleSize/4f,circleSize/4f);
            iconDrawable.setBounds(0,0,circleSize/2,circleSize/2);
            iconDrawable.draw(canvas);
            canvas.restore();
        }
        if(recording){
            drawWaves(canvas);
        }
    }

    private void drawWaves(Canvas canvas) {
        canvas.save();
        canvas.translate(getCircleX(),circleSize/2f);
        // Angle between neighbouring dots: 2π/16 ≈ 0.39 rad, so the 16 dots are evenly spaced
        // around each ring.
        float gap=(float)(2*Math.PI/dotCount);
        for(int i=0;i<waveCount;i++){
            // Ring radii grow outward from the circle edge: ring 0 sits at 180 + 60 = 240 px, ring
            // 4 at 180 + 300 = 480 px.
            int r=circleSize/2+ringGap*(i+1);
            for (int j = 0; j < dotCount; j++) {
                float x = (float) (r * Math.cos(gap * j));
                float y = (float) (r * Math.sin(gap * j));
                // The two repeated digits form the alpha byte, so ring 0 gives "#993b3b3b" and
                // ring 4 gives "#553b3b3b", making outer rings more transparent with the same RGB.
                ringPaint.setColor(Color.parseColor("#"+(colorBase-i)+""+(colorBase-i)+"3b3b3b"));
               // Dot radius also shrinks by one pixel per ring, from 15 px on ring 0 to 11 px on
               // ring 4.
               canvas.drawCircle(x,y,15-i,ringPaint);
            }
        }
        canvas.restore();
    }

    /**
     * 绘制文字
     * @param canvas 画布
     * @param text 文字内容
     */
    private void drawLabel(Canvas canvas,String text) {
        canvas.save();
        textPaint.setTextSize(circleSize/4f);
        textPaint.getTextBounds(text,0,text.length(),textBounds);
        int textWidth=textBounds.width();
        int textHeight=textBounds.height();
        // Baseline sits a third of the text height below the circle centre, so the glyphs appear
        // roughly centred vertically.
        float textY = circleSize / 2f + textHeight / 3f;
        canvas.drawText(text, getCircleX()-textWidth/2f,textY,textPaint);
        canvas.restore();
    }

    /**
     * 获取当前时刻的圆心位置
     *
     * @return 当前圆心位置
     */
    private float getCircleX() {
        // While not recording, the circle is always pinned to the view centre, which discards any
        // leftover position.
        if(!recording){
            circleX=centerX;
            return circleX;
        }

        // Entering the left 45 px zone switches to cancel and snaps the circle to x = 45; for
        // example x = 30 gives max(45, -15) = 45, which matches the cancel label check in onDraw.
        if(circleX<circleSize/8f ){
            state=STATE_CANCEL;
            circleX=Math.max(circleSize/8,circleX-circleSize/8);
        }else if(circleX>circleSize/8f && state==STATE_CANCEL){
            state=STATE_RECORDING;
        }

        // Same clamp on the right, measured against the screen width: with 1080 px the circle
        // stops at 1035 and the state becomes send.
        if(circleX>screenWidth-circleSize/8f){
            state=STATE_SEND;
            circleX=screenWidth-circleSize/8;
        }
        return circleX;
    }

    private int startX;
    private boolean dragging;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging=false;

                // Stops any running animation first, so a new press starts from the current scale.
                animate().cancel();
                // Moves are handled only once recording is true, which the end of this shrink
                // animation sets.
                animate().scaleX(0.55f).scaleY(0.55f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        recording=true;
                        state=STATE_RECORDING;
                        notifyState();
                        invalidate();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {

                        circleX=centerX;
                        state = STATE_START_RECORD;
                        notifyState();
                        invalidate();
                    }

                }).start();

                // Returning true claims the gesture, so the following move and up events are
                // delivered here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    circleX = (int) event.getX();
                    if (dragging) {
                        invalidate();
                    } else if (circleX < centerX - circleSize / 6 || circleX > centerX + circleSize / 6) {
                        dragging = true;
                        invalidate();
                    }
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Any release outside the cancel zone counts as send, including ACTION_CANCEL from
                // the system.
                if (state != STATE_CANCEL) {
                    state = STATE_SEND;
                }
                notifyState();
                // Saves the release position as the start point the return animation interpolates
                // from.
                startX=circleX;
                resetCircle();
                break;
        }

        return super.onTouchEvent(event);
    }

    private void resetCircle() {
        animate().scaleX(1f).scaleY(1f).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent= (Float) animation.getAnimatedValue();
                //每次位移一部分距离，实现动画滑动效果
                circleX= (int) ((centerX-startX)*percent+startX);
                invalidate();
            }
        }).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                recording=false;
                circleX=centerX;
                startX=circleX;
                invalidate();
                // The end of the return animation always reports onCancel, so a send release is
                // followed by onCancel once the circle is back at the centre.
                state = STATE_CANCEL;
                notifyState();
            }
        }).setInterpolator(new AccelerateInterpolator()).start();
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setRecordState(RecordStateListener stateListener) {
        this.stateListener = stateListener;
    }


    private void notifyState() {
        if(stateListener!=null){
            switch (state){
                case STATE_START_RECORD:
                    stateListener.onStartRecord();
                    break;
                case STATE_CANCEL:
                    stateListener.onCancel();
                    break;
                case STATE_RECORDING:
                    stateListener.onRecording();
                    break;
                case STATE_SEND:
                    stateListener.onSend();
                    break;
                default:
                    stateListener.onReset();
                    break;
            }
        }
    }

    /**
     * Also turns recording on, so the next draw shows that many rings; a volume of 0 draws none.
     */
    public void setVolume(int volume) {
        recording=true;
        waveCount = volume;
    }

    public interface RecordStateListener{
        void onStartRecord();
        void onCancel();
        void onRecording();
        void onSend();
        void onReset();
    }
}
