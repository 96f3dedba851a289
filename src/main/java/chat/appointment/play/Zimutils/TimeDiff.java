/*
 * Turns a length in milliseconds into whole minutes once, then splits those minutes into days,
 * hours and minutes by division and remainder; leftover seconds are dropped.
 */
package chat.appointment.play.Zimutils;

/**
 * A time span split into whole days, the hours left over (0-23) and the minutes left over
 * (0-59), as the "x天前 / x小时前 / x分钟前" labels use it.
 */
public class TimeDiff {
    private final int days;
    private final int hours;
    private final int minutes;

    public TimeDiff(long millis) {
        // e.g. 90,061,000 ms is 1501 minutes: days 1, hours 25 % 24 = 1, minutes 1; a negative
        // span gives negative parts, since / and % round toward zero.
        long totalMinutes = millis / (60 * 1000);
        this.days = (int) (totalMinutes / (24 * 60));
        this.hours = (int) (totalMinutes / 60 % 24);
        this.minutes = (int) (totalMinutes % 60);
    }

    public int getDays() {
        return days;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }
}
