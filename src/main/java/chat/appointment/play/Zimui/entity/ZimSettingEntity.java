/*
 * Shape of the settings list reply: the outer class declares no fields, and each DataBean pairs
 * one key with its value, both kept as raw strings whatever they encode.
 */
package chat.appointment.play.Zimui.entity;

/**
 * Reply of api/sys/setting/list; its data is a list of DataBean.
 */
public class ZimSettingEntity {
    /**
     * One server switch, stored in SpUtils as keys -> values.
     */
    public static class DataBean {
        private String keys;
        private String values;

        public String getKeys() {
            return keys;
        }

        public String getValues() {
            return values;
        }

        public void setKeys(String keys) {
            this.keys = keys;
        }

        public void setValues(String values) {
            this.values = values;
        }
    }
}
