/*
 * Holds the ID string of the status notification channel.
 */
package notification;

public class NotificationChannels {
    public static final String STATUS = "status";
}
