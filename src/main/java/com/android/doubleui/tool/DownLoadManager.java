/*
 * Downloads one file over HTTP into a fixed folder on external storage and tells a Handler when
 * the step ends. downLoadFile starts a background thread that calls getFileFromServer, then sends
 * a Message whose what code is picked from cmd. The target folder depends on the screen number and
 * cmd, and the saved file is named after the last path segment of the URL. The PATH field holds
 * the folder and carries over between calls.
 */
package com.android.doubleui.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("SdCardPath") 
public class DownLoadManager {
    /**
     * Message what codes sent to the handler; each equals the cmd it stands for (cmd 3 gives 3),
     * and MediaList uses the same cmd numbers to pick its folder.
     */
    public static final int GET_SUCCESS_LOGO = 3;//logo  图片
    public static final int GET_SUCCESS_VIDEO = 1;//视频更新
    public static final int GET_SUCCESS_PHOTO = 2;//图片更新

    
    /**
     * Receives every result Message, which is posted from the download thread.
     */
    private Handler CheckHandler;
    private String TAG = "DownLoadManager";

    /**
     * The Context argument is not stored; only the handler is kept.
     */
    public DownLoadManager(Handler handler, Context mContext) {
        this.CheckHandler = handler;
    }
    private String PATH;

    /**
     * Returns false without any network access when external storage is not mounted; otherwise it
     * writes the whole stream and returns true, or throws. i 1 with cmd 3 picks info1/logo; i 2
     * with cmd 1, 2 or 3 picks info2 video, photo or logo.
     */
    public boolean getFileFromServer(int i, String path,int cmd) throws Exception {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect step is limited to 5000 ms; no read timeout is set here.
            conn.setConnectTimeout(5000);
            InputStream is = conn.getInputStream();
            
      
            
            if(1==i) {
                if(3==cmd) {
                    //info1
                    PATH = Environment.getExternalStorageDirectory()+"/doubleui/info1/logo";//第一屏的 图片logo地址
                }
            }
            
            if(2==i) {
                 if(1==cmd) {
                     //info2
                     PATH = Environment.getExternalStorageDirectory()+"/doubleui/info2/video";//第二屏视频的地址
                 }else if(2==cmd) {
                     //info2
                     PATH = Environment.getExternalStorageDirectory()+"/doubleui/info2/photo";//第二屏图片的地址
                 }else if(3==cmd){
                     //info2
                     PATH = Environment.getExternalStorageDirectory()+"/doubleui/info2/logo";//第二屏logo地址
               }
            }
            // mkdirs builds any missing parents, then mkdir makes the target folder itself, so on
            // a fresh card a folder such as doubleui/info2/video exists before the file is opened.
            if (!TextUtils.isEmpty(PATH)) {
                File file = new File(PATH); 
                if(!file.getParentFile().exists()) { 
                    file.getParentFile().mkdirs(); 
                } 
                if (!file.exists()) {
                    file.mkdir();// 创建文件夹
                }
            }
                    
            
            // The name is everything after the last slash, so a URL ending in /clip.mp4 saves as
            // clip.mp4 and replaces an earlier file of that name.
            File file = new File(PATH,
                    path.substring(path.lastIndexOf("/") + 1, path.length()));
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            
            // Copies in 1024-byte chunks until read returns -1; the last chunk may be shorter than
            // the buffer, so only len bytes are written each time.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            bis.close();
            is.close();
            return true;
        }
        return false;

    }

    public void downLoadFile(final int mode,final String filepath,final int cmd) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Runs on the new thread, so the blocking download stays off the caller's
                    // thread; results reach the caller only through CheckHandler.
                    boolean isfinish = getFileFromServer(mode,filepath,cmd);
                    Message msg;
                    // A false result (storage not mounted) sends no message at all; a cmd outside
                    // 1 to 3 leaves what at 0.
                    if (isfinish) {
                        msg = new Message();
                        if(1==cmd) {
                            msg.what = GET_SUCCESS_VIDEO;
                        }else if(2==cmd){
                            msg.what = GET_SUCCESS_PHOTO;
                        }else if(3==cmd){
                            msg.what = GET_SUCCESS_LOGO;
                        }
                        
                        LOG.LOGS(TAG,"down ok-------"+msg.what);
                        CheckHandler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    // Any exception sends the same what code as success, so the handler hears that
                    // the step ended either way and cannot tell the two cases apart by what alone.
                    Message msg = new Message();
                    
                    if(1==cmd) {
                        msg.what = GET_SUCCESS_VIDEO;
                    }else if(2==cmd){
                        msg.what = GET_SUCCESS_PHOTO;
                    }else if(3==cmd){
                        msg.what = GET_SUCCESS_LOGO;
                    }
                    LOG.LOGS(TAG, "down fail-------"+msg.what);
                    CheckHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
