/*
 * Looks up the views of one reward row once, so binding does not repeat findViewById. The full,
 * half and first-item layouts all use this holder. A field stays null when its layout lacks that
 * id, which is why the adapter checks most fields before using them.
 */
package com.rennotec.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennotec.club.tln.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
	protected FrameLayout frame;
	protected RelativeLayout priceLayout;
	protected LinearLayout header;
	protected ImageView thumbnail;
	protected ImageView screenshot;
	protected TextView nameText;
	protected TextView aboutText;
	protected TextView button;
	protected TextView ratingText;
	protected TextView timeText;
	protected TextView expiredText;
	protected TextView priceText;

	protected ProgressBar claimProgress;
	protected ProgressBar ratingProgress;
	protected ImageView claimedTick;
	protected ImageView likeButton;

	public ItemViewHolder(View itemView) {
		super(itemView);

		frame = (FrameLayout) itemView.findViewById(R.id.mainItemFrameLayout);
		priceLayout = (RelativeLayout) itemView.findViewById(R.id.mainItemPriceLayout);
		header = (LinearLayout) itemView.findViewById(R.id.mainItemHeader);
		thumbnail = (ImageView) itemView.findViewById(R.id.mainItemThumbnail);
		screenshot = (ImageView) itemView.findViewById(R.id.mainItemScreenshot);
		nameText = (TextView) itemView.findViewById(R.id.mainItemName);
		aboutText = (TextView) itemView.findViewById(R.id.mainItemAbout);
		// The adapter uses button and claimedTick without null checks, so every layout bound to
		// this holder needs both ids.
		button = (TextView) itemView.findViewById(R.id.mainItemButton);
		ratingText = (TextView) itemView.findViewById(R.id.mainItemRating);
		timeText = (TextView) itemView.findViewById(R.id.mainItemTime);
		expiredText = (TextView) itemView.findViewById(R.id.mainItemExpired);
		priceText = (TextView) itemView.findViewById(R.id.mainItemPrice);
		// claimProgress and claimedTick are handed to RewardManager with the button when a claim
		// starts, so the claim can update the row.
		claimProgress = (ProgressBar) itemView.findViewById(R.id.mainItemClaimButtonProgressBar);
		ratingProgress = (ProgressBar) itemView.findViewById(R.id.mainItemRatingProgressBar);
		claimedTick = (ImageView) itemView.findViewById(R.id.mainItemClaimedTick);
	}
}
