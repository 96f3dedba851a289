/*
 * One class plays two roles. Parsed from the reply, it fills itemid, itemName, photo and content;
 * built from a ContentBean, it fills only itemType and contentText as one row. A caller walks
 * getContent() and wraps each block: blocks [type 1 "Hello", type 2 url] give a text row, then an
 * image row. getItemType() from MultiItemEntity returns that block type for the multi-type
 * adapter.
 */
package chat.appointment.play.Zimui.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * Reply of api/item/detail (Gson): a place and its description blocks. Each block also becomes one
 * row of ZimPlaceDescAdapter through the ContentBean constructor: item type 1 is text, 2 an image
 * whose url is the content text.
 */
public class ZimPlaceDescEntity implements MultiItemEntity {
    private long itemid;
    private String itemName;
    private String photo;
    private List<ContentBean> content;
    /**
     * 0 on objects built by the no-argument constructor, since only the block constructor sets it.
     */
    private int itemType;
    private String contentText;

    public ZimPlaceDescEntity() {
    }

    /**
     * Copies type and text from the block, leaving itemid, itemName, photo and content unset on
     * the row. A null block throws NullPointerException.
     */
    public ZimPlaceDescEntity(ContentBean block) {
        this.itemType = block.getType();
        this.contentText = block.getContent();
    }

    public long getItemid() {
        return itemid;
    }

    public String getItemName() {
        return itemName;
    }

    public String getPhoto() {
        return photo;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public int getItemType() {
        return itemType;
    }

    public String getContentText() {
        return contentText;
    }

    public void setItemid(long itemid) {
        this.itemid = itemid;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One description block: type 1 text, 2 image url.
     */
    public static class ContentBean {
        private int type;
        private String content;

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
