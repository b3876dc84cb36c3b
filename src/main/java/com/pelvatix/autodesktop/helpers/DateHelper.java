/*
 * Turns a day offset into a display date string and a server date string, using one Calendar
 * created at construction.
 */
package com.pelvatix.autodesktop.helpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateHelper {
	
	private Calendar calendar;
	public String initialDateToServer;
	
	public DateHelper(){
		calendar = Calendar.getInstance();
	}
	
	/**
	 * Moves the shared calendar forward by position days and never resets it, so offsets add up
	 * across calls: 1 and then 1 lands two days ahead. Stores MM/dd/yyyy in initialDateToServer
	 * and returns day-fullmonth-year.
	 */
	public String dateToDisplay(int position){	
		 SimpleDateFormat sdfForDisplayDate = new SimpleDateFormat("dd-MMMM-yyyy");
		 SimpleDateFormat sdfForServerSideDate = new SimpleDateFormat("MM/dd/yyyy");
		 calendar.add(Calendar.DATE, position);
		 initialDateToServer = sdfForServerSideDate.format(calendar.getTime());
		 return sdfForDisplayDate.format(calendar.getTime());
	}
}
