/*
 * Builds a two-level equipment list for the car being created and then saves the chosen equipment
 * to the server. At attach time the equipment list is grouped by category name into sorted group
 * titles with matching child lists. Any item whose id appears in the car's stored equipment starts
 * checked and is added to the save model. On the proceed click the model is posted as JSON. On
 * success a chain of four GET requests collects car status and advertisement data, one request at
 * a time, and the last one opens the status and ads screen with the four results.
 */
package com.pelvatix.autodesktop.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.adapters.CarEquipmentAdaptor;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.helpers.Utils;
import com.pelvatix.autodesktop.model.CarAds;
import com.pelvatix.autodesktop.model.CarEquipments;
import com.pelvatix.autodesktop.model.CarStatus;
import com.pelvatix.autodesktop.model.GetEquipmantsForCarResult;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.NewCarSearchModel;
import com.pelvatix.autodesktop.model.SaveCarFields;
import com.pelvatix.autodesktop.model.SaveCarModel;
import com.pelvatix.autodesktop.model.SelectedCarStatusAndAds;
import com.pelvatix.autodesktop.webservices.rest.AutoItRestClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.priviren.collections.Predicate;
import org.priviren.collections.Queries;
import org.priviren.collections.Selector;

@SuppressLint("ValidFragment") public class CarEquipmentsFragment extends BaseFragment
										 implements View.OnClickListener{
	private View 														mView;
	public  Button 														mProceedButton;
	private ExpandableListView 											mExpandableListView;
	private CarEquipmentAdaptor 										mEquipAdaptor;
	/**
	 * Equipment already stored for the car; may be null, which leaves every item unchecked.
	 */
	private ArrayList<GetEquipmantsForCarResult> 						mEquipmentListById;
	/**
	 * Request body for the save call: session token, car id and the selected equipment list.
	 */
	public	SaveCarModel 												saveCarModel;
	/**
	 * Distinct category names in sorted order; position i is the title of group i.
	 */
	public  ArrayList<String> 											mainEquipTagsList;
	/**
	 * Children of each group, kept in the same order as mainEquipTagsList, so index i of both
	 * lists describes the same group.
	 */
	public ArrayList<List<SaveCarFields>> 								equipChildList;
	public  ArrayList<CarEquipments>									mCarEquipmentList;
	private ProgressDialog 												mProgressDialog;
	public  CarAdAndStatusFragment 										carAdsFragment;
	/**
	 * These four lists are filled one by one by the GET chain and are only complete when getAds
	 * succeeds.
	 */
	private List<SelectedCarStatusAndAds> 								mSelectedStatus;
	private List<SelectedCarStatusAndAds> 								mSelectedAds;
	private List<CarStatus> 											mStatusList;
	private List<CarAds> 												mCarAdsList;
	private int 														mCarId;

	/**
	 * Both lists are kept as given; the equipment list must be non-null because doQuery calls
	 * size() on it.
	 */
	@SuppressLint("ValidFragment") public CarEquipmentsFragment(ArrayList<CarEquipments> carEquipmentList, 
																ArrayList<GetEquipmantsForCarResult> equipmentById) {
		this.mEquipmentListById = equipmentById;
		this.mCarEquipmentList  = carEquipmentList;
	}

	@Override
	public void onAttach(Activity activity) {
		// mContext is needed by doQuery here and by every later callback; the created car's id is
		// read once and reused in the model and in the URLs.
		mContext = (BaseActivity) getActivity();
		mCarId   = mContext.mApp.getCreatedCarId();
		saveCarModel = new SaveCarModel();
		mainEquipTagsList	= new ArrayList<String>();
		// Grouping runs at attach, before onCreateView, so the group lists are ready when the
		// adapter is set.
		doQuery();
		super.onAttach(activity);
	}

	private void doQuery() {
		// Stored in the field so the later GET URLs reuse the same session id.
		sessionId = mContext.mApp.getSessionId();
		saveCarModel.setAuthenticationToken(sessionId);
		// The size is only an initial capacity; the list starts empty and getList adds the
		// preselected items.
		saveCarModel.carEuipmentsType  = new ArrayList<SaveCarFields>(mCarEquipmentList.size());
		saveCarModel.setCarId(mCarId);
		//process for sorting
		mainEquipTagsList = Queries.query(mCarEquipmentList)
								   .select(new Selector<CarEquipments,String>(){
									   @Override
									   public String select(CarEquipments equip) {
										   // An equipment with no category goes in a group with no name
										   return Utils.checkNull(equip.getUdstyrskategorinavn());
									   }
								   })
								   .distinct()
								   .toArrayList();
		// Group order is alphabetical, and equipChildList is built in this order, so it must be
		// sorted before the loop below.
		Collections.sort(mainEquipTagsList);
		try {
			equipChildList = new ArrayList<List<SaveCarFields>>(mainEquipTagsList.size());
			// For example, categories "B", "A", "B" give tags ["A", "B"]; child list 0 holds the
			// one A item and child list 1 holds both B items.
			for (int i = 0; i < mainEquipTagsList.size(); i++) {
				equipChildList.add(getList(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_car_equipments, container,false);
		mContext.hideKeyBoard();
		setupViews();
		fillViews();
		implementListener();
		return mView;
	}

	private void fillViews() {
		screenName = "Udstyr";
		mContext.mtitleTextView.setText(screenName);
		mExpandableListView.setAdapter(mEquipAdaptor);
	}

	/**
	 * Keeps the equipment whose category matches group i and turns each match into a SaveCarFields
	 * row for this car, checked when the car already has that equipment.
	 */
	private List<SaveCarFields> getList(final int i) {
		ArrayList<SaveCarFields> childEquipList = new ArrayList<SaveCarFields>();
		// If the query throws, the empty list created above is returned, so the group still has a
		// child list.
		try {
			childEquipList = Queries.query(mCarEquipmentList)
									 .where(new Predicate<CarEquipments>() {
										 @Override
										 public boolean evaluate(CarEquipments equip)throws Exception{
											// A null category name counts as the group with no name.
											return Utils.checkNull(equip.getUdstyrskategorinavn()).equals(mainEquipTagsList.get(i));
										 }
									 })
									 .select(new Selector<CarEquipments, SaveCarFields>() {
											@Override
											public SaveCarFields select(CarEquipments equip) {
												SaveCarFields model = new SaveCarFields();
												model.setEquipmentName(equip.getUdstyrstypeNavn());
												model.setEquipmentId(equip.getUdstyrstypeId());
												model.setCheckState(false);
												model.setCarId(mCarId + "");
												if (mEquipmentListById != null) {
													for (int j = 0; j < mEquipmentListById.size(); j++) {
														if (equip.getUdstyrstypeId() == (mEquipmentListById.get(j).getEquipmentId())) {
															// The row is added once for every matching entry in
															// mEquipmentListById, so the save model starts out
															// holding the car's stored equipment.
															saveCarModel.carEuipmentsType.add(model);
															model.setCheckState(true);
														}
													}
												}
												return model;
											}
									 }).toArrayList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return childEquipList;
	}
	
	private void implementListener() {
		mProceedButton.setOnClickListener(this);
	}

	private void setupViews() {
		screenName = "Udstyr";
		// The same dialog is shown and closed throughout the save and load chain.
		mProgressDialog = mContext.showProgress(getActivity());
		mProceedButton = (Button) mView.findViewById(R.id.proceed_button);
		mExpandableListView = (ExpandableListView) mView.findViewById(R.id.expandable_list_view);
		mEquipAdaptor = new CarEquipmentAdaptor(this);
		mContext.rightButton.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The dialog stays up until a step of the chain ends it on success or failure.
		mProgressDialog.show();
		// Serialized at click time, so the body reflects the model's contents when the button is
		// pressed.
		String serializedJson = gson.toJson(saveCarModel);
		String contentType = "application/json";
		try {
			StringEntity entity = new  StringEntity(serializedJson,"UTF-8");
			// Without a connection nothing is sent and a network error is shown instead.
			if (Global.getInstance().isConnected(getActivity())) {
				postValues(contentType,entity);
			}else {
				mProgressDialog.cancel();
				mContext.showNetworkError();
			}
			
		} catch (Exception e) {
			mProgressDialog.cancel();
			mContext.dialogInternalError();
			e.printStackTrace();
		}
	}
	
	/* 
	 * Pass Car equipment to service 
	 */
	private void postValues(String contentType,StringEntity  entity) {
		// Only a result of "success" (in any case) moves on to the GET chain; any other result or
		// a failure shows an internal error and stops.
		String url = "/SaveCarEquipmentsType";
		AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) {
				//Select car state
				mProgressDialog.cancel();
				NewCarSearchModel model = gson.fromJson(response, NewCarSearchModel.class);
				if (model.getSaveCarEquipmentsTypeResult().equalsIgnoreCase("success")) {
					getSelectedStatusQuery();
				}else {
					mProgressDialog.cancel();
					mContext.dialogInternalError();
				}
				super.onSuccess(response);
			}
			
			@Override
			public void onFailure(Throwable arg0) {
				mProgressDialog.cancel();
				mContext.dialogInternalError();
				super.onFailure(arg0);
			}
		};
		AutoItRestClient.post(mContext, url, contentType, entity, responseHandler);
	}

	/*
	 * Query for Selected status
	 */
	private void getSelectedStatusQuery() {
		// First of four chained GETs. Each success stores its result and starts the next request,
		// and each failure closes the dialog and ends the chain.
		String url = "/GetCarStatus/"+ sessionId + "/" + mCarId;
		AsyncHttpResponseHandler		responseHandler		= new AsyncHttpResponseHandler(){
			@Override	
			public void onStart() {
				mProgressDialog.show();
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {
				NewCarSearchModel tempModel = gson.fromJson(response, NewCarSearchModel.class);
				mSelectedStatus = tempModel.getGetCarStatusResult();
				getStatus();
				super.onSuccess(response);
			}
			
			@Override
			public void onFailure(Throwable arg0) {
				mProgressDialog.cancel();
				mContext.dialogInternalError();
				super.onFailure(arg0);
			}
		};
		AutoItRestClient.get(url, null, responseHandler);
	}

	private void getStatus() {
		// Status types for the company, not for the car; the next step fetches the car's selected
		// ads.
		String url = "/GetStatusType/"+ sessionId + "/" + companyId;
		AsyncHttpResponseHandler 		responseHandler 	= new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) {
				NewCarSearchModel model = gson.fromJson(response, NewCarSearchModel.class);
				mStatusList = model.getGetStatusTypeResult();
				getSelectedAds();
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable arg0) {
				mProgressDialog.cancel();
				mContext.dialogInternalError();
				super.onFailure(arg0);
			}
		};
		AutoItRestClient.get(url, null, responseHandler);
	}
	
	protected void getSelectedAds() {
		// The car's chosen advertisement types, keyed by session and car id like the status query.
		String 			url 				= "/GetCarAdvertisementType/" + sessionId + "/" + mCarId;
		AsyncHttpResponseHandler 		responseHandler 	= new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				NewCarSearchModel tempObj = gson.fromJson(response,NewCarSearchModel.class);
				mSelectedAds = tempObj.getGetCarAdvertisementTypeResult();
				getAds();
				super.onSuccess(response);
			}
			
			@Override
			public void onFailure(Throwable arg0) {
				mProgressDialog.cancel();
				mContext.dialogInternalError();
				super.onFailure(arg0);
			}
		};
		AutoItRestClient.get(url, null, responseHandler);
	}
	
	private void getAds() {
		String 		url 				= "/GetAdvertismentType/" + sessionId + "/" + companyId;
		AsyncHttpResponseHandler responseHandler 		= new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) {
				// Final step: the dialog is closed, and the four collected lists are passed to the
				// new fragment that is opened next.
				mProgressDialog.cancel();
				NewCarSearchModel model = gson.fromJson(response,NewCarSearchModel.class);
				mCarAdsList = model.getGetAdvertismentTypeResult();
				carAdsFragment = new CarAdAndStatusFragment(mStatusList,
															mSelectedStatus,
															mCarAdsList,
															mSelectedAds);
				FragmentHelper.openNewFragment(mContext, 
											   carAdsFragment);
				super.onSuccess(response);
			}
			
			@Override
			public void onFailure(Throwable thr) {
				mProgressDialog.cancel();
				mContext.dialogInternalError();
				super.onFailure(thr);
			}
		};
		AutoItRestClient.get(url, null, responseHandler);
	}
}
