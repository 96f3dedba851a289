package chat.appointment.play.Zimui.entity;

/**
 * EventBus event: a customer-service message has arrived. It carries no data;
 * ZimHomeActivity counts it on the service badge.
 */
public class KefuEntity {
}
