/*
 * Holds the profile header's views, found by id in profile_header: the profile picture, the two
 * tab buttons, the available-amount text and four single-digit boxes.
 */
package com.rennotec.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotec.club.tln.R;

public class ProfileHeaderViewHolder extends RecyclerView.ViewHolder {

    protected ImageView picture;
    protected TextView availableText;
    protected TextView downloadsButton;
    protected TextView favouritesButton;

    protected TextView savingsThousands;
    protected TextView savingsHundreds;
    protected TextView savingsTens;
    protected TextView savingsOnes;


    public ProfileHeaderViewHolder(View v) {

        super(v);

        picture = (ImageView) v.findViewById(R.id.profileFacebookPicture);
        downloadsButton = (TextView) v.findViewById(R.id.profileDownloadsButton);
        favouritesButton = (TextView) v.findViewById(R.id.profileFavouritesButton);

        // The ids savings0 to savings3 hold the thousands, hundreds, tens and ones digits; the
        // adapter writes one digit of the rounded claimable total into each.
        savingsThousands = (TextView) v.findViewById(R.id.savings0);
        savingsHundreds = (TextView) v.findViewById(R.id.savings1);
        savingsTens = (TextView) v.findViewById(R.id.savings2);
        savingsOnes = (TextView) v.findViewById(R.id.savings3);

        availableText = (TextView) v.findViewById(R.id.savingsAvailable);
    }
}
