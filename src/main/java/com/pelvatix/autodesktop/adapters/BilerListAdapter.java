/*
 * Fills a list view with one row per vehicle, read from the fragment's vehicle list each time a
 * row is bound. Each row shows a remote image, make and model, a "Ny"/"Brugt" tag, variant, price,
 * year with km, and registration number. A row is inflated once, and its child views are cached in
 * a holder kept in the view's plain tag, so recycled rows only rebind text and image. The bound
 * vehicle is also stored on the row under a keyed tag, so code that holds only the row view can
 * reach its vehicle.
 */
package com.pelvatix.autodesktop.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.BilerTabFragment;
import com.pelvatix.autodesktop.helpers.Utils;
import com.pelvatix.autodesktop.model.GetCarModelListResult;

/**
 * Adapter over the fragment's mVehicleList; it keeps no copy, so the list's size and contents at
 * each call decide what is shown.
 */
public class BilerListAdapter extends BaseAdapter{
	private BilerTabFragment  mContext=null;
	/**
	 * Base of every image URL; getView appends the vehicle id and a fixed size segment to it.
	 */
	private String mImageUrl=Utils.address("http://images.vehicle-service.example/Public/Mobile/ImageService.svc/GetVehicleImage/");

	public BilerListAdapter(BilerTabFragment context) {
		super();
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mContext.mVehicleList.size();
	}

	@Override
	public Object getItem(int position) {
		return mContext.mVehicleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it follows the row and not the vehicle when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder=null;
		// A new row is inflated only when the list has no view to recycle; otherwise the holder
		// stored in the plain tag is reused and findViewById is skipped.
		if(view==null){
			holder=new ViewHolder();
			view=mContext.getActivity().getLayoutInflater().inflate(R.layout.main_biler_list_item, null);
			setupCellViews(view,holder);
			view.setTag(holder);
		}else{
			holder=(ViewHolder) view.getTag();
		}
		AQuery aq=new AQuery(view);
		GetCarModelListResult bilerObj=mContext.mVehicleList.get(position);
		// The host activity must be a BaseActivity, whose memory and file caches are handed to the
		// image load below.
		BaseActivity activity =(BaseActivity)mContext.getActivity();

		// For a vehicle id of 42 this gives mImageUrl + "42/200".
		String url=new StringBuilder(mImageUrl).append(bilerObj.getVehicleId()).append("/").append(200).toString();
		// target width 0, no fallback image, no preset bitmap, animation id -2, aspect ratio 1.0
		aq.id(R.id.biler_list_image)
		.image(url, activity.mMemCache, activity.mFileCache,0,
				0, null, -2, 1.0f);
		holder.mCarModel.setText(bilerObj.getMakeName()+" "+bilerObj.getModelName());
		// Only the value 1 gets the new-car tag; any other value, including 0 or 2, falls through
		// to the used-car tag.
		if(bilerObj.getNyBurget()==1){
			holder.mCarStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.new_list_car_tag));
			holder.mCarStatus.setText("Ny");
		}else 	{
			holder.mCarStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.old_list_car_tag));
			holder.mCarStatus.setText("Brugt");
		}
		holder.mCarSpec.setText(bilerObj.getVariantDescription());
		String price=Utils.danishFormatedString(bilerObj.getPrice());
		holder.mCarPrice.setText(price);
		int km=bilerObj.getKM();
		String year=bilerObj.getRegistrationModelYear();
		// The km int is turned into a string before formatting; with km 12000 the text is the
		// year, then " / ", then Utils.danishFormatedString("12000").
		holder.mRegistrationAndSpeedTextView.setText(year+" / "+Utils.danishFormatedString(km+""));
		holder.mCarRegistrationNumber.setText(bilerObj.getRegistrationNumber());
		// A keyed tag is used so the vehicle does not overwrite the holder kept in the plain tag.
		view.setTag(R.id.VIEW_HOLDER_CUSTOMER_ID, bilerObj);
		return view;
	}
	private void setupCellViews(View view,ViewHolder holder) {
		holder.mCarModel=(TextView) view.findViewById(R.id.car_name);
		holder.mCarSpec=(TextView) view.findViewById(R.id.car_spec);
		holder.mCarKmStatic=(TextView) view.findViewById(R.id.textView1);
		holder.mTextDKK=(TextView) view.findViewById(R.id.currencyTextView);
		holder.mCarRegistrationNumber=(TextView) view.findViewById(R.id.regestration_number);
		holder.mRegistrationAndSpeedTextView=(TextView) view.findViewById(R.id.registrationAndSpeedTextView);
		holder.mCarPrice=(TextView) view.findViewById(R.id.carPriceTextView);
		holder.mCarStatus=(TextView) view.findViewById(R.id.car_status);
		holder.mCarImage=(ImageView) view.findViewById(R.id.biler_list_image);

	}


	/**
	 * Built once per inflated row by setupCellViews and reused for every later bind of that row.
	 */
	private static class ViewHolder{
		private TextView mCarModel;
		private TextView mCarSpec;
		private TextView mCarKmStatic;
		private TextView mTextDKK;
		private TextView mCarRegistrationNumber;
		protected TextView mRegistrationAndSpeedTextView;
		private TextView mCarPrice;
		private TextView mCarStatus;
		private ImageView mCarImage;

	}

}
