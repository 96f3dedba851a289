package chat.appointment.play.Zimui.adapter;

/**
 * Named only by ZimBlackListAdapter, whose log tag is this class's name; it holds nothing else.
 */
public class ZimChatAdapter {
}
