/*
 * Receives video frames, converts each from planar YUV 4:2:0 to interleaved semi-planar layout in
 * a reused buffer, and writes it out through FileUtils. Once the frame index passes 6 it asks the
 * shared frame handler to stop. The context and handler are static, so setting them on any
 * instance affects all instances.
 */
package com.galvitia.video.build;

import android.content.Context;
import android.util.Log;

import com.obtedor.handler.EveryframeHandler2;
import com.obtedor.util.FileUtils;

public class VideoStreamObs {

    private static final String TAG = "VideoStreamObs";
    private final int MIN_LIMIT = 6;
    /**
     * Must be set through SetEveryFragment before a frame with index above 6 arrives, because
     * setStopFlag dereferences it.
     */
    private static EveryframeHandler2 mFrameHandler = null;
    private static Context mContext = null;
    /**
     * The converted frame needs width*height*3/2 bytes, and the buffer grows for larger frames.
     */
    private byte[] yuv420sp = new byte[  1572864 ];
    private byte[] yuv420sp_rot = new byte[  345600 ];

    public VideoStreamObs() {
    }

    public void SetContext(Context context) {
        mContext = context;
    }

    public void SetEveryFragment(EveryframeHandler2 handler) {
        Log.e(TAG, "SetEveryFragment");
        mFrameHandler = handler;
    }

    public void setStopFlag() {
        mFrameHandler.setStopFlag();
    }

    // 将YUV420P（平面）转换为YUV420SP（V、U交错）
    public void yuv420ptoyuv420sp(byte[] yuv420p, byte[] yuv420sp, int width, int height) {
        int framesize = width*height;
        int i = 0, k = 0;
        for (i = 0; i < framesize; i++) {
            yuv420sp[k++] = yuv420p[i];
        }
        // Each chroma plane holds framesize/4 bytes: the plane right after Y goes to odd output
        // bytes and the last plane to even ones. A 4x2 frame yields 8 luma bytes followed by 4
        // interleaved chroma bytes, 12 in total.
        for (i = 0; i < framesize/4; i++) {
            yuv420sp[k+1] = yuv420p[i + framesize ];
            yuv420sp[k] = yuv420p[i + framesize + framesize / 4];
            k += 2;
        }
    }
    public void yuv420sp_rotate_1(byte[] src , byte[] dst , int width , int height){
        int framesize = width*height ;
        int k = 0;
        // Rotates the luma plane a quarter turn clockwise by reading each source column bottom to
        // top, so output rows are height bytes long: a 2x2 plane a b / c d becomes c a / d b.
        for( int col = 0 ; col < width ; col ++ ){
            for( int row = 0 ; row < height ; row++ ){
                dst[k++] = src[width * ( height-1-row) + col ];
            }
        }
        // Chroma byte pairs stay together and move the same way across the half-height chroma
        // rows.
        for( int col = 0 ; col < width ; col +=2 ){
            for( int row = 0 ; row < height/2 ; row++ ){
                dst[k+0] = src[width*(height/2-1-row ) + framesize + col+0];
                dst[k+1] = src[width*(height/2-1-row ) + framesize + col+1];
                k+=2 ;
            }
        }

    }


    public void OnGetVideoFrame( byte[] buf, int size , int width, int height , int frame_index) {
        // The stop is requested on the frame that crosses the limit, but that frame is still
        // converted and written.
        if( MIN_LIMIT < frame_index ) {
            setStopFlag();
        }
        Log.d(TAG, "call GetVideoFrame: size = " + size + ", width = " + width + ", height = " + height + ", frame_index = " + frame_index);

        if (yuv420sp.length < width * height * 3 / 2) {
            yuv420sp = new byte[width * height * 3 / 2];
        }
        yuv420ptoyuv420sp(buf , yuv420sp , width, height );

        FileUtils.writeFrameByArrays(mContext, yuv420sp, width, height, frame_index);
    }

}
