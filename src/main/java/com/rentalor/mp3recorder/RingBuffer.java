package com.rentalor.mp3recorder;

/**
 * Byte ring buffer between the recording thread (writer) and the encoding thread (reader).
 * Writes that do not fit are cut to the free space; the return values say how much moved.
 */
public class RingBuffer {
	private final byte[] buffer;
	private final int size;
	private int readPos = 0;
	private int writePos = 0;
	private int available = 0;

	public RingBuffer(int size) {
		this.size = size;
		this.buffer = new byte[size];
	}

	/**
	 * Copies up to bytes bytes into buf.
	 * 
	 * @return the number of bytes read, 0 when empty
	 */
	public synchronized int read(byte[] buf, int bytes) {
		int count = Math.min(Math.min(bytes, buf.length), available);
		int first = Math.min(count, size - readPos);
		System.arraycopy(buffer, readPos, buf, 0, first);
		if (count > first) {
			System.arraycopy(buffer, 0, buf, first, count - first);
		}
		readPos = (readPos + count) % size;
		available -= count;
		return count;
	}

	/**
	 * Appends up to bytes bytes from buf.
	 * 
	 * @return the number of bytes written, less than bytes when the buffer is full
	 */
	public synchronized int write(byte[] buf, int bytes) {
		int count = Math.min(Math.min(bytes, buf.length), size - available);
		int first = Math.min(count, size - writePos);
		System.arraycopy(buf, 0, buffer, writePos, first);
		if (count > first) {
			System.arraycopy(buf, first, buffer, 0, count - first);
		}
		writePos = (writePos + count) % size;
		available += count;
		return count;
	}
}
