/*
 * Immutable label pair that is set once through the constructor, and only the name has a getter.
 */
package chat.appointment.play.Zimmodel.entity;

/**
 * One label of a label list: its text and its number in that list.
 */
public class ZimLabelBean {
    private String name;
    private int id;

    public ZimLabelBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Prints both fields, so name 'Sport' with id 2 gives ZimLabelBean{name='Sport', id=2}.
     */
    @Override
    public String toString() {
        return "ZimLabelBean{" +
                "name='" + name + '\'' +
                ", id=" + id +
                '}';
    }
}
