/*
 * Plain holder for the media links and caption text of one update, with getters and setters and no
 * other logic.
 */
package com.android.doubleui.tool;

public class MediaInfo {
    private String video_url;
    private String photo_url;
    private String text;
    private String logo_url;

    public String getVideoUrl() {
        return video_url;
    }

    public void setVideoUrl(String video_url) {
        this.video_url = video_url;
    }

    public String getPhotoUrl() {
        return photo_url;
    }

    public void setPhotoUrl(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getText() {
        return text;
    }

    /**
     * setTextCN and setTextEN write the same text field, so whichever is called last wins.
     */
    public void setTextCN(String text_cn) {
        this.text = text_cn;
    }

    public void setTextEN(String text_en) {
        this.text = text_en;
    }
    
    
    public void setLogoUrl(String logo_url) {
        this.logo_url = logo_url;
    }
    public String getLogoUrl(){
        return logo_url;    
    }
    

    /**
     * Lists video, text and logo only; photo_url is left out of the string.
     */
    @Override
    public String toString() {
        return "MediaInfo{" + "video_url='" + video_url + '\'' + ", text='"
                + text + '\'' + ", logo_url='" + logo_url + '\'' + '}';
    }
}
