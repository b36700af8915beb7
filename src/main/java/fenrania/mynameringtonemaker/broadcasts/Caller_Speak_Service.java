/*
 * Speaks Utils.caller_name over text-to-speech and repeats it until a count is reached or the
 * service is stopped. onCreate saves the ring and music volumes, drops ring to 1, raises music to
 * 15, and reads the delay and repeat count from the "SpeakCallerName" preferences. onInit sets the
 * language and, if the "call" preference allows, speaks once and registers
 * AnnounceProgressListener. Each finished utterance starts a thread that waits the delay and
 * speaks again; past the limit the service stops itself. onDestroy shuts the engine down and puts
 * the saved volumes back on a separate thread.
 */
package fenrania.mynameringtonemaker.broadcasts;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

public class Caller_Speak_Service extends Service implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
    boolean PauseRingtone;

    private TextToSpeech textToSpeech;
    private SharedPreferences sharedPreferences;
    Context mContext;
    /**
     * Speaks once and re-registers the progress listener; it runs on the main thread from onInit
     * and on a RepeatAnnounceThread for each repeat.
     */
    private Runnable callRunnable = new CallerNameRunnable();
    /**
     * The pause between announcements in milliseconds, and how many repeats follow the first one;
     * the defaults are 1000 and 100.
     */
    int delayAnnouncement, repeatAnnouncement;
    /**
     * Tested in onDone before each repeat. With repeatAnnouncement 100, onDone repeats while count
     * runs from 1 to 100, so 101 utterances are spoken before the service stops; with 0, only one
     * is spoken.
     */
    int count = 1;
    /** The ring and music volumes from before the announcement, set back when the service ends. */
    int ringVolume, musicVolume;
    private Handler handler = new Handler();

    @Override
    public void onCreate() {
        mContext = this;
        textToSpeech = new TextToSpeech(this, this);
        PauseRingtone = true;
        sharedPreferences = getSharedPreferences("SpeakCallerName", MODE_PRIVATE);
        delayAnnouncement = sharedPreferences.getInt("DelayInMilliSeconds", 1000);
        repeatAnnouncement = sharedPreferences.getInt("RepeatSpeakCount", 100);
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Ring drops to 1 so the ringtone stays quiet under the speech, and music, the stream
            // text-to-speech plays on by default, goes to 15.
            audioManager.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not restarted after a kill: a restart would have no call to announce.
        return START_NOT_STICKY;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            try {
                // The language code comes from preference key1 and defaults to "eng"; with a
                // missing or unsupported language nothing is spoken.
                Locale defaultLanguage = new Locale((sharedPreferences.getString("key1", "eng")));
                int result = textToSpeech.setLanguage(defaultLanguage);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {

                } else {
                    if (sharedPreferences.getBoolean("call", true)) {
                        callRunnable.run();
                        RepeatAnnounce();
                    }
                }
            } catch (Exception ignored) {
            }
        } else if (status == TextToSpeech.ERROR) {
            Log.e("Engine", "Unable to initialize Text-To-Speech engine");
        }
    }

    @Override
    public void onUtteranceCompleted(String s) {
        stopSelf();
    }

    public void speakOut() {
        try {
            HashMap<String, String> params = new HashMap<>();
            // The utterance id makes the engine report this utterance to the progress listener;
            // QUEUE_FLUSH drops any text still queued.
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "utteranceID");
            textToSpeech.speak(Utils.caller_name, TextToSpeech.QUEUE_FLUSH, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the ring stream to 1, the level onCreate chose; only VolumeRestoreThread puts the saved
     * ringVolume back.
     */
    public void restoreVolume() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
        } catch (Exception e) {
            e.toString();
        }
    }

    private void RepeatAnnounce() {
        // The listener is set only above API 15; below that onDone never arrives, so no repeats
        // follow the first announcement.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            textToSpeech.setOnUtteranceProgressListener(new AnnounceProgressListener());
        }
    }

    class CallerNameRunnable implements Runnable {
        @Override
        public void run() {
            speakOut();
            RepeatAnnounce();
        }
    }

    @Override
    public void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        handler.removeCallbacks(callRunnable);
        new VolumeRestoreThread().start();
        super.onDestroy();
    }

    /**
     * Puts back the volumes saved in onCreate; if reading them failed there, both fields are still
     * 0.
     */
    class VolumeRestoreThread extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(0);
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamVolume(AudioManager.STREAM_RING, ringVolume, 0);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, 0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    class AnnounceProgressListener extends UtteranceProgressListener {

        @Override
        public void onStart(String s) {

        }

        @Override
        public void onError(String s) {
            // After an error no repeat starts, so the service runs until it is stopped from
            // outside, as Call_Receiver does on off-hook or idle.
            restoreVolume();
        }

        @Override
        public void onDone(String s) {
            if (count <= repeatAnnouncement) {
                new RepeatAnnounceThread().start();
            } else {
                // Stopping through the context runs onDestroy, which shuts the engine down and
                // restores the saved volumes.
                mContext.stopService(new Intent(mContext, Caller_Speak_Service.class));
            }
        }

        class RepeatAnnounceThread extends Thread {
            public void run() {
                try {
                    // count rises before the sleep, so the next onDone check sees the new value;
                    // the sleep holds this worker thread, not the main thread.
                    count++;
                    restoreVolume();
                    Thread.sleep(delayAnnouncement);
                    callRunnable.run();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
