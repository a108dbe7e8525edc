/*
 * A lazily created singleton whose speak calls pass text to an iFlytek synthesizer, which is
 * created on the first speak from that call's application context.
 */
package com.renvatia.book.utils;

import android.content.Context;

import com.iflytek.cloud.SpeechSynthesizer;

/**
 * 语音播报：讯飞合成器只创建一次，之后每次播报都交给它。
 */
public class TTSUtils {

    private static TTSUtils instance;
    private SpeechSynthesizer synthesizer;

    public static synchronized TTSUtils getInstance() {
        if (instance == null) {
            instance = new TTSUtils();
        }
        return instance;
    }

    /**
     * synchronized so that two first calls cannot each create a synthesizer.
     */
    public synchronized void speak(String text, Context context) {
        if (synthesizer == null) {
            synthesizer = SpeechSynthesizer.createSynthesizer(context.getApplicationContext());
        }
        synthesizer.startSpeaking(text);
    }
}
