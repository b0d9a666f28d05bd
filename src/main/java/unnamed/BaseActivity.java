package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's screens: an AppCompatActivity, so each screen can set its own Toolbar as
 * the action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
