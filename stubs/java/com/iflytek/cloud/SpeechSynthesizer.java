// Stand-in for iFlytek MSC SpeechSynthesizer: speaks through Android's TextToSpeech engine.
package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer {

    private final TextToSpeech textToSpeech;
    private final List<String> pending = new ArrayList<>();
    private boolean ready;

    private SpeechSynthesizer(Context context) {
        textToSpeech = new TextToSpeech(context, status -> {
            synchronized (this) {
                // If the engine fails to start, waiting texts are dropped and ready stays false,
                // so later texts only pile up in pending, unspoken.
                ready = status == TextToSpeech.SUCCESS;
                if (ready) {
                    for (String text : pending) {
                        speak(text);
                    }
                }
                pending.clear();
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context) {
        return new SpeechSynthesizer(context);
    }

    /** Speaks now, or once the engine is ready if it is still starting. */
    public synchronized void startSpeaking(String text) {
        if (ready) {
            speak(text);
        } else {
            pending.add(text);
        }
    }

    private void speak(String text) {
        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
    }
}
