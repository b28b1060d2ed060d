/*
 * Shows a screen that reads a username and, once it is non-empty, returns the user to the login
 * screen. The button's click handler checks for empty input and, if there is text, goes through
 * the overridden onBackPressed. That override closes this screen, opens a new LoginActivity and
 * plays a slide-out animation.
 */
package com.pritetix.tmgeotracker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pritetix.tmgeotracker.R;
import com.pritetix.tmgeotracker.utils.Global;

public class ForgotPasswordActivity extends AppCompatActivity {
    EditText etForgotUsername;
    Global global;
    TextView tvForgotPasword;
    String strUsername = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // The window runs fullscreen, hiding the status bar, as the login screen also does.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.global = new Global(this);
        initComponents();
        this.tvForgotPasword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgotPasswordActivity.this.strUsername = ForgotPasswordActivity.this.etForgotUsername.getText().toString();
                if (TextUtils.isEmpty(ForgotPasswordActivity.this.strUsername)) {
                    Toast.makeText(ForgotPasswordActivity.this, "Please enter Username", Toast.LENGTH_SHORT).show();
                } else {
                    // A non-empty username takes the same exit path as the system back button, so
                    // both leave through the override below.
                    ForgotPasswordActivity.this.onBackPressed();
                }
            }
        });
    }

    private void initComponents() {
        this.etForgotUsername = findViewById(R.id.etForgotUsername);
        this.tvForgotPasword = findViewById(R.id.tvForgotPasword);
    }

    @Override
    public void onBackPressed() {
        // LoginActivity finished itself when it opened this screen, so it is no longer on the
        // stack to return to. A fresh LoginActivity is therefore started here.
        super.onBackPressed();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        // This call comes after finish so the slide-from-left exit mirrors the slide-in-right used
        // when this screen was opened.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
