/*
 * A plain holder for one grid entry of the series screens, shown by its name.
 */
package app.listeners;

/** An entry of the series grid screens: the series' number, its season id and the portal it comes from ("" for the account's server). */
public class SeriesSeason {
    public String stalkerUrl = "";
    public String seasonId;
    public String seriesNumber;
    public String name;

    /** The grid cell text. */
    @Override
    public String toString() {
        // The grid shows this value, which is null until name is set.
        return name;
    }
}
