package comparators;

import java.util.Comparator;

import models.SavedCategory;

/** Orders panel category entries by their shown name. */
public final class SavedCategoryComparator {
    public static final Comparator<SavedCategory> BY_NAME = (a, b) -> a.name.compareToIgnoreCase(b.name);

    private SavedCategoryComparator() {
    }
}
