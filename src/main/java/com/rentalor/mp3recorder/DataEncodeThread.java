package com.rentalor.mp3recorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;

/**
 * Encodes the 16-bit mono PCM in the ring buffer to MP3 on its own looper thread. AudioRecord's
 * periodic notifications (delivered on this thread's handler) drain the buffer; message 1 drains
 * what is left, flushes the encoder and ends the thread.
 */
public class DataEncodeThread extends Thread implements
		AudioRecord.OnRecordPositionUpdateListener {
	private static final String TAG = DataEncodeThread.class.getSimpleName();
	private static final int PROCESS_STOP = 1;

	private StopHandler handler;
	private byte[] buffer;
	private byte[] mp3Buffer;
	private RingBuffer ringBuffer;
	private FileOutputStream os;
	private int bufferSize;
	private CountDownLatch handlerInitLatch = new CountDownLatch(1);

	private static class StopHandler extends Handler {
		private WeakReference<DataEncodeThread> encodeThread;

		public StopHandler(DataEncodeThread encodeThread) {
			this.encodeThread = new WeakReference<DataEncodeThread>(encodeThread);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == PROCESS_STOP) {
				DataEncodeThread thread = encodeThread.get();
				if (thread != null) {
					// Drain everything still buffered before flushing.
					while (thread.processData() > 0) {
					}
					removeCallbacksAndMessages(null);
					thread.flushAndRelease();
				}
				getLooper().quit();
			}
		}
	}

	/**
	 * @param bufferSize bytes taken from the ring buffer per encode
	 */
	public DataEncodeThread(RingBuffer ringBuffer, FileOutputStream os,
			int bufferSize) {
		this.os = os;
		this.ringBuffer = ringBuffer;
		this.bufferSize = bufferSize;
		buffer = new byte[bufferSize];
		// LAME's worst case: 1.25 * samples + 7200 bytes.
		mp3Buffer = new byte[(int) (7200 + (bufferSize / 2) * 1.25)];
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new StopHandler(this);
		handlerInitLatch.countDown();
		Looper.loop();
	}

	/**
	 * Blocks until the thread's looper is running, so call it after start().
	 */
	public Handler getHandler() {
		try {
			handlerInitLatch.await();
		} catch (InterruptedException e) {
			Log.e(TAG, "Error when waiting handle to init");
		}
		return handler;
	}

	@Override
	public void onMarkerReached(AudioRecord recorder) {
	}

	@Override
	public void onPeriodicNotification(AudioRecord recorder) {
		processData();
	}

	/**
	 * Encodes one chunk from the ring buffer and writes it to the file.
	 * 
	 * @return the number of PCM bytes taken, 0 when the buffer was empty
	 */
	private int processData() {
		int bytes = ringBuffer.read(buffer, bufferSize);
		if (bytes > 0) {
			short[] innerBuf = new short[bytes / 2];
			ByteBuffer.wrap(buffer, 0, innerBuf.length * 2)
					.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(innerBuf);
			int encodedSize = SimpleLame.encode(innerBuf, innerBuf,
					innerBuf.length, mp3Buffer);
			if (encodedSize < 0) {
				Log.e(TAG, "Lame encoded size: " + encodedSize);
			} else if (encodedSize > 0) {
				try {
					os.write(mp3Buffer, 0, encodedSize);
				} catch (IOException e) {
					Log.e(TAG, "Unable to write to file");
				}
			}
			return bytes;
		}
		return 0;
	}

	/**
	 * Writes the encoder's remaining frames and releases it. The stream is closed by Mp3Recorder.
	 */
	private void flushAndRelease() {
		int flushResult = SimpleLame.flush(mp3Buffer);
		if (flushResult > 0) {
			try {
				os.write(mp3Buffer, 0, flushResult);
			} catch (IOException e) {
				Log.e(TAG, "Unable to write to file");
			}
		}
		SimpleLame.close();
	}
}
