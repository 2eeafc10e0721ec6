/*
 * Fragment for the upgrade screen, which shows the current account level and a list of three fixed
 * plans. onCreateView inflates the layout, attaches PlanAdapter and updates the level badge. It
 * then creates a billing helper on MainActivity with a non-cancelable progress dialog, fills plans
 * and refreshes the adapter. PlanAdapter reads the shared plans list: it shows one loading row
 * while the list is empty and one row per plan after that, and clicks on a row's container go to
 * DemoClickListener.
 */
package app.accounts;

import androidx.appcompat.app.AlertDialog;

import app.billing.BillingSetup;
import app.billing.PaymentListener;
import app.follow.fetch.Preferences;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;
import java.util.ArrayList;

import selvonex.abbas.app.MainActivity;
import selvonex.abbas.unfollowyab.R;

public class UpgradeFragment extends Fragment {
    public View rootView;
    public PlanAdapter planAdapter;
    public ArrayList<Bundle> plans = new ArrayList<>();

    /**
     * Reads u_a_level, which is 0 when unset. Levels 1 to 3 set the icon and both labels, and any
     * other value leaves them unchanged. rootView must already be inflated, and account_status is
     * looked up in the current activity, not in this fragment.
     */
    public final void updateLevelBadge() {
        AppCompatImageView icon;
        icon = rootView.findViewById(com.roughike.bottombar.R.id.icon);
        selvonex.abbas.app.components.TextView upgrade, status;
        upgrade = rootView.findViewById(R.id.upgrade);
        status = MainActivity.currentActivity.findViewById(R.id.account_status);
        switch (Preferences.getInstance().preferences.getInt("u_a_level", 0)) {
            case 1:
                icon.setImageResource(R.drawable.bronze);
                upgrade.setText("برنزی");
                status.setText("سطح برنزی");
                break;
            case 2:
                icon.setImageResource(R.drawable.silver);
                upgrade.setText("نقره ائی");
                status.setText("سطح نقره ائی");
                break;
            case 3:
                icon.setImageResource(R.drawable.gold);
                upgrade.setText("طلائی");
                status.setText("سطح طلائی");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.upgrade_frag, container, false);
        RecyclerView recyclerView;
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.currentActivity, RecyclerView.VERTICAL, false));
        planAdapter = new PlanAdapter();
        recyclerView.setAdapter(planAdapter);
        // This call must come after the inflate above, since updateLevelBadge searches rootView.
        updateLevelBadge();
        AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.currentActivity);
        b.setView(LayoutInflater.from(MainActivity.currentActivity).inflate(R.layout.alert_progress, null));
        b.setCancelable(false);
        final Dialog progressDialog = b.create();
        // A transparent window background leaves only the alert_progress layout visible.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MainActivity.billingHelper = new BillingSetup(MainActivity.currentActivity, "", new PaymentListener() {

        });
        // The dialog is handed to the billing helper through its progressDialog field.
        MainActivity.billingHelper.progressDialog = progressDialog;
        // One plan per level: bronze, silver, gold
        String[] planTitles = {"برنزی", "نقره ای", "طلایی"}, ids = {"sku", "sku", "sku"};
        // i runs from 1 to 3 and becomes the plan's level, and price and free scale with it. For
        // example, i = 2 gives price 5000, free 4000 and the title from planTitles[1]. Every plan
        // gets the same id.
        for (int i = 1; i < 4; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "ارتقا به نسخه " + planTitles[i - 1]);
            bundle.putString("price", String.valueOf(2500 * i));
            bundle.putString("free", String.valueOf(2000 * i));
            bundle.putString("id", ids[i - 1]);
            bundle.putInt("level", i);
            plans.add(bundle);
        }
        // Plans are added after the adapter is attached, so this refresh replaces the single
        // loading row with the plan rows.
        planAdapter.notifyDataSetChanged();
        return rootView;
    }

    public class PlanAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 gets a bare ProgressBar as the loading row; any other type inflates item_shop
            // without a parent.
            return viewType == 1 ? new PlanViewHolder(new ProgressBar(parent.getContext()))
                    : new PlanViewHolder(LayoutInflater.from(MainActivity.currentActivity).inflate(R.layout.item_shop, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PlanViewHolder holder;
            holder = (PlanViewHolder) viewHolder;
            // The loading row has nothing to bind. Amounts are stored as numeric strings and
            // formatted with the default locale's grouping, so 4000 may appear as 4,000; free also
            // gets a fixed currency suffix.
            if (!plans.isEmpty()) {
                holder.freeView.setText(String.format("%s تومان", NumberFormat.getNumberInstance().format(Integer.parseInt(plans.get(position).getString("free")))));
                holder.titleView.setText(plans.get(position).getString("title"));
                holder.priceView.setText(NumberFormat.getNumberInstance().format(Integer.parseInt(plans.get(position).getString("price"))));
                // A new DemoClickListener is made on each bind.
                holder.container.setOnClickListener(new DemoClickListener(this));
            }
        }

        // View type 1 is the loading placeholder shown while there are no plans
        @Override
        public int getItemViewType(int position) {
            return plans.isEmpty() ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            // An empty list still reports one item, so the loading row is shown.
            return plans.isEmpty() ? 1 : plans.size();
        }

        public class PlanViewHolder extends RecyclerView.ViewHolder {
            public selvonex.abbas.app.components.TextView titleView, freeView, priceView;
            public RelativeLayout container;

            public PlanViewHolder(View v) {
                super(v);
                // The holder checks plans when it is created, the same test getItemViewType uses.
                // A plan holder therefore finds the item_shop views, and a loading holder leaves
                // them null.
                if (!plans.isEmpty()) {
                    titleView = v.findViewById(com.roughike.bottombar.R.id.title);
                    freeView = v.findViewById(R.id.free);
                    priceView = v.findViewById(R.id.price);
                    container = v.findViewById(R.id.view);
                    // Strike through the original price
                    priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the progress bar spans the
                    // full width and wraps its height.
                    v.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                }
            }
        }
    }
}
