/*
 * Binds a fixed array of title strings to menu rows inflated from stat_item_menu. titles and
 * listener are public fields that the caller sets before binding. Each bind attaches a new
 * TabClickListener that carries this adapter and the position.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import selvonex.abbas.unfollowyab.R;

/**
 * One row per title. A tap gives the row's position to listener.
 */
public class TabAdapter extends RecyclerView.Adapter {

    /**
     * The row count is titles.length, so the array must be non-null before the first layout. If it
     * is replaced, the change shows only after a notify call.
     */
    public String[] titles;
    public ItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stat_item_menu, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        TabViewHolder viewHolder = (TabViewHolder) holder;
        viewHolder.title.setText(titles[position]);
        // A new listener is created on every bind, so a reused row reports its current position.
        viewHolder.row.setOnClickListener(new TabClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View row;

        /**
         * The title view is looked up once per inflated row.
         */
        public TabViewHolder(View itemView) {
            super(itemView);
            row = itemView;
            title = row.findViewById(R.id.stat_title);
        }
    }
}
