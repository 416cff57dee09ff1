// Stand-in for the support library's AppCompatActivity, which no registry reached here serves:
// a plain Activity, so that screens written against it run.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
