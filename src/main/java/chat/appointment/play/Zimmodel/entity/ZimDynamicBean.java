/*
 * Carries one feed post as plain mutable data: the ids of the post and its author, the author's
 * name and photo, the text, time and topic, the media kind and media urls, and the like state and
 * counts. Every field is a primitive or a String, so Java serialization of the whole object needs
 * no further Serializable types.
 */
package chat.appointment.play.Zimmodel.entity;

import java.io.Serializable;

/**
 * One post of the feeds (api/dynamic/list, anchor/dynamic/info/list). fileType "P" is a photo.
 * Passed to the detail screen as an Intent extra.
 */
public class ZimDynamicBean implements Serializable {
    /**
     * Both ids default to 0 until their setters are called.
     */
    private long dynamicid;
    private long userid;
    private String nickName;
    private String photo;
    private String content;
    /**
     * createTime and topicName keep the strings exactly as given, and nothing in this class parses
     * them.
     */
    private String createTime;
    private String topicName;
    private String fileType;
    /**
     * Both media urls are plain strings that may both be null, and this class does not tie either
     * one to fileType.
     */
    private String photoUrl;
    private String videoUrl;
    private String isLike;  // "Y" when liked
    /**
     * The counts are ints that default to 0, and the setters store any value given without a bound
     * check.
     */
    private int likeNum;
    private int commentNum;

    public long getDynamicid() {
        return dynamicid;
    }

    public long getUserid() {
        return userid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getIsLike() {
        return isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setDynamicid(long dynamicid) {
        this.dynamicid = dynamicid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
