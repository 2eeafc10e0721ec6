/*
 * The main screen of the app: a bottom tab bar drives a four-page ViewPager, with a title bar, a
 * help button and a "more" popup menu. Static fields share this activity, its title view, the two
 * tab callbacks and the billing setup with other classes. The pager adapter fills followersTab and
 * statisticsTab when it creates pages 0 and 1. The help button and back handling then ask those
 * callbacks for their state. A back press first closes the popup, then lets the current tab
 * consume it, and otherwise exits on a second press within two seconds.
 */
package selvonex.abbas.app;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.accounts.AboutFragment;
import app.accounts.AccountsScreen;
import app.accounts.ListScreen;
import app.accounts.UpgradeFragment;
import app.follow.fetch.Preferences;
import app.billing.BillingSetup;
import app.ui.DownloadDialogListener;
import app.ui.HelpListener;
import app.ui.LogoutListener;
import app.ui.ShareAppListener;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import selvonex.abbas.app.components.TextView;
import selvonex.abbas.app.components.ViewPager;
import selvonex.abbas.unfollowyab.R;

public class MainActivity extends AppCompatActivity {
		
	/**
	 * Contract for the fragments on pages 0 and 1: refresh reloads them when their tab is
	 * selected, getState picks which help text is shown (an unmatched value gives the general
	 * text), and consumeBack returns true when the fragment handled the back press itself.
	 */
	public interface TabCallback {
		public void refresh();
		public int getState();
		public boolean consumeBack();
	}
    
    /**
     * Created on the first tap of the more button and reused after that; onBackPressed dismisses
     * it while it is showing.
     */
    public PopupWindow menuPopup;    
    /**
     * Holds the most recent help dialog, replaced on every tap of the help button.
     */
    public AlertDialog helpDialog;    
	public BottomBar bottomBar;
	public ViewPager viewPager;
	/**
	 * Set in onCreate and again in onResume; the help dialog and the tab title text are built from
	 * it.
	 */
	@SuppressLint("StaticFieldLeak")
	public static Activity currentActivity;
	public static TextView titleView;
	/**
	 * Time in milliseconds of the last back press that did not exit. Starting at 0 makes the first
	 * press only record the time.
	 */
	public long lastBackPressTime = 0;
	/**
	 * These stay null until the pager creates pages 1 and 0; the tab listener checks for null, but
	 * the help and back handlers call them directly.
	 */
	public static TabCallback statisticsTab;
	public static TabCallback followersTab;
	@SuppressLint("StaticFieldLeak")
	public static BillingSetup billingHelper;
		
	// Called when the activity is first created.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setNavigationBarColor exists only from API 21, hence the version check; it runs before
		// super.onCreate.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setNavigationBarColor(Color.BLACK);	
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_activity);
		currentActivity = this;
															
		findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The menu is inflated and its share, exit, help and download items are wired only
				// once; later taps just show the same popup again.
				if(menuPopup == null) {
					menuPopup = new PopupWindow();
					View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.menu, null);
					view.findViewById(R.id.share).setOnClickListener(new ShareAppListener(MainActivity.this));	
					view.findViewById(R.id.exit).setOnClickListener(new LogoutListener(MainActivity.this));					
					view.findViewById(R.id.faq).setOnClickListener(new HelpListener(MainActivity.this));										
					view.findViewById(R.id.downloader).setOnClickListener(new DownloadDialogListener(MainActivity.this));					
					menuPopup.setContentView(view);				
					menuPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
					menuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
					menuPopup.setOutsideTouchable(true);	
				}				
				// Anchors the popup below the tapped more button.
				menuPopup.showAsDropDown(v);
			}
		});

		titleView = findViewById(R.id.title);

		findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
				
			public void onClick(View p1) {			
				String message;
				
				// The help text depends on the page and then on that page's tab state. Page 0
				// covers states 0–8, page 1 covers states 0–11, and any other page shows a fixed
				// text about account levels. An unmatched state falls to the default text, so
				// followers state 3 gives the new-followers text while state 9 gives the general
				// guide.
				if(viewPager.getCurrentItem() == 0) {
					switch(followersTab.getState()) {
						case 0:
							message = "فالوکنندگان متقابل به افرادی می گویند که هم شما آنها را و هم آنها شما را فالو کرده اند.";
							break;
						case 1:
							message = "فالو نکنندگان به افرادی می گویند که فالو شده اند اما فالو نکرده اند.\n"
							+"جهت جلوگیری از آنفالو شدن در آنفالوی خودکار با لمس هر کاربر آن را به لیست سفید انتقال دهید.\n"
							+"آنفالو یا فالو به صورت دستی در تمامی بخش ها محدودیتی ندارد.";
							break;
						case 2:
							message = "فالوئر از دست رفته به افرادی می گویند که اخیرا شما را آنفالو کرده اند،"
							+"در صورتی که هنوز فالوئینگ شما باشند در قسمت فالو نکنندگان نیز قابل مشاهده هستند و اگر نباشند تنها در این قسمت قابل مشاهده اند.";
							break;
						case 3:
							message = "-فالوئر جدید به افرادی می گویند که اخیرا شما را فالو کرده اند.\n"
							+"-حداکثر زمان نمایش فالوئر های جدید یکروز از اولین دریافت آنها است.\n"
							+"-در اولین بروزرسانی تمامی فالوئر ها،جدید شناخته می شوند!.";							
							break;
						case 4:
							message = "طرفدار ها افرادی هستند که شما را فالو کرده اند ، اما فالو نشده اند.\n"
							+"آنفالو یا فالو به صورت دستی در تمامی بخش ها محدودیتی ندارد.";
							break;
						case 5:
							message = "لیست سفید ، افرادی هستند انتخابی از طرف شما،که در بخش های فالو نکنندگان نمایش داده نمی شوند تا از آنفالو شدن آن ها جلوگیری گردد.";
							break;
						case 6:
							message = "تمامی پست های شما.";
							break;
						case 7:
							message = "تمامی فالوئر های شما";
							break;
						case 8:
							message = "تمامی فالوئینگ های شما";
							break;
							
						default:
							message = "برای نمایش آمار نیاز هست،حتما بروزرسانی را لمس کنید و پیشنهاد ما برای بروزرسانی هر روز یکبار می باشد.\n"
							+"-برای راهنمای هر بخش وارد آن بخش شوید و علامت سوال را لمس نمائید.\n"
							+"-آمار نمایش داده شده از آخرین زمان بروزرسانی شما خواهد بود.\n"
							+"-برای ساخت حساب جدید new را لمس کنید.\n"
							+"-برای ورود به اکانت های قبلی لاگین شده روی تصویر آن کلیک کنید.\n"
							+"-از دکمه سه نقطه سوالات متداول و خروج از اکانت فعلی در دسترس است.";
					}
				} else if(viewPager.getCurrentItem() == 1) {
					switch(statisticsTab.getState()) {
						case 0:
							message = "پست های که بیشترین لایک را داشته اند.\n"
							+"-برای نمایش افرادی که پست شما را لایک نکرده اند،روی عکس مورد نظر کلیک نمائید.";
							break;
						case 1:
							message = "پست های که بیشترین کامنت را داشته اند.\n"
							+"-برای نمایش افرادی که برای پست شما کامنت نگذاشته اند،روی عکس مورد نظر کلیک نمائید.";
							break;
						case 2:
							message = "تمامی افرادی که شما را لایک کرده اند به ترتیب نزولی";							
							break;
						case 3:
							message = "تمامی افرادی که برای شما کامنت گذاشته اند به ترتیب نزولی";							
							break;
						case 4:
							message = "فالوئر های که شما را تابه حال لایک نکرده اند.";
							break;
						case 5:
							message = "فالوئر های که برای شما تابه حال کامنت نگذاشته اند.";
							break;
						case 6:
							message = "فالوئر های متقابل که شما را تابه حال لایک نکرده اند.";
							break;
						case 7:
							message = "فالوئر های متقابل که برای شما تابه حال کامنت نگذاشته اند.";
							break;
						case 8:
							message = "افرادی که شما را فالو نکرده اند، اما پست های شما را لایک کرده اند.";
							break;
						case 9:
							message = "افرادی که شما را فالو نکرده اند، اما برای پست های شما کامنت گذاشته اند.";
							break;
						case 10:
							message = "افرادی که شما را فالو کرده اند، اما برای این پست لایکی قرار نداده اند.";
							break;
						case 11:
							message = "افرادی که شما را فالو کرده اند، اما برای این پست کامنتی قرار نداده اند.";
							break;
						default:
							message = "-نیاز هست برای نمایش آمار دکمه بروزرسانی را از آخرین آیتم لمس کنید.\n"
							+"-نمایش آمار جالب برای حساب شما\n"
							+"-آمار نمایش داده شده از آخرین زمان بروزرسانی شما خواهد بود.\n"
							+"-نیاز به ارتقا به یک سطح برای دسترسی به بخس های قفل شده،توضیحات بیشتر در بخش ارتقا حساب";
					}					
				} else {
					message = 
					"سطح عادی:\n"+
					"در هر 15 ثانیه یک آنفالوی خودکار یا فالوی خودکار تا حداکثر 200 آنفالو یا فالو" +
					" (محدودیتی در فالو یا آنفالو به صورت دستی وجود ندارد) با امکان ایجاد 1 حساب و قفل بودن برخی بخش ها\n\n"+
					"ارتقا به سطح برنزی:\n"+
					"بدون محدودیت تعداد هر 7 ثانیه یک آنفالوی خودکار یا فالوی خودکار + امکان ایجاد 3 حساب\n\n"+
					"ارتقا به سطح نقره ای:\n "+
					"بدون محدودیت تعداد هر 3 ثانیه یک آنفالوی خودکار یا فالوی خودکار + امکان ایجاد 5 حساب\n\n"+ 
					"ارتقا به سطح طلائی: \n"+
					"بدون محدودیت تعداد هر 0.2 ثانیه یک آنفالوی خودکار یا فالوی خودکار + بدون محدودیت در ایجاد حساب\n\n "+
					"توجه با ارتقا به هر سطح تمامی بخش های قفل در برنامه برای تمامی حساب ها باز خواهد شد،در"+
					"صورت ارتقا،با حذف و نصب برنامه نیاز به پرداخت مجدد نمی باشد. مشکلی در ارتقا از یک سطح به سطح دیگر وجود ندارد.\n\n"+ 
					"آنفالو یا فالو خودکار برنامه نسبت به سطح شما با سرعت مشخصی کار انجام می دهد و تائید یا رد درخواست توسط اینستاگرام انجام می شود،یعنی در"+
					"صورت مسدود شدن از سمت اینستاگرام در هر سطح نیاز است با گذشت زمان از محرومیت خارج شوید و این موضوع قابل دور زدن نیست و به اینستاگرام مربوط است.";				
				}		
				
				// The OK button has a null listener, so it only closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
				builder.setMessage(message);
				builder.setTitle("راهنمای بخش");
				builder.setPositiveButton("باشه", null);
				helpDialog = builder.show();
			}
		});
		
		bottomBar = findViewById(R.id.bottomBar);				
		
		findViewById(R.id.account_status).setOnClickListener(new View.OnClickListener() {
			
				public void onClick(View view) {
					// The level comes from the "u_a_level" preference, defaulting to 0. Any level
					// below 3 opens the upgrade tab by clicking it, so level 1 jumps there and
					// level 3 does nothing.
					if(3 > Preferences.getInstance().preferences.getInt("u_a_level", 0))
						bottomBar.findViewById(R.id.tab_upgrade).performClick();
				}
				
		});
				
		viewPager = findViewById(R.id.viewPager);
		// Keeps up to three pages on each side of the current one alive, which with four pages
		// covers all of them.
		viewPager.setOffscreenPageLimit(3);
		
		// getItem runs only when the pager needs a page the fragment manager does not already
		// hold. Pages 0–2 get a "parentPosition" argument equal to their position.
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
			{

				public Fragment getItem(int p1) {
					switch(p1) {
					case 0: {
						Fragment fragment = new AccountsScreen();
						Bundle args = new Bundle();
						args.putInt("parentPosition", 0);

						fragment.setArguments(args);
						// The cast needs AccountsScreen to implement TabCallback, or a
						// ClassCastException is thrown; storing it lets the help and back handlers
						// reach this page.
						followersTab = (TabCallback)fragment;

						return fragment;
					}
					case 1:{
						Fragment fragment = new ListScreen();
						Bundle args = new Bundle();
						args.putInt("parentPosition", 1);

						fragment.setArguments(args);
						statisticsTab = (TabCallback)fragment;
						return fragment;

					}
					case 2: {
						Fragment fragment = new UpgradeFragment();
						Bundle args = new Bundle();
						args.putInt("parentPosition", 2);

						fragment.setArguments(args);									

						return fragment;
					}
					// default falls through to case 3, so any position other than 0–2 returns an
					// AboutFragment; getCount limits positions to 0–3.
					default:
					case 3: return new AboutFragment();
					}

				}

				public int getCount() {
					return 4;
				}
			});
		
			bottomBar.setOnTabSelectListener(new OnTabSelectListener(){
			
				// Tab ids map to pages: statistics goes to 1, upgrade to 2, about to 3, and any
				// other id, including home, goes to 0. The help button is hidden only on the about
				// tab and shown again on the others.
				public void onTabSelected(int p1) {					
					switch(p1) {
						
						case R.id.tab_statistics: {							
							if(findViewById(R.id.help).getVisibility() == View.GONE)
								findViewById(R.id.help).setVisibility(View.VISIBLE);
							
							// The tab is refreshed before the page switches, and only if its
							// fragment has been created.
							if(MainActivity.statisticsTab != null)
								statisticsTab.refresh();	
							
							viewPager.setCurrentItem(1);
						} break;
							
						case R.id.tab_upgrade: {
							if(findViewById(R.id.help).getVisibility() == View.GONE)
								findViewById(R.id.help).setVisibility(View.VISIBLE);							

							// Upgrade and about reset the title to the app name, while the other
							// two tabs leave the title to their own fragments.
							if(MainActivity.titleView != null)
								MainActivity.titleView.setText(MainActivity.currentActivity.getString(R.string.app_name));
							viewPager.setCurrentItem(2);
						} break;	
							
						case R.id.tab_about_us: 
							findViewById(R.id.help).setVisibility(View.GONE);		
							if(MainActivity.titleView != null)
								MainActivity.titleView.setText(MainActivity.currentActivity.getString(R.string.app_name));							
							viewPager.setCurrentItem(3);
							break;	
						
						default: {
							if(findViewById(R.id.help).getVisibility() == View.GONE)
								findViewById(R.id.help).setVisibility(View.VISIBLE);
							
							if(MainActivity.followersTab != null)
								followersTab.refresh();
							
							viewPager.setCurrentItem(0);
							break;
						}
					}
				}
			});
			
			// Starts on the home tab, which the listener maps to page 0.
			bottomBar.setDefaultTab(R.id.tab_home);
	}
	
	/**
	 * Exits when this press comes within 2000 ms of the recorded one. For example, a press at
	 * 10000 records 10000; a press at 11500 differs by 1500 and exits, while a press at 12500
	 * differs by 2500 and records 12500 instead.
	 */
	public final void exitOnDoubleBack() {
		if (2000 >=System.currentTimeMillis() - lastBackPressTime)
			ExitHelper.exit();
		else lastBackPressTime = System.currentTimeMillis();
	}	

	@Override
	public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
		// a purchase result needs the billing client to be set up
		if(requestCode == 2019 && billingHelper.helper == null) { 
			// Throwing null raises a NullPointerException, so the result never reaches
			// super.onActivityResult.
			throw null;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Back from a screen that took currentActivity (the add slot's login), this one is current again.
	@Override
	public void onResume() {
		super.onResume();
		currentActivity = this;
	}

	@Override
	public void onDestroy() {		
		
		// Any exception from dispose is swallowed so the fields below are still cleared. This
		// leaves the static billingHelper without its helper or payment listener once this
		// activity is gone.
		BillingSetup helper = billingHelper;
		if(helper != null) {
			try {
				if(helper.helper != null)
					helper.helper.dispose();
			} catch(Exception e) {}
			helper.helper = null;
			helper.paymentListener = null;
		}
		
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// An open menu popup takes the back press by itself.
		if(menuPopup != null && menuPopup.isShowing())  {
			menuPopup.dismiss();
			return;
		}
		
		// On pages 0 and 1 the tab fragment gets the back press first, and the double-press exit
		// runs only when consumeBack returns false. Pages 2 and 3 go straight to the exit check.
		switch(viewPager.getCurrentItem()) {
			case 0: {
				if(!followersTab.consumeBack())
					exitOnDoubleBack();
			} break;
			
			case 1: {
				if(!statisticsTab.consumeBack())
					exitOnDoubleBack();
			} break;
				
			default: {
				exitOnDoubleBack();
			}
		}		
	}	
}
