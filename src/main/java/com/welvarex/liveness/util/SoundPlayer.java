package com.welvarex.liveness.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * 播放 assets 里的动作提示音, 同一时间只放一个
 */
public class SoundPlayer {

    private static final String TAG = "SoundPlayer";

    private MediaPlayer mPlayer;

    public void play(Context context, String assetName, boolean loop) {
        // Releasing the previous player first keeps at most one sound playing.
        stop();
        MediaPlayer player = new MediaPlayer();
        AssetFileDescriptor afd = null;
        try {
            afd = context.getAssets().openFd(assetName);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setLooping(loop);
            player.prepare();
            player.start();
            // Kept only after start succeeds, so a failed player is never stored or released
            // twice.
            mPlayer = player;
        } catch (IOException | RuntimeException e) {
            // 提示音文件缺失或无法播放时不出声
            Log.e(TAG, "play " + assetName + ": " + e.getMessage());
            player.release();
        } finally {
            // The descriptor is closed whether or not playback started.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void pause() {
        // There is no resume; calling play again starts the sound from the beginning.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
