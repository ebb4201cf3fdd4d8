/*
 * Stand-in for the support library's Fragment, which is not served: Glide 3.7.0 names it, and
 * this app hands Glide plain activities only.
 */
package android.support.v4.app;

public class Fragment {
}
