/*
 * Pools bitmaps by byte size and config. groupedMap holds the bitmaps under pooled Key objects,
 * while sizesByConfig keeps, per config, a sorted count of pooled bitmaps at each size. put and
 * every removal must keep both structures in step, because findKey picks a size from the counts
 * and then looks it up in groupedMap. A request can be served by a bitmap of a compatible config
 * up to eight times larger, which is then reconfigured to the requested dimensions.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;

import apkmanager.stringen.v1.H1e40f260;

import com.bumptech.glide.util.Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class SizedBitmapPool implements BitmapPool {
	
	public final KeyPool keyPool=new KeyPool();
	public final GroupedLinkedMap<SizedBitmapPool.Key, Bitmap> groupedMap=new GroupedLinkedMap<>();
	/**
	 * Each TreeMap allows ceilingKey lookups for the smallest pooled size at or above a request; a
	 * size whose count drops to zero is removed rather than kept.
	 */
	public final Map<Bitmap.Config, NavigableMap<Integer, Integer>> sizesByConfig=new HashMap<>();
	/**
	 * Holds ARGB_8888, null and, from API 26, RGBA_F16; argbOrF16Configs refers to this same
	 * array.
	 */
	public static final Bitmap.Config[] argbConfigs;
	public static final Bitmap.Config[] argbOrF16Configs;
	public static final Bitmap.Config[] rgb565Configs=new Bitmap.Config[]{Bitmap.Config.RGB_565};
	public static final Bitmap.Config[] argb4444Configs=new Bitmap.Config[]{Bitmap.Config.ARGB_4444};
	public static final Bitmap.Config[] alpha8Configs=new Bitmap.Config[]{Bitmap.Config.ALPHA_8};
	
	public static String createKey(int size, Bitmap.Config config) {
		return H1e40f260._se_v1("").intern() + size + H1e40f260._se_v1("").intern() + config
				+ H1e40f260._se_v1("").intern();
	}
	
	@Override
	public void put(Bitmap bitmap) {
		int size=Util.getBitmapByteSize(bitmap);
		// The key acquired here becomes groupedMap's key for the bitmap.
		SizedBitmapPool.Key key=keyPool.acquire(size, bitmap.getConfig());
		groupedMap.put(key, bitmap);
		
		NavigableMap<Integer, Integer> sizes=getSizesForConfig(bitmap.getConfig());
		Integer current=sizes.get(key.size);
		sizes.put(key.size, current == null ? 1 : current + 1);
	}
	
	@Override
	public Bitmap get(int width, int height, Bitmap.Config config) {
		int size=Util.getBitmapByteSize(width, height, config);
		SizedBitmapPool.Key key=findKey(size, config);
		
		Bitmap result=groupedMap.get(key);
		if (result != null) {
			// The count is updated before reconfigure because decrementCount finds the table
			// through the bitmap's current config, which reconfigure may change.
			decrementCount(key.size, result);
			
			result.reconfigure(width, height, config);
		}
		
		return result;
	}
	
	@Override
	public String getKeyForDimensions(int width, int height, Bitmap.Config config) {
		return createKey(Util.getBitmapByteSize(width, height, config), config);
	}
	
	@Override
	public Bitmap remove() {
		Bitmap removed=groupedMap.removeLast();
		if (removed != null) {
			// The size is recomputed from the bitmap because removeLast returns only the bitmap,
			// not its key.
			decrementCount(Util.getBitmapByteSize(removed), removed);
		}
		return removed;
	}
	
	@Override
	public int getSize(Bitmap bitmap) {
		return Util.getBitmapByteSize(bitmap);
	}
	
	@Override
	public String getBitmapKey(Bitmap bitmap) {
		int size=Util.getBitmapByteSize(bitmap);
		return createKey(size, bitmap.getConfig());
	}
	
	@Override
	public String toString() {
		StringBuilder builder=new StringBuilder();
		builder.append(H1e40f260._se_v1("").intern());
		builder.append(groupedMap);
		builder.append(H1e40f260._se_v1("").intern());
		for (Map.Entry<Bitmap.Config, NavigableMap<Integer, Integer>> entry: sizesByConfig.entrySet()) {
			builder.append(entry.getKey());
			builder.append('[');
			builder.append(entry.getValue());
			builder.append(H1e40f260._se_v1("").intern());
		}
		if (!sizesByConfig.isEmpty()) {
			// cut the last two characters
			builder.replace(builder.length() - 2, builder.length(), "");
		}
		return builder.append(H1e40f260._se_v1("").intern()).toString();
	}
	
	public static Bitmap.Config[] getAllowedConfigs(Bitmap.Config config) {
		// The API check keeps RGBA_F16 from being referenced on platforms older than API 26, where
		// the constant does not exist.
		if (Build.VERSION.SDK_INT >= 26 && Bitmap.Config.RGBA_F16.equals(config)) {
			return argbOrF16Configs;
		} else {
			switch (config) {
				case ARGB_8888:
					return argbConfigs;
				case RGB_565:
					return rgb565Configs;
				case ARGB_4444:
					return argb4444Configs;
				case ALPHA_8:
					return alpha8Configs;
				default:
					return new Bitmap.Config[]{config};
			}
		}
	}
	
	public final void decrementCount(Integer size, Bitmap removed) {
		NavigableMap<Integer, Integer> sizes=getSizesForConfig(removed.getConfig());
		
		Integer current=sizes.get(size);
		// A missing count means the two structures have diverged, so this throws with the size,
		// key and pool state instead of continuing.
		if (current == null) {
			throw new NullPointerException(H1e40f260._se_v1("").intern() + size
					+ H1e40f260._se_v1("").intern()
					+ getBitmapKey(removed) + H1e40f260._se_v1("").intern() + this);
		}
		if (current == 1) {
			sizes.remove(size);
		} else {
			sizes.put(size, current - 1);
		}
	}
	
	public final SizedBitmapPool.Key findKey(int size, Bitmap.Config config) {
		SizedBitmapPool.Key result=keyPool.acquire(size, config);
		
		for (Bitmap.Config possibleConfig: getAllowedConfigs(config)) {
			NavigableMap<Integer, Integer> sizesForPossibleConfig=getSizesForConfig(possibleConfig);
			// ceilingKey returns the smallest pooled size of at least size bytes; a 1000-byte
			// request accepts a pooled 4000 but skips a pooled 9000, since 9000 exceeds 8000, and
			// moves on to the next config.
			Integer possibleSize=sizesForPossibleConfig.ceilingKey(size);
			// a larger pooled size is accepted up to eight times the requested one
			if (possibleSize != null && possibleSize <= size * 8) {
				// An exact match of size and config keeps the key already acquired; otherwise that
				// key goes back to keyPool and a key for the pooled size and config replaces it.
				if (possibleSize == size
						&& (possibleConfig == null ? config == null : possibleConfig.equals(config))) {
					break;
				} else {
					keyPool.recycle(result);
					result=keyPool.acquire(possibleSize, possibleConfig);
					break;
				}
			}
		}
		
		// When no allowed config yields a usable size, the key still names the requested size and
		// config.
		return result;
	}
	
	public final NavigableMap<Integer, Integer> getSizesForConfig(Bitmap.Config config) {
		// Creates the per-config map on first use, so callers never receive null.
		NavigableMap<Integer, Integer> sizes=sizesByConfig.get(config);
		if (sizes == null) {
			sizes=new TreeMap<>();
			sizesByConfig.put(config, sizes);
		}
		return sizes;
	}
	
	static {
		// The null entry lets bitmaps whose getConfig returned null serve ARGB_8888 requests.
		Bitmap.Config[] result=new Bitmap.Config[]{Bitmap.Config.ARGB_8888, null};
		if (Build.VERSION.SDK_INT >= 26) {
			result=Arrays.copyOf(result, result.length + 1);
			result[result.length - 1]=Bitmap.Config.RGBA_F16;
		}
		argbConfigs=result;
		argbOrF16Configs=argbConfigs;
	}
	
	/**
	 * Equality uses only size and config, null-safe, so a freshly acquired key finds entries
	 * stored under another instance with the same values.
	 */
	public static final class Key implements Poolable {
		
		public int size;
		public final SizedBitmapPool.KeyPool pool;
		public Bitmap.Config config;
		
		public Key(SizedBitmapPool.KeyPool pool) {
			this.pool=pool;
		}
		
		@Override
		public void offer() {
			pool.recycle(this);
		}
		
		public void set(int size, Bitmap.Config config) {
			this.size=size;
			this.config=config;
		}
		
		@Override
		public boolean equals(Object o) {
			if (o instanceof SizedBitmapPool.Key) {
				SizedBitmapPool.Key other=(SizedBitmapPool.Key) o;
				return size == other.size && Util.bothNullOrEqual(config, other.config);
			} else {
				return false;
			}
		}
		
		@Override
		public int hashCode() {
			int result=size;
			result=result * 31 + (config != null ? config.hashCode() : 0);
			return result;
		}
		
		@Override
		public String toString() {
			return SizedBitmapPool.createKey(size, config);
		}
	}
	
	/**
	 * Recycles Key objects; acquire takes one from obtain and overwrites its size and config.
	 */
	public static class KeyPool extends ObjectPool<SizedBitmapPool.Key> {
		
		@Override
		public SizedBitmapPool.Key create() {
			return new SizedBitmapPool.Key(this);
		}
		
		public SizedBitmapPool.Key acquire(int size, Bitmap.Config config) {
			SizedBitmapPool.Key result=obtain();
			result.set(size, config);
			return result;
		}
		
	}
}
