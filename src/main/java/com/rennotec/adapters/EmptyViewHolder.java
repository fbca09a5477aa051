/*
 * Holds the views of the row shown when no rewards are left to display: a top color strip, a
 * message and a share button, which the adapter colors and wires up.
 */
package com.rennotec.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennotec.club.tln.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
	protected View topColor;
	protected TextView text;
	protected ImageView shareButton;

	public EmptyViewHolder(View itemView) {
		super(itemView);

		topColor = itemView.findViewById(R.id.mainEmptyTopColor);
		text = (TextView) itemView.findViewById(R.id.mainEmptyText);
		shareButton = (ImageView) itemView.findViewById(R.id.mainEmptyShare);
	}
}
