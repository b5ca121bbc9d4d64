/*
 * Confirmation screen that shows the phone number carried inside a token passed in as EXTRA_TOKEN
 * and lets the user accept it or choose another number. onCreate sets the subclass layout, creates
 * the preferences, decodes the token and then wires the views. Preferences are created first
 * because every exit path reads the landline flag from them. Every exit goes through
 * finishWithResult, which returns RESULT_OK with the user's choice, the token and the stored
 * landline flag.
 */
package br.com.fs.fslogin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import br.com.fs.fslogin.R;
import br.com.fs.fslogin.prefs.SharedPrefs;
import br.com.fs.fslogin.rest.TokenModel;
import br.com.fs.fslogin.ui.mask.MaskedFieldController;
import br.com.fs.fslogin.utils.FirebaseTokenUtils;

import com.google.gson.Gson;

public abstract class BasePhoneNumberActivity extends AppCompatActivity {

    private EditText phoneInput;
    private TextWatcher phoneTextWatcher;
    private MaskedFieldController phoneMaskHelper;
    private SharedPrefs preferences;
    String phoneNumber;
    String token;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutResId());
        initPreferences();
        loadToken();
        initViews();
    }

    protected abstract int getLayoutResId();

    private void initPreferences() {
        preferences = new SharedPrefs(this);
    }

    private void loadToken() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // A missing key gives the empty default, which takes the else branch below.
        token = extras.getString("EXTRA_TOKEN", "");

        if (token != null && token.length() > 0) {
            String payload = FirebaseTokenUtils.decodeTokenPayload(token);
            phoneNumber = extractPhoneNumber(payload);
        } else {
            // finish() only asks for the activity to close; onCreate still goes on to initViews
            // with phoneNumber left null, so the field starts empty.
            finishWithResult(false);
        }
    }

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.et_phone_number);
        phoneMaskHelper = new MaskedFieldController(this);
        // attach returns the watcher the controller builds for this field. The watcher is
        // registered before setText, so the prefilled number passes through it.
        phoneTextWatcher = phoneMaskHelper.attach(phoneInput);

        phoneInput.addTextChangedListener(phoneTextWatcher);
        phoneInput.setText(phoneNumber);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(true);
            }
        });

        findViewById(R.id.text_view_login_with_different_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });
    }

    private void finishWithResult(boolean loggedIn) {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_LOGGED_IN", loggedIn);
        intent.putExtra("EXTRA_TOKEN", token);
        // The landline flag comes from shared preferences under the key isLandingPhone, not from
        // the token.
        intent.putExtra("EXTRA_LANDLINE_PHONE", preferences.getBoolean("isLandingPhone"));
        super.setResult(RESULT_OK, intent);
        finish();
    }

    private String extractPhoneNumber(String payload) {
        Gson gson = new Gson();
        TokenModel token = gson.fromJson(payload, TokenModel.class);
        String number = token.getPhoneNumber();
        // Drops the first three characters of the token's number. For example, "+5511999990000"
        // gives "11999990000".
        return number.substring(3);
    }
}
