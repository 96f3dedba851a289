/*
 * Carries the choice of one video: the owning user's id, the video id and its URL, with plain
 * getters and setters and no checks.
 */
package chat.appointment.play.Zimmodel.entity;

/**
 * summary:选择视频实体
 */
public class ZimVideoSelectBean {
    private long userid;
    private long videoId;
    private String videoUrl;

    public long getUserid() {
        return userid;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
