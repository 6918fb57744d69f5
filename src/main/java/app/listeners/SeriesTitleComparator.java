/*
 * Holds plain public fields and no methods. Nothing in it compares.
 */
package app.listeners;

/** A portal genre's identity (Category extends it): id, title, alias and its position in the list. */
public class SeriesTitleComparator {
    public String id;
    public String title;
    public String alias;
    public int position;
}
