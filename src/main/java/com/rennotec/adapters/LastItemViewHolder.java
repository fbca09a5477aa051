/*
 * Holds the text of the row inflated from the main_last_item layout for view type 6.
 */
package com.rennotec.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennotec.club.tln.R;

public class LastItemViewHolder extends RecyclerView.ViewHolder {
	protected TextView text;

	public LastItemViewHolder(View itemView) {
		super(itemView);

		text = (TextView) itemView.findViewById(R.id.mainLastItemText);
	}
}
