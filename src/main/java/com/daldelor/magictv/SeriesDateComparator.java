/*
 * Sorts SeriesItem objects newest first by their airDate strings parsed as "MM-dd-yyyy HH:mm:ss".
 * Null or unparsable dates make a pair compare as 0, leaving it unordered.
 */
package com.daldelor.magictv;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;

import models.SeriesItem;

// Orders series by air date, newest first.
public final class SeriesDateComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        SeriesItem firstItem = (SeriesItem) first;
        SeriesItem secondItem = (SeriesItem) second;
        int result = 0;

        try {
            if (firstItem.airDate != null && secondItem.airDate != null) {
                DateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                // The operands are reversed: when the first item is the later one the result is
                // negative, so it comes first.
                result = format.parse(secondItem.airDate).compareTo(format.parse(firstItem.airDate));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
