/*
 * Shows a company's vehicles in a sortable list and lets the user narrow it by make, car type and
 * location. onCreateView wires the header buttons and four sort toggles, creates an empty
 * mVehicleList with its adapter, then starts a location fetch. The header buttons start REST calls
 * whose handlers fetch make lists, fill makeArray and either open a TripleWheelDialog or load the
 * vehicles of one make. Every vehicle load replaces the contents of the shared mVehicleList, sorts
 * it by ascending model year and notifies the adapter. One mProgressDialog is shown in each
 * request's onStart and cancelled in its success or failure callback.
 */
package com.pelvatix.autodesktop.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.adapters.BilerListAdapter;
import com.pelvatix.autodesktop.asynctask.GetAllLocationsAsyncTask;
import com.pelvatix.autodesktop.helpers.Utils;
import com.pelvatix.autodesktop.model.Customer;
import com.pelvatix.autodesktop.model.GetCarModelListResult;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.LocationObject;
import com.pelvatix.autodesktop.model.Manufacturer;
import com.pelvatix.autodesktop.model.NewCarSearchModel;
import com.pelvatix.autodesktop.model.Vehicle;
import com.pelvatix.autodesktop.webservices.rest.AutoItRestClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kankan.wheel.widget.TripleWheelDialog;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.priviren.collections.Queries;
import org.priviren.collections.Selector;

/**
 * A list fragment whose header buttons, sort toggles and asynchronous handlers all work on the
 * same mVehicleList, v and makeArray fields, so a late response overwrites whatever an earlier one
 * put there.
 */
public class BilerTabFragment extends BaseListFragment implements View.OnClickListener {

	private String mTitleString;
	private int mLeftButtonBackground;
	private String mButtonText;
	/**
	 * Passed to TripleWheelDialog together with the make names when the search dialog opens.
	 */
	public String[] locationArray;
	private ProgressDialog mProgressDialog;
	/**
	 * Backing list for the list adapter; loads clear it and add the new rows rather than replacing
	 * it, and the sort toggles reorder it in place.
	 */
	public List<GetCarModelListResult> mVehicleList;
	public BaseActivity mContext;
	/**
	 * Holds the three saved wheel selections and any cached make names, so reopening the search
	 * dialog restores them; recreated in every onCreateView.
	 */
	public Vehicle v;
	public RelativeLayout emptyListTextView;
	public LinearLayout carListLayoutVisible;
	/**
	 * Set by carMakeListImplementation; makeArray lines up with it by index after that call.
	 */
	public List<Manufacturer> manufactureList;

	/**
	 * detaljerButton is a drawable id used as the right header button's background in
	 * onCreateView; sendt is kept as mButtonText.
	 */
	public BilerTabFragment(BaseActivity context, Customer customer,
			int highlightTab, String title, int detaljerButton, String sendt) {
		mContext = context;
		mTitleString = title;
		mCustomer = customer;
		mHighlightTab = highlightTab;
		mButtonText = sendt;
		mLeftButtonBackground = detaljerButton;

	}

	public Customer mCustomer;
	private int mCompanyId;
	public int mHighlightTab;
	public  ToggleButton yearToggleButton, modelToggleButton,
			kmToggleButton, priceToggleButton;

	public BilerListAdapter mBilerListAdapter;

	/**
	 * Decrements the shared fragment counter but never below zero, so extra stops leave it at 0.
	 */
	@Override
	public void onStop() {
		if (Global.fragmentCounter > 0) {
			Global.fragmentCounter--;
		}
		super.onStop();
	}

	/**
	 * Builds the view, takes over the host activity's header buttons, and starts the first data
	 * load through getCarList before returning.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_biler_list, container,
				false);
		v = new Vehicle();
		mProgressDialog = mContext.showProgress(getActivity());
		Global.HighLightedTab = 900;
		carListLayoutVisible = (LinearLayout) view
				.findViewById(R.id.carListLayout);
		emptyListTextView = (RelativeLayout) view
				.findViewById(R.id.emptyListText);
		yearToggleButton = (ToggleButton) view
				.findViewById(R.id.todayRadioBtn);
		modelToggleButton = (ToggleButton) view
				.findViewById(R.id.modelRadioBtn);
		kmToggleButton = (ToggleButton) view.findViewById(R.id.kmRadioBtn);
		priceToggleButton = (ToggleButton) view.findViewById(R.id.priceRadioBtn);

		// Year
		yearToggleButton
				.setOnCheckedChangeListener(CustomListener);
		// Model
		modelToggleButton
				.setOnCheckedChangeListener(CustomListener);
		// KM
		kmToggleButton
				.setOnCheckedChangeListener(CustomListener);
		// All four toggles share CustomListener, which tells them apart by view id.
		priceToggleButton
		.setOnCheckedChangeListener(CustomListener);
		// onResume runs after this and sets the search drawable, so this background is normally
		// replaced straight away.
		mContext.rightButton.setBackgroundDrawable(getResources().getDrawable(
				mLeftButtonBackground));
		mContext.secondRightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_add));
		
		mContext.secondRightButton.setVisibility(View.VISIBLE);
		
		// The add button is shown first and then hidden again for ADP users, so only they never
		// see it.
		if (mContext.mApp.getIsAdpUser())
			mContext.secondRightButton.setVisibility(View.GONE);
		mContext.secondRightButton.setText("");
		
		mContext.secondRightButton.setOnClickListener(this);
		
		

		// Cached for the location preselection in carMakeListImplementation; other calls read the
		// company id from mApp again.
		mCompanyId = mContext.mApp.getCompanyId();
		mContext.rightButton.setOnClickListener(this);
		getCarList();

		return view;
	}

	/**
	 * The list and adapter must exist before the locations task runs, since handlers and toggles
	 * later clear and sort mVehicleList without a null check.
	 */
	private void getCarList() {
		mVehicleList = new ArrayList<GetCarModelListResult>();
		mBilerListAdapter = new BilerListAdapter(this);
		setListAdapter(mBilerListAdapter);

		new GetAllLocationsAsyncTask(this).execute();
	}

	/**
	 * Without a connection no request is made and only the network error is shown.
	 */
	public void onRightAction(View v) {

		if (Global.getInstance().isConnected(mContext)) {
			// Car type 0 with flag 100 makes a successful, non-empty response open the wheel
			// dialog.
			carMakeList(this, 100, 0);
		} else {
			mContext.showNetworkError();
		}

	}

	public void notifyDataSetChanged() {
		mBilerListAdapter.notifyDataSetChanged();
	}

	/**
	 * Each case resets the other three toggles to their neutral drawables, then gives the tapped
	 * one an up or down drawable and sorts mVehicleList ascending when checked and descending when
	 * unchecked.
	 */
	private CompoundButton.OnCheckedChangeListener CustomListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			switch (buttonView.getId()) {
			// Year
			case R.id.todayRadioBtn:
				setButtonBackground(modelToggleButton,
						R.drawable.normal_model);
				setButtonBackground(kmToggleButton, R.drawable.normal_km);
				setButtonBackground(priceToggleButton, R.drawable.normal_pris);

				if (isChecked) {
					setButtonBackground(buttonView, R.drawable.arrow_up);
					Collections.sort(mVehicleList, new YearlySort());

				} else {
					setButtonBackground(buttonView, R.drawable.arrow_down);
					Collections.sort(mVehicleList, new ReverseYearlySort());
				}
				break;
			// Model
			case R.id.modelRadioBtn:
				setButtonBackground(yearToggleButton,
						R.drawable.normal_year);
				setButtonBackground(kmToggleButton, R.drawable.normal_km);
				setButtonBackground(priceToggleButton, R.drawable.normal_pris);

				
				if (isChecked) {
					setButtonBackground(buttonView, R.drawable.model_up);
					Collections.sort(mVehicleList, new ModelSort());
				} else {
					setButtonBackground(buttonView, R.drawable.model_down);
					Collections.sort(mVehicleList, new ReverseModelSort());
				}
				break;
			// KM
			case R.id.kmRadioBtn:
				setButtonBackground(yearToggleButton,
						R.drawable.normal_year);
				setButtonBackground(modelToggleButton,
						R.drawable.normal_model);
				setButtonBackground(priceToggleButton, R.drawable.normal_pris);

				if (isChecked) {
					setButtonBackground(buttonView, R.drawable.km_up);
					Collections.sort(mVehicleList, new KMSort());
				} else {
					setButtonBackground(buttonView, R.drawable.km_down);
					Collections.sort(mVehicleList, new ReverseKMSort());
				}
				break;
			// Price
			case R.id.priceRadioBtn:
				setButtonBackground(yearToggleButton,
						R.drawable.normal_year);
				setButtonBackground(modelToggleButton,
						R.drawable.normal_model);
				setButtonBackground(kmToggleButton, R.drawable.normal_km);

				if (isChecked) {
					setButtonBackground(buttonView, R.drawable.pris_up);
					Collections.sort(mVehicleList, new PriceSort());
				} else {
					setButtonBackground(buttonView, R.drawable.pris_down);
					Collections.sort(mVehicleList, new ReversePriceSort());
				}
				break;

			}

			// Runs after every sort so the list shows the new order.
			notifyDataSetChanged();

		}

	};

	/**
	 * Looks the drawable up through the activity's resources, so it works for any CompoundButton
	 * in the layout.
	 */
	private void setButtonBackground(CompoundButton buttonView,
			final int drawableId) {
		buttonView.setBackgroundDrawable(
				mContext.getResources().getDrawable(drawableId));
	}

	/**
	 * The right button (search) and the second right button (add) both route here, as both got
	 * this fragment as their click listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:

			// Matches the year-ascending order that every vehicle load applies, before the search
			// dialog is requested.
			setButtonBackground(yearToggleButton, R.drawable.arrow_up);
			setButtonBackground(kmToggleButton, R.drawable.normal_km);
			setButtonBackground(priceToggleButton, R.drawable.normal_pris);
			setButtonBackground(modelToggleButton,
					R.drawable.normal_model);
			onRightAction(v);

			break;

		case R.id.second_right_btn:
			if (Global.getInstance().isConnected(mContext)) {

				// Replaces the shared dialog, so later handlers cancel this new instance.
				mProgressDialog = mContext.showProgress(getActivity());
				mProgressDialog.show();
				getNewCarType();

			} else {
				mContext.showNetworkError();
			}

			break;
		}

	}

	/**
	 * Parses the response as a list of car types into the activity and asks the activity for the
	 * makes of the first type only.
	 */
	private void getNewCarType() {

		String typeUrl = "/GetCarTypes" + "/" + sessionId;

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Gson gson = new Gson();
				Type listType = new TypeToken<List<NewCarSearchModel>>() {
				}.getType();
				mContext.newCarTypeList = (ArrayList<NewCarSearchModel>) gson
						.fromJson(response, listType);
				// Make lists are fetched only for the first car type, with flag 100, so the wheel
				// dialog follows. An empty type list closes the progress dialog.
				if (mContext.newCarTypeList.size() > 0) {
					mContext.getCarMakesList(mContext.newCarTypeList.get(0)
							.getKey(), mProgressDialog, 100);
				} else {
					mProgressDialog.cancel();
				}
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error) {
				mProgressDialog.cancel();
				mContext.dialogInternalError();
				super.onFailure(error);
			}
		};
			AutoItRestClient.get(typeUrl, null, responseHandler);
		
	}

	/**
	 * The adapter call is wrapped in try/catch so a failure there cannot stop the header and
	 * toggle reset below.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			mBilerListAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

		setButtonBackground(modelToggleButton, R.drawable.normal_model);
		setButtonBackground(kmToggleButton, R.drawable.normal_km);
		setButtonBackground(priceToggleButton, R.drawable.normal_pris);
		// Only backgrounds are reset here; the toggles' checked states stay unchanged.
		setButtonBackground(yearToggleButton, R.drawable.arrow_up);

		mContext.mtitleTextView.setText(mTitleString);

		mContext.rightButton.setVisibility(View.VISIBLE);
		// Replaces the background given in onCreateView, so the right button shows the search icon
		// while this fragment is resumed.
		mContext.rightButton.setBackgroundResource(R.drawable.search);
		mContext.rightButton.setText("");

	}

	/**
	 * Requests the makes for the current company and carType, then hands a non-empty result to
	 * carMakeListImplementation with the given flag.
	 */
	public void carMakeList(final BilerTabFragment bilerTabFragment,
			final int flag, final int carType) {

		String url = "/GetVehicleMakeListByCompanyIdAndCarType" + "/"
				+ sessionId + "/" + mContext.mApp.getCompanyId() + "/" + carType;

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				mProgressDialog.show();
				super.onStart();
			}

			@Override
			public void onSuccess(String responce) {
				final NewCarSearchModel temModel = gson.fromJson(responce,
						NewCarSearchModel.class);
				List<Manufacturer> carMakeList = temModel
						.getVehicleMakeListByCompanyIdAndCarTypeResult();

				// An empty make list skips the implementation step, so the progress dialog just
				// closes and the view is left as it was.
				if (carMakeList.size() > 0) {
					carMakeListImplementation(carMakeList, carType, flag);
				}

				mProgressDialog.cancel();
				super.onSuccess(responce);
			}

			@Override
			public void onFailure(Throwable error) {
				mProgressDialog.cancel();
				super.onFailure(error);
			}
		};

			AutoItRestClient.get(url, null, responseHandler);
	}

	/**
	 * Make names shown on the make wheel, in the same order as the make list they were built from.
	 */
	public String[] makeArray;

	/**
	 * This maps the makes to their names in list order, so the names line up by index with
	 * manufactureList.
	 */
	private String[] getCarMakeArray(List<Manufacturer> carMakeList) {
		return Queries.query(carMakeList)
				.select(new Selector<Manufacturer, String>() {
					@Override
					public String select(Manufacturer t) {
						return t.getMakeName();
					}

				}).toArray(new String[0]);
	}

	/**
	 * Latest make list fetched by getTempVehicleList or getManufactureByTypeScroll; kept apart
	 * from manufactureList.
	 */
	public List<Manufacturer> updatedManufactureList;

	/**
	 * Stores the makes and their names, makes the list visible, then picks an action by flag: 100
	 * opens the wheel dialog, 200 and 300 both load vehicles for the first make, and any other
	 * flag only updates the fields.
	 */
	protected void carMakeListImplementation(
			final List<Manufacturer> carMakeList, final int carType,
			final int flag) {
		if (carMakeList.size() > 0) {
			manufactureList = carMakeList;

			String[] result = getCarMakeArray(carMakeList);
			makeArray = result;
			carListLayoutVisible.setVisibility(View.VISIBLE);
			emptyListTextView.setVisibility(View.GONE);
			final int companyid = mContext.mApp.getCompanyId();

			if (flag == 100) {

				// Saved selections from v, so a reopened dialog starts where the user left it.
				int firstSelItem = v.getFirstItem();
				int secondSelItem = v.getSecondItem();
				int thirdSelItem = v.getThirdItem();

				// No location chosen yet: preselect the current company's location
				if (thirdSelItem == -1) {
					for (LocationObject model : Global.getInstance()
							.getLocationList()) {
						// The counter starts at -1 and rises before each compare, so it ends on
						// the matching index: a match on the third location gives -1, 0, 1, 2.
						// With no match it ends on the last index, and with no locations it stays
						// -1.
						thirdSelItem++;
						if (model.getItem2().equalsIgnoreCase(
								mCompanyId + "")) {
							break;
						}

					}

				}


				// Cached wheel makes from an earlier scroll take priority over the freshly fetched
				// names.
				TripleWheelDialog wheelDialog = new TripleWheelDialog(
						BilerTabFragment.this,
						(v.getWheelMakeElements() == null) ? result : v
								.getWheelMakeElements(), locationArray,
						firstSelItem, secondSelItem, thirdSelItem);
				
				wheelDialog.setCancelable(true);
				wheelDialog.show();
			} else if (flag == 200) {
				// Here id holds the first make's name, which goes into the vehicle URL.
				try {
					String id = Queries.query(manufactureList).elementAt(0)
							.getMakeName();
					getVehicleList(companyid, id, carType);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (flag == 300) {
				try {
					String makeName = Queries.query(manufactureList)
							.elementAt(0).getMakeName();
					getVehicleList(companyid, makeName, carType);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			// Reached only when a caller passes an empty list; it hides the list, shows the empty
			// view and opens the internal error dialog.
			carListLayoutVisible.setVisibility(View.GONE);
			emptyListTextView.setVisibility(View.VISIBLE);
			mContext.dialogInternalError();
		}
	}

	/**
	 * Fetches the vehicles for one company, make name and car type and puts them in the list.
	 */
	public void getVehicleList(final int companyid, final String id,
			final int carType) {

		String url = "/GetVehicleListByCompanyIdAndMakeName" + "/" + sessionId
				+ "/" + companyid + "/" + id + "/" + carType;

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				mProgressDialog.show();
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {
				// Cancelled before parsing, so the dialog is already gone when a result dialog
				// opens.
				mProgressDialog.cancel();
				NewCarSearchModel temModel = gson.fromJson(response,
						NewCarSearchModel.class);

				List<GetCarModelListResult> tempModel = temModel
						.getVehicleListByCompanyIdAndMakeNameResult();

				if (tempModel != null) {
					if (tempModel.size() > 0) {

						carListLayoutVisible.setVisibility(View.VISIBLE);
						emptyListTextView.setVisibility(View.GONE);
						// Clear and addAll keep the adapter's list object, and the year sort
						// matches the year-ascending toggle look set in onClick and onResume.
						mVehicleList.clear();
						mVehicleList.addAll(tempModel);
						Collections.sort(mVehicleList, new YearlySort());
						notifyDataSetChanged();
					} else {
						carListLayoutVisible.setVisibility(View.GONE);
						emptyListTextView.setVisibility(View.VISIBLE);

						// A non-null but empty result shows a one-button error dialog over the
						// empty view.
						mContext.showOneButtonDialog("Fejl",
								"Mærker ikke tilgængelig", "OK");
					}
				} else {
					carListLayoutVisible.setVisibility(View.GONE);
					emptyListTextView.setVisibility(View.VISIBLE);

					// A null result gets a different error text from the empty case above.
					mContext.showOneButtonDialog("Fejl",
							"Der opstod en fejl fra server side", "OK");
				}
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error) {
				mProgressDialog.cancel();
				mContext.dialogInternalError();
				super.onFailure(error);
			}

		};
			AutoItRestClient.get(url, null, responseHandler);
	}

	/**
	 * Fetches enterprise vehicles by make name and car type without a company id.
	 */
	public void getEnterpriseVehicleList(final String name, final int carType) {

		String url = "/GetEnterpriseVehicleListByMakeNameAndCarType" + "/"
				+ sessionId + "/" + name + "/" + carType;

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				mProgressDialog.show();
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {
				mProgressDialog.cancel();
				NewCarSearchModel temModel = gson.fromJson(response,
						NewCarSearchModel.class);
				List<GetCarModelListResult> tempModel = temModel
						.getEnterpriseVehicleListByMakeNameAndType();
				// An empty result still clears the list, leaving it empty without switching to the
				// empty view; only null opens the error dialog.
				if (tempModel != null) {

					mVehicleList.clear();
					mVehicleList.addAll(tempModel);
					Collections.sort(mVehicleList, new YearlySort());
					notifyDataSetChanged();
				} else {
					mContext.dialogInternalError();
				}
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error) {
				mProgressDialog.cancel();
				mContext.dialogInternalError();
				super.onFailure(error);
			}

		};
			AutoItRestClient.get(url, null, responseHandler);

	}

	/**
	 * Refetches makes for item2 and carStatus, loads them into the given make wheel with the first
	 * make selected, and then loads that make's vehicles.
	 */
	public void getTempVehicleList(final String item2, final int carStatus,
			final boolean alleFlag, final WheelView makeWheel) {
		String url = "/GetVehicleMakeListByCompanyIdAndCarType" + "/"
				+ sessionId + "/" + item2 + "/" + carStatus;
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				mProgressDialog.show();
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {

				NewCarSearchModel tempCarSearchModel = gson.fromJson(response,
						NewCarSearchModel.class);

				// With no makes nothing changes on screen and the dialog just closes.
				if (tempCarSearchModel
						.getVehicleMakeListByCompanyIdAndCarTypeResult().size() > 0) {
					updatedManufactureList = tempCarSearchModel
							.getVehicleMakeListByCompanyIdAndCarTypeResult();

					emptyListTextView.setVisibility(View.GONE);
					carListLayoutVisible.setVisibility(View.VISIBLE);

					// Copies the names in list order, so wheel index i is
					// updatedManufactureList.get(i).
					Manufacturer[] carMakes = new Manufacturer[updatedManufactureList
							.size()];
					carMakes = updatedManufactureList.toArray(carMakes);
					makeArray = new String[carMakes.length];
					for (int i = 0; i < carMakes.length; i++) {
						makeArray[i] = carMakes[i].getMakeName();
					}
					// Cached in v so the next search dialog opens with these makes instead of a
					// fresh list.
					v.setWheelMakeElements(makeArray);

					ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<String>(
							getActivity(), makeArray);

					wheelAdapter.setTextSize(20);
					makeWheel.setViewAdapter(wheelAdapter);
					makeWheel.setVisibleItems(2);
					// The first make is preselected, the one whose vehicles are loaded below.
					makeWheel.setCurrentItem(0);

					// The wheel is filled for one make or more, but vehicles load only when there
					// are at least two; a single make ends in the internal error dialog and the
					// empty view.
					if (updatedManufactureList.size() > 1) {
						String makeName = updatedManufactureList.get(0)
								.getMakeName();
						// With alleFlag set, the enterprise list of the first make is requested.
						// Otherwise item2 is parsed as a company id, and a non-numeric value throws
						// NumberFormatException inside the handler.
						if (alleFlag)
							getEnterpriseVehicleList(
									makeName,
									carStatus);
						else
							getVehicleList(Integer.parseInt(item2),
									makeName, carStatus);
					} else {
						mContext.dialogInternalError();
						carListLayoutVisible.setVisibility(View.GONE);
						emptyListTextView.setVisibility(View.VISIBLE);
					}
				}
				// A follow-up load started above calls show again from its own onStart.
				mProgressDialog.cancel();
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error) {
				mProgressDialog.cancel();

				mContext.dialogInternalError();
				super.onFailure(error);
			}
		};
			AutoItRestClient.get(url, null, responseHandler);

	}

	/**
	 * Refetches makes for a company and car type, caches their names in makeArray and v, and loads
	 * vehicles for the make at index 1.
	 */
	public void getManufactureByTypeScroll(final int companyId,
			final int carType, final boolean alleFlag) {
		String url = "/GetVehicleMakeListByCompanyIdAndCarType" + "/"
				+ sessionId + "/" + companyId + "/" + carType;

		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				mProgressDialog.show();
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {

				NewCarSearchModel tempCarSearchModel = gson.fromJson(response,
						NewCarSearchModel.class);
				// Needs at least two makes, since index 1 is read below; with zero or one the
				// empty view is shown without an error dialog.
				if (tempCarSearchModel
						.getVehicleMakeListByCompanyIdAndCarTypeResult().size() > 1) {
					updatedManufactureList = tempCarSearchModel
							.getVehicleMakeListByCompanyIdAndCarTypeResult();
					emptyListTextView.setVisibility(View.GONE);
					carListLayoutVisible.setVisibility(View.VISIBLE);

					Manufacturer[] carMakes = new Manufacturer[updatedManufactureList
							.size()];
					carMakes = updatedManufactureList.toArray(carMakes);
					makeArray = new String[carMakes.length];
					for (int i = 0; i < carMakes.length; i++) {
						makeArray[i] = carMakes[i].getMakeName();
					}
					v.setWheelMakeElements(makeArray);

					// The second make is chosen: for makes ["A", "B", "C"] the vehicles of "B" are
					// loaded.
					String carMake = updatedManufactureList.get(1).getMakeName();
					if (alleFlag)
						getEnterpriseVehicleList(
								carMake, carType);
					else
						getVehicleList(companyId, carMake, carType);
				} else {
					carListLayoutVisible.setVisibility(View.GONE);
					emptyListTextView.setVisibility(View.VISIBLE);
				}

				mProgressDialog.cancel();
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable error) {
				mProgressDialog.cancel();

				mContext.dialogInternalError();
				super.onFailure(error);
			}
		};
			AutoItRestClient.get(url, null, responseHandler);

	}

	/**
	 * Orders by model year after string2Int conversion, smallest first; Collections.sort is
	 * stable, so cars with the same year keep their previous relative order.
	 */
	public class YearlySort implements Comparator<GetCarModelListResult> {

		public int compare(GetCarModelListResult lhs, GetCarModelListResult rhs) {
			int lhYear = Utils.string2Int(lhs.getRegistrationModelYear());
			int rhYear = Utils.string2Int(rhs.getRegistrationModelYear());

			if (lhYear > rhYear)
				return 1;
			else if (lhYear < rhYear)
				return -1;

			return 0;
		}
	}

	/**
	 * Same year conversion with the operands swapped, giving newest first.
	 */
	private class ReverseYearlySort implements Comparator<GetCarModelListResult> {

		public int compare(GetCarModelListResult lhs, GetCarModelListResult rhs) {
			int lhYear = Utils.string2Int(lhs.getRegistrationModelYear());
			int rhYear = Utils.string2Int(rhs.getRegistrationModelYear());

			if (rhYear > lhYear)
				return 1;
			else if (rhYear < lhYear)
				return -1;

			return 0;
		}
	}

	/**
	 * Orders by the integer km value, lowest first.
	 */
	private class KMSort implements Comparator<GetCarModelListResult> {

		public int compare(GetCarModelListResult lhs, GetCarModelListResult rhs) {
			int lhKm = lhs.getKM();
			int rhKm = rhs.getKM();

			if (lhKm > rhKm)
				return 1;
			else if (lhKm < rhKm)
				return -1;

			return 0;
		}

	}

	/**
	 * Swapped km comparison, highest mileage first.
	 */
	private class ReverseKMSort implements Comparator<GetCarModelListResult> {

		public int compare(GetCarModelListResult lhs, GetCarModelListResult rhs) {
			int lhKm = lhs.getKM();
			int rhKm = rhs.getKM();

			if (rhKm > lhKm)
				return 1;
			else if (rhKm < lhKm)
				return -1;

			return 0;
		}

	}

	/**
	 * Compares prices as doubles with explicit branches, cheapest first.
	 */
	private class PriceSort implements Comparator<GetCarModelListResult> {

		public int compare(GetCarModelListResult lhs, GetCarModelListResult rhs) {
			double lhPrice = lhs.getPrice();
			double rhPrice = rhs.getPrice();

			if (lhPrice > rhPrice)
				return 1;
			else if (lhPrice < rhPrice)
				return -1;

			return 0;
		}

	}

	/**
	 * Swapped price comparison, most expensive first.
	 */
	private class ReversePriceSort implements Comparator<GetCarModelListResult> {

		public int compare(GetCarModelListResult lhs, GetCarModelListResult rhs) {
			double lhPrice = lhs.getPrice();
			double rhPrice = rhs.getPrice();

			if (rhPrice > lhPrice)
				return 1;
			else if (rhPrice < lhPrice)
				return -1;

			return 0;
		}

	}

	/**
	 * Uses String.compareTo, which is case-sensitive and orders by character codes, so "Zafira"
	 * sorts before "astra".
	 */
	private class ModelSort implements Comparator<GetCarModelListResult> {

		public int compare(GetCarModelListResult lhs, GetCarModelListResult rhs) {
			return lhs.getModelName().compareTo(rhs.getModelName());
		}

	}

	/**
	 * The reverse of ModelSort, made by swapping which side calls compareTo.
	 */
	private class ReverseModelSort implements Comparator<GetCarModelListResult> {

		public int compare(GetCarModelListResult lhs, GetCarModelListResult rhs) {
			return rhs.getModelName().compareTo(lhs.getModelName());
		}

	}

}
