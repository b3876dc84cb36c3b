/*
 * Runs BaseActivity under Robolectric to check two of its helpers. getSortedList orders customers
 * by name, and getIndexedBooks puts a heading entry before each first letter. displayDate(n) is
 * checked against today's date moved by n months, in dd-MMM form.
 */
package com.pelvatix.autodesktop;

import static org.junit.Assert.assertEquals;

import com.pelvatix.autodesktop.model.Customer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The customer list's order and headings, and the dates the screens show. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/**
	 * Gives each customer an ID taken from its name's length, so that only the inserted headings
	 * have a null ID, which is how the test tells them apart.
	 */
	private static Customer customer(String name) {
		Customer customer = new Customer(name);
		customer.setCustomerID(String.valueOf(name.length()));
		return customer;
	}

	@Test
	public void customersAreSortedAndIndexedByFirstLetter() {
		BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
		List<Customer> sorted = activity.getSortedList(Arrays.asList(customer("bent Hansen"), customer("Anna Berg"),
				customer("Birgit Lund"), customer("Anders Moe")));
		List<String> names = new ArrayList<String>();
		// Headings are wrapped in brackets. The expected list puts "bent Hansen" between "Anna
		// Berg" and "Birgit Lund" under a single [B], so the order and the headings must ignore
		// case.
		for (Customer c : activity.getIndexedBooks(sorted))
			names.add(c.getCustomerID() == null ? "[" + c.getCustomerName() + "]" : c.getCustomerName());
		assertEquals(Arrays.asList("[A]", "Anders Moe", "Anna Berg", "[B]", "bent Hansen", "Birgit Lund"), names);
	}

	@Test
	public void displayDateMovesByMonths() {
		BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
		// The expected text is computed the same way, so it follows whatever day the test runs on.
		Calendar monthAgo = Calendar.getInstance();
		monthAgo.add(Calendar.MONTH, -1);
		assertEquals(new SimpleDateFormat("dd-MMM").format(monthAgo.getTime()), activity.displayDate(-1));
	}
}
