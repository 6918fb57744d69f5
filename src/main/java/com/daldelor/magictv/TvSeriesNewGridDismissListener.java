/*
 * Dismiss listener built around a new-grid owner; onDismiss takes no action, so closing the dialog
 * leaves the grid activity unchanged.
 */
package com.daldelor.magictv;

import android.content.DialogInterface;

public final class TvSeriesNewGridDismissListener implements DialogInterface.OnDismissListener {
    public final TvSeriesNewGridActivity.NewGridOwner owner;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Nothing has to happen when the dialog goes away.
    }

    public TvSeriesNewGridDismissListener(TvSeriesNewGridActivity.NewGridOwner owner) {
        super();
        this.owner = owner;
    }
}
