// Stand-in for an RxJava internal: the marker of a disposed resource.
package disposal;

import resources.Resource;

public enum DisposalState implements Resource {
    DISPOSED;

    // Already disposed: nothing left to do.
    @Override
    public void dispose() {
    }
}
