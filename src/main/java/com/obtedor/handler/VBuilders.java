package com.obtedor.handler;

import com.obtedor.bean.MaterialParam;
import com.obtedor.listener.OnEditVideoCompleteListener;

/**
 * <p>Description:照片转视频——接口 </p>
 */
public interface VBuilders {
	
	/**
	 * 构造视频
	 */
	public void buildWatermark(MaterialParam param,int type);
	
	/**
	 * 添加配音
	 * @param param 素材参数
	 * @param flag 指定“0”开始，“1”暂停
	 */
	public void buildVoice(MaterialParam param,int flag);
	
	/**
	 * 播放
	 * @param type 指定“0”开始，“1”暂停
	 */
	public void play(int type);
	
	/**
	 * 暂停
	 */
	public void stop();
	
	/**
	 * 设置原音开关
	 * @param stop 指定Builder停止
	 * @param open 是否开启原音，“1”开启
	 */
	public void isOpen_OriSound(int stop,int open);
	
	/**
	 * 将视频以回调的形式发布
	 * @param stop 指定Builder停止
	 */
	public void publishVideo(OnEditVideoCompleteListener listener,int stop);
	
	/**
	 * 设置步骤3视频播放按钮状态
	 */
	public void setVideoPlayBtnStateListener(VideoBuilders.VideoPlayBtnStateListener listener);
	
	/**
	 * 停止外来请求
	 */
	public void interrupt();
	

}
