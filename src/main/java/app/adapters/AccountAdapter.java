/*
 * Shows the saved accounts as round avatars in a RecyclerView, followed by one extra slot that
 * acts as an add-account button. Each bind attaches an AccountClickListener holding that slot's
 * position, and the listener passes taps to the adapter's listener. Avatars load through Glide,
 * which is bound to MainActivity.currentActivity.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import selvonex.abbas.app.MainActivity;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import selvonex.abbas.unfollowyab.R;

public class AccountAdapter extends RecyclerView.Adapter {
    /**
     * Each Bundle supplies its avatar URL under "profile_pic_url". The list must be set before the
     * view asks for the item count, because getItemCount reads it directly.
     */
    public ArrayList<Bundle> accounts;
    /**
     * Receives the tapped position. A position equal to accounts.size() means the add slot was
     * tapped.
     */
    public ItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_home, null);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        AccountViewHolder viewHolder = (AccountViewHolder) holder;
        if (accounts.size() > position) {
            viewHolder.avatar.setBorderWidth(2f);
            Glide.with(MainActivity.currentActivity).load(accounts.get(position).getString("profile_pic_url")).into(viewHolder.avatar);
        } else {
            // the slot after the last account is the "add account" button
            viewHolder.avatar.setBorderWidth(0f);
            viewHolder.avatar.setImageDrawable(MainActivity.currentActivity.getResources().getDrawable(R.drawable.ic_add_account));
        }
        viewHolder.row.setOnClickListener(new AccountClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // One more than the account count, so an empty list still shows the add slot by itself.
        // With 3 accounts, positions 0 to 2 are avatars and 3 is the add slot.
        return accounts.size() + 1;
    }

    public class AccountViewHolder extends RecyclerView.ViewHolder {
        public View row;
        public RoundedImageView avatar;

        public AccountViewHolder(View itemView) {
            super(itemView);
            row = itemView;
            avatar = row.findViewById(R.id.img);
        }
    }
}
