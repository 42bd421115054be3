/*
 * Activity that only shows the main_layout layout and has no behavior of its own.
 */
package com.lorlalia.costco;

import android.app.Activity;
import android.os.Bundle;

public class NotifyActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
    }
}
