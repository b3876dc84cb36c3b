package com.pelvatix.autodesktop.helpers;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * The time picker that the booking and follow-up screens open; they round the picked time to
 * their own rules.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

	public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute,
			boolean is24HourView) {
		// Passes everything to TimePickerDialog unchanged: hourOfDay runs from 0 to 23 and minute
		// from 0 to 59.
		super(context, listener, hourOfDay, minute, is24HourView);
	}
}
