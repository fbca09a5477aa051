/*
 * Backs a RecyclerView of category rows. Two fixed rows, rewards and price drop, come first. After
 * them comes each tag from the fixed tag list that the application instance reports as available,
 * kept in that list's order. Each row's thumbnail and title are looked up by a resource name built
 * from "apps_" plus the tag, and its divider's height and left margin depend on the position and
 * the screen orientation. Tapping a row hands the tag to CategoryClickListener, which opens the
 * matching feed.
 */
package com.rennotec.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rennotec.MainApplication;
import com.rennotec.club.tln.R;
import com.rennotec.utils.AppHelper;
import com.rennotec.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter {

    /**
     * Fixed display order for the category rows; only tags also present in the application's
     * category collection are shown.
     */
    private static final List<String> categoryTags = Arrays.asList("game", "tools", "communication", "lifestyle",
                                                                   "sports", "health_and_fitness", "media_and_video",
                                                                   "music_and_audio", "photography", "weather",
                                                                   "shopping", "personalization", "news_and_magazines",
                                                                   "productivity", "transportation");

    private List<String> categories;

    Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        bindCategoryViewHolder((CategoryViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createCategoryViewHolder(parent, viewType);
    }

    public CategoryListAdapter(Context context) {

        this.context = context;

        // The application's categories are read once, here at construction, so later changes to
        // that collection appear only in a newly built adapter.
        categories = new ArrayList<>();
        for (String categoryTag : categoryTags) {
            if (MainApplication.getInstance().getCategories().contains(categoryTag)) {
                categories.add(categoryTag);
            }
        }
    }

    @Override
    public int getItemCount() {

        // Two extra rows for the fixed rewards and price drop entries at positions 0 and 1; e.g. 3
        // matching tags give 5 rows.
        return categories.size() + 2;
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(v);

        return categoryViewHolder;
    }

    public void bindCategoryViewHolder(final CategoryViewHolder holder, int position) {

        String categoryName;
        float dividerHeight;
        float dividerMargin;

        switch (position) {

            // Rewards
            case 0:
                categoryName = "reward";
                // In landscape the rewards row gets a 10dp full-width divider; in portrait it gets
                // a thin 0.7dp line indented 93.3dp.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    dividerHeight = 10f;
                    dividerMargin = 0f;
                }
                else {
                    dividerHeight = 0.7f;
                    dividerMargin = 93.3f;
                }
                break;

            // Price Drop
            case 1:
                categoryName = "pricedrop";
                dividerHeight = 10f;
                dividerMargin = 0f;
                break;

            // Categories
            default:
                // Positions from 2 upward map onto categories, so position 2 shows
                // categories.get(0).
                categoryName = categories.get(position - 2);
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    dividerMargin = 0f;
                    dividerHeight = 0.7f;
                }
                else {
                    dividerHeight = 0.7f;
                    dividerMargin = 93.3f;
                }
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, dividerHeight));
        params.setMargins(ScreenUtils.dpToPx(context, dividerMargin), 0, 0, 0);
        holder.divider.setLayoutParams(params);

        // Resources are found by name, e.g. tag "weather" needs a drawable and a string both named
        // apps_weather.
        holder.thumbnail.setImageResource(AppHelper.getResourceId(context, "drawable", "apps_" + categoryName));
        ScreenUtils.setTouchFeedback(holder.thumbnail, holder.layout);
        holder.name.setText(context.getString(AppHelper.getResourceId(context, "string", "apps_" + categoryName)));
        // A new listener is made on each bind and captures the current tag, so a recycled holder
        // opens the category it now shows.
        holder.layout.setOnClickListener(new CategoryClickListener(this, holder, categoryName));
    }
}
