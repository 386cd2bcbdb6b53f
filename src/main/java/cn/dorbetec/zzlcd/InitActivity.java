/*
 * Opens the video screen or the main screen, depending on the stored video flag, then finishes so
 * this screen leaves the back stack.
 */
package cn.dorbetec.zzlcd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.dorbetec.zzlcd.utils.SpHelper;

public class InitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(SpHelper.getIsVideo()){
            startActivity(new Intent(InitActivity.this,MainRstpVideoActivity.class));
        }else{
            startActivity(new Intent(InitActivity.this,MainActivity.class));
        }

        finish();
    }
}
