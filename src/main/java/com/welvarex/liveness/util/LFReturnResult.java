package com.welvarex.liveness.util;

import com.welvarex.liveness.LFLivenessSDK.LFLivenessImageResult;

import java.io.Serializable;

/**
 * 活体检测返回给调用方的结果, 以 LivenessActivity.KEY_DETECT_RESULT 放入结果 Intent
 */
public class LFReturnResult implements Serializable {

    /**
     * Serialized with this object, so the element type must be Serializable too, or writing the
     * result throws.
     */
    private LFLivenessImageResult[] imageResults;
    private String videoResultPath;

    public void setImageResults(LFLivenessImageResult[] imageResults) {
        this.imageResults = imageResults;
    }

    public void setVideoResultPath(String videoResultPath) {
        this.videoResultPath = videoResultPath;
    }
}
