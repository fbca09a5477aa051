/*
 * Click handler for the overlay's confirm button. When publishing is enabled, it saves the switch
 * state as the auto-publish preference and, if the switch is on, posts a Facebook story for the
 * reward. For URL content it stops the page and blanks the WebView. Finally it dismisses the
 * service's dialog, which fires OverlayDismissListener.
 */
package com.rennotec.core.services;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;

import com.rennotec.core.facebook.FacebookManager;
import com.rennotec.models.Reward;
import com.rennotec.prefs.FacebookPrefs;

class OverlayButtonListener implements View.OnClickListener
{
	final OverlayService service;
	final boolean publishEnabled;
	final SwitchCompat publishSwitch;
	final Reward reward;
	final boolean loadedAsUrl;
	final WebView webView;
	
	OverlayButtonListener(OverlayService service, boolean publishEnabled, SwitchCompat publishSwitch, Reward reward, boolean loadedAsUrl, WebView webView)
	{
		this.service = service;
		this.publishEnabled = publishEnabled;
		this.publishSwitch = publishSwitch;
		this.reward = reward;
		this.loadedAsUrl = loadedAsUrl;
		this.webView = webView;
	}
	
	@Override
	public void onClick(View v)
	{
		if(publishEnabled)
		{
			FacebookPrefs.setAutoPublishStories(service.context, publishSwitch.isChecked());
			if(publishSwitch.isChecked())
			{
				FacebookManager.postStory(service.context, reward);
			}
		}
		
		if(loadedAsUrl)
		{
			// stop the page and replace it with an empty one
			webView.stopLoading();
			webView.loadData("", "text/html", "utf-8");
		}
		
		service.dialog.dismiss();
	}
}
