package com.welvarex.liveness.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 注册活体检测要用的传感器: 加速度、磁场、旋转矢量、重力
 */
public class SensorHelper {

    private static final int[] SENSOR_TYPES = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD,
            Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_GRAVITY};

    private final SensorManager mSensorManager;

    public SensorHelper(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void register(SensorEventListener listener) {
        // getSystemService can return null, and then nothing is registered.
        if (mSensorManager == null) {
            return;
        }
        for (int type : SENSOR_TYPES) {
            Sensor sensor = mSensorManager.getDefaultSensor(type);
            // 设备没有的传感器跳过
            if (sensor != null) {
                // One listener receives all four types, so it must tell events apart by their
                // sensor's type.
                mSensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void unregister(SensorEventListener listener) {
        if (mSensorManager != null) {
            // Removes the listener from all sensors in one call.
            mSensorManager.unregisterListener(listener);
        }
    }
}
