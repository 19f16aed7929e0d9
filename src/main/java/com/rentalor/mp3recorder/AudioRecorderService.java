/*
 * Hosts an Mp3Recorder and drives it through a Messenger. Client messages start recording, toggle
 * pause, stop it or ask for status. The recorder's callbacks become messages back to the one
 * registered client, with payloads wrapped in MessageProto and sent as msg.obj. Recording time is
 * kept in whole seconds: elapse counts from the last start or resume, allRecordingTime absorbs
 * elapse at each pause, and each noise reading reports their sum.
 */
package com.rentalor.mp3recorder;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.io.IOException;

/**
 * Non-blocking service that records audio with <code>Mp3Recorder</code>.
 */
public class AudioRecorderService extends Service implements AudioRecorderCallback{
	public static final String LOG_TAG = "AudioRecorderService";

	private Mp3Recorder recorder;
	private long lastRecordTime = 0;
	/**
	 * Volatile because the recorder's capture thread writes it through the callbacks while the
	 * handler thread reads it for MSG_RECORDING_TIME.
	 */
	private volatile long allRecordingTime = 0;
	private long elapse = 0;
	private String fileName = "";
	/**
	 * These codes are shared with AudioRecorderClient, which both sends them as commands and
	 * receives them as replies.
	 */
	static final int MSG_REGISTER_CLIENT = 1;
	static final int MSG_START_RECORD = 11;
	static final int MSG_RESUME_RECORD = 12;
	static final int MSG_PAUSE_RECORD = 13;
	static final int MSG_STOP_RECORD = 14;
	static final int MSG_GET_STATUS = 15;
	static final int MSG_RECORDING_TIME = 17;
	static final int MSG_MIC_BASE = 18;

	/**
	 * Holds only the latest registered client; each MSG_REGISTER_CLIENT replaces it.
	 */
	private Messenger mClient = null;
	private final Messenger mMessenger = new Messenger(new IncomingHandler());

	class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Log.d(LOG_TAG, "handleMessage Service : " + msg.toString());
			switch (msg.what) {
				case MSG_REGISTER_CLIENT:
					Log.d(LOG_TAG, "New Client");
					mClient = msg.replyTo;
					break;
				case MSG_START_RECORD:
					startRecord();
					break;
				// A single code both pauses and resumes, since pauseRecord toggles.
				case MSG_PAUSE_RECORD:
					pauseRecord();
					break;
				case MSG_STOP_RECORD:
					stopRecord();
					break;
				case MSG_GET_STATUS:
					// Reports state with the same codes used for live events, so a newly bound
					// client syncs through its normal handlers.
					if(recorder.isRunRecording()){
						if(recorder.isPaused()){
							// Pause
							sendObjClient(MSG_PAUSE_RECORD,fileName);
						}else{
							// Início
							sendObjClient(MSG_START_RECORD,fileName);
						}
					}else{
						// Fim
						sendObjClient(MSG_STOP_RECORD,fileName);
					}
					break;
				case MSG_RECORDING_TIME:
					// Sends only the time banked at pauses, without the running elapse; for
					// example, after 10 s, a pause, a resume and 5 s more, this still reports 10.
					sendObjClient(MSG_RECORDING_TIME, allRecordingTime);
					break;
				default:
					super.handleMessage(msg);
			}
		}
	}

	/**
	 * Payload wrapper placed in msg.obj; type repeats the message code.
	 */
	public class MessageProto{
		public int type;
		public Object value;

		public MessageProto(int type, Object value) {
			this.type = type;
			this.value = value;
		}
	}

	@Override
	public void onStartRecord(String filename) {
		// Base for elapse; a start begins a new file, and fileName is what later replies report.
		lastRecordTime = System.currentTimeMillis();
		fileName = filename;
		Log.d(LOG_TAG, "onStartRecord()");
		sendObjClient(MSG_START_RECORD,filename);
	}

	@Override
	public void onStopRecord() {
		// Clears every counter, so the next recording counts from zero.
		lastRecordTime = 0;
		allRecordingTime = 0;
		elapse = 0;
		Log.d(LOG_TAG, "onStopRecord()");
		sendObjClient(MSG_STOP_RECORD, fileName);
	}

	@Override
	public void onPauseRecord() {
		// elapse changes only in onNoiseValue, so the pause banks the time as of the last read.
		allRecordingTime+=elapse;
		elapse = 0;
		sendObjClient(MSG_PAUSE_RECORD, fileName);
	}

	@Override
	public void onResumeRecord() {
		// Resetting the base to now keeps the paused interval out of the total.
		lastRecordTime = System.currentTimeMillis();
		elapse = 0;
		sendMsgClient(MSG_RESUME_RECORD);
	}

	@Override
	public void onNoiseValue(int value) {
		long t_now = System.currentTimeMillis();
		// Integer division keeps whole seconds, for example 2500 ms becomes 2.
		elapse = ((t_now-lastRecordTime)/1000L);
		sendObjClient(MSG_RECORDING_TIME, allRecordingTime + elapse);
		sendObjClient(MSG_MIC_BASE,value);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		Log.d(LOG_TAG, "Service binded");
		return mMessenger.getBinder();
	}

	private void startRecord(){
		try {
			recorder.startRecording();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed start is reported as a stop so the client leaves its recording state.
			sendObjClient(MSG_STOP_RECORD, fileName);
		}
	}

	private void pauseRecord(){
		recorder.pausResumeRecordingSwitch();
	}

	private void stopRecord(){
		try {
			recorder.stopRecording();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/* Sends data to client */
	private void sendObjClient(int toCode, Object value){
		try{
			mClient.send(Message.obtain(null,toCode,new MessageProto(toCode,value)));
		}catch (RemoteException e){
			// Client dead
			Log.e(LOG_TAG, "sendObjClient() : sendObjClient send() failed " + e.toString());
		}
	}

	private void sendMsgClient(int msgvalue){
		try{
			mClient.send(Message.obtain(null,msgvalue,msgvalue,0));
		}catch (RemoteException e){
			// Client is dead
			Log.e(LOG_TAG, "sendMsgClient() : sendMsgClient send() failed " + e.toString());
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// One recorder per service instance, with its callback wired before any command can
		// arrive.
		recorder = new Mp3Recorder();
		recorder.setCallback(this);
	}
	
	@Override
	public void onDestroy() {
		Log.d(LOG_TAG, "Service dead");
		allRecordingTime = 0;
		elapse = 0;
		fileName = "";
		try {
			// stopRecording only clears flags, so the capture thread finishes and closes the file
			// after this method returns.
			recorder.stopRecording();
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(LOG_TAG, "Service unbinded");
		return super.onUnbind(intent);
	}

}
