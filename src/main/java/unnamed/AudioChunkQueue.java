/*
 * Queues audio buffers as chunks in arrival order and hands them one at a time to a callback,
 * which may take several calls to use up one chunk. enqueue and markEnd append to the back.
 * consumeChunk takes from the front and, when the callback leaves data unread, pushes the rest
 * back to the front with an advanced position, so the same chunk resumes on the next call.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import com.otaliastudios.transcoder.internal.audio.Chunk;

import java.nio.Buffer;
import java.nio.ShortBuffer;
import java.util.ArrayDeque;
import java.util.Deque;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class AudioChunkQueue {
  public final int channelCount;
  public final int frameSize;
  public final Deque<Chunk> chunks;

  public AudioChunkQueue(int channelCount, int frameSize) {
    this.channelCount = channelCount;
    this.frameSize = frameSize;
    this.chunks = new ArrayDeque<>();
  }

  public final <T> T consumeChunk(T defaultValue, Function3<? super ShortBuffer, ? super Long, ? super Double, ? extends T> onChunk) {
    Checks2.checkNotNullParameter(onChunk, H1e40f260._se_v1("").intern());
    // removeFirst throws NoSuchElementException on an empty deque, so callers check isEmpty first.
    // The end marker is matched by identity and is not put back.
    Chunk chunk = this.chunks.removeFirst();
    if (chunk == Chunk.e.a()) {
      return defaultValue;
    }
    int remainingBefore = chunk.d().remaining();
    int originalLimit = chunk.d().limit();
    T result = onChunk.invoke(chunk.d(), Long.valueOf(chunk.g()), Double.valueOf(chunk.f()));
    ((Buffer) chunk.d()).limit(originalLimit);
    if (chunk.d().hasRemaining()) {
      // Put the unconsumed rest back in front of the queue.
      int wrote = remainingBefore - chunk.d().remaining();
      this.chunks.addFirst(Chunk.c(chunk, null, chunk.g() + AudioUtils.alignedLength(wrote, this.channelCount, this.frameSize), 0.0, null, 13, null));
    } else {
      chunk.e().invoke();
    }
    return result;
  }

  public final void enqueue(ShortBuffer buffer, long position, double volume, Function0<Unit> onComplete) {
    Checks2.checkNotNullParameter(buffer, H1e40f260._se_v1("").intern());
    Checks2.checkNotNullParameter(onComplete, H1e40f260._se_v1("").intern());
    if (buffer.hasRemaining()) {
      this.chunks.addLast(new Chunk(buffer, position, volume, onComplete));
    } else {
      // An empty buffer is never queued; its completion callback runs at once.
      onComplete.invoke();
    }
  }

  public final void markEnd() {
    this.chunks.addLast(Chunk.e.a());
  }

  public final boolean isEmpty() {
    return this.chunks.isEmpty();
  }
}
