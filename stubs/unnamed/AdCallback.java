// Stand-in for the ad network's callback type (see README): the app only ever passes null.
package unnamed;

public interface AdCallback {
}
