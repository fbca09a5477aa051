package com.rennotec.adapters;

import android.widget.Filter;
import android.widget.Filterable;

import com.rennotec.activities.CategoryFeedActivity;
import com.rennotec.models.Reward;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for one category feed; keeps the full list in items and shows filteredItems, which
 * starts as a copy of every item.
 */
public class CategoryFeedAdapter extends MainListAdapter implements Filterable {

    public CategoryFeedAdapter(CategoryFeedActivity categoryFeedActivity, List<Reward> itemList, int spanCount, int color) {

        super(categoryFeedActivity, itemList, spanCount, color);

        filteredItems = new ArrayList<Reward>(items);
    }

    @Override
    public Filter getFilter() {
        // A new filter is built on each call, so no filter state survives between calls.
        return new CategoryFeedFilter(this);
    }

}
