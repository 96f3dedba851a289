/*
 * Shape of the topic list reply: the outer class declares no fields, and each DataBean is one
 * topic with plain getters and setters.
 */
package chat.appointment.play.Zimui.entity;

import java.io.Serializable;

/**
 * Reply of api/topic/list; its data is a list of DataBean.
 */
public class ZimTopicEntity {
    /**
     * One topic: id, name, cover picture and post count. click marks the topic picked on the
     * release screen.
     */
    public static class DataBean implements Serializable {
        /**
         * Serializable lets a whole DataBean travel through Java serialization, for example as an
         * Intent extra, instead of passing its fields one by one.
         */
        private long id;
        private String name;
        private String bgPic;
        private int count;
        /**
         * click lives on the shared bean, so setting it is seen by every list that holds that same
         * object.
         */
        private boolean click;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getBgPic() {
            return bgPic;
        }

        public int getCount() {
            return count;
        }

        public boolean isClick() {
            return click;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setBgPic(String bgPic) {
            this.bgPic = bgPic;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }
}
