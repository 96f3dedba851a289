// Stand-in for Agora RTM's io.agora.rtm.RtmMessage (the RTM SDK is not served here).
package io.agora.rtm;

/**
 * A text message between peers. Made by RtmClient.createMessage; the receiver gets its own copy.
 */
public class RtmMessage {
    private String text;

    RtmMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
