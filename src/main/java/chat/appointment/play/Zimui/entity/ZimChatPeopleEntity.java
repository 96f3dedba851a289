/*
 * A Serializable bean for one appointment. Its fields are plain values or a list of Serializable
 * comments, so the whole object can travel in an Intent. Identity rests only on userid and
 * createTime through equals and hashCode. Two entries with the same publisher and publish time
 * therefore count as one, even if their text, place or counters differ.
 */
package chat.appointment.play.Zimui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One appointment (api/appointment/list, or published locally): who posted it, its kind,
 * text, place, date and the view/comment/fee limits. Passed between screens as an Intent extra.
 */
public class ZimChatPeopleEntity implements Serializable {
    /**
     * One half of the identity key in equals and hashCode. Changing it on an object already held
     * in a hash-based collection leaves that object under its old hash.
     */
    private long userid;
    private String name;
    private String photo;
    private String label;
    private int age;
    private int type;  // appointment kind, see AppUtils.getTypeName
    private String content;
    private String address;
    private String time;  // appointment date and time
    private String createTime;  // publish time
    private String photoBg;
    private String forMoney;  // who pays
    /**
     * Each current count here sits beside a max field (tax/maxTax, comment/maxComment,
     * looked/maxLooked). The class stores both and never clamps one to the other.
     */
    private long tax;
    private int maxTax;
    private int comment;
    private int maxComment;
    private int looked;
    private int maxLooked;
    private List<ZimDateBeanCommentEntity> commentList;
    private boolean btnClick;
    private String location;
    private boolean show;
    private int index;
    private String payMothed;

    public long getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getLabel() {
        return label;
    }

    public int getAge() {
        return age;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPhotoBg() {
        return photoBg;
    }

    public String getForMoney() {
        return forMoney;
    }

    public long getTax() {
        return tax;
    }

    public int getMaxTax() {
        return maxTax;
    }

    public int getComment() {
        return comment;
    }

    public int getMaxComment() {
        return maxComment;
    }

    public int getLooked() {
        return looked;
    }

    public int getMaxLooked() {
        return maxLooked;
    }

    public List<ZimDateBeanCommentEntity> getCommentList() {
        return commentList;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * createTime is the other identity key, so set it before the object goes into a hash-based
     * collection.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPhotoBg(String photoBg) {
        this.photoBg = photoBg;
    }

    public void setForMoney(String forMoney) {
        this.forMoney = forMoney;
    }

    public void setTax(long tax) {
        this.tax = tax;
    }

    public void setMaxTax(int maxTax) {
        this.maxTax = maxTax;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setMaxComment(int maxComment) {
        this.maxComment = maxComment;
    }

    public void setLooked(int looked) {
        this.looked = looked;
    }

    public void setMaxLooked(int maxLooked) {
        this.maxLooked = maxLooked;
    }

    public void setCommentList(List<ZimDateBeanCommentEntity> commentList) {
        this.commentList = commentList;
    }

    public void setBtnClick(boolean btnClick) {
        this.btnClick = btnClick;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPayMothed(String payMothed) {
        this.payMothed = payMothed;
    }

    /**
     * One appointment per publisher and creation time: ZimChatPeopleFragment.deduplicate relies on
     * this to drop repeated entries.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ZimChatPeopleEntity that = (ZimChatPeopleEntity) o;
        // userid compares by value and createTime by content, with two nulls counting as equal.
        // For example, two entries with userid 7 and null createTime are equal, but userid 7 with
        // createTime "x" and userid 7 with null are not.
        return userid == that.userid
                && (createTime == null ? that.createTime == null : createTime.equals(that.createTime));
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit userid into 32 bits by XOR of its high and low halves, as Long.hashCode
        // does. For example, userid 5 gives 5, then 31*5 plus the createTime hash, which is 155
        // when createTime is null.
        int result = (int) (userid ^ (userid >>> 32));
        // Uses the same two fields as equals, so equal objects always share a hash and hash-based
        // collections keep only one of them.
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        return result;
    }
}
