/*
 * Keeps captured frames for the whole process. putFrame appends each frame to an ordered list and
 * also indexes it by key. clear deletes the img_temp directory through FileUtils, then empties
 * both collections.
 */
package com.obtedor.handler;

import android.content.Context;

import com.obtedor.bean.Frame;
import com.obtedor.util.FileUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: FrameFileHandler
 * @Description:录制图片对象管理类
 */
public class FrameFileHandler {
	
	private static FrameFileHandler instance;
	private List<Frame> frames = new ArrayList<Frame>();
	private Map<Object,Frame> mapFrames = new LinkedHashMap<Object, Frame>();
	
	private FrameFileHandler(){}
	
	/**
	 * Creates the instance on the first call and returns it afterwards, so frames persist between
	 * uses until clear runs.
	 */
	public static FrameFileHandler getInstance(){
		if(instance == null){
			instance = new FrameFileHandler();
		}
		
		return instance;
	}
	
	/**
	 * A repeated key replaces the mapped frame but still adds a new list entry, so the list can
	 * grow larger than the map.
	 */
	public void putFrame(Object key, Frame frame){
		if(mapFrames!=null){
			mapFrames.put(key, frame);
		}
		frames.add(frame);
	}
	
	public Frame getFrameForKey(Object key){
		if(mapFrames!=null&&mapFrames.size()>0){
			return mapFrames.get(key);
		}
		return null;
	}
	
	public List<Frame> getFrames() {
		return frames;
	}
	
	public void clear(Context context){
		FileUtils.delDirectory(context, "img_temp");
		frames.clear();
		mapFrames.clear();
	}
}
