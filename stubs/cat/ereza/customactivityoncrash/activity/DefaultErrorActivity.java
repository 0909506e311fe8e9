// Stand-in for CustomActivityOnCrash's DefaultErrorActivity (the crash screen; library not on the class path): only what the app uses.
package cat.ereza.customactivityoncrash.activity;

import android.app.Activity;

public class DefaultErrorActivity extends Activity {
}
