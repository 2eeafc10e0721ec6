/*
 * Glide target that sets a loaded drawable as the icon of the host screen's dialog.
 */
package app.accounts;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class PlanImageTarget extends CustomTarget<Drawable> {
    public final ListScreen host;

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        Drawable drawable;
        drawable = (Drawable) resource;
        // Show the loaded image as the dialog icon
        if (host.dialog != null) {
            host.dialog.setIcon(drawable);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    public PlanImageTarget(ListScreen host) {
        super();
        this.host = host;
    }
}
