/*
 * Orders SavedCategory entries by their order field, ascending. INSTANCE is one shared instance,
 * and it holds no state.
 */
package comparators;

import java.util.Comparator;

import models.SavedCategory;

/** Puts the panel's category entries in the panel's order. */
public final class CategoryOrderComparator implements Comparator<SavedCategory> {
    public static final CategoryOrderComparator INSTANCE = new CategoryOrderComparator();

    @Override
    public int compare(SavedCategory a, SavedCategory b) {
        // Integer.compare avoids the overflow that subtracting two order values could cause.
        return Integer.compare(a.order, b.order);
    }
}
