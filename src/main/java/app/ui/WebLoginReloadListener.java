/*
 * Dialog button handler that makes WebLoginActivity show its loading view again and reload the
 * page in its WebView.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

import selvonex.abbas.app.WebLoginActivity;

public class WebLoginReloadListener implements DialogInterface.OnClickListener {
	
	public final WebLoginActivity webActivity;

	public WebLoginReloadListener(WebLoginActivity act)
	{
		this.webActivity = act;
	}
	
	@Override
	public void onClick(DialogInterface p1, int p2)
	{
		// The loading view is shown before reloading so that it covers the page while it loads.
		webActivity.loadingView.setVisibility(View.VISIBLE);
		webActivity.webView.reload();
	}
}
