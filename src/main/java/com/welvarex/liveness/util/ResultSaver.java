package com.welvarex.liveness.util;

import com.sensetime.stlivenesslibrary.ui.LivenessNoteActivity;

/**
 * 保存活体检测的 protoBuf 结果, 写到说明页(LivenessNoteActivity)收到的路径和文件名,
 * 调用方从这个文件上传检测结果
 */
public class ResultSaver {

    public static String save(byte[] protoBuf) {
        // Returns null when protoBuf is null or the write fails.
        return MotionSequenceParser.saveBytes(protoBuf, LivenessNoteActivity.EXTRA_RESULT_PATH, LivenessNoteActivity.FILE_NAME);
    }
}
