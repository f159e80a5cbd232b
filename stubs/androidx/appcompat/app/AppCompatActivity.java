// Stand-in for appcompat's AppCompatActivity (appcompat is not served here): the platform's
// Activity gives every member the app calls.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
