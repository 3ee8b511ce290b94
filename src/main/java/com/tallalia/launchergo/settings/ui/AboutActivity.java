/*
 * Shows the about screen: it displays the app version and three tappable rows that open an
 * external group page, compose a feedback email or open a privacy page. The activity registers
 * itself as the click listener for all three rows and routes each click by view id in onClick. The
 * email row builds a plain-text body from device and app details, gathered through DeviceInfo and
 * the platform Build fields, and hands it to a mail app.
 */
package com.tallalia.launchergo.settings.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalia.launchergo.R;
import com.tallalia.launchergo.helper.DeviceInfo;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout fbButton;
    private LinearLayout emailButton;
    private LinearLayout privacyButton;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_about);
        // Shows the up arrow in the action bar; pressing it arrives in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.about_title));

        fbButton = findViewById(R.id.setting_about_fb);
        emailButton = findViewById(R.id.setting_about_email);
        privacyButton = findViewById(R.id.setting_about_privacy);
        versionText = findViewById(R.id.tv_about_version);

        DeviceInfo deviceInfo = new DeviceInfo(this);
        // The version label is filled once here, from the same DeviceInfo source the feedback
        // email uses.
        versionText.setText(deviceInfo.getAppVersionName());

        // All three rows share this activity as their listener, so onClick has to tell them apart
        // by id; these ids must match its case labels.
        fbButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back key, returning to the previous screen; returning true
        // marks the item as handled so the superclass does not process it too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view fall through to the default branch and are ignored.
        switch (view.getId()) {
            case R.id.setting_about_fb:
                Intent fb = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK starts the viewer app in its own task rather than on top of this
                // activity's stack.
                fb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fb.setData(Uri.parse("https://www.facebook.com/groups/examplegroup/"));
                startActivity(fb);
                break;
            case R.id.setting_about_email:
                sendFeedbackEmail();
                break;
            case R.id.setting_about_privacy:
                Intent privacy = new Intent(Intent.ACTION_VIEW);
                privacy.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                privacy.setData(Uri.parse("http://privacy.example/"));
                startActivity(privacy);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the feedback body and sends it with ACTION_SEND; the recipient, subject and body
     * travel as extras that the chosen mail app uses to prefill the message.
     */
    private void sendFeedbackEmail() {

        DeviceInfo deviceInfo = new DeviceInfo(this);
        String pro = getString(R.string.feedback_launcher_email_dear);
        String line_empty = "\n";
        String device_title = getString(R.string.feedback_email_tip);
        // Brand and model each end with a newline so the next field begins on its own line.
        String device_brand = getString(R.string.feedback_device_brand) + Build.BRAND + line_empty;
        String device_model = getString(R.string.feedback_device_model) + Build.MODEL + line_empty;
        String launcher_version = getString(R.string.feedback_launcher_version) + deviceInfo.getAppVersionName();
        String android_release_version = getString(R.string.feedback_android_version) + deviceInfo.getReleaseVersion();
        String device_imei = getString(R.string.feedback_device_imei) + deviceInfo.getDeviceId();
        String phone = getString(R.string.feedback_phone);

        // Body order: greeting, a dashed separator, the tip, then brand, model, app version,
        // Android release, device id and the phone line.
        String content = pro + "---------\n"
                + device_title
                + device_brand
                + device_model
                + launcher_version
                + android_release_version
                + device_imei
                + phone + line_empty;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:"));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@launcher.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_launcher_email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
