package app.network;

import app.util.Toaster;

import selvonex.abbas.app.ApplicationLoader;
import selvonex.abbas.unfollowyab.R;

/**
 * Runnable that closes the download task's dialog and then shows the result as a toast.
 */
public class ShowDownloadResult implements Runnable {
    public final String errorMessage;
    public final ImageDownloadTask owner;

    public ShowDownloadResult(ImageDownloadTask owner, String errorMessage) {
        this.owner = owner;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        // The dialog is dismissed whether or not the download failed.
        owner.dialog.dismiss();
        // a null error message means the download succeeded
        Toaster.show(errorMessage == null ?
                ((owner.isVideo ? "ویدئو" : "تصویر") + " با موفقیت در پوشه ای " + ApplicationLoader.context.getResources().getString(R.string.folder) + " ذخیره شد.")
                : "خطائی در دانلود به وجود آمده است.");
    }
}
