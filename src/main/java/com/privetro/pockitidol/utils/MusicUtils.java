/*
 * Keeps one app-wide SoundPool that holds three short sounds from assets and plays them by 1-based
 * number. getInstance must run once before play makes any sound, because play stays silent while
 * no instance exists.
 */
package com.privetro.pockitidol.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

/**
 * 音效: 1 刷新, 2 返回, 3 发送评论. Loaded once for the whole app from assets.
 */
public class MusicUtils {
    private static final String[] SOUNDS = {"sound_refresh.wav", "sound_back.wav", "sound_comment.wav"};
    private static MusicUtils instance;
    private final SoundPool pool = new SoundPool(SOUNDS.length, AudioManager.STREAM_MUSIC, 0);
    private final int[] ids = new int[SOUNDS.length];

    private MusicUtils(Context context) {
        for (int i = 0; i < SOUNDS.length; i++) {
            try {
                // A failed load leaves this id at 0, which play treats as not loaded.
                ids[i] = pool.load(context.getAssets().openFd(SOUNDS[i]), 1);
            } catch (IOException e) {
                LogUtils.d("音效加载失败 " + SOUNDS[i]);
            }
        }
    }

    public static synchronized MusicUtils getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton holds on to no activity.
            instance = new MusicUtils(context.getApplicationContext());
        }
        return instance;
    }

    public static void play(int which) {
        // which is 1-based, so 2 plays SOUNDS[1]; numbers outside 1..3 are ignored.
        if (instance != null && which >= 1 && which <= SOUNDS.length && instance.ids[which - 1] != 0) {
            instance.pool.play(instance.ids[which - 1], 1, 1, 0, 0, 1);
        }
    }
}
