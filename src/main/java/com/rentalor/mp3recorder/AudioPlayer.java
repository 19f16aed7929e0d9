/*
 * Plays audio from a URL or path through one reused MediaPlayer and reports loading, duration,
 * buffering, elapsed seconds, completion and errors to an optional AudioPlayerHandler. start()
 * sets the source and prepares asynchronously, then onPrepared reports the duration and, if
 * isPreparedToPlay is set, calls play(). play() requests audio focus once and starts a tick on
 * mainHandler that reposts itself every second while playback runs. Focus loss and gain messages
 * on the same handler, and ringing or idle call states, pause playback and later resume it. Two
 * flags make sure only playback paused by those events is resumed. destroy() stops and releases
 * the player and unregisters the call listener.
 */
package com.rentalor.mp3recorder;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.rentalor.appformwork.R;
import com.rentalor.mp3recorder.Helper.AudioFocusHelperImpl;

public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener {
    private MediaPlayer mediaPlayer;
    private String url;
    private AudioPlayerHandler audioHandler;
    /**
     * When true, which is the default, playback starts as soon as preparation completes; when
     * false, start() only prepares the player and reports the duration.
     */
    private boolean isPreparedToPlay = true;
    private Context context;
    /**
     * Tick code handled in mainHandler beside the AudioManager focus constants, so it must not
     * collide with their values.
     */
    private final int MSG_PLAY_TIME = 4353;
    /**
     * Set only when a focus loss paused playback, so that a focus gain resumes nothing that the
     * user paused.
     */
    private boolean isFocusChangedPause = false;
    /**
     * Same role as isFocusChangedPause, but for a call ringing and the phone going idle again.
     */
    private boolean isPhoneStateChangePause = false;
    private Object tag;
    private AudioFocusHelperImpl focusHelper;
    private MyPhoneListener phoneListener;

    public AudioPlayer(Context context, String url) {
        this(context, url, null);
    }
    public AudioPlayer(Context context, String url, AudioPlayerHandler audioHandler) {
        this.context = context;
        this.url = url;
        this.audioHandler = audioHandler;
    }

    public void setDataSource(String url) {
        this.url = url;
    }
    public void setAudioHandler(AudioPlayerHandler audioHandler) {
        this.audioHandler = audioHandler;
    }
    public void setPreparedToPlay(boolean isPreparedToPlay) {
        this.isPreparedToPlay = isPreparedToPlay;
    }
    /**
     * Reusing the player needs reset() so that setDataSource is legal again; listeners are
     * attached only when the player is created. A failing setDataSource, for example from a bad or
     * null url, is reported through onError with a localized text, and prepareAsync is not
     * awaited. The call listener is registered here on every start, but only once per instance.
     */
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        } else {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }
        try {
            mediaPlayer.setDataSource(url);
            if (audioHandler != null) {
                audioHandler.onLoading();
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (audioHandler != null) {
                String errorText = context.getString(R.string.load_voice_error);
                audioHandler.onError(errorText);
            }
        }
        setPhoneStateListener();
    }

    /**
     * The isPlaying guard keeps repeated calls from queueing a second tick loop.
     */
    public void play() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            setFocusListener();
            mediaPlayer.start();
            mainHandler.sendEmptyMessage(MSG_PLAY_TIME);
        }
    }

    /**
     * Focus is requested only on the first call, because focusHelper stays set afterwards. The
     * helper gets mainHandler, whose AUDIOFOCUS_LOSS and AUDIOFOCUS_GAIN branches react to focus
     * changes.
     */
    public void setFocusListener() {
        if (focusHelper == null) {
            focusHelper = new AudioFocusHelperImpl(mainHandler);
            focusHelper.requestFocus(context, AudioManager.STREAM_MUSIC);
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            // The tick is removed before stopping, so no further elapsed-time updates are sent.
            mainHandler.removeMessages(MSG_PLAY_TIME);
            mediaPlayer.stop();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mainHandler.removeMessages(MSG_PLAY_TIME);
        }
    }

    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /**
     * The player is nulled after release so that a later start() builds a new one. Call events are
     * switched off with LISTEN_NONE.
     */
    public void destroy() {
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (phoneListener != null) {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            phoneListener = null;
        }
    }

    private void setPhoneStateListener() {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneListener == null) {
            phoneListener = new MyPhoneListener();
            telManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Ringing pauses only running playback and marks it; idle resumes only marked playback;
     * off-hook changes nothing, so audio paused by a ringing call stays paused through the call.
     */
    private final class MyPhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (isPlaying()) {
                        pause();
                        isPhoneStateChangePause = true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (isPhoneStateChangePause) {
                        play();
                        isPhoneStateChangePause = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    break;
            }
        }
    }

    public boolean isPlaying() {
        return (mediaPlayer == null) ? false : mediaPlayer.isPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (audioHandler != null) {
            audioHandler.onCompleted();
        }
    }

    /**
     * The duration in milliseconds is rounded to whole seconds, for example 61500 ms becomes 61.5
     * and rounds to 62.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (audioHandler != null) {
            int duration = mp.getDuration();
            duration = Math.round(duration / 1000f);
            audioHandler.onPrepared(duration);
        }
        if (isPreparedToPlay) {
            play();
        }
    }



    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (audioHandler != null) {
            audioHandler.onBuffered(percent);
        }
    }

    /**
     * Uses the no-argument Handler, so it is bound to the looper of the thread that constructs
     * AudioPlayer. The tick reports the position rounded to seconds and reposts itself after 1000
     * ms only while playing, so pausing or completion ends the loop.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PLAY_TIME) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int current = mediaPlayer.getCurrentPosition();
                    current = Math.round(current / 1000f);
                    if (audioHandler != null) {
                        audioHandler.onPlayedTime(current);
                    }
                    mainHandler.sendEmptyMessageDelayed(MSG_PLAY_TIME, 1000);
                }
            } else if (msg.what == AudioManager.AUDIOFOCUS_LOSS) {
                if (isPlaying()) {
                    pause();
                    isFocusChangedPause = true;
                }
            } else if (msg.what == AudioManager.AUDIOFOCUS_GAIN) {
                if (isFocusChangedPause) {
                    play();
                    isFocusChangedPause = false;
                }
            }
        }
    };

    public static interface AudioPlayerHandler {
        void onLoading();
        void onPrepared(int duration);
        void onCompleted();
        void onBuffered(int percent);
        void onPlayedTime(int current);
        void onError(String error);
    }

    /**
     * Caller-owned value that the player stores but never reads.
     */
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
