package chat.appointment.play.Zimui.weight;

/**
 * Made by ZimDynamicDetailsActivity.loadTalkList, which uses nothing of it; it has no members.
 */
public class ZimChatWidget {
}
