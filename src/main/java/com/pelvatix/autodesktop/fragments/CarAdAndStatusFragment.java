/*
 * Lets the user tick status and advertisement entries for the car just created, then posts the
 * ticked ones before moving on to the image screen. On attach it builds fresh CarStatus and CarAds
 * copies from the full lists. Copies whose ids match the preselected lists are marked checked and
 * added to the two post objects. The adapter is given the fragment itself. The proceed button runs
 * the chain: the status post if it holds entries, then the ads post, then CarAddImagesFragment.
 * callToServer decides whether a press posts or only navigates, and the failure paths set it so
 * the next press posts again.
 */
package com.pelvatix.autodesktop.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.adapters.CarAdAndStatusAdopter;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.model.CarAds;
import com.pelvatix.autodesktop.model.CarStatus;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.PostSaveCarAds;
import com.pelvatix.autodesktop.model.PostSaveCarStatus;
import com.pelvatix.autodesktop.model.SelectedCarStatusAndAds;
import com.pelvatix.autodesktop.webservices.rest.AutoItRestClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.priviren.collections.Queries;
import org.priviren.collections.Selector;

public class CarAdAndStatusFragment extends BaseFragment 
implements View.OnClickListener
{

	/**
	 * Preselected statuses; only their status ids are compared.
	 */
	private List<SelectedCarStatusAndAds> mSelectedStatus;
	private List<CarAds> mCarAdsList;
	/**
	 * Preselected ads; their advertisement type id is matched against each ad's media id.
	 */
	private List<SelectedCarStatusAndAds> mSelectedAds;

	private ProgressDialog mProgressDialog;
	private int mCarId;
	public CarAddImagesFragment carAddImagesFragment;
	public Button mProceedButton;

	public PostSaveCarStatus saveCarStateOnServer;
	public ArrayList<CarStatus> statusChildList;

	/**
	 * Starts false, so a press with nothing changed skips the server; every failure path in this
	 * class sets it true.
	 */
	public boolean callToServer = false;
	public PostSaveCarAds saveAdsCarOnServer;
	public ArrayList<CarAds> adsChildList;
	private View mView;
	private List<CarStatus> mStatusList;	
	private CarAdAndStatusAdopter mCarAdaptor;
	private ExpandableListView mExpandableListView ;

	public CarAdAndStatusFragment(
			List<CarStatus> mStatusList,
			List<SelectedCarStatusAndAds> mSelectedStatus, 
			List<CarAds> mCarAdsList,
			List<SelectedCarStatusAndAds> mSelectedAds) 
	{
		super();
		this.mStatusList = mStatusList;
		this.mSelectedStatus = mSelectedStatus;
		this.mCarAdsList = mCarAdsList;
		this.mSelectedAds = mSelectedAds;
	}



	@Override
	public void onAttach(Activity activity) {

		mContext = (BaseActivity)getActivity();
		saveCarStateOnServer = new PostSaveCarStatus();
		saveAdsCarOnServer = new PostSaveCarAds();
		// The created car's id is read once here and stamped on each CarStatus copy; fillViews
		// reads it again from App for the post objects.
		mCarId = mContext.mApp.getCreatedCarId();

		getSelectedValueList();

		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_car_equipments, container, false);

		setupViews();
		fillViews();

		return mView;
	}

	private void fillViews() {

		// sessionId is inherited. Both post objects get the token and car id before the adapter is
		// created.
		saveCarStateOnServer.setAuthenticationToken(sessionId);
		saveCarStateOnServer.setCarId(mContext.mApp.getCreatedCarId());

		saveAdsCarOnServer.setAuthenticationToken(sessionId);
		saveAdsCarOnServer.setCarId(mContext.mApp.getCreatedCarId());

		mCarAdaptor = new CarAdAndStatusAdopter(this);
		mExpandableListView.setAdapter(mCarAdaptor);
	}



	private void setupViews() {

		screenName = "Status og Annoncering";
		mContext.mtitleTextView.setText(screenName);

		mProgressDialog = mContext.showProgress(getActivity());

		mProceedButton = (Button) mView.findViewById(R.id.proceed_button);
		mExpandableListView =(ExpandableListView) mView.findViewById(R.id.expandable_list_view);

		mContext.rightButton.setVisibility(View.GONE);
		mProceedButton.setOnClickListener(this);	

	}


	private void getSelectedValueList() {

		//Set all the status to the list
		statusChildList = (ArrayList<CarStatus>) mStatusList;
		adsChildList = (ArrayList<CarAds>) mCarAdsList;

		try {

			// A status id that appears twice in mSelectedStatus adds the same copy twice to
			// carStatus.
			statusChildList = Queries.query(mStatusList).
					select(new Selector<CarStatus, CarStatus>() {

						@Override
						public CarStatus select(CarStatus item) {

							CarStatus model = new CarStatus();
							model.setStatusId(item.getStatusId());
							model.setStatusName(item.getStatusName());
							model.setCarId(mCarId);
							model.setCheckState(false);

							for (int i = 0; i < mSelectedStatus.size(); i++) 
							{
								if (item.getStatusId() == mSelectedStatus.get(i)
										.getStatusId())
								{
									// The same object goes into both the post list and
									// statusChildList, so a later change to that object shows in
									// both.
									saveCarStateOnServer.carStatus.add(model);
									model.setCheckState(true);
								}
							}	
							return model;
						}
					}).toArrayList();		

			Log.d("", "Size of status "+saveCarStateOnServer.carStatus.size());

			adsChildList = Queries.query(mCarAdsList).
					select(new Selector<CarAds, CarAds>() {


						@Override
						public CarAds select(CarAds item) {


							// Only matched ads get a car id and an advertisement type id (copied
							// from the media id); unmatched copies keep their defaults.
							CarAds model = new CarAds();
							model.setMediaName(item.getMediaName());
							model.setMediaId(item.getMediaId());
							model.setCheckState(false);


							for (int i = 0; i < mSelectedAds.size(); i++) 
							{
								if (item.getMediaId() == mSelectedAds.get(i)
										.getAdvertisementTypeId()) 
								{

									model.setCarId(mCarId);
									model.setAdvertisementTypeId(model.getMediaId());
									model.setCheckState(true);
									saveAdsCarOnServer.types.add(model);
								}
							}

							return model;
						}
					}).toArrayList();

			Log.d("", "Size of Ads "+saveAdsCarOnServer.types.size());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	@Override
	public void onClick(View v) 
	{		
		// The first press with callToServer false goes straight to images; a server call happens
		// only after a change or a failure has set it true.
		if (Global.getInstance().isConnected(mContext)){
			if(callToServer){
				callToServer = false;				
				postStatusValues();
			}
			else
			{	
				carAddImagesFragment = new CarAddImagesFragment();
				FragmentHelper.openNewFragment(mContext, carAddImagesFragment);
			}
		}
		else{
			mContext.showNetworkError();
		}
	}

	private void postStatusValues() 
	{
		// With no status entries the status post is skipped and the ads post runs directly.
		if (saveCarStateOnServer.carStatus.size()>0) 
		{
			// gson is an inherited field; the whole post object, with token and car id, becomes
			// the request body.
			String json = gson.toJson(saveCarStateOnServer); 
			String contentType = "application/json";

			Log.d("", "Size of status "+saveCarStateOnServer.carStatus.size());

			try {

				StringEntity requestEntity = new StringEntity(json, HTTP.UTF_8);
				saveCarStates(contentType, requestEntity);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			saveCarAdvertisement();
		}
	}

	private void saveCarStates(String contentType,
			StringEntity requestEntity) 
	{

		String postPath = "/SaveCarStatus";

		AsyncHttpResponseHandler mResponseHandler = new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				// The dialog opens when the request starts; each later path cancels it before
				// navigating or showing an error.
				mProgressDialog.show();
				super.onStart();
			}
			@Override
			public void onSuccess(String response)
			{
				// Example: two statuses and no ads means that after the status post succeeds, the
				// screen goes straight to images without an ads request.
				if (saveAdsCarOnServer.types.size() > 0)
				{
					saveCarAdvertisement();
				}
				else
				{
					mProgressDialog.cancel();
					carAddImagesFragment = new CarAddImagesFragment();
					FragmentHelper.openNewFragment(mContext, carAddImagesFragment);
				}
				super.onSuccess(response);
			}

			@Override
			public void onFailure(Throwable e) {

				// If the status post fails, the ads are still sent, and callToServer is set so the
				// user stays here and the next press tries again.
				mProgressDialog.cancel();
				callToServer = true;
				saveCarAdvertisement();
				super.onFailure(e);
			}			
		};
		AutoItRestClient.post(mContext, postPath, contentType,
				requestEntity, mResponseHandler);

	}



	protected void saveCarAdvertisement() 
	{

		String json = gson.toJson(saveAdsCarOnServer); 
		// Unlike the status post, this posts even when types is empty.
		String contentType = "application/json";

		Log.d("", "Size of Ads "+saveAdsCarOnServer.types.size());

		try {
			StringEntity requestEntity = new StringEntity(json, HTTP.UTF_8);

			// When offline, the error is shown and the next press tries again.
			if (Global.getInstance().isConnected(getActivity())){

				saveCarAds(contentType,
						requestEntity);
			}
			else
			{
				callToServer = true;
				mProgressDialog.cancel();
				mContext.showNetworkError();
			}
		} catch (Exception e) {

			// The StringEntity constructor can throw for an unsupported encoding; this path treats
			// that like a failed post.
			callToServer = true;
			mProgressDialog.cancel();
			mContext.dialogInternalError();
			e.printStackTrace();
		}		
	}

	private void saveCarAds(String contentType,
			StringEntity requestEntity) 
	{

		// On success the screen moves to images unless an earlier status failure left callToServer
		// set.
		String postPath = "/SaveAnnonceringstyperForCar";
		AsyncHttpResponseHandler mResponseHandler = new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String response) 
			{
				mProgressDialog.cancel();
				// After a failed status post the user stays here to try again
				if (callToServer) {
					mContext.dialogInternalError();
				} else {
					carAddImagesFragment = new CarAddImagesFragment();
					FragmentHelper.openNewFragment(mContext, carAddImagesFragment);
				}
				super.onSuccess(response);
			}
			@Override
			public void onFailure(Throwable error) 
			{
				// Setting the flag makes the next proceed press run the whole chain again,
				// starting with the status post.
				callToServer = true;
				mProgressDialog.cancel();
				mContext.dialogInternalError();
				super.onFailure(error);
			}			
		};
		AutoItRestClient.post(mContext, postPath, contentType,
				requestEntity, mResponseHandler);

	}

}
