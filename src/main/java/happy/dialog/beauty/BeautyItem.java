/*
 * Draws one labelled beauty slider, with a range of 0 to 100 and a number readout, and sends each
 * change to a BeautyCallback. An effect type taken from XML attributes decides which callback
 * method is called and how the raw value is scaled. Without attributes the item uses effect type 0
 * and a start value of 50.
 */
package happy.dialog.beauty;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnenix.live.R;

public class BeautyItem extends LinearLayout implements SeekBar.OnSeekBarChangeListener{
    /**
     * Replaced by the XML label whenever attributes are present; that value can be null, so
     * initViews falls back to the same text.
     */
    private String label = "磨皮";
    private int defaultProgress = 50;
    private TextView titleView,valueView;
    private SeekBar seekBar;
    /**
     * Chooses the callback method in onProgressChanged. Values 0 to 5 are used; any other value
     * only updates the readout.
     */
    private int effectType;


    private BeautyCallback callback;

    public void setBeautyCallBack(BeautyCallback callback) {
        this.callback = callback;
    }

    public BeautyItem(Context context) {
        this(context,null);
    }

    public BeautyItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }
    public BeautyItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.beauty_item,this);
        if(attrs != null){
            // Styleable index 0 is the effect type, index 1 is the label, and index 2 is the start
            // value (default 50). The array is recycled right after reading.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,R.styleable.BeautyItem,0,0);
            label = typedArray.getString(1);
            defaultProgress = typedArray.getInt(2,50);
            effectType = typedArray.getInt(0,0);
            typedArray.recycle();
        }
        initViews();
    }

    private void initViews(){
        titleView = (TextView) findViewById(R.id.left_title);
        seekBar = (SeekBar) findViewById(R.id.beauty_seek);
        valueView = (TextView) findViewById(R.id.beauty_num);
        // Covers a missing or empty label attribute, where getString returns null.
        if(TextUtils.isEmpty(label)){
            titleView.setText("磨皮");
        }else{
            titleView.setText(label);
        }
        seekBar.setMax(100);
        // The listener is attached before the start value is set so that the readout shows it. No
        // callback exists yet during construction, so nothing else is told.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(defaultProgress);
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        valueView.setText(""+i);
        switch(effectType){
            case 0:
                if(callback != null){
                    callback.setSkinSmooth(i * 0.06f,i);
                }
                break;
            case 1:
                if(callback != null){
                    callback.setSkinRuddy(i * 0.01f,i);
                }
                break;
            case 2:
                if(callback != null){
                    // Tone is inverted: 30 becomes 0.7 and 100 becomes 0.0.
                    callback.setSkinTone(1-i* 0.01f,i);
                }
                break;
            case 3:
                if(callback != null){
                    callback.setEyeBrighten(i* 0.01f,i);
                }
                break;
            case 4:
                if(callback != null){
                    callback.setFaceThin(i* 0.01f,i);
                }
                break;
            case 5:
                if(callback != null){
                    callback.setEyeEnlarge(i* 0.01f,i);
                }
                break;
        }
    }

    /**
     * Moves the bar, which triggers onProgressChanged and so the callback, in the same way that
     * dragging would.
     */
    public void setCurrentBeauty(int num) {
        if(seekBar != null){
          seekBar.setProgress(num);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


}
