// Stand-in for a Glide internal: ResourceDecoder, which decodes a source into a resource.
package options;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceDecoder {
    boolean handles(Object source, Options options);

    Resource decode(Object source, int width, int height, Options options) throws IOException;
}
