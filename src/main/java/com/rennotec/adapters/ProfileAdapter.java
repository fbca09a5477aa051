/*
 * Drives a profile list made of a header row at position 0, followed either by one empty-state row
 * or by one row per filtered reward. The full list stays in items, while filteredItems holds what
 * ProfileFilter last published through applyFilter; the filter also sets isEmpty. The header click
 * listeners flip showFavourites and call applyFilter to switch between the downloads and
 * favourites tabs. The header sums prices over all items, not only the filtered ones, and sets the
 * hosting activity's toolbar title from the Facebook profile.
 */
package com.rennotec.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.squareup.picasso.Picasso;
import com.rennotec.activities.ProfileActivity;
import com.rennotec.club.tln.R;
import com.rennotec.core.facebook.FacebookManager;
import com.rennotec.models.Reward;
import com.rennotec.utils.PriceFormatter;
import com.rennotec.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    Context context;
    /**
     * Used to launch detail screens with shared-element transitions and to set the toolbar;
     * context is its application context.
     */
    ProfileActivity activity;
    /**
     * items is the full list given to the constructor; filteredItems is what the cells show, and
     * ProfileFilter replaces it wholesale.
     */
    List<Reward> filteredItems, items;
    /**
     * isEmpty starts true, so until a filter publishes, the list shows the header and the empty
     * row even if items is non-empty.
     */
    boolean showFavourites, isEmpty, isSelf;
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int HEADER = 0;
    private static final int CELL = 1;
    private static final int EMPTY = 2;

    public ProfileAdapter(ProfileActivity activity, List<Reward> rewards, boolean isSelf) {

        this.activity = activity;
        context = activity.getApplicationContext();
        items = rewards;
        filteredItems = new ArrayList<Reward>(items);
        isEmpty = true;
        showFavourites = false;
        this.isSelf = isSelf;
    }

    @Override
    public int getItemCount() {
        // Header plus either one empty row or every filtered item; e.g. 4 filtered rewards give 5
        // rows.
        if (isEmpty) {
            return 2;
        } else {
            return filteredItems.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        }
        else if (isEmpty) {
            return EMPTY;
        }
        else {
            return CELL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        switch(viewType) {

            case HEADER:
                View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_header, parent, false);
                viewHolder = new ProfileHeaderViewHolder(header);
                break;

            case CELL:
                View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_cell, parent, false);
                viewHolder = new ProfileCellViewHolder(cell);
                break;

            case EMPTY:
                View empty = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_empty, parent, false);
                viewHolder = new ProfileEmptyViewHolder(empty);
                break;

            default:
                // Reached only if getItemViewType returns a value other than the three view types.
                throw new RuntimeException("ProfileListAdapter: no match for viewType " + viewType);
        }

        return viewHolder;
    }


    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof ProfileHeaderViewHolder) {

            final ProfileHeaderViewHolder headerHolder = (ProfileHeaderViewHolder) viewHolder;

            // calculate price sum
            float availablePrice = 0;
            // availablePrice sums every item's before-price, while availableTotalPrice sums only
            // the claimable ones; the latter drives the digit boxes.
            float availableTotalPrice = 0;
            for (Reward item : items) {
                availablePrice += item.getBeforePrice();
                availableTotalPrice = item.isClaimable() ? availableTotalPrice + item.getBeforePrice() : availableTotalPrice;
            }
            // Rounded to whole units before being split into digits; e.g. 1234.6 becomes 1235.
            int intAvailableTotalPrice = Math.round(availableTotalPrice);
            int intAvailablePrice = Math.round(availablePrice);

            int prices;
            // once a leading digit is non-zero, all following digits are highlighted as well
            boolean highlighted = false;

            // Only the last four digits are shown. E.g. 45 shows 0 0 4 5 and colours only the 4
            // and 5; 12345 shows 2 3 4 5 and drops the ten-thousands digit.
            prices = (intAvailableTotalPrice / 1000) % 10;
            headerHolder.savingsThousands.setText("" + prices);
            if (prices > 0) {
                headerHolder.savingsThousands.setTextColor(context.getResources().getColor(R.color.ebony_clay));
                highlighted = true;
            }

            prices = (intAvailableTotalPrice / 100) % 10;
            headerHolder.savingsHundreds.setText("" + prices);
            if (prices > 0 || highlighted) {
                headerHolder.savingsHundreds.setTextColor(context.getResources().getColor(R.color.ebony_clay));
                highlighted = true;
            }

            prices = (intAvailableTotalPrice / 10) % 10;
            headerHolder.savingsTens.setText("" + prices);
            if (prices > 0 || highlighted) {
                headerHolder.savingsTens.setTextColor(context.getResources().getColor(R.color.ebony_clay));
                highlighted = true;
            }

            prices = intAvailableTotalPrice % 10;
            headerHolder.savingsOnes.setText("" + prices);
            if (prices > 0 || highlighted) {
                headerHolder.savingsOnes.setTextColor(context.getResources().getColor(R.color.ebony_clay));
            }

            // The available text uses the rounded sum over all items, claimable or not.
            headerHolder.availableText.setText(context.getString(R.string.profile_activity_header_available, PriceFormatter.getPriceText(context, "" + intAvailablePrice)));
            headerHolder.downloadsButton.setText(context.getString(R.string.downloads).toUpperCase());
            headerHolder.favouritesButton.setText(context.getString(R.string.favourites).toUpperCase());
            headerHolder.downloadsButton.setOnClickListener(new ProfileDownloadsClickListener(this, headerHolder));
            headerHolder.favouritesButton.setOnClickListener(new ProfileFavouritesClickListener(this, headerHolder));

            Uri profilePictureUri = FacebookManager.getProfilePictureUri();

            // Without a profile picture URI the picture is hidden; otherwise
            // ProfileImageLoadCallback shows or hides it when loading finishes.
            if (profilePictureUri != null) {

                Picasso.with(context).load(profilePictureUri).into(headerHolder.picture, new ProfileImageLoadCallback(this, headerHolder));
            }
            else {
                headerHolder.picture.setVisibility(View.GONE);
            }

            String profileName = FacebookManager.getProfileName();

            // A non-empty profile name becomes the toolbar title and setTitleLocked(true) is
            // called; otherwise the title is cleared and unlocked.
            if (profileName != null && profileName.length() > 0) {
                activity.getToolbar().setTitle(profileName);
                activity.setTitleLocked(true);
            }
            else {
                activity.getToolbar().setTitle("");
                activity.setTitleLocked(false);
            }
        }
        else if (viewHolder instanceof ProfileCellViewHolder) {

            ProfileCellViewHolder cellHolder = (ProfileCellViewHolder) viewHolder;
            // Position 0 is the header, so cell positions are offset by one; position 1 shows
            // filteredItems.get(0).
            Reward item = filteredItems.get(position - 1);

            // A null entry binds nothing, so the holder keeps whatever it showed before.
            if (item != null) {

                cellHolder.layout.setOnClickListener(new ProfileItemClickListener(this, item, cellHolder));

                Picasso.with(context).load(item.getDetails().getIcon().getResizedUrl()).into(cellHolder.thumbnail);

                ScreenUtils.setTouchFeedback(cellHolder.thumbnail, cellHolder.layout);

                cellHolder.appName.setText(item.getDetails().getName());

                // the price is only shown for "pricedrop" and "reward" items
                if (item.getIconType().equals("pricedrop") || item.getIconType().equals("reward")) {
                    cellHolder.priceLayout.setVisibility(View.VISIBLE);
                    cellHolder.price.setText(context.getString(R.string.price_text_profile, PriceFormatter.getPriceText(context, String.format("%.2f", item.getBeforePrice()))));
                }
                else {
                    cellHolder.priceLayout.setVisibility(View.GONE);
                }
            }
        }

        // empty state
        else if (viewHolder instanceof ProfileEmptyViewHolder) {
            ProfileEmptyViewHolder emptyHolder = (ProfileEmptyViewHolder) viewHolder;

            // Picks the empty-state picture and text for the tab that showFavourites selects.
            if (showFavourites) {
                emptyHolder.image.setImageResource(R.drawable.empty_favourites);
                emptyHolder.text.setText(context.getString(R.string.favourites_empty_state));
            }
            else {
                emptyHolder.image.setImageResource(R.drawable.empty_downloads);
                emptyHolder.text.setText(context.getString(R.string.downloads_empty_state));
            }
        }
    }

    /**
     * Passes the localised tab label as the constraint. ProfileFilter compares it against the same
     * strings to choose claimable or flagged items, and the result is published later, after
     * background filtering.
     */
    public void applyFilter() {

        if (showFavourites) {
            getFilter().filter(context.getString(R.string.favourites));
        }
        else {
            getFilter().filter(context.getString(R.string.downloads));
        }
    }

    /**
     * Returns a new filter on each call, so every applyFilter runs its own instance.
     */
    public Filter getFilter() {
        return new ProfileFilter(this);
    }
}
