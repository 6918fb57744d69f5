/*
 * Groups episodes in a final, initially empty, mutable list that callers add to.
 */
package models;

import java.util.ArrayList;
import java.util.List;

/** The episodes of one season of a series (get_series_info). */
public class SeasonGroup {
    public final List<EpisodeItem> episodes = new ArrayList<>();
}
