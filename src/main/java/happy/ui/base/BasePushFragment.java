/*
 * Video fragment for the publishing side that writes beauty settings straight into BeautyConfig's
 * shared static fields instead of keeping local copies. After each write it calls onBeautyChanged
 * so subclasses can apply the change. Saved settings are loaded on creation through initBeauty.
 */
package happy.ui.base;

import android.os.Bundle;

import happy.dialog.beauty.BeautyCallback;
import happy.dialog.beauty.BeautyConfig;

public abstract class BasePushFragment extends BaseVideoFragment implements BeautyCallback {

    /**
     * 特效
     */
    protected String[] bundleFiles = {"none", "miss.bundle", "huzi.bundle", "wabishi.bundle",
            "tracker_3.bundle", "ruhua.bundle", "xiongmaoyan.bundle", "yazui.bundle",
            "Mood.bundle","houzi5.bundle","item0204.bundle","fu_zh_duzui.bundle","mask_matianyu.bundle","yuguan.bundle"
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBeauty();
    }

    protected void initBeauty() {
        BeautyConfig.load();
    }


    @Override
    public void setSkinSmooth(float v, int pos) {
        // Both the strength and the slider position go into shared static state, so any other code
        // reading BeautyConfig sees the change at once.
        BeautyConfig.skinSmooth = v;
        BeautyConfig.skinSmoothValue = pos;
        onBeautyChanged();
    }

    @Override
    public void setSkinRuddy(float v, int pos) {
        BeautyConfig.skinRuddy = v;
        BeautyConfig.skinRuddyValue = pos;
        onBeautyChanged();
    }

    @Override
    public void setEyeBrighten(float v, int pos) {
        BeautyConfig.eyeBrighten = v;
        BeautyConfig.eyeBrightenValue = pos;
        onBeautyChanged();
    }

    @Override
    public void setEyeEnlarge(float v, int pos) {
        BeautyConfig.eyeEnlarge = v;
        BeautyConfig.eyeEnlargeValue = pos;
        onBeautyChanged();
    }

    @Override
    public void setFaceThin(float v, int pos) {
        BeautyConfig.faceThin = v;
        BeautyConfig.faceThinValue = pos;
        onBeautyChanged();
    }

    @Override
    public void setSkinTone(float v, int pos) {
        BeautyConfig.skinTone = v;
        BeautyConfig.skinToneValue = pos;
        onBeautyChanged();
    }

    @Override
    public void setMute(boolean mute) {
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Empty hook called after every beauty setter; subclasses override it to apply the new values.
     */
    protected void onBeautyChanged() {
    }
}
