/*
 * Wraps a native audio and video recorder behind an integer handle. The setters only store capture
 * and output settings in fields. SPRREC_Start creates the handle, pushes those settings through
 * SetParam, opens the output path and starts recording, and SPRREC_Stop tears the handle down.
 * While a handle exists and recording is not paused, each pushed frame gets a timestamp relative
 * to the session's first frame, with paused time taken out. A zero handle means no session, so
 * pushes, pauses and parameter calls do nothing before Start or after Stop, and the setters take
 * effect only if called before Start.
 */
package com.galvitia.video.build;

import android.graphics.ImageFormat;
import android.util.Log;

/**描述：java对应的jni实现**/
public class NativeSprRec
{
    static
    {
        // module_name is reassigned before each load so the catch block logs the library whose
        // load failed; the initial value is replaced before the first load and so never appears in
        // a log.
        String module_name = "TranscodingJni";
        try {
            module_name = "dynload";
            System.loadLibrary(module_name);
            module_name = "WeaverVideoCodec";
            System.loadLibrary(module_name);
            module_name = "SprAV";
            System.loadLibrary(module_name);
            module_name = "SprTranscoding";
            System.loadLibrary(module_name);
            // Reached only when all four loads succeed, so it reports just the last library name.
            Log.e("test", "System.loadLibrary after  - " + module_name);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();

            Log.e("test", "System.loadLibrary error!!!! - " + module_name);
        }
    }

    /**
     * Native recorder handle; zero means no open session, and every native call in the class is
     * guarded by a non-zero check.
     */
    private int hrec = 0;

    /**
     * Starts true so frames pushed before SPRREC_Start are dropped; Start clears it only when a
     * handle was created.
     */
    private boolean isPause = true;
    private int src_width = 640;
    private int src_height = 480;
    private int dst_width = 480;
    private int dst_height = 480;
    private int frameRate = 15;
    private int videoFormat = ImageFormat.NV21;
    private int src_rotate = 90;
    private int dst_rotate = 0;
    /**
     * Sent as the rotate-enable flag; no method in the class changes it.
     */
    private int bRotate = 1;
    private int channel = 1;
    private int sampleRate = 16000;
    private int audioFormat = R_FILET_PCMS16;

    /**
     * Frame and sample counters; together with timeStampStart they decide which pushed frame sets
     * the session's time base, and SPRREC_Stop resets them.
     */
    private int vframes = 0;
    private int aframes = 0;
    private int audio_total_size = 0;
    /**
     * Cached progress returned by SPRREC_GetPercent while no handle exists: 0 once Start runs, 256
     * after Stop.
     */
    private int percent = 0;
    
    /**
     * Base subtracted from every pushed timestamp; set from the first frame and moved forward by
     * the length of each pause.
     */
    private long timeStampStart = 0;
    private long lastPauseTime = 0;

    public NativeSprRec()
    {
    }

    //S:录制关键设置接口**********************************************************
    //设置camera源图像的分辨率（采集尺寸）
    public int SPRREC_SetVideoSrcSize(int width, int height)
    {
        src_width = width;
        src_height = height;

        return 0;
    }

    //设置最终输出的分辨率
    public int SPRREC_SetVideoDstSize(int width, int height)
    {
        dst_width = width;
        dst_height = height;
        return 0;
    }
    public int SPRREC_SetVideoFrameRate(int iframeRate)
    {
        frameRate = iframeRate;
        return 0;
    }

    public int SPRREC_SetVideoFormat(int format)
    {
        videoFormat = format;
        return 0;
    }

    //设置源数据旋转角度
    public int SPRREC_SetSrcVideoRotate(int rotate)
    {
        src_rotate = rotate;
        return 0;
    }

    //设置最终输出视频的旋转角度
    public int SPRREC_SetDstVideoRotate(int rotate)
    {
        dst_rotate = rotate;
        return 0;
    }

    public int SPRREC_SetAudioChannel(int ichannel)
    {
        channel = ichannel;
        return 0;
    }

    public int SPRREC_SetAudioSampleRate(int isampleRate)
    {
        sampleRate = isampleRate;
        return 0;
    }
    public int SPRREC_SetAudioFormat(int iformat)
    {
        audioFormat = iformat;
        return 0;
    }


    //创建录制句柄，设置参数后打开输出文件并开始录制
    public int SPRREC_Start(String str)
    {
        Log.e("cxx", "Start NativeRecordCreate");
        percent = 0;
        hrec = NativeSprRecCreate();
        int result = 0;
        // Rotation passed to the encoder, kept in (0, 360]: with the defaults 0 - 90 = -90 becomes
        // 270, and equal angles give 0, which becomes 360.
        int rot = dst_rotate - src_rotate;
        if (rot <= 0)
            rot += 360;

        if (hrec != 0) {
            Log.e("cxx", "Start SetParam[00]");
            // SetParam always returns 0, so these assignments carry no status; the value finally
            // returned is NativeSprRecStart's when a handle exists, and 0 when creation returned
            // 0.
            result = SetParam(SPR_VIDEO_PARAM_ENABLE_MPEG4, 1);
            //********设置输入数据的视频宽高**************************************
            result = SetParam(SPR_VIDEO_PARAM_SRC_WIDTH, src_width);
            result = SetParam(SPR_VIDEO_PARAM_SRC_HEIGHT, src_height);

            //********设置输出视频的宽高*******************
            result = SetParam(SPR_VIDEO_PARAM_WIDTH, dst_width);
            result = SetParam(SPR_VIDEO_PARAM_HEIGHT, dst_height);

            //********设置fps*******************************
            result = SetParam(SPR_VIDEO_PARAM_FPS, frameRate);
            // One unit per output pixel per frame, the *8/8 cancelling out: 480 * 480 * 15 =
            // 3,456,000 with the defaults.
            int bitrate = dst_width * dst_height * frameRate * 8 / 8;
            result = SetParam(SPR_VIDEO_PARAM_VIDEO_BITRATE, bitrate);

            // Sample rate times channels times 2 bytes per 16-bit sample: 16000 * 1 * 2 = 32000
            // with the defaults.
            int audio_bitrate = sampleRate * channel * 2 * 8 / 8;
            result = SetParam(SPR_VIDEO_PARAM_AUDIO_BITRATE, audio_bitrate);
            result = SetParam(SPR_VIDEO_PARAM_SAMPLE_RATE, sampleRate);

            result = SetParam(SPR_VIDEO_PARAM_VIDEO_BROTATE, bRotate);
            result = SetParam(SPR_VIDEO_PARAM_VIDEO_ROTATEANGLE, rot);
            result = SetParam(SPR_VIDEO_PARAM_AUDIO_CHANNEL, channel);
            Log.e("cxx", "Start SetParam[99]");
        }

        if (hrec != 0) {
            Log.e("cxx", "Start NativeRecordOpen[00]");
            // Its return value is kept only until NativeSprRecStart replaces it; the later steps
            // run whatever it returned.
            result = NativeSprRecOpen(hrec, str);
            Log.e("cxx", "Start NativeRecordOpen[99]");
        }

        if (hrec != 0) {
            // Unpaused before the native start call, so pushes are accepted even if starting
            // reports an error.
            isPause = false;
        }

        if (hrec != 0) {
            Log.e("cxx", "Start NativeRecordStart [00]");
            result = NativeSprRecStart(hrec);
            Log.e("cxx", "Start NativeRecordStart [99]");
        }

        Log.e("cxx", "Start [99]");
        return result;
    }

    public int SPRREC_Stop()
    {
        int result = 0;
        // Set first so any later push is refused, whether or not a session was open.
        isPause = true;
        if (hrec != 0) {
            // Order matters: stop, close, then delete. The handle is cleared only after delete.
            // Frame counters and timeStampStart are reset so the next session starts clean.
            NativeSprRecStop(hrec);
            NativeSprRecClose(hrec);
            result = NativeSprRecDelete(hrec);
            vframes = 0;
            aframes = 0;
            audio_total_size = 0;
            timeStampStart = 0;
            percent = 256;
            hrec = 0;
        }

        return result;
    }

    public int SPRREC_Pause(boolean pause)
    {
        int result = 0;

        // Acts only on a real change of state, so repeated pause(true) calls keep the time of the
        // first pause.
        if (hrec != 0 && isPause != pause) {
            if (pause) {
                lastPauseTime = System.currentTimeMillis();
            } else {
                // Moving the base forward by the pause length closes the gap: paused at 10,000 ms
                // and resumed at 13,000 ms, the base grows by 3,000, so later frames come out
                // 3,000 ms earlier. This works only when callers' timestamps use the same
                // millisecond clock as System.currentTimeMillis.
                timeStampStart += System.currentTimeMillis() - lastPauseTime;
            }

            isPause = pause;
        }

        return result;
    }

    public boolean getPauseStatus()
    {
        return isPause;
    }

    public int SPRREC_PushVideoFrame(byte[] data, long timeStamp)
    {
        int result = 0;
        if (hrec != 0 && !isPause) {
            // The first frame of a session, audio or video, fixes the base; if its timestamp is 0
            // the base stays 0, and the counters, once incremented, stop later frames from
            // resetting it.
            if (vframes == 0 && aframes == 0 && timeStampStart == 0) {
                timeStampStart = timeStamp;
            }
            timeStamp = timeStamp - timeStampStart;
        }

        if (hrec != 0 && !isPause) {
            result = NativeSprRecPushVideoFrame(hrec, data, timeStamp);
            // The counter advances after the native call whatever that call returns.
            vframes++;
            Log.e("cxx", "java video frames=" + vframes + "time=" + timeStamp);
        }

        return result;
    }

    public int SPRREC_PushAudioFrame(short[] data, int nb_samples, long timeStamp)
    {
        int result = 0;
        if (hrec != 0 && !isPause) {
            // Buffer duration in ms, computed in int: 1024 samples, 1 channel, 16000 Hz gives
            // 1024000 / 1 / 16000 / 2 = 32; throws ArithmeticException when channel or sampleRate
            // is 0.
            long delta = (nb_samples * 1000 / channel / sampleRate / 2);

            // The stamp is shifted back by that duration and clamped at 0 before the base is
            // applied, so an audio frame that opens the session sets the base from the shifted
            // value.
            timeStamp = timeStamp - delta;
            if (timeStamp < 0) {
                timeStamp = 0;
            }
        }

        if (hrec != 0 && !isPause) {
            if (vframes == 0 && aframes == 0 && timeStampStart == 0) {
                timeStampStart = timeStamp;
            }
            timeStamp = timeStamp - timeStampStart;
        }

        if (hrec != 0 && !isPause) {
            result = NativeSprRecPushAudioFrame(hrec, data, nb_samples, timeStamp);
            aframes++;
            // Counts samples as given by nb_samples, not bytes.
            audio_total_size += nb_samples;
            Log.e("cxx", "java audio frames=" + aframes + "-" + audio_total_size + "time=" + timeStamp);
        }

        return result;
    }
  //E:录制关键设置接口**********************************************************

    
    
    //S:内部接口**********************************************************
    private int SetParam(int param, int value)
    {
        if (hrec != 0) {
            // The native status is discarded; the wrapper returns 0 regardless.
            NativeSprRecSetParam(hrec, param, value);
        }
        return 0;
    }

    public int SPRREC_GetPercent()
    {
        if (hrec != 0) {
            // Native progress is queried only while a session exists; otherwise the last cached
            // value is returned.
            percent = NativeSprRecGetPercent(hrec);
        }

        return percent;
    }

    public final static int R_FILET_NV21 = 11;
    /**
     * R_FILET_PCMS16 is the default for audioFormat.
     */
    public final static int R_FILET_PCMS16 = 50;
    //E:内部接口**********************************************************


    //S:SPR_VIDEO_PARAM********录制时的数据****************
    public static final int SPR_VIDEO_PARAM_WIDTH = 1;

    /**
     * Keys for SetParam; SPRREC_Start sends every key in this block except SPR_VIDEO_PARAM_FPS_DEN
     * and SPR_VIDEO_PARAM_FPS_NUM.
     */
    public static final int SPR_VIDEO_PARAM_HEIGHT = 2;

    public static final int SPR_VIDEO_PARAM_FPS = 3;

    public static final int SPR_VIDEO_PARAM_FPS_DEN = 4;

    public static final int SPR_VIDEO_PARAM_FPS_NUM = 5;

    public static final int SPR_VIDEO_PARAM_VIDEO_BITRATE = 6;

    public static final int SPR_VIDEO_PARAM_VIDEO_BROTATE = 7;

    public static final int SPR_VIDEO_PARAM_VIDEO_ROTATEANGLE = 8;

    public static final int SPR_VIDEO_PARAM_AUDIO_BITRATE = 9;

    public static final int SPR_VIDEO_PARAM_SAMPLE_RATE = 10;

    public static final int SPR_VIDEO_PARAM_AUDIO_CHANNEL = 11;

    public static final int SPR_VIDEO_PARAM_ENABLE_MPEG4 = 12;

    //VIDEO 原始图像宽度
    public static final int SPR_VIDEO_PARAM_SRC_WIDTH = 101;

    //VIDEO 原始图像高度
    public static final int SPR_VIDEO_PARAM_SRC_HEIGHT = 102;
    //E:SPR_VIDEO_PARAM********录制时的数据****************

  //S:jni  call api
    private native static int NativeSprRecCreate();
    /**
     * Each of these takes the handle returned by NativeSprRecCreate; SPRREC_Start calls open
     * before start, and Stop zeroes hrec after delete so the freed handle is not passed again.
     */
    private native static int NativeSprRecStart(int hrec);
    private native static int NativeSprRecStop(int hrec);
    private native static int NativeSprRecGetPercent(int hrec);
    private native static int NativeSprRecSetParam(int hrec, int param, int value);
    private native static int NativeSprRecDelete(int hrec);
    private native static int NativeSprRecPushVideoFrame(int hrec, byte[] data, long timeStamp);
    private native static int NativeSprRecPushAudioFrame(int hrec, short[] data, int nb_samples, long timeStamp);
    private native static int NativeSprRecOpen(int hrec, String str);
    private native static int NativeSprRecClose(int hrec);
  //E:jni  call api
}
