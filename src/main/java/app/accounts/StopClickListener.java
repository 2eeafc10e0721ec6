package app.accounts;

import android.view.View;

/**
 * Stop button handler; it ends the running batch through the owning screen.
 */
public class StopClickListener implements View.OnClickListener
{
	public final AccountsScreen owner;

	@Override
	public void onClick(View v)
	{
		owner.stopProcessing();
	}

	public StopClickListener(AccountsScreen owner)
	{
		this.owner = owner;
	}
}
