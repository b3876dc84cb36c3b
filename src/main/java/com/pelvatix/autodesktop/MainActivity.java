/*
 * Login screen. RoboGuice annotations bind the layout and views, and onCreate sets the fonts, the
 * progress dialog and the screen size in Global. onResume refills saved credentials. The login
 * button checks for blank fields and connectivity before starting a LoginTask with the entered
 * user name, the password and the remember-password choice. Touching the background hides the
 * keyboard.
 */
package com.pelvatix.autodesktop;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pelvatix.autodesktop.asynctask.LoginTask;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.Prefs;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.login_screen)
public class MainActivity extends BaseActivity implements View.OnTouchListener {
	@InjectView(R.id.username)
	public EditText userNameEditText;
	@InjectView(R.id.password)
	public EditText passwordEditText;
	@InjectView(R.id.login_Button)
	public Button mLoginButton;
	public ProgressDialog mProgressDialog;
	private String mLoginTitle;
	private String mLoginMessage;
	private String mButtonText;
	@InjectView(R.id.mainScroll)
	public RelativeLayout mRelative;

	@InjectView(R.id.checkBox1)
	private CheckBox rememberPassword;
	private Prefs mPref;
	/**
	 * Tracks the remember-password check box and is passed to LoginTask. It stays false until the
	 * box is checked.
	 */
	private boolean savePassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initVars uses the injected views, so it must run after super.onCreate.
		initVars();
		implementListeners();
	}

	private void implementListeners() {
		mRelative.setOnTouchListener(this);
		rememberPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				savePassword = isChecked;
			}
		});
	}

	private void initVars() {
		mScreenName = "Main Panel";
		mPref = new Prefs(this);
		mLoginButton.setTypeface(setFont("OpenSans-Bold.ttf"));
		userNameEditText.setTypeface(setFont("OpenSans-Italic.ttf"));
		passwordEditText.setTypeface(setFont("OpenSans-Italic.ttf"));
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);

		Global.selectedMail = null;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Screen size is kept in Global, and GalleryActivity puts the width into its image URLs.
		Global.HeightofScreen = displaymetrics.heightPixels;
		Global.WidthofScreen = displaymetrics.widthPixels;

		mLoginTitle = getString(R.string.login_warning_title);
		mLoginMessage = getString(R.string.login_warning_message);
		mButtonText = getString(R.string.ok);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The string "null" is the default that marks a missing preference. The fields are cleared
		// only when both user and password are missing.
		if (mPref.getValue("User", "null").equals("null")
				&& mPref.getValue("Password", "null").equals("null")) {
			userNameEditText.setText("");
			passwordEditText.setText("");
		} else {
			userNameEditText
					.setText(mPref.getValue("User", "null"));
			passwordEditText.setText(mPref.getValue("Password", "null"));
			// Checking the box fires the listener set in implementListeners, so savePassword
			// becomes true for the next login.
			rememberPassword.setChecked(true);
		}
	}

	/**
   * 
   * @param mView
   *            : instance of {@link View}
   */
	public void onAboutPageAction(View mView) {

	}

	/**
	 * onLoginAction method will be called when User tap on Login button
	 */
	public void onLoginAction(View mView) {
		// isClickable blocks repeated taps. It is reset on blank input or when there is no
		// network, but it stays false here once a LoginTask is started.
		if (isClickable) {
			isClickable = false;
			// Blank means empty after trimming, but the task receives the untrimmed text.
			if (passwordEditText.getText().toString().trim().equals("") || userNameEditText.getText().toString().trim().equals("")) {
				isClickable = true;
				showOneButtonDialog(mLoginTitle, mLoginMessage, mButtonText);
			} else {
				if (Global.getInstance().isConnected(this)) {
					LoginTask loginTask = new LoginTask(this, savePassword);
					loginTask.execute(userNameEditText.getText().toString(),
							passwordEditText.getText().toString());
				} else {
					isClickable = true;
					showNetworkError();
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// hide keyboard
		hideSoftKeyboard(passwordEditText);
		hideSoftKeyboard(userNameEditText);
		// Returning false leaves the touch unconsumed, so other handling still sees it.
		return false;
	}
}
