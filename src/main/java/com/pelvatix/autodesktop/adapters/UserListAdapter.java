/*
 * Feeds the list that BaseActivity.getIndexedBooks builds into the customer screen. getView reuses
 * row views and switches each between its heading and customer layouts. onClick reads the tapped
 * customer back from the row's tag, so one listener serves every row.
 */
package com.pelvatix.autodesktop.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.CustomerDetailFragment;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.model.Customer;

import java.util.List;

/**
 * Rows of the indexed customer list: a letter heading (a customer with no id) or a customer with
 * name and address; tapping a customer opens the customer's details.
 */
public class UserListAdapter extends BaseAdapter implements View.OnClickListener {
	private BaseActivity mContext;
	private List<Customer> mCustomers;

	public UserListAdapter(Context context, List<Customer> customers) {
		setList(context, customers);
	}

	public void setList(Context context, List<Customer> customers) {
		// The context must be a BaseActivity or this cast throws ClassCastException; onClick needs
		// the activity's mCustomerDetailFragment field.
		mContext = (BaseActivity) context;
		mCustomers = customers;
	}

	@Override
	public int getCount() {
		return mCustomers.size();
	}

	@Override
	public Object getItem(int position) {
		return mCustomers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(mContext).inflate(R.layout.customer_search_listrow_user, parent, false);
		Customer customer = mCustomers.get(position);
		boolean heading = customer.getCustomerID() == null;
		LinearLayout headingLayout = (LinearLayout) view.findViewById(R.id.headingLL);
		LinearLayout nameLayout = (LinearLayout) view.findViewById(R.id.nameLL);
		// Both layouts are set on every call because a recycled view may come from the other kind
		// of row.
		headingLayout.setVisibility(heading ? View.VISIBLE : View.GONE);
		nameLayout.setVisibility(heading ? View.GONE : View.VISIBLE);
		if (heading) {
			((TextView) view.findViewById(R.id.headingTV)).setText(customer.getCustomerName());
			// Clears a listener left over from when this recycled view showed a customer.
			nameLayout.setOnClickListener(null);
		} else {
			((TextView) view.findViewById(R.id.nameTV)).setText(customer.getCustomerName());
			// Joins address and city, for example "Vej 1" and "Aarhus" give "Vej 1, Aarhus". A
			// missing address with city "Aarhus" gives ", Aarhus", and when both are missing the
			// text is empty.
			String address = (customer.getC_Address() == null ? "" : customer.getC_Address())
					+ (customer.getC_City() == null ? "" : ", " + customer.getC_City());
			((TextView) view.findViewById(R.id.addressTV)).setText(address);
			// The tag carries the row's customer to onClick, which has only the tapped view to go
			// by.
			nameLayout.setTag(R.id.CUSTOMER_DETAIL_ID, customer);
			nameLayout.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		Customer customer = (Customer) v.getTag(R.id.CUSTOMER_DETAIL_ID);
		// The screen is kept on the activity before it opens because onActivityResult checks
		// whether that screen is visible and writes a returned licence picture into it.
		mContext.mCustomerDetailFragment = new CustomerDetailFragment(mContext, customer, 0);
		FragmentHelper.openNewFragment(mContext, mContext.mCustomerDetailFragment);
	}
}
