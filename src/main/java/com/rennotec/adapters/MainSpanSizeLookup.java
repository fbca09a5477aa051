/*
 * Gives each item in the two-span grid built by setupLayoutManager a width of one or two spans
 * according to its adapter view type, orientation and screen size.
 */
package com.rennotec.adapters;

import android.support.v7.widget.GridLayoutManager;

import com.rennotec.utils.ErrorLogger;

final class MainSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final MainListAdapter adapter;
    final boolean landscape;
    final boolean largeScreen;

    MainSpanSizeLookup(MainListAdapter adapter, boolean landscape, boolean largeScreen)
    {
        this.adapter = adapter;
        this.landscape = landscape;
        this.largeScreen = largeScreen;
    }

    @Override
    public int getSpanSize(int position) {
    	try {
    		switch (adapter.getItemViewType(position)) {
    		case 0:
    		case 1:
    			// View types 0 and 1 sit two per row in landscape and take the full row in
    			// portrait.
    			return landscape ? 1 : 2;
    		case 5:
    		case 6:
    			return 2;
    		case 7:
    			// View type 7 fills the row only on portrait screens smaller than large.
    			return landscape || largeScreen ? 1 : 2;
    		default:
    			return 1;
    		}
    	} catch(Exception err) {
    		// If the lookup fails, the item falls back to one span.
    		ErrorLogger.log(err);
    		return 1;
    	}
    }
}
