/*
 * Click handler built for one menu row that forwards the fixed position to the MenuAdapter's
 * listener when the row is tapped.
 */
package app.adapters;

import android.view.View;

public class MenuClickListener implements View.OnClickListener {
    public final MenuAdapter adapter;
    public final int position;

    public MenuClickListener(MenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemClick(position);
    }
}
