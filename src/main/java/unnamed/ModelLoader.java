package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.request.RequestOptions;

/** Turns a model (a file, a uri) into the data its {@link DataFetcher} loads. */
public interface ModelLoader<Model, Data> {

  LoadData<Data> buildLoadData(Model model, int width, int height, RequestOptions options);

  boolean handles(Model model);

  /** The key of a model and the fetcher that loads its data. */
  class LoadData<Data> {
    public final Key sourceKey;
    public final DataFetcher<Data> fetcher;

    public LoadData(Key sourceKey, DataFetcher<Data> fetcher) {
      this.sourceKey = sourceKey;
      this.fetcher = fetcher;
    }
  }
}
