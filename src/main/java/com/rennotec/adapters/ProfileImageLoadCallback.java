package com.rennotec.adapters;

import android.view.View;

import com.d.a.m;

/**
 * Shows the header picture when the image loads and hides it otherwise.
 */
class ProfileImageLoadCallback implements m {

    final ProfileAdapter adapter;
    final ProfileHeaderViewHolder header;

    ProfileImageLoadCallback(ProfileAdapter adapter, ProfileHeaderViewHolder header) {
        this.adapter = adapter;
        this.header = header;
    }

    @Override
    public void a() {
        header.picture.setVisibility(View.VISIBLE);
    }

    @Override
    public void b() {
        header.picture.setVisibility(View.GONE);
    }

}
