/*
 * Authenticates a username and password in the background. On success it copies the session,
 * company, enterprise and ADP flag into App, and the user's name and id into Global. It then
 * stores or blanks the saved credentials and navigates to DashboardActivity. Callers must pass the
 * username and password as the first two execute() arguments. Both outcomes set isClickable on the
 * activity back to true.
 */
package com.pelvatix.autodesktop.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pelvatix.autodesktop.BaseActivity;
import com.pelvatix.autodesktop.DashboardActivity;
import com.pelvatix.autodesktop.R;
import com.pelvatix.autodesktop.model.Global;
import com.pelvatix.autodesktop.model.LoginResponse;
import com.pelvatix.autodesktop.model.Prefs;

public class LoginTask extends AsyncTask<String, Void, LoginResponse> {

	private BaseActivity mContext;
	private ProgressDialog mPrgrssDlg;
	private boolean mSavePassword;
	private String mUsername;
	private String mPassword;

	public LoginTask(BaseActivity context, boolean savePassword) {
		mContext = context;
		mSavePassword = savePassword;
		mPrgrssDlg = new ProgressDialog(context);

		mPrgrssDlg.setMessage(context.getString(R.string.loading));
		mPrgrssDlg.setCancelable(false);

		mPrgrssDlg.show();
	}

	@Override
	protected LoginResponse doInBackground(String... params) {
		LoginResponse loginResponse = null;
		try {
			// Fewer than two parameters raise ArrayIndexOutOfBoundsException, which the catch
			// turns into a null response and the failure dialog.
			mUsername = params[0];
			mPassword = params[1];

			loginResponse = Global.getInstance().getLoginWebService()
					.authenticate(mUsername, mPassword);

		} catch (Exception e) {
			loginResponse = null;
			e.printStackTrace();

		}
		return loginResponse;
	}

	@Override
	protected void onPostExecute(LoginResponse loginResponse) {
		mPrgrssDlg.cancel();
		// A response without a session id counts as a failed login, the same as null.
		if (loginResponse != null && loginResponse.getSessionId() != null) {
			mContext.mApp.setSessionId(loginResponse.getSessionId());
			mContext.mApp.setCompanyId(loginResponse.getCompanyId());
			mContext.mApp.setEnterpriseId(loginResponse.getEnterpriseId());
			mContext.mApp.setAdpUser(loginResponse.getIsAdpUser());
			// First and last name are joined with a single space; a null part appears as the text
			// "null".
			Global.userName = loginResponse.getFirstName() + " " + loginResponse.getLastName();
			Global.userId=loginResponse.getUserId();
			// save user name and password

			Prefs mPref = new Prefs(mContext);
			if (mSavePassword) {
				mPref.setValue("User", mUsername);
				mPref.setValue("Password", mPassword);
				mPref.save();
			}
			else {
				// When saving is off, the stored values become the literal text "null" rather than
				// null references, overwriting any credentials saved earlier.
				mPref.setValue("User", "null");
				mPref.setValue("Password", "null");
				mPref.save();
			}
			mContext.navigate(DashboardActivity.class);
			// isClickable is restored in both branches, so the activity accepts input again once
			// the task ends.
			mContext.isClickable = true;
		}
		else {
			mContext.showOneButtonDialog("Login mislykkedes",
					"Giv login kodeord", mContext.getString(R.string.ok));
			mContext.isClickable = true;
		}

	}

}
