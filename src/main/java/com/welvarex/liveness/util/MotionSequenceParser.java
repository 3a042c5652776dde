package com.welvarex.liveness.util;

import android.util.Log;

import com.welvarex.liveness.LFLivenessSDK.LFLivenessMotion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 动作序列解析与结果文件读写
 * 动作序列为空格分隔的动作名, 如 "BLINK MOUTH NOD YAW"
 */
public class MotionSequenceParser {

    private static final String TAG = "MotionSequenceParser";

    /**
     * 动作名列表, 只保留能识别的动作, 与 parseMotions 的下标一一对应
     */
    public static String[] parseDetectList(String sequence) {
        List<String> list = new ArrayList<String>();
        if (sequence != null) {
            // A blank or null sequence yields an empty array.
            for (String name : sequence.trim().split("\\s+")) {
                // Unknown names are dropped silently, so the result can be shorter than the input.
                if (toMotion(name) != null) {
                    list.add(name);
                }
            }
        }
        return list.toArray(new String[list.size()]);
    }

    public static LFLivenessMotion[] parseMotions(String sequence) {
        return parse(sequence);
    }

    public static LFLivenessMotion[] parse(String sequence) {
        String[] names = parseDetectList(sequence);
        LFLivenessMotion[] motions = new LFLivenessMotion[names.length];
        for (int i = 0; i < names.length; i++) {
            motions[i] = toMotion(names[i]);
        }
        return motions;
    }

    private static LFLivenessMotion toMotion(String name) {
        for (LFLivenessMotion motion : LFLivenessMotion.values()) {
            // Matching ignores case. NONE is never returned, even when named.
            if (motion != LFLivenessMotion.NONE && motion.name().equalsIgnoreCase(name)) {
                return motion;
            }
        }
        return null;
    }

    /**
     * 把数据写到 dir/name, 返回文件路径; 数据为空或写入失败返回 null
     */
    public static String saveBytes(byte[] data, String dir, String name) {
        if (data == null || dir == null) {
            return null;
        }
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            // An existing file is overwritten, not appended to.
            out = new FileOutputStream(file);
            out.write(data);
            // The path is still returned if close fails afterwards; that failure is only printed.
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "saveBytes: " + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除文件夹下的文件, 子文件夹保留
     */
    public static void clearDirectory(String dir) {
        if (dir == null) {
            return;
        }
        // listFiles returns null when dir is missing or is not a directory.
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                // A failed delete is ignored.
                file.delete();
            }
        }
    }
}
