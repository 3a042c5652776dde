/*
 * Wraps the native liveness engine behind a single shared instance. Construction copies three
 * model files from the app's assets into a files directory, and initialize() reads a license,
 * creates an LFLivenessJNI and builds the native handle from the license and those model paths. A
 * session calls begin(), then detectFrame() for each camera frame, then end(); getResult,
 * getImages and getVideo read the engine's output, and release() destroys the handle. While jni is
 * null, the begin, frame, end and info calls do nothing or report failure, and the three getters
 * throw.
 */
package com.welvarex.liveness;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class LFLivenessSDK {

    /**
     * Holds the Context from the first getInstance call; later calls ignore the context they pass.
     */
    @SuppressLint("StaticFieldLeak")
    private static LFLivenessSDK instance;
    private Context context;
    private LFLivenessJNI jni = null;
    /**
     * Holds the first FrameResult from the latest detectFrame call, or null after a frame with no
     * result or after release.
     */
    public FrameResult lastResult = null;

    private static final String TAG = LFLivenessSDK.class.getSimpleName();
    private String licName = "WelvarexID.lic";
    private String licPath;

    private LFLivenessSDK(Context context) {
        this.context = context;
        synchronized (getClass()) {
            // Every construction overwrites these files, so the copies on disk match the bundled
            // assets; the names must match the ones initialize passes to the engine.
            copyAsset("track_2.1.1.model");
            copyAsset("liveness_2.0_half.model");
            copyAsset("detect_5.1.1.model");
        }
    }

    /**
     * The first call creates the instance with its context; every later call returns that same
     * instance.
     */
    public static LFLivenessSDK getInstance(Context context) {
        if (instance == null) {
            synchronized (LFLivenessSDK.class) {
                if (instance == null) {
                    instance = new LFLivenessSDK(context);
                }
            }
        }
        return instance;
    }

    /**
     * Needs a path set through setLicense and reads the license there, falling back to the asset
     * named licName when that read is empty. Its empty-content message is the same literal that
     * initialize compares against to return -100.
     */
    private String loadLicense() throws Exception {
        String licenseJson = "";

        if (TextUtils.isEmpty(licPath)) {
            throw new Exception("\u672a\u521d\u59cb\u5316SDK\u7684License\u8def\u5f84, \u8bf7\u8c03\u7528initLicPath()\u5b8c\u6210\u521d\u59cb\u5316");
        }
        licenseJson = LicenseUtils.readFromPath(context, licPath);
        if (TextUtils.isEmpty(licenseJson)) {
            licenseJson = LicenseUtils.readFromAssets(context, licName);
        }

        if (TextUtils.isEmpty(licenseJson)) {
            throw new Exception("\u83b7\u53d6License\u5185\u5bb9\u5931\u8d25, \u8bf7\u786e\u8ba4License\u8def\u5f84\u53ca\u540d\u79f0");
        }

        return licenseJson;
    }

    /**
     * Used when no license path is set and reads only the bundled asset.
     */
    private String loadDefaultLicense() throws Exception {
        String licenseJson = LicenseUtils.readFromAssets(context, licName);
        if (TextUtils.isEmpty(licenseJson)) {
            throw new Exception("\u83b7\u53d6License\u5185\u5bb9\u5931\u8d25, \u8bf7\u786e\u8ba4License\u8def\u5f84\u53ca\u540d\u79f0");
        }
        return licenseJson;
    }

    /**
     * Returns the native handle status on success, -100 when no license content could be read, and
     * -1 for any other exception, such as the native libraries failing to load.
     */
    public int initialize() {
        int ret = -1;
        String trackModel = getModelPath("track_2.1.1.model");
        String livenessModel = getModelPath("liveness_2.0_half.model");
        String detectModel = getModelPath("detect_5.1.1.model");

        try {
            // The reader is chosen by whether a path is set, so loadLicense's missing-path
            // exception cannot occur here.
            String licenseJson = TextUtils.isEmpty(licPath) ? loadDefaultLicense() : loadLicense();
            jni = LFLivenessJNI.create();
            ret = jni.createHandle(licenseJson, detectModel, trackModel, livenessModel);
        } catch (Exception e) {
            e.printStackTrace();
            // The result code depends on the exception message, so the texts thrown by both
            // license loaders must stay identical to this literal.
            if ("\u83b7\u53d6License\u5185\u5bb9\u5931\u8d25, \u8bf7\u786e\u8ba4License\u8def\u5f84\u53ca\u540d\u79f0".equals(e.getMessage())) {
                ret = -100;
            }
        }
        return ret;
    }

    /**
     * Deletes any existing file, then streams the asset in 4 KB chunks. On an IOException the
     * partial file is removed and the error is only logged, so a missing model shows up later when
     * createHandle runs.
     */
    private void copyAsset(String fileName) {
        String modelPath = getModelPath(fileName);
        if (modelPath != null) {
            File outputFile = new File(modelPath);
            if (outputFile.exists()) {
                outputFile.delete();
            }
            try {
                InputStream inputStream = context.getApplicationContext().getAssets().open(fileName);
                OutputStream outStream = new FileOutputStream(outputFile);
                byte[] bytes = new byte[4096];
                int read;
                while ((read = inputStream.read(bytes)) > 0) {
                    outStream.write(bytes, 0, read);
                }
                inputStream.close();
                outStream.close();

            } catch (IOException e) {
                outputFile.delete();
                Log.e(TAG, e.getLocalizedMessage(), e);
            }

        }
    }

    /**
     * Prefers the app-specific external directory and checks that it is writable by creating and
     * deleting a temporary file. If that directory is null or the check throws, it uses internal
     * getFilesDir instead. Returns null only when context is null. copyAsset and initialize both
     * call this, so they agree on the path as long as storage state does not change between the
     * calls.
     */
    @SuppressLint("NewApi")
    protected String getModelPath(String name) {
        // Starts true; when getExternalFilesDir returns null the path stays null and the
        // internal fallback is used.
        boolean externalStorageWritable = true;
        if (context == null) {
            return null;
        }
        String modelAbsPath = null;
        File externalFilesDir = context.getApplicationContext().getExternalFilesDir(null);
        if (externalFilesDir != null) {
            modelAbsPath = externalFilesDir.getAbsolutePath() + File.separator + name;
            try {
                // Only whether creating the file throws matters; the file is deleted at once.
                File tempFile = File.createTempFile("temp_", null, externalFilesDir);
                tempFile.delete();
            } catch (IOException e) {
                e.printStackTrace();
                externalStorageWritable = false;
                Log.e(TAG, "error msg: " + e.getMessage());
            }
        }

        if (!externalStorageWritable || modelAbsPath == null) {
            modelAbsPath = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + name;
        }

        return modelAbsPath;
    }

    /**
     * A second call finds jni null and only reassigns null.
     */
    public synchronized void release() {
        if (null != jni) {
            jni.destroyHandle();
            lastResult = null;
        }
        jni = null;
    }


    /**
     * Device info is sent right after the session starts, and the method returns true only when
     * the native begin returned 0.
     */
    public synchronized boolean begin(int wordType) {
        if (null != jni) {
            int nRet = jni.cv_finance_wrapper_begin(wordType);
            reportDeviceInfo();
            return (0 == nRet);
        }
        return false;
    }

    /**
     * Each value is sent in its own try block, so one failing setStaticInfo call does not stop the
     * others. The root flag is sent as "true" or "false" and the customer value as the package
     * name.
     */
    public void reportDeviceInfo() {
        final String deviceModel = Build.MODEL;
        final String sdkVersion = getVersion();
        final String deviceOS = "Android";
        final String deviceSysVersion = Build.VERSION.RELEASE;
        final boolean bRoot = isRooted();

        try{
            setStaticInfo(LFWrapperStaticInfo.DEVICE.getValue(), deviceModel);
        } catch (Exception e){
            e.printStackTrace();
        }
        try{
            setStaticInfo(LFWrapperStaticInfo.OS.getValue(), deviceOS);
        } catch (Exception e){
            e.printStackTrace();
        }
        try{
            setStaticInfo(LFWrapperStaticInfo.SDK_VERSION.getValue(), sdkVersion);
        } catch (Exception e){
            e.printStackTrace();
        }
        try{
            setStaticInfo(LFWrapperStaticInfo.SYS_VERSION.getValue(), deviceSysVersion);
        } catch (Exception e){
            e.printStackTrace();
        }
        try{
            setStaticInfo(LFWrapperStaticInfo.ROOT.getValue(), String.valueOf(bRoot));
        } catch (Exception e){
            e.printStackTrace();
        }
        try{
            setStaticInfo(LFWrapperStaticInfo.CUSTOMER.getValue(), context.getApplicationContext().getPackageName());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True when a file named su exists in any of the five listed directories; an exception during
     * the scan leaves the result false.
     */
    public static boolean isRooted(){
        String[] paths = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/" };
        boolean suExist = false;
        try {
            for (int i=0; i<paths.length; i++) {
                File file = new File(paths[i] + "su");
                if (file.exists()) {
                    suExist = true;
                    break;
                }
            }
        } catch (Exception e) {
            // 无法检查时停止查找
        }
        return suExist == true;
    }

    /**
     * The motion argument must not be null, because its value is read before the native call. With
     * no engine, or no usable first element, the result is TRACKING_MISSED and invalid, and
     * lastResult is cleared; otherwise status and valid are copied from element 0, which becomes
     * lastResult.
     */
    public DetectResult detectFrame(final byte[] data, final int dataWidth, final int dataHeight, int dataOrientation,LFLivenessMotion motion) {
        synchronized (this) {
            LFLivenessSDK.DetectResult result = new DetectResult();
            result.setStatus(LFDetectStatus.DETECTING.getValue());
            result.setValid(false);

            long timestamp = System.currentTimeMillis();
            FrameResult[] frameResults = null;
            // Orientation in degrees becomes quarter turns, so 270 gives 3; the millisecond clock
            // becomes seconds, so 1500 ms gives 1.5. Row stride is taken as equal to the width.
            if (jni != null) {
                // 第二个参数为图像格式
                frameResults = jni.cv_finance_wrapper_input(
                        data, 3, dataWidth, dataHeight, dataWidth,
                        dataOrientation / 90, motion.getValue(), 0, 0, 0, timestamp / 1000.0);
            }


            if (frameResults != null && frameResults.length > 0 && frameResults[0] != null) {
                lastResult = frameResults[0];
                if (frameResults[0].status != LFDetectStatus.PASSED.value) {
                    result.setStatus(frameResults[0].status);
                    result.setValid(frameResults[0].valid);
                } else {
                    result.setStatus(frameResults[0].status);
                    result.setValid(frameResults[0].valid);
                }
            } else {
                result.setStatus(LFDetectStatus.TRACKING_MISSED.getValue());
                result.setValid(false);
                lastResult = null;
            }
            return result;
        }
    }


    /**
     * Does nothing when the engine has not been initialized.
     */
    public synchronized void end() {
        if (null != jni) {
            jni.cv_finance_wrapper_end();
        }
    }

    /**
     * Any failure, native ones included, is rethrown as a plain Exception that carries only the
     * message.
     */
    public synchronized byte[] getResult() throws Exception {
        try {
            if (null == jni) {
                throw new Exception("instance is null, can't get liveness result");
            }
            return jni.cv_finance_wrapper_get_result();
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public synchronized LFLivenessImageResult[] getImages() throws Exception {
        try {
            if (null == jni) {
                throw new Exception("instance is null, can't get image result");
            }
            // Image type and image count are both passed as 0.
            return jni.cv_finance_wrapper_get_images(0, 0);
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    public synchronized byte[] getVideo() throws Exception {
        try {
            if (null == jni) {
                throw new Exception("instance is null, can't get video result");
            }
            return jni.cv_finance_wrapper_get_video();
        } catch (Exception e) {
            // Unlike the other two getters, this one logs the message before rethrowing.
            Log.e(TAG, "getVideoResult: " + e.getMessage());
            throw new Exception(e.getMessage());
        }
    }

    public void setLicName(String licName) {
        this.licName = licName;
    }

    /**
     * @param licenPath License 绝对路径
     * @param licenseName License 文件名称
     */
    public void setLicense(String licenPath, String licenseName) {
        // With an empty path, initialize ignores the path and reads the bundled asset named
        // licenseName.
        this.licPath = licenPath;
        setLicName(licenseName);
    }

    public String getLicPath() {
        return licPath;
    }

    public static String getVersion(){
        return "4.7.2";
    }

    /**
     * 获取 license 剩余到期时间, 单位 天
     *
     * @return -1: 未获取到 license 时间, 其他值: 大于0时 license 到期剩余天数
     */
    public int getRemainingDays() throws Exception {
        // The end date is the last 8 characters of the license time string. Because getLicenseTime
        // calls loadLicense, this throws when no license path has been set.
        String endDate = getLicenseTime();
        int remainingDate = -1;
        if (TextUtils.isEmpty(endDate)) {
            return remainingDate;
        }
        remainingDate = LicenseUtils.daysUntil(endDate.substring(endDate.length() - 8, endDate.length()));
        return remainingDate;
    }

    /**
     * 获取 license 有效期, 前 8 位为开始日期, 后 8 位为到期日期
     */
    public String getLicenseTime() throws Exception {
        // Uses a separate LFLivenessJNI instance only for this query, so it works without
        // initialize but still needs the native libraries. The bytes are decoded with the platform
        // default charset.
        String licenseTime = null;
        String licenseJson = loadLicense();
        if (!TextUtils.isEmpty(licenseJson)) {
            LFLivenessJNI instance = LFLivenessJNI.create();
            byte[] data = instance.cv_finance_wrapper_get_license_time(licenseJson);
            if (data != null) {
                licenseTime = new String(data);
            }
        }

        return licenseTime;
    }

    /**
     * Valid when the start date (first 8 characters) is today or earlier and the end date (last 8)
     * is today or later. For example, daysUntil of -30 for the start and 10 for the end gives
     * true. Any exception, including an unset license path, gives false.
     */
    public boolean isLicenseValid(){
        boolean ret = false;
        try {
            String licenseTime = getLicenseTime();
            if (TextUtils.isEmpty(licenseTime)){
                return false;
            }

            String startDate = licenseTime.substring(0, 8);
            String endDate = licenseTime.substring(licenseTime.length() - 8, licenseTime.length());

            int numberOfDaysToExpire = LicenseUtils.daysUntil(endDate);
            int numberOfDaysToStart = LicenseUtils.daysUntil(startDate);

            if (numberOfDaysToExpire >=0 && numberOfDaysToStart <= 0){
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * A non-zero native code becomes an exception that carries the code; before initialize the
     * call does nothing.
     */
    public synchronized void setStaticInfo(int type, String str) throws Exception{
        if (null != jni) {
            int nRet = jni.cv_finance_wrapper_set_static_info(type, str);
            if (0 != nRet) {
                throw new Exception("Calling cv_finance_wrapper_set_static_info() method failed! ResultCode = " + nRet);
            }
        }
    }


    /**
     * Same contract as setStaticInfo: throws on a non-zero native code and does nothing without an
     * engine.
     */
    public synchronized void addSequentialInfo(int type, String json) throws Exception{
        if (null != jni) {
            int nRet = jni.cv_finance_wrapper_add_sequential_info(type, json);
            if (0 != nRet) {
                throw new Exception("Calling cv_finance_wrapper_add_sequential_info() method failed! ResultCode = " + nRet);
            }
        }
    }

    /**
     * Filled by the native input call; status is compared against LFDetectStatus values.
     */
    public class FrameResult {
        public int status;
        public boolean valid;
    }

    public static class DetectResult {
        private boolean valid = false;
        private int status;

        public boolean getValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * detectFrame reports TRACKING_MISSED when the engine returns no first result.
     */
    public enum LFDetectStatus
    {
        PASSED(0),
        DETECTING(-1),
        INTERNAL_ERROR(-2),
        TRACKING_MISSED(-8);

        private int value;
        LFDetectStatus(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }
    }

    public enum LFTrackStatus
    {
        PASSED(0),
        FACE_OUTOF_BOUND(-10),
        FACE_TOO_FAR(-11),
        FACE_TOO_CLOSE(-12);

        private int value;
        LFTrackStatus(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }
    }

    public enum LFLivenessOutputType {
        WRAPPER_OUTPUT_TYPE_SINGLE_IMAGE("singleImg", 0),
        WRAPPER_OUTPUT_TYPE_MULTI_IMAGE("multiImg", 1),
        WRAPPER_OUTPUT_TYPE_LOW_QUALITY_VIDEO("video", 2),
        WRAPPER_OUTPUT_TYPE_HIGH_QUALITY_VIDEO("fullVideo", 3);

        private int value = -1;
        private final String name;

        LFLivenessOutputType(String name, int value) {
            this.value = value;
            this.name = name;
        }

        public int getValue(){
            return value;
        }

        /**
         * The name match ignores case, so "VIDEO" gives the type with value 2; unknown or null
         * names fall back to WRAPPER_OUTPUT_TYPE_MULTI_IMAGE.
         */
        public static LFLivenessOutputType getOutputTypeByValue(String value){
            LFLivenessOutputType[] outputTypes = LFLivenessOutputType.values();
            for (LFLivenessOutputType outputType:outputTypes){
                if (outputType.name.equalsIgnoreCase(value)){
                    return outputType;
                }
            }
            return WRAPPER_OUTPUT_TYPE_MULTI_IMAGE;
        }
    }


    //活体算法难度
    public enum LFLivenessComplexity {
        WRAPPER_COMPLEXITY_EASY("easy", 0x0000),          //简单
        WRAPPER_COMPLEXITY_NORMAL("normal", 0x0100),      //一般
        WRAPPER_COMPLEXITY_HARD("hard", 0x0200),          //困难
        WRAPPER_COMPLEXITY_HELL("hell", 0x0300);          //地狱

        private int value = -1;
        private String name = null;

        LFLivenessComplexity(String name,int value) {
            this.value = value;
            this.name = name;
        }

        public int getValue(){
            return value;
        }

        /**
         * Levels step by 0x100, so hard is 512; names are matched ignoring case, and unknown or
         * null names fall back to WRAPPER_COMPLEXITY_NORMAL.
         */
        public static LFLivenessComplexity getComplexityByValue(String value){
            LFLivenessComplexity[] complexities = LFLivenessComplexity.values();
            for (LFLivenessComplexity complexity:complexities){
                if (complexity.name.equalsIgnoreCase(value)){
                    return complexity;
                }
            }
            return WRAPPER_COMPLEXITY_NORMAL;
        }
    }


    //活体辅助信息：静态
    public enum LFWrapperStaticInfo {
        /**
         * reportDeviceInfo sends DEVICE, OS, SDK_VERSION, SYS_VERSION, ROOT and CUSTOMER, and
         * leaves IDFA and CONTROL_SEQ unset.
         */
        DEVICE(0),                      //设备型号
        OS(1),                          //操作系统，android 或者 ios
        SDK_VERSION(2),                 //活体算法 sdk 版本
        SYS_VERSION(3),                 //操作系统版本
        ROOT(4),                        //是否越狱或 root，填写 false/true
        IDFA(5),
        CONTROL_SEQ(6),                 //控制序列号
        CUSTOMER(7);                    //客户标识，填写客户的包名或 bundleId

        private int value;
        LFWrapperStaticInfo(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }
    }

    //活体辅助信息：序列
    public enum LFWrapperSequentialInfo {
        ACCLERATION(0),                 //加速度值
        ROTATION_RATE(1),               //旋转速率值
        GRAVITY(2),                     //重力值
        MAGNETIC_FIELD(3);              //磁场值

        private int value;
        LFWrapperSequentialInfo(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }
    }

    /**
     * 活体动作
     */
    public enum LFLivenessMotion {
        /**
         * detectFrame passes this value as the native motion argument.
         */
        NONE(-1),         // 默认值, 无动作
        BLINK(0),         // 眨眼动作
        MOUTH(1),         // 张嘴动作
        YAW(2),           // 左右摇头动作
        NOD(3);           // 上下点头动作

        private int value;
        LFLivenessMotion(int value){
            this.value = value;
        }
        public int getValue(){
            return value;
        }
    }

    /**
     * 活体结果图片
     */
    public class LFLivenessImageResult implements Serializable {

        public LFLivenessImageResult(){ }

        public byte[] image = null;

        public int length = 0;

        public int motion = 0;

    }

    public enum LFDetectInfo {
        /**
         * The only constant, and it wraps a null FrameResult.
         */
        DETECTINFO(null);

        private FrameResult value;
        LFDetectInfo(FrameResult result){
            this.value = result;
        }
        public FrameResult getValue(){
            return value;
        }
    }
}
