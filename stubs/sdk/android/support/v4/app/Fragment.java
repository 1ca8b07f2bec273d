// Stand-in for the support library's Fragment, which Glide 3 names in its overloads.
package android.support.v4.app;

public class Fragment {
    public FragmentActivity getActivity() {
        return null;
    }

    public FragmentManager getChildFragmentManager() {
        return null;
    }

    public boolean isDetached() {
        return false;
    }
}
