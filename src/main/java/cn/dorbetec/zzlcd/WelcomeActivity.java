/*
 * Settings screen shown before the boards. It stores the device serial and shows it, fills the
 * form from the saved video flag and private server settings, and on save writes the form back
 * through SpHelper, opens InitActivity and closes itself.
 */
package cn.dorbetec.zzlcd;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorbetec.zzlcd.utils.SpHelper;

/**
 * Shows the device serial number and sets the board kind and the server address.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The serial must be stored before the next lines read it back for display.
        initSnInfo();
        TextView tvSn = findViewById(R.id.tvSn);
        tvSn.setText("SN：" + SpHelper.getSn());
        final CheckBox cbVideo = findViewById(R.id.cbVideo);
        final CheckBox cbPrivateIp = findViewById(R.id.cbPrivateIp);
        final EditText etPrivateIp = findViewById(R.id.etPrivateIp);
        cbVideo.setChecked(SpHelper.getIsVideo());
        cbPrivateIp.setChecked(SpHelper.getIsPrivateIp());
        etPrivateIp.setText(SpHelper.getPrivateIp());

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpHelper.setIsVideo(cbVideo.isChecked());
                SpHelper.setIsPrivateIp(cbPrivateIp.isChecked());
                SpHelper.setPrivateIp(etPrivateIp.getText().toString().trim());
                startActivity(new Intent(WelcomeActivity.this, InitActivity.class));
                // finish removes this screen from the back stack, so Back from InitActivity does
                // not come back here.
                finish();
            }
        });
        MainRstpVideoActivity.updateCheck(this);
    }

    /**
     * Saves the device serial number, which every request sends as "sn".
     */
    public static void initSnInfo() {
        // Build.SERIAL is the value kept when getSerial does not exist (below Android O) or is
        // refused.
        String sn = Build.SERIAL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                sn = Build.getSerial();
            } catch (SecurityException e) {
                // the system refuses the serial number without READ_PHONE_STATE granted
            }
        }
        SpHelper.setSn(sn);
    }
}
