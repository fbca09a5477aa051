/*
 * Holds the Facebook card's login text, which the adapter wires to start the login on tap.
 */
package com.rennotec.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennotec.club.tln.R;

public class FacebookCardViewHolder extends RecyclerView.ViewHolder {
	protected TextView loginText;

	public FacebookCardViewHolder(View itemView) {
		super(itemView);

		loginText = (TextView) itemView.findViewById(R.id.facebookCardLogin);
	}
}
