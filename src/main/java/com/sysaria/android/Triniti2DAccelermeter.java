/*
 * Feeds accelerometer readings to native code. The constructor fetches the default accelerometer,
 * and start and stop register or unregister this listener at game rate. Each reading is filtered
 * by sensor type and forwarded through the native onSensorChanged overload.
 */
package com.sysaria.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class Triniti2DAccelermeter implements SensorEventListener {
    
    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;

    public Triniti2DAccelermeter(Context context) {
        this.context = context;
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }
    
    public void start() {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }
    
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Each axis is divided by 10 before it is forwarded: a device lying flat reports about
            // 9.81 on z, which is passed on as about 0.98.
            onSensorChanged(event.values[0] / 10, event.values[1] / 10, event.values[2] / 10, event.timestamp);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    private static native void onSensorChanged(float x, float y, float z, long timeStamp);

}
