/* Stand-in for androidx lifecycle-common's Lifecycle (not served): the served utilcode 1.30.7
 * (UtilsActivityLifecycleImpl, registered once SPUtils or another util first runs) names each
 * activity lifecycle step with a Lifecycle.Event. */
package androidx.lifecycle;

public abstract class Lifecycle {

    public enum Event {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
    }
}
