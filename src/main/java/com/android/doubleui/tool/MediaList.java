/*
 * Lists the media files already saved in one doubleui folder on external storage, sorting their
 * paths into a video list and a picture list by file extension. The constructor picks the folder
 * from mode and cmd with the same mapping DownLoadManager uses when saving, then clears both lists
 * and fills them through readFile. Callers read the results through the two getters.
 */
package com.android.doubleui.tool;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class MediaList {
    private String TAG = "MediaList";
    /**
     * Both lists are filled only by the constructor; an unmounted card leaves them empty.
     */
    private ArrayList<String> VideoListpath = new ArrayList<String>();
    private ArrayList<String> PicListpath = new ArrayList<String>();
    private String FIRST_LOGO_PATH ="/doubleui/info1/logo";//第一屏的 logo图片
    private String SECOND_VIDEO_PATH = "/doubleui/info2/video";//第二屏视频的地址
    private String SECOND_PHOTO_PATH = "/doubleui/info2/photo";//第二屏照片
    private String SECOND_LOGO_PATH = "/doubleui/info2/logo";//第二屏logo
    private String PATH;
    /**
     * Loop index for readFile, kept as a field.
     */
    private int i = 0;

    /**
     * mode 1 with cmd 3 picks info1/logo; mode 2 with cmd 1, 2 or 3 picks info2 video, photo or
     * logo.
     */
    public MediaList(int mode,int cmd) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if(1 == mode) {
                if (cmd == 3) {//logo 更新
                    PATH = Environment.getExternalStorageDirectory()+FIRST_LOGO_PATH;
                }
            }else if(2 == mode) {
                if (cmd == 1) {//视频更新
                    PATH = Environment.getExternalStorageDirectory()+SECOND_VIDEO_PATH;
                } else if(cmd == 2){
                    PATH = Environment.getExternalStorageDirectory()+SECOND_PHOTO_PATH;//照片地址
                } 
                else if(cmd == 3){
                    PATH = Environment.getExternalStorageDirectory()+SECOND_LOGO_PATH;
                }
            }
            
            LOG.LOGS(TAG, "list PATH---->>"+PATH);
            File sd = new File(PATH);
            // listFiles returns null when the folder does not exist or is not a directory;
            // readFile treats that as no files.
            File[] file = sd.listFiles();
            clearlist();
            readFile(file);

        }

    }

    /**
     * Directories are skipped and names matching neither extension group are ignored. Matching is
     * case-sensitive, so clip.mp4 goes to the video list but CLIP.MP4 is dropped. Video extensions
     * are tested first, and no name matches both groups.
     */
    private void readFile(File[] file) {
        for (i = 0; file != null && i < file.length; i++) {
            if (file[i].isFile()) {
                if (file[i].getName().endsWith(".avi")
                        || file[i].getName().endsWith(".wmv")
                        || file[i].getName().endsWith(".rmvb")
                        || file[i].getName().endsWith(".mkv")
                        || file[i].getName().endsWith(".m4v")
                        || file[i].getName().endsWith(".mov")
                        || file[i].getName().endsWith(".mpg")
                        || file[i].getName().endsWith(".rm")
                        || file[i].getName().endsWith(".flv")
                        || file[i].getName().endsWith(".vob")
                        || file[i].getName().endsWith(".asf")
                        || file[i].getName().endsWith(".psr")
                        || file[i].getName().endsWith(".3gp")
                        || file[i].getName().endsWith(".mpeg")
                        || file[i].getName().endsWith(".m4p")
                        || file[i].getName().endsWith(".m4b")
                        || file[i].getName().endsWith(".mp4")
                        || file[i].getName().endsWith(".f4v")
                        || file[i].getName().endsWith(".3gpp")
                        || file[i].getName().endsWith(".3g2")
                        || file[i].getName().endsWith(".3gpp2")
                        || file[i].getName().endsWith(".ts")
                        || file[i].getName().endsWith(".m2ts")
                        || file[i].getName().endsWith(".3dv")
                        || file[i].getName().endsWith(".3dm")) {
                    LOG.LOGS(TAG, "VideoListpath--------->"+file[i].getPath());
                    VideoListpath.add(file[i].getPath());
                } else if (file[i].getName().endsWith(".png")
                        || file[i].getName().endsWith(".jpeg")
                        || file[i].getName().endsWith(".jpg")
                        || file[i].getName().endsWith(".gif")
                        || file[i].getName().endsWith(".bmp")) {
                    LOG.LOGS(TAG, "PicListpath--------->"+file[i].getPath());
                    PicListpath.add(file[i].getPath());
                }
            }
        }

    }

    /**
     * Clears in place, so list objects already handed out by the getters see the change.
     */
    public void clearlist() {
        if (VideoListpath != null) {
            VideoListpath.clear();
        }
        if (PicListpath != null) {
            PicListpath.clear();
        }
    }

    /**
     * Returns the field itself, not a copy, so changes made by the caller show up here.
     */
    public ArrayList<String> getVideoListpath() {
        return VideoListpath;
    }

    public ArrayList<String> getPicListpath() {
        return PicListpath;
    }

}
