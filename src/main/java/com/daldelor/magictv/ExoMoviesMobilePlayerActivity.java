package com.daldelor.magictv;

/** The phone's movie and episode player: the same player as ExoMoviesPlayerActivity. */
public class ExoMoviesMobilePlayerActivity extends ExoMoviesPlayerActivity {
}
