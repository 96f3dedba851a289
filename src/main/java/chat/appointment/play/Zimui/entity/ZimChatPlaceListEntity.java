/*
 * Holds one place's server fields alongside four fields filled on the device. Because it is
 * Serializable, a whole instance, String array included, can travel as an Intent extra. It
 * overrides neither equals nor hashCode.
 */
package chat.appointment.play.Zimui.entity;

import java.io.Serializable;

/**
 * One place (item) from api/item/list. placeNum, imNum, me and buty are filled on the device:
 * visitor count, collect offset, whether the user collected it and its gallery urls.
 */
public class ZimChatPlaceListEntity implements Serializable {
    private long itemid;
    private String itemName;
    private String serialName;
    private String photo;
    private String descr;
    /**
     * The ints default to 0 and me to false. An object built from the reply alone therefore shows
     * no visitors, no collect offset and not collected until these are set.
     */
    private int placeNum;
    private int imNum;
    private boolean me;
    /**
     * Null until set. getButy returns this same array, so writes through the returned array change
     * this object.
     */
    private String[] buty;

    public long getItemid() {
        return itemid;
    }

    public String getItemName() {
        return itemName;
    }

    public String getSerialName() {
        return serialName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDescr() {
        return descr;
    }

    public int getPlaceNum() {
        return placeNum;
    }

    public int getImNum() {
        return imNum;
    }

    public boolean isMe() {
        return me;
    }

    public String[] getButy() {
        return buty;
    }

    public void setItemid(long itemid) {
        this.itemid = itemid;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setPlaceNum(int placeNum) {
        this.placeNum = placeNum;
    }

    public void setImNum(int imNum) {
        this.imNum = imNum;
    }

    public void setMe(boolean me) {
        this.me = me;
    }

    public void setButy(String[] buty) {
        this.buty = buty;
    }
}
