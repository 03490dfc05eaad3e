/*
 * Holds static audio for the game: a looping background track in a MediaPlayer and three short
 * effects in a SoundPool under keys 1 to 3. init must run before play, pause or playNotification,
 * because those use the static fields without null checks. play starts the music only when it is
 * not already playing and Constants.isPlayMusic is true, and pause stops it only while it plays.
 */
package com.telnevex.americanfood.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.telnevex.americanfood.Constants;
import com.telnevex.americanfood.R;

import java.util.HashMap;
import java.util.Map;

public class MediaPlayerUtils {
    private static MediaPlayer mediaPlayer;
    public static MediaPlayerUtils mediaPlayerUtils = null;
    private static SoundPool soundPool;
    private static Map<Integer, Integer> soundIdMap;

    public static MediaPlayerUtils init(Context context) {
        // Each init creates a new SoundPool and reloads the three effects into it, while the
        // MediaPlayer and the map from the first call are kept.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        if (mediaPlayerUtils == null){
            mediaPlayerUtils = new MediaPlayerUtils();
        }
        if (mediaPlayer == null){
            // The background player is created once and loops until paused.
            mediaPlayer = MediaPlayer.create(context, R.raw.bg0);
            mediaPlayer.setLooping(true);
        }
        if (soundIdMap == null){
            soundIdMap = new HashMap<>();
        }
        // Keys 1 to 3 are the ids playNotification takes. The map turns them into the sound ids
        // that load returns. Any other id maps to null, and unboxing it throws.
        soundIdMap.put(1, soundPool.load(context, R.raw.click1, 1));
        soundIdMap.put(2, soundPool.load(context, R.raw.correct, 1));
        soundIdMap.put(3, soundPool.load(context, R.raw.wrong, 1));
        return mediaPlayerUtils;
    }

    public static void play() {
        if (!mediaPlayer.isPlaying()){
            //判断背景音乐是否关闭(true为开)
            if (Constants.isPlayMusic){
                mediaPlayer.start();
            }
        }
    }

    public static void pause(){
        if (mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }
    }

    /** 
    * @Description 播放提示音
    **/ 
    public static void playNotification(int id){
        //获取在初始化soundPool时加载到其中的音频
        soundPool.play(soundIdMap.get(id), 1, 1, 0, 0, 1);
    }
}
