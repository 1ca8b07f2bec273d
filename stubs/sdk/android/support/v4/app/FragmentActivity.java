// Stand-in for the support library's FragmentActivity, which Glide 3 names in its overloads and
// instanceof checks. No screen of the app is one, so Glide takes its plain Activity path.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
