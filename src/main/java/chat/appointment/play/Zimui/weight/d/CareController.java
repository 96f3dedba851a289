/*
 * Steps of one held recording: init once, then start, repeated updates, and finally either stop to
 * keep or cancel to drop.
 */
package chat.appointment.play.Zimui.weight.d;

/**
 * Records the voice greeting of ZimMyCareActivity while its record button is held.
 */
public interface CareController {
    void init();

    void startRecording();

    void updateRecording();

    void stopRecording();

    void cancelRecording();
}
