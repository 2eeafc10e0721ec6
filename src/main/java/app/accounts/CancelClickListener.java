/*
 * Click handler that calls stopProcessing on the owning AccountsScreen, ending the current follow
 * run.
 */
package app.accounts;

import android.view.View;

public class CancelClickListener implements View.OnClickListener
{
	public final AccountsScreen owner;

	@Override
	public void onClick(View v)
	{
		owner.stopProcessing();
	}

	public CancelClickListener(AccountsScreen owner)
	{
		this.owner = owner;
	}
}
