/*
 * Builds the about screen by inflating its layout, showing the app name with a version label, and
 * wiring four buttons that open outside activities. The profile, chat and mail buttons share the
 * viewIntent field and set new data on it before each start. The store button builds its own
 * intent and catches the case where no installed app can open it.
 */
package app.accounts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util.Toaster;
import selvonex.abbas.app.MainActivity;
import selvonex.abbas.app.components.TextView;
import selvonex.abbas.unfollowyab.R;

public class AboutFragment extends Fragment
{
	/**
	 * Shared by three click handlers. Each click overwrites the data URI, and the mail click also
	 * puts a subject extra that stays on this intent for any later click.
	 */
	public Intent viewIntent = new Intent(Intent.ACTION_VIEW);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View layout = inflater.inflate(R.layout.about_us_activity, container, false);

		((TextView) layout.findViewById(R.id.name)).setText(
				String.format("%s\n نسخه: %s", requireContext().getString(R.string.app_name), "2"));
		layout.findViewById(R.id.instagram).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				viewIntent.setData(Uri.parse("https://instagram.com/example_dev/"));
				startActivity(viewIntent);
			}
		});
		layout.findViewById(R.id.telegram).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				viewIntent.setData(Uri.parse("https://t.me/example_dev"));
				startActivity(viewIntent);
			}
		});
		layout.findViewById(R.id.gmail).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// A mailto URI with ACTION_VIEW lets a mail app open a draft to that address.
				viewIntent.setData(Uri.parse("mailto:example.dev@mail.example"));
				viewIntent.putExtra(Intent.EXTRA_SUBJECT, "پشتیبانی برای آنفالویاب اینستاگرام");

				startActivity(viewIntent);
			}
		});
		layout.findViewById(R.id.star).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The package name is read from the static MainActivity.currentActivity, so that
				// field must be set when this button is clicked.
				intent.setData(Uri.parse("bazaar://details?id=" + MainActivity.currentActivity.getPackageName()));
				// without the store app nothing opens the link
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toaster.show("برنامه بازار روی دستگاه نصب نیست.");
				}
			}
		});

		return layout;
	}
}
