/*
 * Binds a list of post Bundles to grid cells. Each cell loads its preview with Glide and shows one
 * count field picked by countKey, so the same adapter serves both like and comment counts. posts,
 * countKey and listener are public fields that the caller must set before the RecyclerView binds.
 * Each bind attaches a new GridClickListener that holds this adapter and the position.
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

import selvonex.abbas.app.MainActivity;
import selvonex.abbas.unfollowyab.R;

/**
 * One cell per post: its preview image and the count stored under countKey (like_count or
 * comment_count). A tap gives the cell's position to listener.
 */
public class GridAdapter extends RecyclerView.Adapter {
    public ArrayList<Bundle> posts;
    /**
     * The Bundle key that every cell's count is read from, for example "like_count".
     */
    public String countKey;
    public ItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stat_item_post, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        GridViewHolder viewHolder = (GridViewHolder) holder;
        Glide.with(MainActivity.currentActivity).load(posts.get(position).getString("preview")).into(viewHolder.preview);
        // The value must be stored as a String. Bundle.getString returns null for a missing key or
        // a value of another type, and the TextView then shows empty text.
        viewHolder.count.setText(posts.get(position).getString(countKey));
        // A new listener is created on every bind, so a recycled cell always carries the position
        // of its latest bind.
        viewHolder.row.setOnClickListener(new GridClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // posts must be non-null by the time the RecyclerView asks for the count.
        return posts.size();
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView preview;
        public TextView count;
        public View row;

        /**
         * The views are found once per inflated cell, so binding only sets data.
         */
        public GridViewHolder(View itemView) {
            super(itemView);
            row = itemView;
            preview = row.findViewById(R.id.stat_preview);
            count = row.findViewById(R.id.stat_count);
        }
    }
}
