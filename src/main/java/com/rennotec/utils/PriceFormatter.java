/*
 * Builds a price label by passing the amount and the localized currency string into a string
 * format resource.
 */
package com.rennotec.utils;

import android.content.Context;

import com.rennotec.club.tln.R;

public class PriceFormatter {
    public static String getPriceText(Context context, String amount) {
        // The amount is format argument one and the currency is argument two; the resource decides
        // their order.
        return context.getString(R.string.price_currency_order,
                amount,
                context.getString(R.string.currency));
    }
}
