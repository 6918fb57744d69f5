/*
 * Shares two static values between screens: a first-in, first-out queue of channel JSON strings
 * and the selected series entry.
 */
package app.listeners;

import java.util.LinkedList;
import java.util.Queue;

/** What the player screens share: channels (their JSON) whose programme guide waits to be loaded. */
public final class SelectedSeries {
    public static final Queue epgQueue = new LinkedList<String>();
    /** The entry of a series grid screen whose details are open. */
    public static SeriesSeason selectedSeries;
}
