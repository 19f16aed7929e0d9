/*
 * Recording events that Mp3Recorder raises from its capture thread, including a loudness value for
 * each read.
 */
package com.rentalor.mp3recorder;

public interface AudioRecorderCallback {
    void onStartRecord(String filename);
    void onStopRecord();
    void onPauseRecord();
    void onResumeRecord();
    void onNoiseValue(int value);
}
