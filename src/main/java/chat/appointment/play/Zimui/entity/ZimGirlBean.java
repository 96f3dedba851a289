/*
 * A plain bean with no logic: profile fields from the anchor lists, plus position, click, show and
 * pre for list state on the device. It overrides neither equals nor hashCode, so two copies of one
 * anchor are different objects to collections, and it is not Serializable.
 */
package chat.appointment.play.Zimui.entity;

/**
 * One anchor of the lists (api/voice/anchor/list, anchor/video/list, anchor/list/by/type,
 * anchor/push/info), also stored as JSON in SpUtils ("firstList"). position, click, show and pre are
 * set on the device.
 */
public class ZimGirlBean {
    private long userid;
    private String name;
    private String photoUrl;
    private int age;
    /**
     * age and height default to 0 when missing, and no unit for height is given here.
     */
    private int height;
    private String constellation;
    private String sign;
    private String state;
    private String onlineState;  // "在线", "上线", "离线" or a time text
    private String anchorType;
    private double distance;  // km
    /**
     * Index set on the device; the default 0 is also a valid first position.
     */
    private int position;
    private boolean click;
    private boolean show;
    private boolean pre;

    public long getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getSign() {
        return sign;
    }

    public String getState() {
        return state;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public String getAnchorType() {
        return anchorType;
    }

    public double getDistance() {
        return distance;
    }

    public int getPosition() {
        return position;
    }

    public boolean isClick() {
        return click;
    }

    public boolean isShow() {
        return show;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Accepts any text; the forms listed beside the field are not checked here.
     */
    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public void setAnchorType(String anchorType) {
        this.anchorType = anchorType;
    }

    /**
     * Stored as given, for example 1.5; no rounding for display happens here.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setPre(boolean pre) {
        this.pre = pre;
    }
}
