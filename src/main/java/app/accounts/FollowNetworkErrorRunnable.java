package app.accounts;

import a.b.a.q;

public class FollowNetworkErrorRunnable implements Runnable {

    public final FollowCallback followCallback;

    @Override
    public void run() {
        followCallback.toggleListener.itemListener.userTabListener.tabSelectListener.screen.waitDialog.dismiss();
        // The text shown depends on q.b(). Either way the wait dialog has already been closed.
        q.a(q.b() ? "خطا: ممکن است حساب کاربر حذف شده باشد." : "خطائی در انجام عملیات رخ داده است.");
    }

    public FollowNetworkErrorRunnable(FollowCallback followCallback) {
        this.followCallback = followCallback;
    }

}
