/*
 * Click handler for the Facebook publish row. It flips the switch and sets the label to the on or
 * off string that matches the new state.
 */
package com.rennotec.core.services;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.rennotec.club.tln.R;

class PublishToggleListener implements View.OnClickListener
{
	final OverlayService service;
	final SwitchCompat publishSwitch;
	final TextView publishText;
	
	PublishToggleListener(OverlayService service, SwitchCompat publishSwitch, TextView publishText)
	{
		this.service = service;
		this.publishSwitch = publishSwitch;
		this.publishText = publishText;
	}
	
	@Override
	public void onClick(View view)
	{
		// Toggling first means isChecked below reads the new state.
		publishSwitch.toggle();
		publishText.setText(publishSwitch.isChecked() ? R.string.facebook_overlay_publish_on : R.string.facebook_overlay_publish_off);
	}
}
