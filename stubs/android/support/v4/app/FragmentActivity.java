/*
 * Stand-in for the support library's FragmentActivity, which is not served: Glide 3.7.0 names it,
 * and this app hands Glide plain activities only.
 */
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
