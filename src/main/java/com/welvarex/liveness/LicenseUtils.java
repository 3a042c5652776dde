package com.welvarex.liveness;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * License 文件读取与日期计算
 */
class LicenseUtils {

    private static final String TAG = LicenseUtils.class.getSimpleName();

    private LicenseUtils() {
    }

    /**
     * 读取 License 绝对路径上的文件, 文件不存在或读取失败返回空串
     */
    static String readFromPath(Context context, String path) {
        File file = new File(path);
        // isFile is false both for a missing path and for a directory.
        if (!file.isFile()) {
            return "";
        }
        try {
            // read closes the stream, including on failure.
            return read(new FileInputStream(file));
        } catch (IOException e) {
            Log.e(TAG, "readFromPath: " + e.getMessage());
            return "";
        }
    }

    /**
     * 读取 assets 中的 License 文件, 不存在或读取失败返回空串
     */
    static String readFromAssets(Context context, String name) {
        try {
            return read(context.getApplicationContext().getAssets().open(name));
        } catch (IOException e) {
            Log.e(TAG, "readFromAssets: " + e.getMessage());
            return "";
        }
    }

    /**
     * 从今天到 yyyyMMdd 日期的天数, 日期已过为负数
     */
    static int daysUntil(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient, so an invalid date such as month 13 throws ParseException instead of
        // rolling into the next year.
        format.setLenient(false);
        Calendar target = Calendar.getInstance();
        // The parsed date is midnight in the default time zone, which matches today's midnight
        // below.
        target.setTime(format.parse(date));
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // 按日历日相减, 加半天抵消夏令时的一小时误差
        return (int) Math.floor((target.getTimeInMillis() - today.getTimeInMillis() + 12 * 3600 * 1000L) / (24 * 3600 * 1000.0));
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            // Decoded only after all chunks are collected, so a multibyte UTF-8 character split
            // across reads stays intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
