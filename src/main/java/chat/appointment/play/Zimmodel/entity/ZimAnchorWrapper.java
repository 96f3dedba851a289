/*
 * Plain data holder with no logic: a JSON reply is mapped onto it through the setters, and screens
 * set further fields after parsing. chatBean, chatDataAddress, anchorType and city have setters
 * but no getters in this class. The nested AppQueryListEntity only wraps DataBean, which holds one
 * appointment's name and creation time.
 */
package chat.appointment.play.Zimmodel.entity;

import chat.appointment.play.Zimui.entity.ZimChatPeopleEntity;
import java.util.List;

/**
 * Reply of api/anchor/detail: one anchor's profile, photos, videos and latest post. The screens
 * add the want-place fields, the appointment count and what the opening intent carried (chat*,
 * anchorType, city).
 */
public class ZimAnchorWrapper {
    private long userid;
    private String nickName;
    private String photo;
    private int age;
    private int height;
    private double distance;  // km
    private String constellation;
    private String personalSign;
    private String labelSelfEvaluation;  // comma separated
    private String labelTopic;  // comma separated
    private String state;  // comma separated
    private String isAttention;  // "Y" when followed
    /**
     * Photo URLs in the order the reply lists them; null when the reply has no such field.
     */
    private List<String> photoUrls;
    /**
     * The anchor's videos as ZimVideo items, the same type that VideoAdapter shows in the video
     * pager.
     */
    private List<ZimVideo> videoUrls;
    private ZimDynamicBean dynamicBean;
    private String serialName;
    private String serialDescr;
    private String wantPhoto;
    private String wantString;
    private int appNumber;
    private int chat;
    private String chatDataDetail;
    private ZimChatPeopleEntity chatBean;
    private String chatDataAddress;
    private String anchorType;
    private int city;

    public long getUserid() {
        return userid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public double getDistance() {
        return distance;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getPersonalSign() {
        return personalSign;
    }

    /**
     * Returns the raw comma-separated text unsplit; splitting it into labels is up to the caller.
     */
    public String getLabelSelfEvaluation() {
        return labelSelfEvaluation;
    }

    /**
     * Like labelSelfEvaluation, this is raw comma-separated text that the caller splits.
     */
    public String getLabelTopic() {
        return labelTopic;
    }

    /**
     * Raw comma-separated text, null when the reply lacks the field.
     */
    public String getState() {
        return state;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public List<ZimVideo> getVideoUrls() {
        return videoUrls;
    }

    public ZimDynamicBean getDynamicBean() {
        return dynamicBean;
    }

    public String getSerialName() {
        return serialName;
    }

    public String getSerialDescr() {
        return serialDescr;
    }

    public String getWantPhoto() {
        return wantPhoto;
    }

    public String getWantString() {
        return wantString;
    }

    public int getAppNumber() {
        return appNumber;
    }

    public int getChat() {
        return chat;
    }

    public String getChatDataDetail() {
        return chatDataDetail;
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

    public void setAge(int age) {
        this.age = age;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setPersonalSign(String personalSign) {
        this.personalSign = personalSign;
    }

    public void setLabelSelfEvaluation(String labelSelfEvaluation) {
        this.labelSelfEvaluation = labelSelfEvaluation;
    }

    public void setLabelTopic(String labelTopic) {
        this.labelTopic = labelTopic;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getPhotoUrls.
     */
    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    /**
     * Stores the caller's list itself, as setPhotoUrls does.
     */
    public void setVideoUrls(List<ZimVideo> videoUrls) {
        this.videoUrls = videoUrls;
    }

    public void setDynamicBean(ZimDynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public void setSerialDescr(String serialDescr) {
        this.serialDescr = serialDescr;
    }

    public void setWantPhoto(String wantPhoto) {
        this.wantPhoto = wantPhoto;
    }

    public void setWantString(String wantString) {
        this.wantString = wantString;
    }

    public void setAppNumber(int appNumber) {
        this.appNumber = appNumber;
    }

    public void setChat(int chat) {
        this.chat = chat;
    }

    public void setChatDataDetail(String chatDataDetail) {
        this.chatDataDetail = chatDataDetail;
    }

    public void setChatBean(ZimChatPeopleEntity chatBean) {
        this.chatBean = chatBean;
    }

    public void setChatDataAddress(String chatDataAddress) {
        this.chatDataAddress = chatDataAddress;
    }

    public void setAnchorType(String anchorType) {
        this.anchorType = anchorType;
    }

    public void setCity(int city) {
        this.city = city;
    }

    /**
     * Reply of api/appointment/list/anchor; its data is a list of DataBean.
     */
    public static class AppQueryListEntity {
        /**
         * One appointment of the anchor.
         */
        public static class DataBean {
            /**
             * Kept as the reply's text and never parsed into a date in this class.
             */
            private String createTime;
            private String name;

            public String getCreateTime() {
                return createTime;
            }

            public String getName() {
                return name;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
