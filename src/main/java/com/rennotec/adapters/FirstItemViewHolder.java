/*
 * Extends the reward row holder with the colored top strip shown above the first reward.
 */
package com.rennotec.adapters;

import android.view.View;

import com.rennotec.club.tln.R;

public class FirstItemViewHolder extends ItemViewHolder {
	protected View topColor;

	public FirstItemViewHolder(View itemView) {
		super(itemView);

		topColor = itemView.findViewById(R.id.mainItemTopColor);
	}
}
