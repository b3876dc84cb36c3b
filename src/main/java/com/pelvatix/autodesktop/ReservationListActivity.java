/*
 * Shows the reservation list for a from/to date range and lets the user change either end with a
 * date picker. onCreate attaches the list fragment and labels the two buttons with a month ago and
 * today. A button click records in flag which end is being edited, then opens dialog 100 or 200.
 * The shared listener rejects a range that ends before it starts; otherwise it stores the new
 * bound in a picker-seed field and a request field, relabels the button and starts
 * TestDriveByDateAsync. onDetailAction replaces the list with the detail fragment for a tapped
 * row.
 */
package com.pelvatix.autodesktop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvatix.autodesktop.asynctask.TestDriveByDateAsync;
import com.pelvatix.autodesktop.fragments.TestDriveDetailFragment;
import com.pelvatix.autodesktop.fragments.TestDriveFragment;
import com.pelvatix.autodesktop.helpers.FragmentHelper;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.TestDrive;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class ReservationListActivity extends BaseActivity implements View.OnClickListener {
    public Button fromButton, toButton;
    /**
     * mFromdate and mTodate keep the picked bounds as "dd/MM/yyyy HH mm" text used to seed the
     * pickers. mToDate keeps the to bound sent with requests, while the from bound for requests
     * lives in Global.mFromDate.
     */
    public String mFromdate, mTodate, mToDate;
    public TextView mTitleTextView;
    public TestDriveFragment mTestDriveFragment;
    /**
     * Set to 100 or 200 by onClick before the dialog opens; the listener reads it to decide which
     * bound the picked date replaces, and at 0 neither branch runs.
     */
    private int flag = 0;
    private LinearLayout inc;
    /**
     * Built by buttonDateDisplay, returned from onCreateDialog, and cancelled and dismissed by the
     * listener after each pick.
     */
    private Dialog mDatePicker;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_list);
        inc = (LinearLayout) findViewById(R.id.inc);
        mScreenName = getString(R.string.reservation);
        setupTopBar(mScreenName);
        rightButton = (Button) findViewById(R.id.right_button);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.INVISIBLE);
        mTitleTextView = (TextView) findViewById(R.id.titleTextView);

        mTestDriveFragment = new TestDriveFragment(this);
        fromButton = (Button) findViewById(R.id.from_date);
        toButton = (Button) findViewById(R.id.to_date);
        FragmentHelper.attachFragment(this, mTestDriveFragment);
        // The initial range runs from one month back to today; the listener falls back to these
        // same offsets for a bound that has not been picked yet.
        String fromDate = displayDate(-1);
        String toDate = displayDate(0);
        fromButton.setText(fromDate);
        toButton.setText(toDate);
        fromButton.setOnClickListener(this);
        toButton.setOnClickListener(this);
    }

    @Override
    public String displayDate(int value) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, value);
        if (calendar.get(Calendar.MONTH) == 11) {
            calendar.add(Calendar.YEAR, -1);
        }
        SimpleDateFormat format1 = new SimpleDateFormat("dd-MMM");
        String formatted = format1.format(calendar.getTime());
        return formatted;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        if (id == 100) {
            try {
                buttonDateDisplay(mFromdate);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else if (id == 200) {
            try {
                buttonDateDisplay(mTodate);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return mDatePicker;

    }

    @Override
    @Deprecated
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        switch (id) {
            case 100:
                final int[] parseFromDate = getDateValue(mFromdate);
                ((DatePickerDialog) dialog).updateDate(parseFromDate[0], parseFromDate[1], parseFromDate[2]);
                break;

            case 200:
                final int[] parseDate = getDateValue(mTodate);
                ((DatePickerDialog) dialog).updateDate(parseDate[0], parseDate[1], parseDate[2]);
                break;
        }
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Reads the "dd/MM/yyyy" part before the first space and returns year, zero-based month and
     * day, the order DatePickerDialog expects; for day 07 of month 03 the result holds month index
     * 2 and day 7.
     */
    private int[] getDateValue(final String dateText) {
        final String[] splitDate1 = dateText.split(" ");
        final String[] splitDate2 = splitDate1[0].split("/");
        final int[] toReturn = new int[splitDate2.length];
        toReturn[0] = Integer.parseInt(splitDate2[2]);
        toReturn[1] = Integer.parseInt(splitDate2[1]) - 1;
        toReturn[2] = Integer.parseInt(splitDate2[0]);
        return toReturn;
    }

    private void buttonDateDisplay(final String date) {
        final int[] showDate = getDateValue(date);
        mDatePicker = new DatePickerDialog(this, datePickerListener, showDate[0], showDate[1], showDate[2]);
    }

    private final DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(final DatePicker view, final int selectedYear, final int selectedMonth,
                final int selectedDay) {
            final Calendar selectedDate = Calendar.getInstance();
            // Only the date fields change, so the formatted text keeps the current hour and
            // minute.
            selectedDate.set(selectedYear, selectedMonth, selectedDay);
            String currentToDate;
            if (flag == 100) {
                final String tempFromDate = getPickerTimeForComparison(selectedYear, selectedMonth, selectedDay, selectedDate);
                Log.d("Log", "Log " + tempFromDate);

                // Without a picked to bound, the check and the request use today's time stamp,
                // which matches the initial to label.
                if (mToDate != null) {
                    currentToDate = mToDate;
                } else {
                    currentToDate = webServiceFormat(0);
                }
                // The first 10 characters are the "dd/MM/yyyy" part; getParsedDate returns day,
                // month and year, and the nested checks compare year, then month, then day, so
                // equal dates are accepted.
                final int[] fromParsedDate = getParsedDate(tempFromDate.substring(0, 10));
                final int[] toParsedDate = getParsedDate(currentToDate.substring(0, 10));
                // For example, a from bound of day 28 month 2 and a to bound of day 3 month 3 in
                // the same year tie on the year, and month 3 beats month 2, so the pick is
                // accepted even though day 3 is smaller.
                if (toParsedDate[2] > fromParsedDate[2]) {

                    Global.mFromDate = getPickerTime(selectedYear, selectedMonth, selectedDay, selectedDate, fromButton);
                    mFromdate = tempFromDate;
                    getTestDriveByDate(Global.mFromDate, currentToDate, 200);
                } else if (toParsedDate[2] == fromParsedDate[2]) {
                    if (toParsedDate[1] > fromParsedDate[1]) {

                        Global.mFromDate = getPickerTime(selectedYear, selectedMonth, selectedDay, selectedDate, fromButton);
                        mFromdate = tempFromDate;
                        getTestDriveByDate(Global.mFromDate, currentToDate, 200);
                    } else if (toParsedDate[1] == fromParsedDate[1]) {
                        if (toParsedDate[0] >= fromParsedDate[0]) {

                            Global.mFromDate = getPickerTime(selectedYear, selectedMonth, selectedDay, selectedDate, fromButton);
                            mFromdate = tempFromDate;
                            getTestDriveByDate(Global.mFromDate, currentToDate, 200);
                        } else {
                            dialogInvalidDate();
                        }
                    } else {
                        dialogInvalidDate();
                    }
                } else {
                    dialogInvalidDate();
                }
            } else if (flag == 200) {

                final String tempToDate = getPickerTimeForComparison(selectedYear, selectedMonth, selectedDay, selectedDate);
                final String currentFromDate;
                if (Global.mFromDate != null) {
                    currentFromDate = Global.mFromDate;
                } else {
                    // Without a picked from bound, the check and the request use a time stamp one
                    // month back, which matches the initial from label.
                    currentFromDate = webServiceFormat(-1);
                }
                final int[] fromParsedDate = getParsedDate(currentFromDate.substring(0, 10));
                final int[] toParsedDate = getParsedDate(tempToDate.substring(0, 10));
                if (toParsedDate[2] > fromParsedDate[2]) {
                    mToDate = getPickerTime(selectedYear, selectedMonth, selectedDay, selectedDate, toButton);
                    mTodate = tempToDate;
                    getTestDriveByDate(currentFromDate, mToDate, 200);
                } else if (toParsedDate[2] == fromParsedDate[2]) {
                    if (toParsedDate[1] > fromParsedDate[1]) {

                        mToDate = getPickerTime(selectedYear, selectedMonth, selectedDay, selectedDate, toButton);
                        mTodate = tempToDate;
                        getTestDriveByDate(currentFromDate, mToDate, 200);
                    } else if (toParsedDate[1] == fromParsedDate[1]) {
                        if (toParsedDate[0] >= fromParsedDate[0]) {
                            mToDate = getPickerTime(selectedYear, selectedMonth, selectedDay, selectedDate, toButton);
                            mTodate = tempToDate;
                            getTestDriveByDate(currentFromDate, mToDate, 200);
                        } else {
                            dialogInvalidDate();
                        }
                    } else {
                        dialogInvalidDate();
                    }
                } else {
                    dialogInvalidDate();
                }
            }
            // Closes the picker whether the pick was accepted or rejected.
            mDatePicker.cancel();
            mDatePicker.dismiss();
        }

        // Formats now, shifted by value months, as the same "dd/MM/yyyy HH mm" text the picker
        // helpers produce.
        private String webServiceFormat(int value) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, value);
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH mm");
            return df.format(calendar.getTime());
        }

        // Labels customButton, when one is given, with the day and short month of the picked date,
        // and returns selectedDate as "dd/MM/yyyy HH mm" text for the request.
        public String getPickerTime(final int selectedYear, final int selectedMonth, final int selectedDay,
                final Calendar selectedDate, final Button customButton) {
            final Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
            calendar.set(Calendar.MONTH, selectedMonth);
            calendar.set(Calendar.YEAR, selectedYear);

            final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH mm");
            if (customButton != null) {
                SimpleDateFormat format1 = new SimpleDateFormat("dd-MMM");
                String formatted = format1.format(calendar.getTime());
                customButton.setText(formatted);
            }
            final String formattedDate = df.format(selectedDate.getTime());
            return formattedDate;
        }

    };

    /**
     * Shows a one-button message whose button only closes it.
     */
    public void okayButtonDialog(final String title, final String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(title).setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();

    }

    static final int ALTERNATIVEDATESELECTOR_ID = 1;

    /**
     * Starts TestDriveByDateAsync with the session id held by App; when offline, it shows only the
     * network error. Both listener branches pass 200 as select.
     */
    public void getTestDriveByDate(final String fromDate, final String toDate, final int select) {
        App app = (App) getApplication();
        String sessionId = app.getSessionId();
        if (Global.getInstance().isConnected(this)) {
            new TestDriveByDateAsync(this, sessionId, fromDate, toDate, select).execute();
        } else {
            showNetworkError();
        }
    }

    /**
     * Shown when the picked range would end before it starts; no bound or label is changed.
     */
    protected void dialogInvalidDate() {
        showOneButtonDialog("Fejl", "Vælg forrige fra dato", getString(R.string.ok));
    }

    /**
     * Returns selectedDate as "dd/MM/yyyy HH mm" text; this value is stored in mFromdate or
     * mTodate and later parsed by getDateValue.
     */
    private String getPickerTimeForComparison(final int selectedYear, final int selectedMonth, final int selectedDay,
            final Calendar selectedDate) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
        calendar.set(Calendar.MONTH, selectedMonth);
        calendar.set(Calendar.YEAR, selectedYear);

        final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH mm");
        final String formattedDate = df.format(selectedDate.getTime());
        return formattedDate;
    }

    /**
     * Expects "dd/MM/yyyy" without a time and returns day, one-based month and year in that order,
     * the reverse of getDateValue.
     */
    protected int[] getParsedDate(final String mFromDate) {
        final String[] mParsedDate = mFromDate.split("/");
        final int[] toReturn = { Integer.parseInt(mParsedDate[0]), Integer.parseInt(mParsedDate[1]),
                Integer.parseInt(mParsedDate[2]), };
        return toReturn;
    }

    /**
     * Handles a tapped row whose tag holds the TestDrive. It hides the date bar, centres the
     * title, resets Global.userRatingClicked, passes the row image's drawable to the detail
     * fragment and re-selects the list's today radio button.
     */
    public void onDetailAction(final View v) {
        if (Global.getInstance().isConnected(this)) {
            final TestDrive testDrive = (TestDrive) v.getTag(R.id.VIEW_HOLDER_TESTDRIVE_ID);
            inc.setVisibility(View.GONE);
            mTitleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            final ImageView imageView = (ImageView) v.findViewById(R.id.reservation_list_image);
            Global.userRatingClicked = 0;
            FragmentHelper.openNewFragment(this,
                    new TestDriveDetailFragment(ReservationListActivity.this, testDrive, imageView.getDrawable()));
            mTestDriveFragment.todayRadioButton.setChecked(true);

        } else {
            showNetworkError();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.left_button:
                // Finishes the parent activity that hosts this one.
                getParent().finish();
                break;
            case R.id.from_date:
                // flag has to be set before showDialog so the shared listener knows which bound
                // the date replaces.
                flag = 100;
                showDialog(100);
                break;
            case R.id.to_date:
                flag = 200;
                showDialog(200);
                break;

        }
    }

}
