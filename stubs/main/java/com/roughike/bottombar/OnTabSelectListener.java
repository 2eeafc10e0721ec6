/*
 * Stand-in for the bottom bar library's listener (the library is not served here): called with
 * the id of the tab that was selected.
 */
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
