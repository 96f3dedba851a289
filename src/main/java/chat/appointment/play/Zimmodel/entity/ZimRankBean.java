/*
 * Holds one display row of the rank list as five settable fields. consume, name and photo mirror
 * ZimRank, while type and rankNo are added for display.
 */
package chat.appointment.play.Zimmodel.entity;

/**
 * One row of the rank list: type 3 is the header, 5 a ranked user with rankNo.
 */
public class ZimRankBean {
    /**
     * An int code; no values other than 3 and 5 are given a meaning here.
     */
    private int type;
    /**
     * Stays 0 until setRankNo is called.
     */
    private int rankNo;
    private int consume;
    private String name;
    private String photo;

    public int getType() {
        return type;
    }

    public int getRankNo() {
        return rankNo;
    }

    public int getConsume() {
        return consume;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
