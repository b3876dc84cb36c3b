package com.pelvatix.autodesktop.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import java.util.TimeZone;

public class CalenderSetting {
	
	private String mSyncedEmail;
	private String mTitle;
	private String mAddInfo;
	private String mPlace;
	
	private Activity mCurrentActivity;
	private boolean mNeedReminder;
	private boolean mNeedMailService;
	private ContentResolver mSelectedCalenderResolver;
	private int mSelectedcalenderId;
	private Uri mEventUri;
	private int mStatus;
	private long mStartDate;
		
	/**
	 * Stores every argument as given without checks. calenderIds is written as the single
	 * CALENDAR_ID of the event.
	 */
	public CalenderSetting(
			Activity curActivity,
			ContentResolver selectedCalenderResolver,
			int calenderIds,
			String email,
			String title,
			Uri eventUri,
			String addInfo,
			String place,
			int status,
			long startDate,
			boolean needReminder, 
			boolean needMailService) {
		
		mCurrentActivity = curActivity;
		
		mSyncedEmail = email;
		mTitle = title;
		mAddInfo = addInfo;
		mPlace = place;
		mStatus = status;
		mStartDate = startDate;
		
		mNeedReminder = needReminder;
		mNeedMailService = needMailService;
		mSelectedCalenderResolver = selectedCalenderResolver;
		mSelectedcalenderId = calenderIds;
		mEventUri = eventUri;
	}
	
	/**
	 * Returns the new event's id, parsed from the last path segment of the URI the provider
	 * returns; for example, a result ending in /events/42 gives 42.
	 */
	@SuppressLint("NewApi")
	public long fixMeeting() {
		ContentValues event = new ContentValues();
		TimeZone timeZone = TimeZone.getDefault();

		event.put(Events.CALENDAR_ID, mSelectedcalenderId);

		event.put(Events.TITLE, mTitle);
		event.put(Events.DESCRIPTION, mAddInfo);
		event.put(Events.EVENT_LOCATION, mPlace);
		event.put(Events.EVENT_TIMEZONE, timeZone.getID());
				
		// The meeting lasts ten minutes
		long endDate = mStartDate + 1000 * 60 * 10;
		// Example: a start of 1,000,000 ms gives an end of 1,600,000 ms, because 1000 * 60 * 10 =
		// 600,000.
		event.put(Events.DTSTART, mStartDate);
		event.put(Events.DTEND, endDate);
		// The status value is passed through unchanged and is not checked against the provider's
		// status constants.
		event.put(Events.STATUS, mStatus);
		// The alarm flag is set only when a reminder row is added.
		event.put(Events.HAS_ALARM, mNeedReminder ? 1 : 0);

		// The returned URI identifies the new event row, and its id is what links the reminder and
		// attendee rows below to this event.
		Uri result = mSelectedCalenderResolver.insert(mEventUri, event);
		long localID = Long.parseLong(result.getLastPathSegment());
		
		// Adds one alert that fires 5 minutes before DTSTART, so an event starting at 10:00 alerts
		// at 09:55.
		if(mNeedReminder) {
			String reminderUriString = "content://com.android.calendar/reminders";

			ContentValues reminders = new ContentValues();
			reminders.put(Reminders.EVENT_ID, localID);
			reminders.put(Reminders.MINUTES, 5);
			reminders.put(Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

			// Reminder and attendee rows go through the application's own resolver rather than the
			// one passed in.
			ContentResolver cr2 = mCurrentActivity.getApplicationContext().getContentResolver();
			cr2.insert(Uri.parse(reminderUriString), reminders);
		}
		
		// Adds one attendee row with the fixed name and email below; relationship, type and status
		// are all set to NONE.
		if(mNeedMailService) {
			String attendeesUriString = "content://com.android.calendar/attendees";

			ContentValues values = new ContentValues();
			values.put(Attendees.EVENT_ID, localID);
			values.put(Attendees.ATTENDEE_NAME, "xxxxx");// Attendees name
			values.put(Attendees.ATTENDEE_EMAIL, "yyyy@gmail.com");// Attendee email
			values.put(Attendees.ATTENDEE_RELATIONSHIP, CalendarContract.Attendees.RELATIONSHIP_NONE);
			values.put(Attendees.ATTENDEE_TYPE, CalendarContract.Attendees.TYPE_NONE);
			values.put(Attendees.ATTENDEE_STATUS, CalendarContract.Attendees.ATTENDEE_STATUS_NONE);

			ContentResolver cr2 = mCurrentActivity.getApplicationContext().getContentResolver();
			cr2.insert(Uri.parse(attendeesUriString), values);
		}
		
		return localID;
	}
}
