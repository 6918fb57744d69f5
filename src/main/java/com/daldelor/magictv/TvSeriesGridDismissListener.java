/*
 * Dialog dismiss listener built around a grid owner; its onDismiss does nothing, so closing the
 * dialog changes no state in the grid activity.
 */
package com.daldelor.magictv;

import android.content.DialogInterface;

public final class TvSeriesGridDismissListener implements DialogInterface.OnDismissListener {
    public final TvSeriesGridActivity.GridOwner owner;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Nothing has to happen when the dialog goes away.
    }

    public TvSeriesGridDismissListener(TvSeriesGridActivity.GridOwner owner) {
        super();
        this.owner = owner;
    }
}
