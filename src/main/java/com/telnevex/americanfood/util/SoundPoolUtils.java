/*
 * Holds one static SoundPool for coin effects, created and loaded only on the first init. Later
 * calls return the same holder without reloading. play passes its id straight to SoundPool as a
 * sound id, and does nothing if init never ran.
 */
package com.telnevex.americanfood.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.telnevex.americanfood.R;

public class SoundPoolUtils {
    /**
     * Keeps the context from the first init only, since later calls skip the block that sets it.
     */
    static Context mContext;
    private static SoundPool soundPool;
    public static SoundPoolUtils soundPoolUtils = null;

    public static SoundPoolUtils init(Context context) {
        if (soundPoolUtils == null){
            soundPoolUtils = new SoundPoolUtils();
        }
        if (soundPool == null){
            mContext = context;
            /**
             * 参数说明：
             * maxStreams 最多有多少个音频同时播放
             * streamType 音频文件所属的类型
             * srcQuality 音频文件播放质量
             * */
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            soundPool.load(mContext, R.raw.coin, 1);//ID为1
            soundPool.load(mContext, R.raw.bg0, 1);//ID为2

        }
        return soundPoolUtils;
    }

    /**
     * The id is not translated through a map as in MediaPlayerUtils, so it must match the sound
     * ids SoundPool gave out in load order. handleCoin in UseCoinsFragment plays 1.
     */
    public static void play(int id) {
        if (soundPool != null) {
            /**
             * 参数说明：
             * soundID 音频文件id
             * leftVolume 左声道
             * rightVolume 右声道
             * priority 优先级，用于多个音频同时播放，低的会被停止(数字越大优先级越高)
             * loop 循环次数：0 不循环，-1 无限循环
             * rate 设置播放速度，可低速播放，但音频会变的模糊，取值0.5-2.0,1为正常速度
             */
            soundPool.play(id, 1, 1, 0, 0, 1);
        }
    }
}
