/*
 * Records a snapshot of the user's counts. It stores the current time under a preference key made
 * per user ID, inserts the follower and following counts into the details table, and then closes
 * the owning screen. isAvailable always returns true.
 */
package app.accounts;

import app.util.Toaster;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.follow.fetch.CheckpointHandler.DetailsCallback;
import app.follow.fetch.Preferences;

import app.database.AccountDatabase;

public class DetailsSaver implements DetailsCallback
{
	public final AccountsScreen owner;

	@Override
	public boolean isAvailable()
	{
		return true;
	}

	@Override
	public void saveDetails()
	{
		Preferences.getInstance().put("l_t_u_h_" + Toaster.getUserId(), String.valueOf(System.currentTimeMillis()));

		SQLiteDatabase writableDatabase = AccountDatabase.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("ui", Toaster.getUserId());
		// If either count is missing from preferences, the empty default makes Integer.parseInt
		// throw, so both counts must be saved before this runs.
		values.put("follower_count", Integer.parseInt(Preferences.getInstance().preferences.getString("follower_count", "")));
		values.put("following_count", Integer.parseInt(Preferences.getInstance().preferences.getString("following_count", "")));

		writableDatabase.insert("details", null, values);
		owner.closeScreen();
	}

	public DetailsSaver(AccountsScreen owner)
	{
		this.owner = owner;
	}
}
