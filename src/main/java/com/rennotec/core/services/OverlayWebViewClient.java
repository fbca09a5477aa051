package com.rennotec.core.services;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Keeps the overlay on its first page: links to other addresses do nothing.
 */
final class OverlayWebViewClient extends WebViewClient
{
	final String url;
	final ProgressBar progressBar;
	
	OverlayWebViewClient(String url, ProgressBar progressBar)
	{
		this.url = url;
		this.progressBar = progressBar;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url_)
	{
		// only the initial URL is loaded, any other navigation is blocked
		if (url_.equals(url))
		{
			view.loadUrl(url_);
		}
		// True in every case, so the web view never navigates by itself.
		return true;
	}
	
	@Override
	public void onPageFinished(WebView view, String url_)
	{
		super.onPageFinished(view, url_);
		// Hidden after any page finishes, including the empty page loaded on close.
		progressBar.setVisibility(View.GONE);
	}
}
