/*
 * Sorts SeriesItem objects newest first by parsing their airDate strings in "MM-dd-yyyy HH:mm:ss"
 * form. A pair where either date is null or fails to parse compares as equal (0) instead of
 * throwing.
 */
package com.daldelor.magictv;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;

import models.SeriesItem;

// Orders series by air date, newest first.
public final class SeriesAirDateComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        SeriesItem firstItem = (SeriesItem) first;
        SeriesItem secondItem = (SeriesItem) second;
        int result = 0;

        try {
            if (firstItem.airDate != null && secondItem.airDate != null) {
                DateFormat format = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                // The second item's date is compared against the first's, so a later second item
                // gives a positive result and sorts ahead.
                result = format.parse(secondItem.airDate).compareTo(format.parse(firstItem.airDate));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
