/*
 * Backs an expandable checklist for the car-equipment fragment. Group headings are read live from
 * the fragment's mainEquipTagsList, and each group's child labels come from the fixed children
 * table, indexed by group position. getGroupView and getChildView each inflate a row only when no
 * recycled view is given, and keep the row's widget in a ViewHolder tag so later binds skip
 * findViewById.
 */
package com.pelvatix.autodesktop.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.fragments.CarEquipmentsFragment;

public class ExpandableAdaptor extends BaseExpandableListAdapter {

	private CarEquipmentsFragment mContext;
	/**
	 * Row i of this table holds the children of group i. getChildrenCount and getChild therefore
	 * accept only group positions 0 to 3; any higher group index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[][] children = { { "Android", "Iphone", "Apple", "Samsung","MicroSoft", "Sony", "Bada", "Nokia", "" }, 
									{ "Ace", "Bandit", "Cha-Cha", "Deuce" },
									{ "Fluffy", "Snuggles" }, { "Goldy", "Bubbles" } };

	public ExpandableAdaptor(CarEquipmentsFragment mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getGroupCount() {
		return mContext.mainEquipTagsList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children[groupPosition].length;
	}

	@Override
	public String getGroup(int pos) {
		return mContext.mainEquipTagsList.get(pos);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	/**
	 * Ids are plain positions, and hasStableIds reports them as stable, so the list treats the
	 * same position as the same item across refreshes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPos, boolean isExpanded, View view, ViewGroup parent) {
		ViewHolder holder;

		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = mContext.getActivity().getLayoutInflater();

			view = inflater.inflate(R.layout.expandable_header_list_item, null);
			holder.mHeadingText = (TextView) view.findViewById(R.id.expand_list_heading_text);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// The heading text is read from the fragment's list on every bind, so a changed list shows
		// up after the next refresh.
		holder.mHeadingText.setText(getGroup(groupPos));

		return view;
	}

	@Override
	public View getChildView(int groupPos, int childPos, boolean isLastChild, View view, ViewGroup parent) {

		ViewHolder holder;

		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = mContext.getActivity().getLayoutInflater();
			view = inflater.inflate(R.layout.expandable_child_list_item, null);
			holder.mChildCheckbox = (CheckBox) view.findViewById(R.id.expand_list_child_chkbox);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Child entries are Strings, so toString returns the label itself.
		holder.mChildCheckbox.setText(getChild(groupPos, childPos).toString());

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * One holder class serves both kinds of row: group rows fill only mHeadingText, and child rows
	 * fill only mChildCheckbox.
	 */
	private static class ViewHolder {
		private TextView mHeadingText;
		private CheckBox mChildCheckbox;
	}
}
