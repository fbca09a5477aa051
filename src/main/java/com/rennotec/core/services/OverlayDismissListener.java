/*
 * Runs when the overlay dialog closes. It may start OverlayBubbleService with the overlay's
 * content, button text and promo code. It copies a non-empty promo code to the clipboard and
 * confirms this with a toast, then stops OverlayService.
 */
package com.rennotec.core.services;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.rennotec.club.tln.R;
import com.rennotec.utils.ClipboardUtils;

class OverlayDismissListener implements DialogInterface.OnDismissListener
{
	final OverlayService service;
	final boolean bubbleEnabled;
	final String content;
	final String buttonText;
	final String promoCode;
	
	OverlayDismissListener(OverlayService service, boolean bubbleEnabled, String content, String buttonText, String promoCode)
	{
		this.service = service;
		this.bubbleEnabled = bubbleEnabled;
		this.content = content;
		this.buttonText = buttonText;
		this.promoCode = promoCode;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// OverlayService passes loadedAsUrl as bubbleEnabled, so only URL overlays leave a bubble
		// behind, and only on API 14 or higher.
		if (bubbleEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			Intent bubbleIntent = new Intent(service.context, OverlayBubbleService.class);
			bubbleIntent.putExtra("content", content);
			bubbleIntent.putExtra("buttonText", buttonText);
			bubbleIntent.putExtra("promoCode", promoCode);
			service.context.startService(bubbleIntent);
		}
		
		if (promoCode.length() > 0)
		{
			ClipboardUtils.copyToClipboard(service.context, promoCode);
			Toast.makeText(service.context, service.context.getString(R.string.clipboard_success), Toast.LENGTH_LONG).show();
		}
		// The service stops only after the bubble and clipboard steps, since both use its context.
		service.stopSelf();
	}
}
