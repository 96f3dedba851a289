/*
 * Wraps the reply's data object; callers reach the anchor through getData(), which stays null
 * unless data is set.
 */
package chat.appointment.play.Zimui.entity;

/**
 * Reply of api/anchor/fetch/get: the anchor picked for a simulated call.
 */
public class ZimAnchorUser {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The anchor: id, nickname, avatar and state text.
     */
    public static class DataBean {
        /**
         * The anchor id is kept as a long, like the other anchor ids in these entities.
         */
        private long userid;
        private String nickName;
        private String photo;
        private String state;

        public long getUserid() {
            return userid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getState() {
            return state;
        }

        public void setUserid(long userid) {
            this.userid = userid;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setState(String state) {
            this.state = state;
        }

        /**
         * Prints all four fields, with the strings in single quotes; for example
         * DataBean{userid=5, nickName='A', photo='p', state='s'}. A null field prints as null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "userid=" + userid +
                    ", nickName='" + nickName + '\'' +
                    ", photo='" + photo + '\'' +
                    ", state='" + state + '\'' +
                    '}';
        }
    }
}
