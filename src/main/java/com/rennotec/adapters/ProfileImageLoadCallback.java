/*
 * Shows the header's profile picture once Picasso reports a successful load and hides it on error,
 * so a failed picture takes up no layout space.
 */
package com.rennotec.adapters;

import android.view.View;

import com.squareup.picasso.Callback;

class ProfileImageLoadCallback implements Callback {

    final ProfileAdapter adapter;
    final ProfileHeaderViewHolder header;

    ProfileImageLoadCallback(ProfileAdapter adapter, ProfileHeaderViewHolder header) {
        this.adapter = adapter;
        this.header = header;
    }

    @Override
    public void onSuccess() {
        header.picture.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        header.picture.setVisibility(View.GONE);
    }

}
