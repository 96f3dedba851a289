/*
 * Data holder for one robot rule message, with a no-argument constructor, a content-plus-type
 * constructor and plain accessors; id, reverseId and anchorid are longs that stay 0 until set, and
 * answer stays null unless a list is given.
 */
package chat.appointment.play.Zimui.entity.message;

import java.util.List;

/**
 * A chat message of the robot rules, sent and stored as JSON: "word" text, "call" notices,
 * question cards with answer options, and "reverse" records that withdraw the message whose id
 * is reverseId. anchorid is the anchor it comes from.
 */
public class ZimMsgRuleRecord {
    private long id;
    private long reverseId;
    private long anchorid;
    private String type;
    private String content;
    private List<ZimMsgRuleRecordAnswerBo> answer;

    /**
     * The no-argument constructor lets a JSON library build the object and then fill it through
     * the setters, as JSON.parseObject does with this class in the message tab.
     */
    public ZimMsgRuleRecord() {
    }

    /**
     * Leaves the three ids at 0 and answer null; callers set those afterwards when they need them.
     */
    public ZimMsgRuleRecord(String content, String type) {
        this.content = content;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public long getReverseId() {
        return reverseId;
    }

    public long getAnchorid() {
        return anchorid;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public List<ZimMsgRuleRecordAnswerBo> getAnswer() {
        return answer;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setReverseId(long reverseId) {
        this.reverseId = reverseId;
    }

    public void setAnchorid(long anchorid) {
        this.anchorid = anchorid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAnswer(List<ZimMsgRuleRecordAnswerBo> answer) {
        this.answer = answer;
    }
}
