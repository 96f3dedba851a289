/*
 * Plain data holder for one map search result, with getters and setters only; nothing here
 * validates the values or computes anything.
 */
package chat.appointment.play.Zimui.entity;

/**
 * One map search result row: place name, address and whether it is the chosen one.
 */
public class ZimSearchMapAddressEntity {
    private String name;
    private String address;
    private boolean select;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public boolean isSelect() {
        return select;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Setting select on one row leaves the flag on every other row untouched.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
