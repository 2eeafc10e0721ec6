/*
 * Handles the answer to each request in a bulk unfollow and decides whether and when the chain
 * goes on. Every handler runs on the UI thread. It reads and updates the owner's accounts list at
 * currentIndex, and calls back into AccountsScreen's static helpers to count the action, send the
 * next unfollow or end the batch. On success the done row is removed and the next one is scheduled
 * after delayMillis. On a network problem the same row is retried after 2 seconds. On a server
 * failure the run stops for session and block errors, and otherwise skips the row after 5 seconds.
 */
package app.accounts;

import app.util.Toaster;

import android.os.Handler;

import app.database.AccountDatabase;

import app.network.ApiCallback;

import selvonex.abbas.app.MainActivity;

/**
 * Unfollow counterpart of FollowCallback. It writes state "-1", calls unfollow, and has no
 * follow-limit case.
 */
public class BulkUnfollowCallback implements ApiCallback
{
	/**
	 * The screen whose list, indexes, flags and dialog the run shares.
	 */
	public final AccountsScreen owner;

	@Override
	public void onParseError()
	{
		// Runs on the UI thread so views can be touched and new Handler() binds to the main
		// looper.
		MainActivity.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				if (Toaster.isNetworkAvailable())
				{
					// Retries the same account after 2 seconds; currentIndex is unchanged.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run()
						{
							// Calling through AccountsScreen.unfollow means a stop pressed
							// meanwhile ends the batch here instead of resending.
							AccountsScreen.unfollow(owner, owner.accounts.get(owner.currentIndex).getString("pk"));
						}
					}, 2000);
				}
				else
				{
					AccountsScreen.hideLoading(owner);

					Toaster.show("شبکه در دسترس نیست.");
					owner.progressDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onSuccess(final String username)
	{
		MainActivity.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				// Clears inFlight and adds one to the counted sum before the free-level check
				// below.
				AccountsScreen.showLoading(owner);
				// "-1" marks the account as unfollowed, where FollowCallback writes "1".
				AccountDatabase.getInstance().setFollowState(owner.accounts.get(owner.currentIndex).getString("pk"), "-1");
				// No index increment: removing the current item moves the next one into
				// currentIndex.
				owner.accounts.remove(owner.currentIndex);
				// totalCount is the batch size recorded by startBatch. The percentage grows as the
				// list shrinks.
				owner.progressDialog.setProgress((int)(((float)(owner.totalCount-(owner.accounts.size()-1)) / owner.totalCount) * 100));
				owner.adapter.notifyDataSetChanged();
				// At the free limit this clears autoContinue, so the check below ends the run.
				AccountsScreen.setFollowing(owner, false);

				// Goes on only while autoContinue is set, the network is up and an item remains at
				// currentIndex.
				if (owner.autoContinue && Toaster.isNetworkAvailable() && owner.accounts.size() > owner.currentIndex)
				{
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run()
						{
							AccountsScreen.unfollow(owner, owner.accounts.get(owner.currentIndex).getString("pk"));
						}
					}, owner.delayMillis);
				}
				else
				{
					// inFlight is already false here, so the batch ends at once. When a batch was
					// running, endBatch has already swapped the wait dialog back in, so the
					// dismiss acts on whichever dialog is current.
					owner.stopProcessing();
					owner.progressDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onFailure(final String message)
	{
		MainActivity.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				// Session errors mark the account logged out and close the activity; the batch
				// does not resume.
				if (message.contains("checkpoint_required") || message.contains("login_required") || message.contains("challenge_required"))
				{
					Toaster.show("نیاز به لاگین مجدد");
					AccountDatabase.getInstance().setLoggedIn(false);
					AccountsScreen.hideLoading(owner);
					owner.progressDialog.dismiss();
					MainActivity.currentActivity.finish();
				}
				else if (message.toLowerCase().contains("blocked"))
				{
					AccountsScreen.hideLoading(owner);
					owner.progressDialog.dismiss();
					AccountsScreen.showError(owner, "اینستاگرام حساب شما را برای یک بازه زمانی مسدود کرده است،لطفا برای این اکانت بعدا تلاش نمائید. \n\n " +
							"لطفا درصورتی که صبر کردن بی فایده بود حتما مجددا لاگین نمایید.");
				}
				else if (owner.accounts.size() <= owner.currentIndex + 1)
				{
					// the last account failed: the run ends
					AccountsScreen.hideLoading(owner);
					owner.progressDialog.dismiss();
				}
				else
				{
					//skip this account and resume process
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run()
						{
							// The failed item stays in the list, so the index moves past it. This
							// runs 5 seconds after the error.
							AccountsScreen.unfollow(owner, owner.accounts.get(++owner.currentIndex).getString("pk"));
						}
					}, 5000);
				}
			}
		});
	}

	/**
	 * Same handling as onParseError: retry after 2 seconds if the network is back, otherwise
	 * stop with a message.
	 */
	@Override
	public void onConnectionError()
	{
		MainActivity.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run()
			{
				if (Toaster.isNetworkAvailable())
				{
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run()
						{
							AccountsScreen.unfollow(owner, owner.accounts.get(owner.currentIndex).getString("pk"));
						}
					}, 2000);
				}
				else
				{
					AccountsScreen.hideLoading(owner);
					Toaster.show("شبکه در دسترس نیست.");
					owner.progressDialog.dismiss();
				}
			}
		});
	}

	public BulkUnfollowCallback(AccountsScreen owner)
	{
		this.owner = owner;
	}
}
