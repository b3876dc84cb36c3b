/*
 * Shows a customer list with a tappable letter strip beside it, and keeps the host activity's top
 * bar and shared Global state in step with it. onCreateView inflates the layout, sets up the top
 * bar and the letter strip, may start a customer fetch, and attaches the activity's
 * userListAdapter as the list adapter. getListArrayIndex groups AutoItConstants.INDEX_SIDE_LIST
 * into runs of equal letters, and one TextView is added per run. A touch on the strip is turned by
 * displayListItem into a list row through the activity's dealList offsets. Global.fragmentCounter
 * rises in onStart and falls in onStop, and Global.NewReserverFalg, set to 1000 in setUpViews,
 * decides how many back-stack entries navigateBack pops.
 */
package com.pelvatix.autodesktop.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.asynctask.CustomerListAsyncTask;
import com.pelvatix.autodesktop.asynctask.TempCustomerListAsyncTask;
import com.pelvatix.autodesktop.helpers.AutoItConstants;
import com.pelvatix.autodesktop.model.Customer;
import com.pelvatix.autodesktop.model.Global;

import java.util.ArrayList;
import java.util.List;

public class IndexibleCustomerListFragment extends BaseListFragment
        implements View.OnClickListener {

    /**
     * Runs of equal letters from getListArrayIndex, each stored as {letter, first index, last
     * index}; filled in getDisplayListOnChange.
     */
    private ArrayList<Object[]> mIndexList = null;
    private BaseActivity mContext;
    /**
     * Null when built with a user name and number, which makes setUpViews start a
     * TempCustomerListAsyncTask; a list given to the second constructor skips that fetch.
     */
    public List<Customer> indexedList;
    protected GestureDetector mGestureDetector;
    protected int sideIndexHeight;
    /**
     * Static, so the last strip position is shared by every instance; the touch listener
     * overwrites it and onScroll shifts it.
     */
    protected static float sideIndexX;
    protected static float sideIndexY;
    /**
     * Number of letter runs; displayListItem divides sideIndexHeight by it to get each letter's
     * height in pixels.
     */
    private int mIndexListSize;
    private String mScreenName;
    private View mView;
    private String mUserName, mUserNumber;

    public IndexibleCustomerListFragment(final BaseActivity context, final String userName,
                                         final String userNumber) {
        super();
        mUserName = userName;
        mUserNumber = userNumber;
        this.mContext = context;

    }

    public IndexibleCustomerListFragment(final BaseActivity context, List<Customer> indexedList) {
        super();
        this.indexedList = indexedList;
        this.mContext = context;
    }

    @Override
    public void onAttach(final Activity activity) {
        // Kept here and written to the activity's title on every onResume.
        mScreenName = "Kunder";
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        // Paired with the decrement in onStop, so the counter follows how many of these fragments
        // are started.
        Global.fragmentCounter++;
        super.onStart();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Must run before setUpViews, which looks up the letter strip inside mView.
        mView = inflater.inflate(R.layout.sample, container, false);

        setUpViews();
        mContext.rightButton.setVisibility(View.INVISIBLE);

        final InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // getCurrentFocus() returns null when nothing in the window has focus, and then there is
        // no keyboard to hide.
        final View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // The flag is cleared only once a connected reload starts, so when offline it stays set
        // and the next onCreateView tries again.
        if (Global.ReloadList) {

            if (Global.getInstance().isConnected(mContext)) {
                Global.ReloadList = false;
                loadListAgain();
            } else {
                mContext.showNetworkError();
            }
        }

        // Any exception from the activity's adapter is printed and the view is still returned.
        try {
            mContext.userListAdapter.notifyDataSetChanged();
            setListAdapter(mContext.userListAdapter);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    private void loadListAgain() {
        final CustomerListAsyncTask asyncTask = new CustomerListAsyncTask(
                (BaseActivity) getActivity(), sessionId,
                Global.SearchCustomerName, Global.SearchCustomerNumber, 100);
        asyncTask.execute();
    }

    private void setUpViews() {
        // Marks this screen as entered, so the next navigateBack pops four back-stack entries
        // instead of one.
        Global.NewReserverFalg = 1000;
        mContext.mtitleTextView.setPadding(0, 0, 0, 0);
        mContext.rightButton.setBackgroundResource(R.drawable.btn_add);
        mContext.rightButton.setOnClickListener(this);

        if (indexedList == null) {
            final TempCustomerListAsyncTask asyncTask = new TempCustomerListAsyncTask(
                    this, sessionId, mUserName, mUserNumber);
            asyncTask.execute();

        }

        final LinearLayout sideIndex = (LinearLayout) mView.findViewById(R.id.sideIndex);
        // A click listener, even an empty one, makes the strip clickable, so its own touch
        // handling takes the down event while the touch listener returns false, and later move
        // events still reach that listener.
        final View.OnClickListener onClicked = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

            }
        };
        sideIndex.setOnClickListener(onClicked);
        sideIndexHeight = sideIndex.getHeight();
        mGestureDetector = new GestureDetector(getActivity(), new ListIndexGestureListener());
        getDisplayListOnChange();
    }

    /**
     * Scroll distances are old minus new positions, so subtracting them moves the stored point
     * with the finger; a row is chosen only while both coordinates stay non-negative.
     */
    private class ListIndexGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                                final float distanceX, final float distanceY) {

            sideIndexX = sideIndexX - distanceX;
            sideIndexY = sideIndexY - distanceY;
            if (sideIndexX >= 0 && sideIndexY >= 0) {
                displayListItem();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    @SuppressWarnings("deprecation")
    private void getDisplayListOnChange() {
        final LinearLayout sideIndex = (LinearLayout) mView.findViewById(R.id.sideIndex);
        sideIndexHeight = sideIndex.getHeight();
        // Before the first layout pass the strip reports a height of 0, and the full display
        // height is used instead; e.g. 1280 pixels over 26 runs gives about 49 pixels per letter.
        if (sideIndexHeight == 0) {

            final Display display = getActivity().getWindowManager().getDefaultDisplay();
            sideIndexHeight = display.getHeight();
        }
        // Cleared first so a repeat call doesn't add a second set of letters.
        sideIndex.removeAllViews();
        mIndexList = getListArrayIndex(AutoItConstants.INDEX_SIDE_LIST);

        mIndexListSize = mIndexList.size();

        final int tmpIndexListSize = mIndexListSize;
        double delta;

        // Both operands are the same int, so with a non-empty index delta is 1 and the loop adds
        // one letter view per run, reading entries 0 to size-1 through i1 - 1.
        delta = mIndexListSize / tmpIndexListSize;
        final double index = 1;
        for (double i1 = index; i1 <= mIndexListSize; i1 = i1 + delta) {
            final String tmpLetter = mIndexList.get((int) i1 - 1)[0].toString();
            final TextView letterView = new TextView(getActivity());
            letterView.setText(tmpLetter);
            letterView.setTextColor(Color.BLACK);
            letterView.setTextSize(10);
            letterView.setGravity(Gravity.CENTER);
            // Weight 1 on every letter spreads them evenly over the strip's height.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            letterView.setLayoutParams(params);
            sideIndex.addView(letterView);
        }
        sideIndex.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Coordinates are relative to the strip, so Y is the finger's distance from the
                // strip's top.
                sideIndexX = event.getX();
                sideIndexY = event.getY();

                displayListItem();

                return false;
            }
        });
    }

    /**
     * Walks the letters once and emits an entry whenever the letter changes, describing the run
     * that just ended. E.g. {A, A, B}: j=0 emits a leading entry for the initial tmpLetter, j=2
     * emits {A, 0, 1}, the step after the loop emits {B, 2, 2}, and remove(0) drops the leading
     * entry. An empty array ends with no entries.
     */
    private ArrayList<Object[]> getListArrayIndex(final String[] indexLetters) {

        int tmpPos = 0;
        final ArrayList<Object[]> tmpIndexList = new ArrayList<Object[]>();
        String tmpLetter = "";
        Object tmpIndexItem[];
        for (int j = 0; j < indexLetters.length; j++) {
            final String currentLetter = indexLetters[j];
            if (!currentLetter.equals(tmpLetter)) {
                tmpIndexItem = new Object[3];
                tmpIndexItem[0] = tmpLetter;
                // tmpPos holds one past the run's first index, so tmpPos - 1 is that first index.
                tmpIndexItem[1] = tmpPos - 1;
                tmpIndexItem[2] = j - 1;
                tmpLetter = currentLetter;
                tmpPos = j + 1;
                tmpIndexList.add(tmpIndexItem);
            }
        }
        // The last run never meets a change of letter, so it is closed here with the array's last
        // index.
        tmpIndexItem = new Object[3];
        tmpIndexItem[0] = tmpLetter;
        tmpIndexItem[1] = tmpPos - 1;
        tmpIndexItem[2] = indexLetters.length - 1;
        tmpIndexList.add(tmpIndexItem);

        if (tmpIndexList != null && tmpIndexList.size() > 0) {
            tmpIndexList.remove(0);
        }
        return tmpIndexList;
    }

    @Override
    public void onStop() {
        Global.fragmentCounter--;
        super.onStop();
    }

    private void displayListItem() {
        // Before a list has been indexed there is no row to go to.
        if (mContext.dealList.isEmpty()) {
            return;
        }
        // Each run gets an equal share of the strip height; e.g. height 520 with 26 runs gives 20
        // pixels, so Y = 65 selects position 3.
        final double pixelPerIndexItem = (double) sideIndexHeight / mIndexListSize;

        int itemPosition = (int) (sideIndexY / pixelPerIndexItem);

        // Clamped to dealList's bounds, since the touch can land above the strip or past its last
        // letter.
        if (itemPosition < 0) {
            itemPosition = 0;
        } else if (itemPosition >= mContext.dealList.size()) {
            itemPosition = mContext.dealList.size() - 1;
        }
        // dealList holds an offset per position that is added to the position; the sum is capped
        // at the activity's totalListSize before setSelection scrolls there.
        int listLocation = mContext.dealList.get(itemPosition) + itemPosition;
        if (listLocation > mContext.totalListSize) {
            listLocation = mContext.totalListSize;
        }
        setSelection(listLocation);
    }

    @Override
    public void onResume() {
        super.onResume();
        mContext.rightButton.setVisibility(View.INVISIBLE);
        try {
            mContext.userListAdapter.notifyDataSetChanged();

        } catch (final Exception e) {
            e.printStackTrace();
        }

        mContext.mtitleTextView.setText(mScreenName);
    }

    @Override
    public void onClick(final View v) {

        // Only a view with id left_button leads anywhere; any other id falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.left_button:
                navigateBack();
                break;
            default:
                break;
        }


    }

    public void navigateBack() {
        // popBackStack queues each pop, so the four calls remove four entries once the manager
        // runs them; resetting the flag makes later calls pop only one.
        if (Global.NewReserverFalg == 1000) {

            final FragmentManager fm = getActivity().getSupportFragmentManager();
            for (int i = 0; i < 4; i++) {
                fm.popBackStack();
            }
            Global.NewReserverFalg = 0;
        } else {
            backButtonFunctionality();
        }
    }

    private void backButtonFunctionality() {
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
