// Stand-in for a Firestore internal: its utilities' shared random source.
package app.overlay;

import java.security.SecureRandom;

public final class OverlayManager {
    public static final SecureRandom random = new SecureRandom();
}
