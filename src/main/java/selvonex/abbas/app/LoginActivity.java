/*
 * Login gate: the user must tick a terms checkbox before the login button opens WebLoginActivity.
 * Ticking the box shows a non-cancelable consent dialog. Its negative button unticks the box
 * again, while its positive button only closes the dialog and leaves the box ticked.
 */
package selvonex.abbas.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.util.Toaster;

import selvonex.abbas.unfollowyab.R;

public class LoginActivity extends AppCompatActivity {

    public CheckBox termsCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The navigation bar colour is set only on API 21 and later, where
        // Window.setNavigationBarColor exists.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setNavigationBarColor(Color.BLACK);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_activity);
        termsCheckBox = findViewById(R.id.checkBox);
        // The second view works as an extra tap target. It flips the checkbox, which fires the
        // same change listener as a direct tap.
        findViewById(R.id.checkBox2).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                termsCheckBox.setChecked(!termsCheckBox.isChecked());
            }
        });

        // Stores this screen in MainActivity's static currentActivity field when it is created.
        MainActivity.currentActivity = LoginActivity.this;

        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The dialog appears only when the box becomes checked. Unchecking it, including
                // through the dialog's own negative button, shows nothing, so the dialog cannot
                // retrigger itself.
                if (b){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
                    alertDialogBuilder.setTitle(getString(com.roughike.bottombar.R.string.app_name)).setCancelable(false).setMessage(
                            "برنامه برای ادامه فعالیت خود نیاز دارد به یوزرنیم شما دسترسی داشته باشد. \n" +
                            " ما با اقدامات امنیتی اطلاعاتی را که در اختیار برنامه قرار میگیرد را محفوظ می نماییم.")
                            .setPositiveButton("پذیرش", null)
                            .setNegativeButton(
                            "بستن",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    termsCheckBox.setChecked(false);
                                }
                            });
                    Toaster.show(alertDialogBuilder.create());
                }
            }
        });

        findViewById(R.id.go_to_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box state is read at click time, so declining the dialog blocks navigation
                // until the box is ticked again.
                if (termsCheckBox.isChecked()) {
                    startActivity(new Intent(LoginActivity.this, WebLoginActivity.class));
                }else {
                    Toaster.show("لطفا ابتدا شرایط را تائید کنید.");
                }
            }
        });

    }
}
