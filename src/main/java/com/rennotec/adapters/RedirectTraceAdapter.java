/*
 * Lists a sequence of links, one row each, numbered from 1. Each link is shown as an HTML anchor
 * whose href and text are the same escaped string, and link movement handling makes the anchors
 * tappable.
 */
package com.rennotec.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennotec.club.tln.R;

import java.util.List;

public class RedirectTraceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> links;

    public RedirectTraceAdapter(List<String> links) {

        this.links = links;
    }

    @Override
    public int getItemCount() {

        // The row count follows the given list directly; the list is held rather than copied, so
        // changes appear after a notify call.
        return links.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.redirect_trace_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new RedirectTraceViewHolder(v);

        return viewHolder;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof RedirectTraceViewHolder) {

            RedirectTraceViewHolder traceHolder = (RedirectTraceViewHolder) viewHolder;
            // Numbering is one-based, so position 0 shows #1.
            traceHolder.number.setText("#" + (position + 1));

            String link = links.get(position);
            // escape the link so it cannot inject markup into the generated HTML
            String escapedLink = link != null ? TextUtils.htmlEncode(link) : null;
            // A null entry yields the text null in both href and label, through string
            // concatenation.
            traceHolder.link.setText(Html.fromHtml("<a href=\"" + escapedLink + "\">" + escapedLink + "</a>"));
            traceHolder.link.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
