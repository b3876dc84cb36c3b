/*
 * Holds three string ids. The print-id getter and setter read and write the ReportId field, so
 * there is no separate print id.
 */
package com.pelvatix.autodesktop.model;

public class AppliactionIds {

	private String ActivityId;
	private String CustomerId;
	private String ReportId;

	public String getActivityId() {
		return ActivityId;
	}

	public void setActivityId(String activityId) {
		ActivityId = activityId;
	}

	/**
	 * Returns ReportId; "print id" and "report id" refer to the same field.
	 */
	public String getPrintId() {
		return ReportId;
	}

	public void setPrintId(String printId) {
		ReportId = printId;
	}

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}
}
