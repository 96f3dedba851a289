/*
 * Wraps the reply's data list, which keeps its messages in list order. DataBean has a no-argument
 * constructor and one that takes the avatar, content and sender together.
 */
package chat.appointment.play.Zimui.entity;

import java.util.List;

/**
 * Reply of api/kefu/get: the customer-service conversation.
 */
public class ZimKefuMsg {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One message. sendFrom is "user" for the user's own messages; kfuAvatar is the agent's avatar.
     */
    public static class DataBean {
        private String kfuAvatar;
        private String content;
        private String sendFrom;

        /**
         * Leaves all three fields null until setters or a parser fill them.
         */
        public DataBean() {
        }

        /**
         * Builds a message in one call; for example, new DataBean(null, "hi", "user") makes a
         * message from the user.
         */
        public DataBean(String kfuAvatar, String content, String sendFrom) {
            this.kfuAvatar = kfuAvatar;
            this.content = content;
            this.sendFrom = sendFrom;
        }

        public String getKfuAvatar() {
            return kfuAvatar;
        }

        public String getContent() {
            return content;
        }

        public String getSendFrom() {
            return sendFrom;
        }

        public void setKfuAvatar(String kfuAvatar) {
            this.kfuAvatar = kfuAvatar;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSendFrom(String sendFrom) {
            this.sendFrom = sendFrom;
        }
    }
}
