/*
 * Wraps the posts reply: data holds one DataBean per post, and each post holds its replies as
 * ZimDateBeanCommentEntity. The outer wrapper is not Serializable; only DataBean is, so a single
 * post can be passed on without the list.
 */
package chat.appointment.play.Zimui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of api/user/dynamic/info/list: the user's own posts.
 */
public class ZimDynamicListEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One post with its replies; handed to the detail screen as an Intent extra.
     */
    public static class DataBean implements Serializable {
        private String content;
        private String photoUrl;
        private String createTime;
        /**
         * Stored separately from commentList, and nothing keeps it equal to the list size; for
         * example, commentNum 3 with an empty list is accepted.
         */
        private int commentNum;
        /**
         * Its elements are Serializable too, so a post and its replies go into an Intent together.
         * The list is null until set.
         */
        private List<ZimDateBeanCommentEntity> commentList;

        public String getContent() {
            return content;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public List<ZimDateBeanCommentEntity> getCommentList() {
            return commentList;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public void setCommentList(List<ZimDateBeanCommentEntity> commentList) {
            this.commentList = commentList;
        }
    }
}
