package com.rennotec.adapters;

import android.widget.Filter;

import com.rennotec.models.Reward;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps items whose icon type or detail category equals the lowercased constraint; an empty or null
 * constraint keeps the full list.
 */
class CategoryFeedFilter extends Filter {

    final CategoryFeedAdapter adapter;

    CategoryFeedFilter(CategoryFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        List<Reward> filterList = new ArrayList<Reward>();

        if (constraint != null && constraint.length() != 0) {

            for (int i = 0; i < adapter.items.size(); i++) {
                Reward item = adapter.items.get(i);

                // Only the constraint is lowercased, so item values must already be lowercase to
                // match.
                if (item.getIconType().equals(constraint.toString().toLowerCase())) {
                    filterList.add(item);
                }
                else if (item.getDetails().getCategory().equals(constraint.toString().toLowerCase())) {
                    filterList.add(item);
                }

            }

            results.count = filterList.size();
            results.values = filterList;

        } else {
            results.count = adapter.items.size();
            // The unfiltered path hands back items itself, not a copy.
            results.values = adapter.items;
        }

        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        // Replaces the adapter's visible list wholesale before refreshing it.
        adapter.filteredItems = (List<Reward>) results.values;

        adapter.refresh();
    }
}
