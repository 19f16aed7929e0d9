/*
 * Records microphone PCM with AudioRecord and hands it, through a shared RingBuffer, to
 * DataEncodeThread, which encodes it into an MP3 file. startRecording sets up the recorder,
 * buffers, encoder, output file and encoder thread when none exists. It then spawns a capture
 * thread that reads bufferSize bytes at a time, reports a loudness value and writes the data to
 * the ring buffer. That thread waits on isPauseRecording while paused. stopRecording only clears
 * the run flag. The capture thread then stops AudioRecord, signals the encoder thread, waits for
 * it and closes the file.
 */
package com.rentalor.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;
import android.util.Log;

import com.rentalor.appformwork.core.AppFilePath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * voice recorder
 * 
 */
public class Mp3Recorder {
	private static final String TAG = Mp3Recorder.class.getSimpleName();
	// Recorded data is maintained in this buffer.
	private RingBuffer ringBuffer;// small buffer used in circular fashion
	// buffer for encoding
	private byte[] buffer;
	private int bufferSize;// important: bufferSize must be multiple of FRAME_COUNT
	private DataEncodeThread encodeThread;
	private AudioRecord audioRecord = null;
	private File mp3File;
	private FileOutputStream os = null;
	/**
	 * compareAndSet on this flag lets only one capture thread run at a time.
	 */
	private AtomicBoolean isRunRecording = new AtomicBoolean(false);
	/**
	 * Also serves as the monitor for the pause wait and notify.
	 */
	private AtomicBoolean isPauseRecording = new AtomicBoolean(false);
	private int samplingRate;
	private int channelConfig;
	private PCMFormat audioFormat;
	private AudioRecorderCallback callback;
	
	static {
		// The native encoder library is loaded once, when the class initializes.
		System.loadLibrary("mp3lame");
	}
	
	public Mp3Recorder(int samplingRate, int channelConfig, PCMFormat audioFormat) {
		this.samplingRate = samplingRate;
		this.channelConfig = channelConfig;
		this.audioFormat = audioFormat;
	}

	public Mp3Recorder() {
		this(DEFAULT_SAMPLING_RATE, AudioFormat.CHANNEL_IN_MONO,
				PCMFormat.PCM_16BIT);
	}

	public void setCallback(AudioRecorderCallback callback) {
		this.callback = callback;
	}
	/**
	 * Start recording. Create an encoding thread. Start record from this
	 * thread.
	 * 
	 * @throws IOException
	 */
	public void startRecording() throws IOException {
		// Clearing pause first means a call while a recording is paused acts as a resume, because
		// the compareAndSet below then fails and nothing else happens.
		setPaused(false);
		if(isRunRecording.compareAndSet(false, true)){
			Log.d(TAG, "Start recording");
			Log.d(TAG, "BufferSize = " + bufferSize);

			try {
				if (audioRecord == null) {
					initAudioRecorder();
				}
				audioRecord.startRecording();
			} catch (IOException | RuntimeException e) {
				// Undoes the partial setup and clears the run flag so that a later start can
				// retry, then rethrows to the caller.
				releaseAfterFailedStart();
				throw e;
			}
			new Thread() {
				@Override
				public void run() {
					// mp3File was set by initAudioRecorder on this start or on an earlier one
					// whose setup was kept.
					if(callback!=null) callback.onStartRecord(mp3File.getAbsolutePath());
					while (isRunRecording.get()) {
						synchronized (isPauseRecording) {
							// Waiting in a loop rechecks the flag after each wake-up;
							// onPauseRecord and onResumeRecord fire once per wait.
							while(isPauseRecording.get()) {
								try {
									if(callback!=null) callback.onPauseRecord();
									isPauseRecording.wait();
									if(callback!=null) callback.onResumeRecord();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						// A negative bytesRead is an error code; it still reaches calculateDiff,
						// but only positive counts are written to the ring buffer.
						int bytesRead = audioRecord.read(buffer, 0, bufferSize);
						int value = calculateDiff(buffer, bytesRead);
						if(callback!=null) callback.onNoiseValue(value);
						if (bytesRead > 0) {
							ringBuffer.write(buffer, bytesRead);
						}
					}

					// release and finalize audioRecord
					try {
						audioRecord.stop();
						audioRecord.release();
						// Nulling it makes the next start build a new recorder, a new file and a
						// new encoder thread.
						audioRecord = null;
						// stop the encoding thread and try to wait
						// until the thread finishes its job
						// message code 1 tells the encoding thread to stop
						Message msg = Message.obtain(encodeThread.getHandler(), 1);
						msg.sendToTarget();
						// Sent before join, so the client can hear of the stop while encoding is
						// still finishing.
						if(callback!=null) callback.onStopRecord();
						Log.d(TAG, "waiting for encoding thread");
						// wait for the encoding thread to finish its job
						encodeThread.join();
						Log.d(TAG, "done encoding thread");
					} catch (InterruptedException e) {
						Log.d(TAG, "Faile to join encode thread");
					} finally {
						if (os != null) {
							try {
								os.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}.start();
		}
	}

	/**
	 * Order matters: the encoder thread is stopped and joined before the stream it writes to is
	 * closed.
	 */
	private void releaseAfterFailedStart() {
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
		if (encodeThread != null && encodeThread.isAlive()) {
			Message.obtain(encodeThread.getHandler(), 1).sendToTarget();
			try {
				encodeThread.join();
			} catch (InterruptedException e) {
				Log.d(TAG, "Faile to join encode thread");
			}
		}
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		isRunRecording.set(false);
	}

	/**
	 * Sums the squares of all signed bytes in the buffer, divides by len, then by 100, and halves
	 * the result. For example, four bytes of 20 with len 4 give 1600, then 400, then 4, then 2.
	 */
	private int calculateDiff(byte[] buffer, int len){
		int value = 0;
		for (int i = 0; i < buffer.length; i++) {
			value += buffer[i] * buffer[i];
		}
		value = (int) ((float) value / len);
		value = Math.abs(value / 100);

		return value >> 1;
	}
	public boolean isPaused() { return isPauseRecording.get(); }
	public boolean isRunRecording() { return isRunRecording.get(); }
	public void setPaused(boolean paused) {
		// notifyAll happens only on unpause, under the same monitor the capture thread waits on.
		synchronized(isPauseRecording) {
			isPauseRecording.set(paused);
			if(!isPauseRecording.get())
				isPauseRecording.notifyAll();
		}
	}
	public void pausResumeRecordingSwitch() {
		setPaused(!isPauseRecording.get());
	}
	/**
	 * stop the recording.
	 * 
	 * @throws IOException
	 */
	public void stopRecording() throws IOException {
		Log.d(TAG, "stop recording");
		// Unpausing wakes a waiting capture thread so it can see the cleared run flag and exit.
		setPaused(false);
		isRunRecording.set(false);
	}

	/**
	 * initialize audio recorder
	 * 
	 * @throws IOException
	 */
	private void initAudioRecorder() throws IOException {
		int bytesPerFrame = audioFormat.getBytesPerFrame();
		// The minimum buffer is converted to frames and rounded up to a multiple of FRAME_COUNT.
		// For example, 1764 bytes at 2 bytes per frame gives 882 frames, which rounds up to 960
		// frames, or 1920 bytes.
		int frameSize = AudioRecord.getMinBufferSize(samplingRate,
				channelConfig, audioFormat.getAudioFormat())
				/ bytesPerFrame;
		if (frameSize % FRAME_COUNT != 0) {
			frameSize += (FRAME_COUNT - frameSize % FRAME_COUNT);
			Log.d(TAG, "Frame size: " + frameSize);
		}
		bufferSize = frameSize * bytesPerFrame;
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, samplingRate,
				channelConfig, audioFormat.getAudioFormat(), bufferSize);
		// The ring holds ten reads, which gives the encoder slack.
		ringBuffer = new RingBuffer(bufferSize * 10);
		buffer = new byte[bufferSize];

		SimpleLame.init(samplingRate, 1, samplingRate, BIT_RATE);
		// Each setup opens a new timestamped file for output.
		mp3File = AppFilePath.getVoiceFile(generateFileName());
		os = new FileOutputStream(mp3File);
		encodeThread = new DataEncodeThread(ringBuffer, os, bufferSize);
		encodeThread.start();
		// The encoder thread is notified on its own handler every FRAME_COUNT recorded frames, in
		// step with the rounded buffer size.
		audioRecord.setRecordPositionUpdateListener(encodeThread,
				encodeThread.getHandler());
		audioRecord.setPositionNotificationPeriod(FRAME_COUNT);
	}

	private String generateFileName() {
		// Names are unique only to the second; a second setup within the same second reuses the
		// name, and the FileOutputStream truncates that file.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd__HH-mm-ss");
		String currentDateandTime = sdf.format(new Date());
		return currentDateandTime + ".mp3";
	}

	private static final int DEFAULT_SAMPLING_RATE = 22050;
	/**
	 * Sets both the granularity of the buffer rounding and the notification period.
	 */
	private static final int FRAME_COUNT = 160;
	/* 编码码率 */
	private static final int BIT_RATE = 32;

}
