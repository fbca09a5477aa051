/*
 * Holds one redirect trace row's two text views, found by id: the row number label and the link
 * text that the adapter fills.
 */
package com.rennotec.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennotec.club.tln.R;

public class RedirectTraceViewHolder extends RecyclerView.ViewHolder {

    protected TextView number;
    protected TextView link;

    public RedirectTraceViewHolder(View v) {

        super(v);

        number = (TextView) v.findViewById(R.id.redirectTraceDialogItemNumber);
        link = (TextView) v.findViewById(R.id.redirectTraceDialogItemLink);
    }
}
