// Stand-in for the speech recognition SDK (com.iflytek.cloud.SpeechRecognizer). There is no speech service here: startListening
// begins a session and then reports an error (no network service), which ends it.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    public static final int ERROR_NO_SERVICE = 20001;

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean listening;
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    /**
     * The real SDK records audio and reports it through onBeginOfSpeech, onVolumeChanged and
     * onResult; this stub only posts one onError to the main looper, and drops it if
     * stopListening, cancel or a newer startListening came first.
     */
    public int startListening(final RecognizerListener listener) {
        this.listener = listener;
        listening = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listening || SpeechRecognizer.this.listener != listener) {
                    return;
                }
                listening = false;
                if (listener != null) {
                    listener.onError(new SpeechError(ERROR_NO_SERVICE, "speech service not available"));
                }
            }
        });
        return 0;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        if (listening) {
            listening = false;
            if (listener != null) {
                listener.onEndOfSpeech();
            }
        }
    }

    public void cancel() {
        listening = false;
    }

    public boolean destroy() {
        listening = false;
        listener = null;
        handler.removeCallbacksAndMessages(null);
        return true;
    }
}
