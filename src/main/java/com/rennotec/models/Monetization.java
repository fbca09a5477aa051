/*
 * Reads a monetization entry's concept and numeric value from JSON; getCurrency always reports
 * euros, whatever the input.
 */
package com.rennotec.models;

import com.rennotec.utils.ErrorLogger;

import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

public class Monetization {
	private String concept;
	private float value;

	public Monetization(final JSONObject monetizationObject) {
		try {
			concept = monetizationObject.getString("concept");

			try {
				// The value arrives as a string: an absent value parses "0.0" and a non-numeric
				// one becomes 0. A missing concept throws before this line, which leaves value at
				// 0 and concept null, so isCpi is false.
				value = Float.parseFloat(monetizationObject.optString("value", "0.0"));
			} catch (final Exception e) {
				value = 0.0f;
			}

		} catch (final JSONException e) {
			ErrorLogger.log(e);
		}
	}

	public float getValue() {
		return value;
	}

	public Currency getCurrency() {
		return Currency.getInstance("EUR");
	}

	public boolean isCpi() {
		return "cpi".equals(concept);
	}
}
