/*
 * Wraps a list reply: data holds one DataBean per published appointment, and each DataBean carries
 * its own comments as ZimDateBeanCommentEntity. Both lists stay null until they are set. An empty
 * reply is not turned into an empty list here.
 */
package chat.appointment.play.Zimui.entity;

import java.util.List;

/**
 * Reply of api/user/appointment/list/user: the appointments the user has published.
 */
public class ZimChatPeoPleIsMeEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One published appointment. type is the appointment kind as a numeric string.
     */
    public static class DataBean {
        /**
         * Kept as a String, unlike the int type of ZimChatPeopleEntity, so comparing kinds between
         * the two beans needs a parse.
         */
        private String type;
        /**
         * createTime is the publish time text, whereas time below is when the appointment itself
         * takes place.
         */
        private String createTime;
        private String address;
        private String detail;  // description
        private String photoBg;
        /**
         * The ints default to 0 when not set, and nothing here keeps looked at or below maxLooked.
         */
        private int looked;
        private int maxLooked;
        private String time;  // appointment date and time
        /**
         * Same comment type as in ZimChatPeopleEntity and the posts of ZimDynamicListEntity.
         */
        private List<ZimDateBeanCommentEntity> commentList;

        public String getType() {
            return type;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAddress() {
            return address;
        }

        public String getDetail() {
            return detail;
        }

        public String getPhotoBg() {
            return photoBg;
        }

        public int getLooked() {
            return looked;
        }

        public int getMaxLooked() {
            return maxLooked;
        }

        public String getTime() {
            return time;
        }

        public List<ZimDateBeanCommentEntity> getCommentList() {
            return commentList;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setPhotoBg(String photoBg) {
            this.photoBg = photoBg;
        }

        public void setLooked(int looked) {
            this.looked = looked;
        }

        public void setMaxLooked(int maxLooked) {
            this.maxLooked = maxLooked;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setCommentList(List<ZimDateBeanCommentEntity> commentList) {
            this.commentList = commentList;
        }
    }
}
