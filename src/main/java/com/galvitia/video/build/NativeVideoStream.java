/*
 * Loads three native libraries when the class is first used, then exposes two static calls: one
 * hands a VideoStreamObs to the native side, the other starts frame retrieval for a video file
 * path.
 */
package com.galvitia.video.build;

import android.util.Log;

public class NativeVideoStream {
    private static final String TAG = "NativeVideoStream";
    static
    {
        String module_name = "VideoStream";
        try {
            System.loadLibrary(module_name);
            Log.d(TAG, "System.loadLibrary success  - " + module_name);
            module_name = "WeaverVideoCodec";
            System.loadLibrary(module_name);
            Log.d(TAG, "System.loadLibrary success  - " + module_name);
            module_name = "dynload";
            System.loadLibrary(module_name);
            Log.d(TAG, "System.loadLibrary success  - " + module_name);
        }catch (UnsatisfiedLinkError e) {
            // module_name names the library that failed, since it is updated before each load.
            Log.e(TAG, "System.loadLibrary error - " + module_name);
        }
    }

    public static native int NativeAddVideoStreamObs(VideoStreamObs videoStreamObs);
    public static native int NativeStartGetVideoFrame(String videoFilePath);
}
