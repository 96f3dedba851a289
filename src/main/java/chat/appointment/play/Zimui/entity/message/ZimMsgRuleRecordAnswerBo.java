/*
 * Single string field with a getter and setter; a question card's answer list holds one of these
 * per option.
 */
package chat.appointment.play.Zimui.entity.message;

/**
 * One answer option of a question card.
 */
public class ZimMsgRuleRecordAnswerBo {
    private String option;

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
