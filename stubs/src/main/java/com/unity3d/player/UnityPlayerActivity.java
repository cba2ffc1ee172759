package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Unity engine's player activity: its content is a plain placeholder for the
 * game's surface, which the engine would draw.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView surface = new TextView(this);
        surface.setText("Unity game surface");
        surface.setGravity(Gravity.CENTER);
        surface.setTextColor(Color.WHITE);
        surface.setBackgroundColor(Color.rgb(20, 90, 40));
        setContentView(surface);
    }
}
