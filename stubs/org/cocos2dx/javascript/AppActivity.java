// Stand-in for the Cocos game's activity (org.cocos2dx.javascript.AppActivity from the Cocos project template;
// the engine and game are not in this build): a single TextView saying the game was reached.
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Extends plain Activity, unlike the Cocos template's AppActivity, which extends Cocos2dxActivity
 * and runs the engine.
 */
public class AppActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AppActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Game reached");
        setContentView(text);
    }
}
