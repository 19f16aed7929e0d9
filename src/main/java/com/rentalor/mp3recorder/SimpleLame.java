package com.rentalor.mp3recorder;

/**
 * JNI bridge to the LAME encoder in libmp3lame, which Mp3Recorder loads. Call init before encoding
 * and close when done.
 */
public class SimpleLame {

	/**
	 * Sets up the encoder: input rate, output channels, output rate and bit rate in kbit/s.
	 */
	public native static void init(int inSamplerate, int outChannel,
			int outSamplerate, int outBitrate);

	/**
	 * Encodes samples PCM samples per channel into mp3buf.
	 * 
	 * @return the number of bytes written to mp3buf, or a negative error code
	 */
	public native static int encode(short[] bufferLeft, short[] bufferRight,
			int samples, byte[] mp3buf);

	/**
	 * Writes the encoder's last frames into mp3buf.
	 * 
	 * @return the number of bytes written to mp3buf
	 */
	public native static int flush(byte[] mp3buf);

	public native static void close();
}
