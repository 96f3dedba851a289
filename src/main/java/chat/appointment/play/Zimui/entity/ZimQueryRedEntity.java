/*
 * Wraps a single boolean that defaults to false, so a reply without data reads as no dot.
 */
package chat.appointment.play.Zimui.entity;

/**
 * Reply of api/user/appointment/notice and api/user/dynamic/notice: whether to show the red dot.
 */
public class ZimQueryRedEntity {
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
