/*
 * Stand-in for Google Play services' account chooser (not served by any registry): the user types
 * the Google account's name and address; choosing it signs the GoogleApiClient in.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SignInActivity extends Activity {

    public static final int ID_NAME = 1, ID_EMAIL = 2, ID_CHOOSE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Choose a Google account");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setId(ID_NAME);
        name.setHint("Full name");
        final EditText email = new EditText(this);
        email.setId(ID_EMAIL);
        email.setHint("Google account (email)");
        email.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button choose = new Button(this);
        choose.setId(ID_CHOOSE);
        choose.setText("Sign in");
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = email.getText().toString().trim();
                if (account.isEmpty()) {
                    email.setError("Enter the account");
                    return;
                }
                // Any non-empty address is stored as the signed-in account and the name is kept as
                // typed, with no check that such an account exists, unlike Google Play services,
                // which signs in only an account it can authenticate.
                GoogleApiClient.prefs(SignInActivity.this).edit()
                        .putString(GoogleApiClient.KEY_ACCOUNT, account)
                        .putString(GoogleApiClient.KEY_NAME, name.getText().toString().trim())
                        .commit();
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(name);
        layout.addView(email);
        layout.addView(choose);
        setContentView(layout);
        setResult(RESULT_CANCELED);
    }
}
