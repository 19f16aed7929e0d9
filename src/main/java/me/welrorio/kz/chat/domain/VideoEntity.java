/*
 * Plain data holder for a video: id, title, file path, duration and size.
 */
package me.welrorio.kz.chat.domain;

public class VideoEntity {
    public int ID;
    public String title; // 视频标题
    public String filePath;
    public int duration;
    public int size;
}
