/*
 * Binds parallel title and icon arrays into rows of a layout the caller chooses. It reports row
 * taps by position, through MenuClickListener, to the adapter's listener.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import selvonex.abbas.app.components.TextView;
import selvonex.abbas.unfollowyab.R;

public class MenuAdapter extends RecyclerView.Adapter {

    public String[] titles;
    /**
     * Read at the same index as titles, so it needs at least titles.length entries. The item count
     * comes from titles alone.
     */
    public int[] iconIds;
    public ItemClickListener listener;
    /**
     * Must be set before the first row is created. The layout needs a view with the img id and a
     * view with the bottombar library's title id.
     */
    public int layoutId;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        viewHolder.title.setText(titles[position]);
        viewHolder.icon.setImageResource(iconIds[position]);
        viewHolder.row.setOnClickListener(new MenuClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView icon;
        public TextView title;
        public View row;

        public MenuViewHolder(View itemView) {
            super(itemView);
            row = itemView;
            icon = row.findViewById(R.id.img);
            title = this.row.findViewById(com.roughike.bottombar.R.id.title);
        }
    }
}
