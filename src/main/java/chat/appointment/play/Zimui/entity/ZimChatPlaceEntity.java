/*
 * A bean for a place series holding its id, name, photo, description and address, with no logic.
 * It does not override equals, so two copies of one series are equal only as the same object, and
 * matching stored against fetched series has to go by serialid.
 */
package chat.appointment.play.Zimui.entity;

/**
 * A place series from api/serial/list, also the form in which collected and wanted places are
 * kept in SpUtils ("collectPlaceList", "wanted" + user id).
 */
public class ZimChatPlaceEntity {
    private long serialid;
    private String serialName;
    private String photo;
    private String serialDescr;
    private String address;

    public long getSerialid() {
        return serialid;
    }

    public String getSerialName() {
        return serialName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSerialDescr() {
        return serialDescr;
    }

    public String getAddress() {
        return address;
    }

    public void setSerialid(long serialid) {
        this.serialid = serialid;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSerialDescr(String serialDescr) {
        this.serialDescr = serialDescr;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
