/*
 * Shows equipment as an expandable list: each group is a heading string, and each child is a
 * checkbox for one equipment item. Group and child lists are read from the fragment on every call.
 * Child list i holds the items under heading i, so the two lists must keep the same order and
 * length. Checking a box marks its item checked, adds it to the fragment's pending equipment
 * collection, and changes the proceed button's text. Unchecking removes the item and clears its
 * mark.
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

import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.CarEquipmentsFragment;
import com.pelvatix.autodesktop.model.SaveCarFields;

public class CarEquipmentAdaptor extends BaseExpandableListAdapter{
	private CarEquipmentsFragment mContext;
	public CarEquipmentAdaptor(CarEquipmentsFragment context) {
		mContext=context;
	}

	@Override
	public int getGroupCount() {
		return mContext.mainEquipTagsList.size(); 
	}

	@Override
	public int getChildrenCount(int groupPos) {
		// equipChildList needs one inner list for every group index, or this get throws
		// IndexOutOfBoundsException.
		return mContext.equipChildList.get(groupPos).size();
	}

	@Override
	public String getGroup(int grpPos) {
		return mContext.mainEquipTagsList.get(grpPos);
	}

	@Override
	public SaveCarFields getChild(int parntPos, int childPos) {
		return mContext.equipChildList.get(parntPos).get(childPos);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int prntPos, int childPos) {
		return childPos;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPos, boolean isExpanded,View view, ViewGroup viewGroup) {
		ViewHolder holder=null;
		if(view==null){
			holder=new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) mContext.getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(R.layout.expandable_header_list_item,
					viewGroup, false);
			holder.mHeadingText=(TextView) view.findViewById(R.id.expand_list_heading_text);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		holder.mHeadingText.setText(getGroup(groupPos));
		return view;
	}

	@Override
	public View getChildView(int groupPos, int childPos,boolean isLastChild, View view, ViewGroup prntView) {
		ChildViewHolder holder=null;
		if(view==null){
			holder=new ChildViewHolder();
			LayoutInflater mInflater = (LayoutInflater) mContext.getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			 view = mInflater.inflate(R.layout.expandable_child_list_item,prntView, false);
			holder.mChildCheckbox=(CheckBox) view.findViewById(R.id.expand_list_child_chkbox);
			view.setTag(holder);
		}else{
			holder=(ChildViewHolder) view.getTag();
		}
		// getChild reads the fragment's nested list, so the model shown always reflects the lists
		// at bind time.
		final SaveCarFields model=getChild(groupPos,childPos);
		holder.mChildCheckbox.setText(model.getEquipmentName());
		// The box state comes from the model, so recycling a row never carries over another item's
		// tick.
		holder.mChildCheckbox.setChecked(model.isCheckState());
		// A new listener is set on every bind, so a recycled checkbox always updates the item it
		// currently shows.
		holder.mChildCheckbox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// isChecked is read after the click has toggled the box, so true means the user
				// just ticked it.
				if(((CheckBox)view).isChecked()){
					model.setCheckState(true);
					// Set only on a check; unchecking leaves the button text as it was.
					mContext.mProceedButton.setText("Gem & Fortsæt");
					mContext.saveCarModel.carEuipmentsType.add(model);
				}else{
					mContext.saveCarModel.carEuipmentsType.remove(model);
					model.setCheckState(false);
				}
			}
		});
		return view;
	}


	@Override
	public boolean isChildSelectable(int groupPos, int childPos) {
		return true;
	}
	private static class ChildViewHolder{
		private CheckBox mChildCheckbox;
	}
	private static class ViewHolder{
		private TextView mHeadingText ;
	}

}
