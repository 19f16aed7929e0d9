/*
 * Connects app code to AudioRecorderService through a pair of Messengers. The constructor starts
 * and binds the service. On connection it registers its own Messenger for replies and asks for the
 * current status. Commands go out as bare message codes. Replies arrive on IncomingHandler, which
 * unwraps the MessageProto payload from msg.obj and forwards it to RecorderListener. Commands sent
 * before the connection exists, or after it drops, are silently skipped.
 */
package com.rentalor.mp3recorder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Bridge to make communications with the recording service
 */
public class AudioRecorderClient {
	public static final String LOG_TAG = "AudioRecorderClient";

	private Context mContext;

	/**
	 * Null until onServiceConnected and again after onServiceDisconnected; sendMsgServ checks it
	 * before every send.
	 */
	private Messenger mMsgService = null;
	/**
	 * Reply channel handed to the service in MSG_REGISTER_CLIENT.
	 */
	private final Messenger mMessenger = new Messenger(new IncomingHandler());

	public interface RecorderListener {
		void onStartRecorded(String fileName);
		void onPauseRecord(String fileName);
		void onResumeRecord();
		void onStopRecorded(String fileName);
		void onRecordingTime(long elapse);
		void onMicBase(int base);
	}

	public RecorderListener listener;
	public AudioRecorderClient(Context ctx, RecorderListener listener) {
		mContext = ctx;
		this.listener = listener;
		// The service is started as well as bound, so it keeps running after release() unbinds.
		ctx.startService(new Intent(ctx, AudioRecorderService.class));
		ctx.bindService(new Intent(ctx, AudioRecorderService.class), mConnection, Context.BIND_AUTO_CREATE);
	}

	public void startRecorder(){
		sendMsgServ(AudioRecorderService.MSG_START_RECORD);
	}

	public void stopRecorder(){
		sendMsgServ(AudioRecorderService.MSG_STOP_RECORD);
	}

	public void pauseRecorder() { sendMsgServ(AudioRecorderService.MSG_PAUSE_RECORD); }
	/**
	 * Disconnect from service
	 */
	public void release(){
		mContext.unbindService(mConnection);
	}

	/**
	 * Puts the code in both what and arg1; a RemoteException is swallowed, so a failed send gives
	 * no feedback.
	 */
	private void sendMsgServ(int msgvalue){
		if(mMsgService!=null){
			try{
				Message msg = Message.obtain(null,msgvalue,msgvalue,0);
				mMsgService.send(msg);
			}catch (RemoteException e){}
		}
	}

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName arg, IBinder b) {
			mMsgService = new Messenger(b);
			try {
				// Registration is sent before the status request so the service already has a
				// reply target when it answers MSG_GET_STATUS.
				Message msg = Message.obtain(null, AudioRecorderService.MSG_REGISTER_CLIENT);
				msg.replyTo = mMessenger;
				mMsgService.send(msg);
				sendMsgServ(AudioRecorderService.MSG_GET_STATUS);
			}
			catch (RemoteException e) {
				// Here we are already dead
				Log.e(LOG_TAG,"onServiceConnected() crash : "+e.toString());
			}
		}
		public void onServiceDisconnected(ComponentName arg) { mMsgService = null; }
	};

	/**
	 * Handler for incoming messages from service
	 */
	private class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case AudioRecorderService.MSG_START_RECORD:
					Log.d(LOG_TAG,"Service say it started recording");
					// A message without a payload skips the listener but still requests the time.
					String filename = "";
					if(msg.obj!=null){
						AudioRecorderService.MessageProto val = (AudioRecorderService.MessageProto) msg.obj;
						filename = (String) val.value;
						if(listener!=null) listener.onStartRecorded(filename);
					}
					// After a start or pause notice, the accumulated time is requested once so the
					// listener can show it straight away.
					sendMsgServ(AudioRecorderService.MSG_RECORDING_TIME);
					break;
				case AudioRecorderService.MSG_PAUSE_RECORD:
					Log.d(LOG_TAG,"Service say it pause recording");
					String pfilename = "";
					if(msg.obj!=null){
						AudioRecorderService.MessageProto val = (AudioRecorderService.MessageProto) msg.obj;
						pfilename = (String) val.value;
						if(listener!=null) listener.onPauseRecord(pfilename);
					}
					sendMsgServ(AudioRecorderService.MSG_RECORDING_TIME);
					break;
				case AudioRecorderService.MSG_RESUME_RECORD:
					Log.d(LOG_TAG,"Service say it resume recording");
					if(listener!=null) listener.onResumeRecord();
					break;
				case AudioRecorderService.MSG_STOP_RECORD:
					Log.d(LOG_TAG,"Service say it stopped recording");
					String filename2 = "";
					if(msg.obj!=null){
						AudioRecorderService.MessageProto val = (AudioRecorderService.MessageProto) msg.obj;
						filename2 = (String) val.value;
						if(listener!=null) listener.onStopRecorded(filename2);
					}
					break;
				case AudioRecorderService.MSG_RECORDING_TIME:
					// Expects a MessageProto carrying a Long here and an Integer for MSG_MIC_BASE;
					// any other payload fails the cast.
					AudioRecorderService.MessageProto val3 = (AudioRecorderService.MessageProto) msg.obj;
					long elapse = (Long)val3.value;
					if(listener!=null) listener.onRecordingTime(elapse);
					break;
				case AudioRecorderService.MSG_MIC_BASE:
					AudioRecorderService.MessageProto val4 = (AudioRecorderService.MessageProto) msg.obj;
					int base = (Integer)val4.value;
					if(listener!=null) listener.onMicBase(base);
					break;
				default:
					super.handleMessage(msg);
			}
		}
	}
}
