/*
 * Drives a two-group expandable list of checkboxes. Group 0 lists car statuses and group 1 lists
 * ad media; both come from lists owned by the fragment. When a box is checked, the click handler
 * stamps the model with the car id from the application object and marks it checked. It then adds
 * the model to the fragment's matching pending-save collection and sets the fragment's
 * callToServer flag. When a box is unchecked, the handler removes the model and clears its check
 * state. Each model's check state survives row recycling because every bind restores the box from
 * the model.
 */
package com.pelvatix.autodesktop.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.CarAdAndStatusFragment;
import com.pelvatix.autodesktop.model.CarAds;
import com.pelvatix.autodesktop.model.CarStatus;

public class CarAdAndStatusAdopter extends BaseExpandableListAdapter {
	/**
	 * The order fixes the group numbering: index 0 is the status group and index 1 is the ads
	 * group, and the group count is this array's length.
	 */
	private String[] mHeadingText = { "Status", "Annoncering" };
	private CarAdAndStatusFragment mContext;
	public CarAdAndStatusAdopter(CarAdAndStatusFragment carAdandFragment) {
		mContext = carAdandFragment;
	}
	
	@Override
	public String getChild(int groupPos, int childPos) {
		return null;
	}

	@Override
	public long getChildId(int groupPos, int childPos) {
		return childPos;
	}

	@Override
	public View getChildView(int groupPos, final int childPos,boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildViewHolder holder;
		BaseActivity currentActivity=(BaseActivity) mContext.getActivity();
		// Read on every bind and captured by the click listener, so a click stamps the created car
		// id that was current when the row was last bound.
		final int carId=currentActivity.mApp.getCreatedCarId();
		if (convertView == null) {
			holder = new ChildViewHolder();
			LayoutInflater mInflater = (LayoutInflater) mContext.getActivity().
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.expandable_child_list_item,parent,false);
			holder.mChildCheckbox = (CheckBox) convertView.findViewById(R.id.expand_list_child_chkbox);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		// Any group other than 0 is treated as the ads group, which matches getChildrenCount.
		if (groupPos == 0){
			final CarStatus model=mContext.statusChildList.get(childPos);
			holder.mChildCheckbox.setText(model.getStatusName());
			holder.mChildCheckbox.setChecked(model.isCheckState());
			// A new listener replaces the old one on each bind, so a recycled checkbox acts only
			// on the model it now shows.
			holder.mChildCheckbox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Any change of a status or an ad, check or uncheck, is posted on proceed.
					mContext.callToServer=true;
					if(((CheckBox)view).isChecked()){
						// The button text changes only on a check; unchecking leaves it as it is.
						mContext.mProceedButton.setText("Gem & Fortsæt");
						model.setCarId(carId);
						mContext.saveCarStateOnServer.carStatus.add(model);
						model.setCheckState(true);
					}else{
						mContext.saveCarStateOnServer.carStatus.remove(model);
						model.setCheckState(false);
					}
					
				}
			});
			
		} else {
			// The child position indexes adsChildList here, so it must be below that list's size,
			// as getChildrenCount reports.
			final CarAds model=mContext.adsChildList.get(childPos);
			holder.mChildCheckbox.setText(model.getMediaName());
			holder.mChildCheckbox.setChecked(model.isCheckState());
			holder.mChildCheckbox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					mContext.callToServer=true;
					if(((CheckBox)view).isChecked()){
						mContext.mProceedButton.setText("Gem & Fortsæt");
						model.setCarId(carId);
						// The advertisement type id is copied from the media id before the model
						// joins the pending ads collection.
						model.setAdvertisementTypeId(model.getMediaId());
						mContext.saveAdsCarOnServer.types.add(model);
						model.setCheckState(true);
					}else{
						mContext.saveAdsCarOnServer.types.remove(model);
						model.setCheckState(false);
					}
					
				}
			});
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPos) {
		// Must use the same group-to-list mapping as getChildView, or positions would index the
		// wrong list.
		return groupPos == 0 ? mContext.statusChildList.size() : mContext.adsChildList.size();
	}

	@Override
	public String getGroup(int groupPos) {
		return mHeadingText[groupPos];
	}

	@Override
	public int getGroupCount() {
		return mHeadingText.length;
	}

	@Override
	public long getGroupId(int groupPos) {
		return groupPos;
	}

	@Override
	public View getGroupView(int groupPos, boolean isExpanded, View convertView,ViewGroup arg3) {
		ViewHolder holder=null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) mContext.getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.expandable_header_list_item,
					arg3, false);
			holder.mHeadingText = (TextView) convertView.findViewById(R.id.expand_list_heading_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mHeadingText.setText(getGroup(groupPos));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPos, int childPos) {
		return true;
	}

	private static class ViewHolder{
		private TextView mHeadingText ;
	}
	/**
	 * The inflated child row is found through one checkbox, whose text, checked state and listener
	 * are reset on each bind.
	 */
	private static class ChildViewHolder{
		public  CheckBox mChildCheckbox ;
	}

}
