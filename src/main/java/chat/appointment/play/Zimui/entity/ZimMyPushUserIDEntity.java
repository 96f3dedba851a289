/*
 * Wraps an id list. The ids are Strings here, unlike the numeric userid fields of the anchor
 * beans, so matching the two needs a conversion.
 */
package chat.appointment.play.Zimui.entity;

import java.util.List;

/**
 * Reply of api/virtual/push/anchor/ids: ids of the anchors that may push messages.
 */
public class ZimMyPushUserIDEntity {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
