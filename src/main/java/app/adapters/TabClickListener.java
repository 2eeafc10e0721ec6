/*
 * Click handler built for one tab that forwards the fixed position to the TabAdapter's listener
 * when the tab is tapped.
 */
package app.adapters;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
    public final TabAdapter adapter;
    public final int position;

    public TabClickListener(TabAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemClick(position);
    }
}
