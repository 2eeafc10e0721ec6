package app.accounts;

import android.graphics.drawable.Drawable;

import b.b.a.q.h.c;
import b.b.a.q.i.b;

/**
 * Puts a loaded image into host.dialog. If the dialog is null by then, the image is dropped.
 */
public class PlanImageTarget extends c {
    public final ListScreen host;

    @Override
    public void a(Object resource, b transition) {
        Drawable drawable;
        // Any resource that is not a Drawable throws ClassCastException here.
        drawable = (Drawable) resource;
        // Show the loaded image as the dialog icon
        if (host.dialog != null) {
            host.dialog.d.a(drawable);
        }
    }

    @Override
    public void a(Drawable placeholder) {
    }

    public PlanImageTarget(ListScreen host) {
        super();
        this.host = host;
    }
}
