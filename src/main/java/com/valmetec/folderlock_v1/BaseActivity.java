package com.valmetec.folderlock_v1;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the newer screens: an AppCompat activity, so that they can use a Toolbar as their
 * action bar and the support fragment manager.
 */
public class BaseActivity extends AppCompatActivity {
}
