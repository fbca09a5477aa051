/*
 * Consumes every long click by reporting it handled, so the view runs no long-press handling of
 * its own.
 */
package com.rennotec.core.services;

import android.view.View;

final class ConsumeLongClickListener implements View.OnLongClickListener
{
	@Override
	public boolean onLongClick(View view)
	{
		return true;
	}
}
