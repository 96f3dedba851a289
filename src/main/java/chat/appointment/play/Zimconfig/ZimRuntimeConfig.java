package chat.appointment.play.Zimconfig;

import chat.appointment.play.Zimui.app.ZimChatApplication;
import chat.appointment.play.Zimutils.SpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Global map
 */
public class ZimRuntimeConfig {
    public static Map<Long, String> idToName = new HashMap();
    public static Map<String, String> stringCache = new HashMap<>();
    /**
     * Read once from preferences when the class is first used, defaulting to 100; later preference
     * changes are not seen.
     */
    public static int simulationWeight = SpUtils.getInt(ZimChatApplication.getInstance(),"SimulationWeight", 100);
    public static boolean simulationRunning = false;
    public static int simulationStep = 0;
    public static boolean simulationPaused = false;
}
