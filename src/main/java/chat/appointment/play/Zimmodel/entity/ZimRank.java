/*
 * Holds one rank entry as the server returns it: the amount as an int, plus a name and a photo
 * string, all set and read through accessors.
 */
package chat.appointment.play.Zimmodel.entity;

/**
 * One entry of api/rank/list: a user and the amount spent.
 */
public class ZimRank {
    private int consume;
    private String name;
    private String photo;

    public int getConsume() {
        return consume;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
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
