/*
 * A two-string bean with no logic; both fields stay null until set, and it is not Serializable.
 */
package chat.appointment.play.Zimui.entity;

/**
 * One fee row: a name and its description text.
 */
public class ZimHandFeeEntity {
    private String name;
    private String info;

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
