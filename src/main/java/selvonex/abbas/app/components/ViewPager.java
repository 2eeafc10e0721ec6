/*
 * A ViewPager whose two touch handlers both return false, so a drag neither takes touches from the
 * pages nor turns them. It has only the code and XML constructors.
 */
package selvonex.abbas.app.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The page changes only through setCurrentItem (the bottom bar), never on a drag.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
