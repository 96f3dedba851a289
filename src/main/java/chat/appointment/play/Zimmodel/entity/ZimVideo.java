/*
 * One entry in a user's video list: the video id, the owner id, where the video and its preview
 * image live, and two yes/no flags held as strings. Nothing links the two flags or checks the
 * URLs. Callers compare isDynamic and isThumbnailExist as text.
 */
package chat.appointment.play.Zimmodel.entity;

/**
 * 用户视频列表
 */
public class ZimVideo {
    private long videoid;  //视频id
    private long userid;  //用户id
    private String videoUrl;//视频网络地址
    /**
     * Compared as the string "1" or "0", and null means it was never set.
     */
    private String isDynamic; //是否作为动态1是 0不是
    private String submitTime; //提交时间
    private String thumbnailUrl; //视频预览图网络地址
    /**
     * Tied to thumbnailUrl only by convention, since setting one never changes the other.
     */
    private String isThumbnailExist; //预览图是否存在

    public String getIsDynamic() {
        return isDynamic;
    }

    public String getIsThumbnailExist() {
        return isThumbnailExist;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public long getUserid() {
        return userid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getVideoid() {
        return videoid;
    }

    public void setIsDynamic(String isDynamic) {
        this.isDynamic = isDynamic;
    }

    public void setIsThumbnailExist(String isThumbnailExist) {
        this.isThumbnailExist = isThumbnailExist;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoid(long videoid) {
        this.videoid = videoid;
    }

    @Override
    public String toString() {
        // Ids print without quotes and strings print in single quotes, so a null URL shows as
        // 'null'.
        return "ZimVideo{" +
                "videoid=" + videoid +
                ", userid=" + userid +
                ", videoUrl='" + videoUrl + '\'' +
                ", isDynamic='" + isDynamic + '\'' +
                ", submitTime='" + submitTime + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", isThumbnailExist='" + isThumbnailExist + '\'' +
                '}';
    }
}
