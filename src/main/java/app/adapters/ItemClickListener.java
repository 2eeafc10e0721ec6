/*
 * Callback that the click handlers use to report a tapped row's position.
 */
package app.adapters;

public interface ItemClickListener {
    void onItemClick(int position);
}
