/*
 * Plain data holder for one album photo; a JSON parser fills it through the setters.
 */
package chat.appointment.play.Zimmodel.entity;

/**
 * One photo of the user's album (api/photo/list).
 */
public class ZimAlbumBean {
    private long photoid;
    private String photoUrl;

    public long getPhotoid() {
        return photoid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoid(long photoid) {
        this.photoid = photoid;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
