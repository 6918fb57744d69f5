/*
 * Sorts by added in descending order; Long.compare avoids the overflow a subtraction could cause,
 * so added 200 sorts before added 100.
 */
package com.daldelor.magictv;

import java.util.Comparator;

import models.Movie;

/** Movies newest first, by the time the server added them. */
public class MovieDateComparator implements Comparator<Movie> {
    @Override
    public int compare(Movie a, Movie b) {
        return Long.compare(b.added, a.added);
    }
}
