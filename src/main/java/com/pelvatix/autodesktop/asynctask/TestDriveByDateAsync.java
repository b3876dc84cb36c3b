/*
 * Loads test drives between two dates and refreshes one tab of the reservation list activity's
 * test drive fragment. select picks the tab: 100, 200 or 300, where 300 keeps only drives rated
 * below 1. The constructor shows a progress dialog the user cannot dismiss. doInBackground
 * swallows any exception and returns null. onPostExecute then sets the empty text, the tab's count
 * label and the fragment's shared mTestDrives list, and notifies its adapter. A null result shows
 * the empty text and an internal error dialog.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.ReservationListActivity;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.TestDrive;

import java.util.ArrayList;
import java.util.List;

import org.priviren.collections.Predicate;
import org.priviren.collections.Queries;

public class TestDriveByDateAsync extends AsyncTask<String, Void, List<TestDrive>> {

	private String sessionId;
	private String fromDate;
	private String toDate;
	/**
	 * Only 100, 200 and 300 change a tab label and the list in onPostExecute.
	 */
	private int select;
	private ReservationListActivity mContext;
	private ProgressDialog pb;

	public TestDriveByDateAsync(ReservationListActivity reservationListActivity, String sessionId,
			String fromDate, String toDate, int select)
	{
		this.sessionId = sessionId;
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.select = select;
		mContext = reservationListActivity;
		pb = new ProgressDialog(mContext);
		pb.setMessage(reservationListActivity.getString(R.string.loading));
		pb.setCancelable(false);
		pb.show();
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected List<TestDrive> doInBackground(String... params)
	{

		List<TestDrive> testDrivesList = null;
		try
		{
			// Any exception leaves testDrivesList null, which onPostExecute treats as a failure.
			testDrivesList = Global.getInstance().getWebService().getTestDrivesByDate(sessionId, fromDate, toDate);
		} catch (Exception e)
		{
		}

		return testDrivesList;
	}

	@Override
	protected void onPostExecute(List<TestDrive> result)
	{
		pb.cancel();

		if (result != null)
		{
			// An empty result, too, replaces the rows and the chosen tab's count, and shows the
			// empty text.
			mContext.mTestDriveFragment.showEmptyListText.setVisibility(result.size() > 0 ? View.GONE : View.VISIBLE);
			// Any select other than 100, 200 or 300 only sets the empty text and leaves the list
			// unchanged.
			if (select == 100)
			{
				mContext.mTestDriveFragment.todayRadioButton.setText("I dag(" + result.size() + ")");
				mContext.mTestDriveFragment.mTestDrives.clear();
				mContext.mTestDriveFragment.mTestDrives.addAll(result);

			} else if (select == 200)
			{
				mContext.mTestDriveFragment.allRadioButton.setText("Alle(" + result.size() + ")");
				mContext.mTestDriveFragment.mTestDrives.clear();
				mContext.mTestDriveFragment.mTestDrives.addAll(result);
			} 
			else if (select == 300)
			{
				// Starts empty, so if the query throws, the label reads "Forfalden(0)" and
				// mTestDrives keeps its old rows, because clear runs after the query.
				ArrayList<TestDrive> feedBackTestDrive = new ArrayList<TestDrive>();
				try
				{
				feedBackTestDrive = Queries.query(result).where(new Predicate<TestDrive>() {

					@Override
					public boolean evaluate(TestDrive drive) throws Exception
					{
						// Ratings 0, 3 and 0 keep two drives, so the label reads "Forfalden(2)".
						return drive.getRating()<1;
					}
				}).toArrayList();
				mContext.mTestDriveFragment.mTestDrives.clear();
				mContext.mTestDriveFragment.mTestDrives.addAll(feedBackTestDrive);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				// The empty text follows the unfiltered result, so it stays hidden even when every
				// drive is rated 1 or more and this tab shows no rows.
				mContext.mTestDriveFragment.feedbackRadioButton.setText("Forfalden(" + feedBackTestDrive.size() + ")");

			}
			// The adapter is told once mTestDrives holds the new rows.
			mContext.mTestDriveFragment.mTestDriveAdapter.notifyDataSetChanged();
		} else
		{
			
			// On failure the list keeps its previous rows; only the empty text is forced visible.
			mContext.mTestDriveFragment.showEmptyListText.setVisibility(View.VISIBLE);
			mContext.dialogInternalError();
		}

	}
}
