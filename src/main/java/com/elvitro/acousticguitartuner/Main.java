/*
 * Start screen that shows the main2 layout and, when the start view is tapped, opens MainActivity
 * with an explicit intent. This activity stays beneath it in the back stack, so finishing
 * MainActivity returns here.
 */
package com.elvitro.acousticguitartuner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class Main extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main2);
        TextView startButton = findViewById(R.id.start);

        startButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                Intent myIntent = new Intent(Main.this, MainActivity.class);
                Main.this.startActivity(myIntent);

            }
        });


    }

}
