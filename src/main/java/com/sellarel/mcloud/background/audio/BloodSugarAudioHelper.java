/*
 * Connects a glucose meter over the audio channel: register() lists it with BFactory as an AUDIO
 * device, and start()/stop() wrap the inherited AudioCommunicator lifecycle with audio-routing
 * changes. start(), also reached through open(), leaves call mode and raises the music volume
 * first. stop(), also reached through uninit(), puts back call mode and the volume saved at start.
 */
package com.sellarel.mcloud.background.audio;

import android.media.AudioManager;

import com.audio.communicate.AudioCommunicator;
import com.sellarel.mcloud.background.DeviceConfig;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.DeviceCallback;

import java.util.HashMap;

/**
 * 血糖仪通过AUDIO方式接入时连接封装的协议转换
 *
 */
public class BloodSugarAudioHelper extends AudioCommunicator implements DeviceCallback {

    private AudioManager audioManager;
    /**
     * Set by exitCallMode and written back by enterCallMode; it is still 0 if stop() runs before
     * any start().
     */
    private int volume;

    /**
     * 切换到通话模式并恢复保存的音量
     */
    private void enterCallMode() {
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        // 打开扬声器
        audioManager.setSpeakerphoneOn(true);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * 切换到普通模式，关闭扬声器并将音量设为最大值减一
     */
    private void exitCallMode() {
        // Saved here so that stop() can restore it.
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // For example, a stream maximum of 15 gives 14.
        int fixVolume = streamMaxVolume - 1;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, fixVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        try {
            // Blocks the calling thread for 400 ms before super.start() runs.
            Thread.sleep(400);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void register() {

        DeviceConfig deviceConfig = new DeviceConfig();
        deviceConfig.deviceType = DeviceType.BLOOD_SUGURE;
        deviceConfig.code = 4;
        deviceConfig.codes = new int[]{4};
        deviceConfig.connectionType = BFactory.ConnectionType.AUDIO;
        deviceConfig.enabled = true;
        deviceConfig.helperClass = BloodSugarAudioHelper.class;
        BFactory.registerDevice(deviceConfig);

    }

    @Override
    public int open(String name, int value) {
        start();
        // The name is ignored, and the given value is handed back after starting.
        return value;
    }


    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void start() {
        // Routing and volume change first, so the inherited start runs with the speaker off.
        exitCallMode();
        super.start();
    }

    @Override
    public void stop() {
        enterCallMode();
        super.stop();
    }


    @Override
    public int sendCommand(int code, HashMap<String, String> map) {
        // Returns 0 without sending anything; getStatus and onResponse likewise just return 0.
        return 0;
    }

    @Override
    public int getStatus(int type) {
        return 0;
    }

    @Override
    public int onResponse(int tag, HashMap<String, Object> response) {
        return 0;
    }

    @Override
    public int uninit() {
        // Reuses stop(), so call mode and the saved volume are restored.
        stop();
        return 0;
    }
}
