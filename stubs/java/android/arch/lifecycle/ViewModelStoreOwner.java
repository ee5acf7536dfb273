// Stand-in for android.arch.lifecycle.ViewModelStoreOwner (Architecture Components 1.x), a supertype
// of the support-library Fragment/FragmentActivity that Ion 2.x links against. The app calls none of
// its members; the type only lets Ion's class load, so Ion requests can be made.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
}
