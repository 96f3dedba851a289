/*
 * A plain pair of an int user id and question text, with no logic. Entries are not merged or
 * checked here, so a stored list can hold several for one user.
 */
package chat.appointment.play.Zimui.entity;

/**
 * A pending greeting question for one user, kept as a JSON list in SpUtils under "QUESTION".
 */
public class ZimQuestionEntity {
    private int userid;
    private String content;

    public int getUserid() {
        return userid;
    }

    public String getContent() {
        return content;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
