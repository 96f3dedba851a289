package chat.appointment.play.Zimconfig;

import java.util.Map;

/**
 * State of the video call screen for the running process.
 */
public class VideoChatConfig {
    /**
     * The call parameters; the same map as AppConfig.callData.
     */
    public static final Map<String, Object> chatInfo = AppConfig.callData;
}
