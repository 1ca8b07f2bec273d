// Stand-in for the support library's FragmentManager, which Glide 3 names.
package android.support.v4.app;

public abstract class FragmentManager {
    public abstract Fragment findFragmentByTag(String tag);
}
