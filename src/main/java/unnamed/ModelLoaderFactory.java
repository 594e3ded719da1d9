/*
 * Builds a model loader, drawing on the shared multi-model factory.
 */
package unnamed;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/** Creates a {@link ModelLoader}. */
public interface ModelLoaderFactory<T, Y> {

  ModelLoader<T, Y> build(MultiModelLoaderFactory multiFactory);
}
