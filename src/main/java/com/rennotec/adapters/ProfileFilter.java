/*
 * Builds the profile list's visible subset from the adapter's full items and hands it back on
 * publish. The constraint is a localised tab label. The downloads label keeps claimable items, the
 * favourites label keeps items whose reward id has a stored flag, and any other non-empty text
 * keeps nothing.
 */
package com.rennotec.adapters;

import android.widget.Filter;

import com.rennotec.club.tln.R;
import com.rennotec.models.Reward;
import com.rennotec.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

class ProfileFilter extends Filter {

    final ProfileAdapter adapter;

    ProfileFilter(ProfileAdapter adapter) {

        this.adapter = adapter;
    }


    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults results = new FilterResults();
        List<Reward> filterList = new ArrayList<Reward>();

        if (constraint != null && constraint.length() != 0) {

            CharSequence filterString = constraint.toString();

            for (int i = 0; i < adapter.items.size(); i++) {

                Reward item = adapter.items.get(i);

                if (filterString.toString().equals(adapter.context.getString(R.string.downloads))) {

                    if (item.isClaimable()) {
                        filterList.add(item);
                    }
                }
                else if (filterString.toString().equals(adapter.context.getString(R.string.favourites))) {

                    if (AppPrefs.getFlag(adapter.context, item.getRewardId())) {
                        filterList.add(item);
                    }
                }
            }

            results.count = filterList.size();
            results.values = filterList;

        }
        else {
            // An empty or null constraint shows every item and passes the adapter's own list
            // rather than a copy.
            results.count = adapter.items.size();
            results.values = adapter.items;
        }

        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        adapter.filteredItems = (List<Reward>) results.values;
        // Drives the adapter's single empty-state row; the header row is shown either way.
        adapter.isEmpty = adapter.filteredItems.size() == 0;

        adapter.notifyDataSetChanged();
    }
}
