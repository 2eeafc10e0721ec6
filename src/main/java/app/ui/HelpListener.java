/*
 * Closes the menu popup and shows the app's frequently asked questions in an alert that cannot be
 * cancelled, storing the dialog in activity.helpDialog.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import selvonex.abbas.app.MainActivity;
import selvonex.abbas.unfollowyab.R;

public class HelpListener implements View.OnClickListener {

	public final MainActivity activity;

	public HelpListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.menuPopup.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The Persian text answers where help is found, what update speed depends on, where data
		// is kept and where downloads go. The last answer ends with the folder name from the
		// folder string resource.
		String message = "راهنمای هر بخش کجا قرار دارد؟\nبا لمس علامت سوال در هر صفحه راهنمای آن بخش را بخوانید،توجه داشته باشید راهنمای برنامه در هر ایتم متفاوت و مربوط به آن قسمت است.\n\nسرعت بروزرسانی چگونه است؟\nسرعت بروزرسانی بستگی به تعداد فالوئر،فالوئینگ،تعداد پست ها، تعداد لایک و کامنت ها برای هر اکانت متفاوت است،برنامه نیاز دارد تمامی اطلاعات گفته شده را در هر بروزرسانی دریافت کند،بدیهی است تعداد بالای اطلاعات علاوه بر زمان مورد نیاز برای دریافت اطلاعات از سرور،نیاز به زمان برای پردازش بر آنها نیز دارد.\n\nاطلاعات من کجا ذخیره می شوند؟\nتمامی اطلاعات شما تنها در اپلیکیشن ذخیره می شوند.\n\nمدیا های دانلود شده در کجا ذخیره می شوند؟\nدر پوشه " +
				activity.getString(R.string.folder) + ".";
		builder.setMessage(message);

		builder.setTitle("سوالات متداول");
		builder.setPositiveButton("بستن", null);
		// With cancelling off, the dialog closes only through the positive button, whose null
		// listener just dismisses it.
		builder.setCancelable(false);
		activity.helpDialog = builder.show();
	}
}
