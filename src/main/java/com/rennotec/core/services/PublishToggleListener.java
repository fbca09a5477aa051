package com.rennotec.core.services;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.rennotec.club.tln.R;

/**
 * Flips the publish switch and its label together, so they always match.
 */
class PublishToggleListener implements View.OnClickListener
{
	final OverlayService service;
	final SwitchCompat switchCompat;
	final TextView publishText;
	
	PublishToggleListener(OverlayService service, SwitchCompat switchCompat, TextView publishText)
	{
		this.service = service;
		this.switchCompat = switchCompat;
		this.publishText = publishText;
	}
	
	@Override
	public void onClick(View view)
	{
		switchCompat.toggle();
		publishText.setText(switchCompat.isChecked() ? R.string.facebook_overlay_publish_on : R.string.facebook_overlay_publish_off);
	}
}
