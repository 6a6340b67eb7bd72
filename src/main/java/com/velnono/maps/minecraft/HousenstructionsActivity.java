/*
 * Displays the instructions layout when created and holds no state or logic of its own.
 */
package com.velnono.maps.minecraft;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HousenstructionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_instructions);
    }
}
