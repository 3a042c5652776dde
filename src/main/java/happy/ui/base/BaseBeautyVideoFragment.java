/*
 * Video fragment that keeps its own copies of the beauty-filter strengths. On creation it loads
 * them from BeautyConfig's saved slider positions. Each BeautyCallback setter stores the live
 * value locally and writes the slider position back to BeautyConfig. Subclasses supply
 * releaseResources, which runs when the view is destroyed.
 */
package happy.ui.base;

import android.os.Bundle;

import happy.dialog.beauty.BeautyCallback;
import happy.dialog.beauty.BeautyConfig;

public abstract class BaseBeautyVideoFragment extends BaseVideoFragment implements BeautyCallback {

    /**
     * 美颜参数
     */
    public float skinSmooth;//磨皮
    public float skinRuddy;//红润
    public float eyeBrighten;//亮眼
    public float eyeEnlarge;// 大眼强度
    public float faceThin;// 美型强度
    public float skinTone;//美白
    /**
     * Holds "origin" only until syncFromConfig copies BeautyConfig.filterName in onCreate.
     */
    public String filterName = "origin";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        syncFromConfig();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // BaseVideoFragment.onDestroyView, reached through super, already calls releaseResources,
        // so implementations are invoked twice per view destruction and must tolerate a repeated
        // call.
        releaseResources();
    }

    protected void syncFromConfig() {
        BeautyConfig.load();
        // Turns 0–100 slider positions into strengths: smoothing scales to 0–6 (position 50 gives
        // 3.0) and the others to 0–1. Skin tone is inverted, so position 30 gives 0.7.
        skinSmooth = BeautyConfig.skinSmoothValue * 6f / 100f;
        skinRuddy = BeautyConfig.skinRuddyValue * 1f / 100f;
        skinTone   = 1f - BeautyConfig.skinToneValue * 1f / 100f;
        eyeBrighten = BeautyConfig.eyeBrightenValue * 1f / 100f;
        faceThin    = BeautyConfig.faceThinValue * 1f / 100f;
        eyeEnlarge  = BeautyConfig.eyeEnlargeValue * 1f / 100f;
        filterName  = BeautyConfig.filterName;
    }

    /**
     * Only BeautyConfig is reset; the fields here keep their values until syncFromConfig runs
     * again.
     */
    public void resetBeauty() {
        BeautyConfig.reset();
    }

    public void setFilterName(String name) {
        this.filterName = name;
        BeautyConfig.filterName = name;
    }

    @Override
    public void setSkinSmooth(float v, int pos) {
        // v arrives already converted and pos is stored unconverted, so callers must pass a
        // matching strength and position pair.
        skinSmooth = v;
        BeautyConfig.skinSmoothValue = pos;
    }

    @Override
    public void setSkinRuddy(float v, int pos) {
        skinRuddy = v;
        BeautyConfig.skinRuddyValue = pos;
    }

    @Override
    public void setEyeBrighten(float v, int pos) {
        eyeBrighten = v;
        BeautyConfig.eyeBrightenValue = pos;
    }

    @Override
    public void setEyeEnlarge(float v, int pos) {
        eyeEnlarge = v;
        BeautyConfig.eyeEnlargeValue = pos;
    }

    @Override
    public void setFaceThin(float v, int pos) {
        faceThin = v;
        BeautyConfig.faceThinValue = pos;
    }

    @Override
    public void setSkinTone(float v, int pos) {
        skinTone = v;
        BeautyConfig.skinToneValue = pos;
    }

    @Override
    public abstract void releaseResources();
}
