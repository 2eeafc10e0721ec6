/*
 * Feeds user rows inflated from report_user_item. The list comes from whichever of users, accounts
 * or items is set, and the listener from whichever of the three listener fields is set. When
 * position 0 holds an empty Bundle it becomes the bulk-action row, with its label chosen by
 * clickable. Each bind hands a new ListClickListener this adapter and the position.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import selvonex.abbas.unfollowyab.R;

/**
 * One row per user: picture, full name and username. A list whose first Bundle is the empty
 * placeholder shows the bulk action at position 0. A tap gives the row's position to listener.
 */
public class UserListAdapter extends RecyclerView.Adapter {
    // The rows, under whichever of the three names the caller set
    public ArrayList<Bundle> users, accounts, items;
    /**
     * The first bind that finds listener null copies itemClickListener into it, or clickListener
     * if that is null too.
     */
    public ItemClickListener listener, itemClickListener, clickListener;
    // clickable: the bulk action is the unfollow of every row, else their follow
    public boolean clickable, showUnfollow, showProfile;

    /**
     * Precedence is users, then accounts, then items. For example, with users null and both
     * accounts and items set, accounts is used. It returns null when all three are null.
     */
    public ArrayList<Bundle> list() {
        return users != null ? users : accounts != null ? accounts : items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_user_item, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        UserViewHolder viewHolder = (UserViewHolder) holder;
        Bundle user = list().get(position);
        // Only position 0 is checked, so an empty Bundle anywhere else is bound as a normal user
        // with null texts.
        if (position == 0 && user.isEmpty()) {
            // GONE also frees the picture's space. The else branch has to set VISIBLE again
            // because holders are reused.
            viewHolder.picture.setVisibility(View.GONE);
            viewHolder.fullName.setText(clickable ? "آنفالو همه" : "فالو همه");
            // Cleared because a recycled holder may still show an earlier user's username.
            viewHolder.username.setText("");
        } else {
            viewHolder.picture.setVisibility(View.VISIBLE);
            Glide.with(viewHolder.row.getContext()).load(user.getString("profile_pic_url")).into(viewHolder.picture);
            viewHolder.fullName.setText(user.getString("full_name"));
            viewHolder.username.setText(user.getString("username"));
        }
        // This fallback runs only while listener is null. Once it is set, later changes to
        // itemClickListener or clickListener are not picked up.
        if (listener == null)
            listener = itemClickListener != null ? itemClickListener : clickListener;
        viewHolder.row.setOnClickListener(new ListClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // With no list set the count is 0, so nothing is bound and list() is never used while
        // null.
        return list() == null ? 0 : list().size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView picture;
        public TextView fullName, username;
        public View row;

        public UserViewHolder(View itemView) {
            super(itemView);
            row = itemView;
            picture = row.findViewById(R.id.user_pic);
            fullName = row.findViewById(R.id.user_full_name);
            username = row.findViewById(R.id.user_username);
        }
    }
}
