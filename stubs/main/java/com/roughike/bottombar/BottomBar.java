/*
 * Stand-in for the bottom bar library's BottomBar (the library is not served here): a plain
 * horizontal bar whose child views with ids are its tabs. A click on a tab selects it and hands its
 * id to the OnTabSelectListener.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private OnTabSelectListener listener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final View tab = getChildAt(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(v.getId());
                }
            });
        }
    }

    /**
     * The library's BottomBar calls a newly set listener at once with the current tab; this stub
     * waits for the next selection.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setDefaultTab(int tabId) {
        select(tabId);
    }

    private void select(int tabId) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i).getId() == tabId);
        }
        if (listener != null) {
            listener.onTabSelected(tabId);
        }
    }
}
