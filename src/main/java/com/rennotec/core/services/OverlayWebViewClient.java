/*
 * WebView client for URL overlays. It keeps the WebView on the initial URL and hides the progress
 * bar once a page finishes loading.
 */
package com.rennotec.core.services;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class OverlayWebViewClient extends WebViewClient
{
	final String initialUrl;
	final ProgressBar progressBar;
	
	OverlayWebViewClient(String initialUrl, ProgressBar progressBar)
	{
		this.initialUrl = initialUrl;
		this.progressBar = progressBar;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// only the initial URL is loaded, any other navigation is blocked
		if (url.equals(initialUrl))
		{
			view.loadUrl(url);
		}
		// Returning true tells the WebView the request was handled, so the WebView itself loads no
		// other URL.
		return true;
	}
	
	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		progressBar.setVisibility(View.GONE);
	}
}
