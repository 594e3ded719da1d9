/*
 * Loads one media segment of an HLS stream, loading its init segment first when there is one, and
 * feeds the bytes through a chunk extractor into a track output. create builds the chunk from
 * playlist data, wraps sources for decryption when keys are given, and carries over the previous
 * chunk's ID3 decoder and scratch buffer, plus its extractor when nothing relevant changed.
 * initOutput must run before load, which calls loadPrimary and then loadMedia; both go through
 * loadSegmentData and initExtractor, which keep loadPosition so that a retried load resumes.
 * canceled is volatile, so a cancelLoad call from another thread is seen by the read loop.
 */
package unnamed;

import android.net.Uri;

import apkmanager.stringen.v1.H1e40f260;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.UriUtil;
import com.google.common.base.Ascii;
import com.google.common.collect.ImmutableList;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.math.BigInteger;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;
import org.checkerframework.checker.nullness.qual.RequiresNonNull;

/**
 * An HLS media chunk.
 */
public final class HlsMediaChunk extends BaseMediaChunk {

  /**
   * Shared by all chunks; getAndIncrement is atomic, so every new instance gets a distinct
   * instanceId even when chunks are built concurrently.
   */
  public static final AtomicInteger instanceCounter = new AtomicInteger();

  public final int partIndex;
  public final boolean isStartSegment;

  /**
   * A unique identifier for the chunk.
   */
  public final int instanceId;

  public final DrmInitData drmInitData;

  public final Id3Decoder id3Decoder;
  public final ParsableByteArray scratch;
  public final boolean noTrackFlags;
  public final Uri uri;
  public final DataSource2 initDataSource;
  public final com.google.android.exoplayer2.upstream.a initDataSpec;
  public final List<Format> playlistFormats;
  public final TimestampAdjusterProvider timestampAdjusterProvider;
  public final boolean skipPrimaryLoad;

  /** Whether the chunk has been fully loaded. */
  public boolean loadCompleted;
  /** Whether the init segment still has to be loaded. */
  public boolean primaryPending;
  /** Whether the chunk should load the whole resource rather than just data after position. */
  public final boolean hasEncryptionKey;

  /**
   * Set by initOutput; load and the loading helpers require it to be non-null.
   */
  public TrackOutput trackOutput;
  /**
   * Stays null until load adopts previousExtractor or initExtractor builds one; once set, later
   * inputs reuse it without reading ID3 data again.
   */
  public ChunkExtractor extractor;
  public final boolean hasInitEncryptionKey;
  public final ChunkExtractor previousExtractor;

  public ImmutableList<Integer> trackFlags;

  public final int discontinuitySequence;
  public final TimestampAdjuster timestampAdjuster;
  public final HlsExtractorFactory extractorFactory;

  public volatile boolean canceled;
  public boolean discontinuityMarked;
  /**
   * Bytes already read from the current spec; loadPrimary resets it to zero so the media load
   * starts at its own beginning.
   */
  public int loadPosition;
  public boolean prepared;

  public HlsMediaChunk(
      HlsExtractorFactory extractorFactory,
      DataSource2 mediaDataSource,
      com.google.android.exoplayer2.upstream.a dataSpec,
      Format format,
      boolean hasEncryptionKey,
      DataSource2 initDataSource,
      com.google.android.exoplayer2.upstream.a initDataSpec,
      boolean hasInitEncryptionKey,
      Uri uri,
      List<Format> playlistFormats,
      int trackSelectionReason,
      Object trackSelectionData,
      long startTimeUs,
      long endTimeUs,
      long chunkIndex,
      int partIndex,
      boolean prepared,
      int discontinuitySequence,
      boolean skipPrimaryLoad,
      boolean isStartSegment,
      TimestampAdjuster timestampAdjuster,
      DrmInitData drmInitData,
      ChunkExtractor previousExtractor,
      Id3Decoder id3Decoder,
      ParsableByteArray scratch,
      boolean noTrackFlags,
      TimestampAdjusterProvider timestampAdjusterProvider) {
    super(
        mediaDataSource,
        dataSpec,
        format,
        trackSelectionReason,
        trackSelectionData,
        startTimeUs,
        endTimeUs,
        chunkIndex);
    this.hasEncryptionKey = hasEncryptionKey;
    this.partIndex = partIndex;
    this.prepared = prepared;
    this.discontinuitySequence = discontinuitySequence;
    this.initDataSpec = initDataSpec;
    this.initDataSource = initDataSource;
    // The init segment is pending only when an init spec exists; load clears it when it adopts a
    // reusable previous extractor.
    this.primaryPending = initDataSpec != null;
    this.hasInitEncryptionKey = hasInitEncryptionKey;
    this.uri = uri;
    this.isStartSegment = isStartSegment;
    this.timestampAdjuster = timestampAdjuster;
    this.skipPrimaryLoad = skipPrimaryLoad;
    this.extractorFactory = extractorFactory;
    this.playlistFormats = playlistFormats;
    this.drmInitData = drmInitData;
    this.previousExtractor = previousExtractor;
    this.id3Decoder = id3Decoder;
    this.scratch = scratch;
    this.noTrackFlags = noTrackFlags;
    this.timestampAdjusterProvider = timestampAdjusterProvider;
    this.trackFlags = ImmutableList.of();
    this.instanceId = instanceCounter.getAndIncrement();
  }

  /**
   * Creates a chunk for the given segment. The ID3 decoder and scratch buffer of {@code
   * previousChunk} are reused, and so is its extractor where the init segment, playlist and
   * discontinuity sequence match.
   */
  public static HlsMediaChunk create(
      HlsExtractorFactory extractorFactory,
      DataSource2 mediaDataSource,
      Format mediaFormat,
      long startOffsetUs,
      com.google.android.exoplayer2.source.hls.playlist.c playlist,
      HlsChunkSource.SegmentBaseHolder segmentBaseHolder,
      Uri playlistUrl,
      List<Format> muxedCaptionFormats,
      int trackSelectionReason,
      Object trackSelectionData,
      boolean isPrimaryTimestampSource,
      TimestampAdjusterFactory timestampAdjusterFactory,
      HlsMediaChunk previousChunk,
      byte[] mediaSegmentKey,
      byte[] initSegmentKey,
      boolean noTrackFlags,
      TimestampAdjusterProvider timestampAdjusterProvider) {
    // Media segment.
    com.google.android.exoplayer2.source.hls.playlist.c.e mediaSegmentBase = segmentBaseHolder.segment;
    // The segment URI is resolved against playlist.a; a gap segment gets flag value 8 instead of
    // 0.
    com.google.android.exoplayer2.upstream.a dataSpec =
        new com.google.android.exoplayer2.upstream.a.b()
            .i(UriUtil.resolveToUri(playlist.a, mediaSegmentBase.a))
            .h(mediaSegmentBase.i)
            .g(mediaSegmentBase.j)
            .b(segmentBaseHolder.hasGap ? 8 : 0)
            .a();
    boolean mediaSegmentEncrypted = mediaSegmentKey != null;
    // An IV is parsed only when a media key is given; checkNotNull fails if a key is given while
    // mediaSegmentBase.h is null.
    byte[] mediaSegmentIv =
        mediaSegmentEncrypted
            ? getEncryptionIvArray(Assertions.checkNotNull(mediaSegmentBase.h))
            : null;
    DataSource2 dataSource = wrapWithDecryption(mediaDataSource, mediaSegmentKey, mediaSegmentIv);

    // Init segment.
    com.google.android.exoplayer2.source.hls.playlist.c.e initSegmentBase = mediaSegmentBase.b;
    DataSource2 initDataSource = null;
    com.google.android.exoplayer2.upstream.a initDataSpec = null;
    boolean initSegmentEncrypted = false;
    if (initSegmentBase != null) {
      initSegmentEncrypted = initSegmentKey != null;
      byte[] initSegmentIv =
          initSegmentEncrypted
              ? getEncryptionIvArray(Assertions.checkNotNull(initSegmentBase.h))
              : null;
      Uri initSegmentUri = UriUtil.resolveToUri(playlist.a, initSegmentBase.a);
      initDataSpec =
          new com.google.android.exoplayer2.upstream.a(
              initSegmentUri, initSegmentBase.i, initSegmentBase.j);
      initDataSource = wrapWithDecryption(mediaDataSource, initSegmentKey, initSegmentIv);
    }

    long segmentStartTimeUs = startOffsetUs + mediaSegmentBase.e;
    long segmentEndTimeUs = segmentStartTimeUs + mediaSegmentBase.c;
    // The sum of playlist.j and mediaSegmentBase.d picks the timestamp adjuster below and is
    // compared when deciding extractor reuse.
    int discontinuitySequenceNumber = playlist.j + mediaSegmentBase.d;

    ChunkExtractor previousExtractor = null;

    Id3Decoder id3Decoder;
    ParsableByteArray scratchId3Data;
    if (previousChunk != null) {
      id3Decoder = previousChunk.id3Decoder;
      scratchId3Data = previousChunk.scratch;
      com.google.android.exoplayer2.upstream.a previousInitDataSpec = previousChunk.initDataSpec;
      // The init specs match when they are the same reference, including both null, or when both
      // exist with equal a and g fields.
      boolean sameInitSegment =
          initDataSpec == previousInitDataSpec
              || (initDataSpec != null
                  && previousInitDataSpec != null
                  && initDataSpec.a.equals(previousInitDataSpec.a)
                  && initDataSpec.g == previousInitDataSpec.g);
      boolean followingChunkAndMapIsIdentical =
          sameInitSegment
              && playlistUrl.equals(previousChunk.uri)
              && previousChunk.loadCompleted;
      // The previous extractor is passed on only if the init segment matches, the previous chunk
      // came from the same playlist URL and finished loading, no discontinuity was marked on it,
      // and the discontinuity numbers are equal; otherwise the new chunk builds its own.
      previousExtractor =
          followingChunkAndMapIsIdentical
              && !previousChunk.discontinuityMarked
              && previousChunk.discontinuitySequence == discontinuitySequenceNumber
              ? previousChunk.extractor
              : null;
    } else {
      // The first chunk gets a new decoder and a 10 byte scratch buffer, enough for an ID3 header;
      // later chunks share these objects.
      id3Decoder = new Id3Decoder();
      scratchId3Data = new ParsableByteArray(10);
    }

    // prepared starts true unless the segment is a gap, and the timestamp adjuster is fetched by
    // the discontinuity number.
    return new HlsMediaChunk(
        extractorFactory,
        dataSource,
        dataSpec,
        mediaFormat,
        mediaSegmentEncrypted,
        initDataSource,
        initDataSpec,
        initSegmentEncrypted,
        playlistUrl,
        muxedCaptionFormats,
        trackSelectionReason,
        trackSelectionData,
        segmentStartTimeUs,
        segmentEndTimeUs,
        segmentBaseHolder.chunkIndex,
        segmentBaseHolder.partIndex,
        !segmentBaseHolder.hasGap,
        discontinuitySequenceNumber,
        mediaSegmentBase.k,
        isPrimaryTimestampSource,
        timestampAdjusterFactory.create(discontinuitySequenceNumber),
        mediaSegmentBase.f,
        previousExtractor,
        id3Decoder,
        scratchId3Data,
        noTrackFlags,
        timestampAdjusterProvider);
  }

  /**
   * Parses a hexadecimal IV, optionally prefixed, into a 16 byte array. Longer values keep their
   * 16 least significant bytes; shorter ones are right-aligned.
   */
  public static byte[] getEncryptionIvArray(String ivString) {
    String trimmedIv =
        Ascii.toLowerCase(ivString).startsWith(H1e40f260._se_v1("").intern())
            ? ivString.substring(2)
            : ivString;
    byte[] ivData = new BigInteger(trimmedIv, 16).toByteArray();
    byte[] ivDataWithPadding = new byte[16];
    // BigInteger can return more than 16 bytes, such as an extra sign byte, so the offset drops
    // leading bytes. For example, hex "1" gives one byte, offset 0, copied to index 15; a 32 digit
    // value with the top bit set gives 17 bytes, offset 1, and the last 16 bytes fill the array.
    int offset = ivData.length > 16 ? ivData.length - 16 : 0;
    System.arraycopy(
        ivData, offset, ivDataWithPadding, 16 - ivData.length + offset, ivData.length - offset);
    return ivDataWithPadding;
  }

  /**
   * Returns whether a chunk for the given segment has to be loaded again instead of continuing
   * from {@code previousChunk}.
   */
  public static boolean shouldReload(
      HlsMediaChunk previousChunk,
      Uri previousPlaylistUrl,
      com.google.android.exoplayer2.source.hls.playlist.c previousMediaPlaylist,
      HlsChunkSource.SegmentBaseHolder currentSegmentBaseHolder,
      long segmentMediaSequence) {
    // With no previous chunk there is nothing to continue from, so no reload.
    if (previousChunk == null) {
      return false;
    }

    // A previous chunk that was fully loaded from the same playlist URL never forces a reload.
    if (previousPlaylistUrl.equals(previousChunk.uri) && previousChunk.loadCompleted) {
      return false;
    }

    long segmentStartTimeUs =
        segmentMediaSequence + currentSegmentBaseHolder.segment.e;

    // Otherwise a reload is needed unless isLastSegmentPart holds, and also whenever the segment
    // starts before the previous chunk's endTimeUs.
    return !isLastSegmentPart(currentSegmentBaseHolder, previousMediaPlaylist)
        || segmentStartTimeUs < previousChunk.endTimeUs;
  }

  @Override
  public void load() throws IOException {
    Assertions.checkNotNull(trackOutput);
    // The previous extractor is adopted only when this chunk has none yet and canReuse allows it;
    // primaryPending is then cleared, so loadPrimary returns at once and the init segment is not
    // read.
    if (extractor == null && previousExtractor != null && previousExtractor.canReuse()) {

      extractor = previousExtractor;
      primaryPending = false;
    }
    // All segment loading requires the corresponding init segment to be loaded.
    loadPrimary();
    if (!canceled) {
      // With skipPrimaryLoad set, only the init segment is loaded.
      if (!skipPrimaryLoad) {
        loadMedia();
      }
      // A cancel during loading leaves loadCompleted false, so the chunk is not reported complete.
      loadCompleted = !canceled;
    }
  }

  @Override
  public void cancelLoad() {
    canceled = true;
  }

  @Override
  public boolean isLoadCompleted() {
    return loadCompleted;
  }

  // Internal methods.

  @RequiresNonNull("output")
  public final void loadSegmentData(DataSource2 dataSource, com.google.android.exoplayer2.upstream.a dataSpec,
      boolean useFullNetworkSpeed,
      boolean prepareSampleQueues) throws IOException {
    com.google.android.exoplayer2.upstream.a loadDataSpec;
    boolean skipLoadedBytes;
    // With useFullNetworkSpeed, which loadMedia and loadPrimary pass as their encryption-key
    // flags, the full spec is opened and bytes already read are skipped on the input; otherwise
    // the spec from dataSpec.e(loadPosition) is opened and nothing is skipped.
    if (useFullNetworkSpeed) {
      // Load from the start and skip what has already been read.
      loadDataSpec = dataSpec;
      skipLoadedBytes = loadPosition != 0;
    } else {
      loadDataSpec = dataSpec.e(loadPosition);
      skipLoadedBytes = false;
    }

    try {
      // Create and open the input.
      ExtractorInput input = initExtractor(dataSource, loadDataSpec, prepareSampleQueues);
      if (skipLoadedBytes) {
        input.skipFully(loadPosition);
      }

      // Load and decode the sample data.
      try {
        // Reads until the extractor returns false or the chunk is canceled; the volatile flag is
        // checked before each read.
        while (!canceled && extractor.read(input)) {}
      } catch (EOFException e) {
        // With the trick-play role flag set, an early end of input is treated as truncation.
        if ((format.roleFlags & C.ROLE_FLAG_TRICK_PLAY) == 0) {
          throw e;
        }
        extractor.onTruncated();
      } finally {
        // Runs even when reading throws, so a retry continues from the bytes actually consumed.
        // For example, an input opened at dataSpec.g of 1000 and now at position 1500 gives
        // loadPosition 500.
        loadPosition = (int) (input.getPosition() - dataSpec.g);
      }
    } finally {
      // The source is closed even when opening or reading throws.
      DataSourceUtil.closeSource(dataSource);
    }
  }

  public int getSelectionFlags(int index) {
    Assertions.checkState(!noTrackFlags);
    // An index past the end of trackFlags yields 0 instead of throwing.
    return index >= trackFlags.size() ? 0: trackFlags.get(index);
  }

  public void initOutput(TrackOutput trackOutput, ImmutableList<Integer> trackFlags) {
    this.trackOutput = trackOutput;
    this.trackFlags = trackFlags;
  }

  public void markDiscontinuity() {
    discontinuityMarked = true;
  }

  public boolean isPrepared() {
    return prepared;
  }

  @RequiresNonNull("output")
  public final void loadMedia() throws IOException {
    // Media loads pass prepareSampleQueues as true, so initExtractor waits on the timestamp
    // adjuster first.
    loadSegmentData(dataSource, dataSpec, hasEncryptionKey, /* prepareSampleQueues= */ true);
  }

  @RequiresNonNull("output")
  public final void loadPrimary() throws IOException {
    if (!primaryPending) {
      return;
    }
    Assertions.checkNotNull(initDataSource);
    Assertions.checkNotNull(initDataSpec);
    loadSegmentData(
        initDataSource, initDataSpec, hasInitEncryptionKey, /* prepareSampleQueues= */ false);
    // Only reached after the init segment loaded without throwing; a failure leaves primaryPending
    // true, so a retry resumes the init segment from loadPosition. Resetting loadPosition here
    // lets the media load start from its own beginning.
    loadPosition = 0;
    primaryPending = false;
  }

  public final long readId3TimestampUs(ExtractorInput input) throws IOException {
    // Peeking does not consume input; the reset makes the header peek start at the current read
    // position.
    input.resetPeekPosition();
    try {
      scratch.reset(10);
      input.peekFully(scratch.getData(), 0, 10);
    } catch (EOFException e) {
      // The input isn't long enough for there to be any ID3 data.
      return C.TIME_UNSET;
    }
    // Without the expected three-byte marker at the start, there is no tag here to read.
    if (scratch.readUnsignedInt24() != 4801587) {
      return C.TIME_UNSET;
    }

    // After three more header bytes, the tag body size is read as a synch-safe integer.
    scratch.skipBytes(3);
    int id3Size = scratch.readSynchSafeInt();
    int requiredCapacity = 10 + id3Size;
    // ensureCapacity may replace the array, so the 10 header bytes are copied from the old one
    // before the body is peeked after them; for example, id3Size 90 needs 100 bytes, more than the
    // 10 byte limit.
    if (requiredCapacity > scratch.limit()) {
      byte[] data = scratch.getData();
      scratch.ensureCapacity(requiredCapacity);
      System.arraycopy(data, 0, scratch.getData(), 0, 10);
    }
    input.peekFully(scratch.getData(), 10, id3Size);

    Metadata metadata = id3Decoder.decode(scratch.getData(), id3Size);
    if (metadata == null) {
      return C.TIME_UNSET;
    }

    int metadataLength = metadata.length();
    // Only the first PrivFrame whose owner matches the constant is used; its first 8 private bytes
    // are read as one long.
    for (int i = 0; i < metadataLength; i++) {
      Metadata.Entry frame = metadata.get(i);
      if (frame instanceof PrivFrame) {
        PrivFrame privFrame = (PrivFrame) frame;
        if (H1e40f260._se_v1("").intern().equals(privFrame.owner)) {
          System.arraycopy(privFrame.privateData, 0, scratch.getData(), 0, 8);
          scratch.setPosition(0);
          scratch.setLimit(8);
          // Keep only the low 33 bits.
          return scratch.readLong() & 0x1FFFFFFFFL;
        }
      }
    }
    return C.TIME_UNSET;
  }

  /** Helper method to open the next input. */
  @RequiresNonNull("output")
  @EnsuresNonNull("extractor")
  public final DefaultExtractorInput initExtractor(
      DataSource2 dataSource, com.google.android.exoplayer2.upstream.a loadDataSpec, boolean prepareSampleQueues) throws IOException {
    // open returns the number of bytes to read, which bounds the extractor input.
    long bytesToRead = dataSource.open(loadDataSpec);

    if (prepareSampleQueues) {
      try {
        // Only media loads wait for the timestamp adjuster; an interrupt during the wait becomes
        // an InterruptedIOException, so it leaves through load's IOException.
        timestampAdjuster.waitForReady(isStartSegment, startTimeUs);
      } catch (InterruptedException e) {
        throw new InterruptedIOException();
      }
    }
    DefaultExtractorInput extractorInput =
        new DefaultExtractorInput(dataSource, loadDataSpec.g, bytesToRead);

    // The extractor and sample offset are set up once per chunk; resumed loads, and the media load
    // after the init segment, reuse them.
    if (extractor == null) {
      long id3Timestamp = readId3TimestampUs(extractorInput);
      // The ID3 peek is undone so the extractor sees the input from its start.
      extractorInput.resetPeekPosition();

      ChunkExtractor previousExtractor = this.previousExtractor;
      if (previousExtractor != null) {
        // Reached when load did not adopt the previous extractor because canReuse was false;
        // recreate gives a new extractor.
        extractor = previousExtractor.recreate();
      } else {
        extractor =
            extractorFactory.create(
                loadDataSpec.a,
                format,
                playlistFormats,
                timestampAdjuster,
                dataSource.getResponseHeaders(),
                extractorInput,
                timestampAdjusterProvider);
      }

      // Reusable extractors take their sample offset from the adjusted ID3 timestamp, or from
      // startTimeUs when none was found; other extractors get 0.
      if (extractor.isReusable()) {
        trackOutput.setSampleOffsetUs(
            id3Timestamp != C.TIME_UNSET
                ? timestampAdjuster.adjust(id3Timestamp)
                : startTimeUs);
      } else {
        trackOutput.setSampleOffsetUs(0L);
      }
      trackOutput.endTracks();
      extractor.init(trackOutput);
    }
    // DRM init data is applied for every input opened, including resumed loads.
    trackOutput.setDrmInitData(drmInitData);
    return extractorInput;
  }

  public void markPrepared() {
    prepared = true;
  }

  /**
   * Wraps {@code dataSource} for decryption when an encryption key is given. Returns {@code
   * dataSource} unchanged otherwise.
   */
  public static DataSource2 wrapWithDecryption(
      DataSource2 dataSource, byte[] encryptionKey, byte[] encryptionIv) {
    if (encryptionKey != null) {
      // A key without an IV fails this check instead of building a decrypting source.
      Assertions.checkNotNull(encryptionIv);
      return new DecryptingDataSource(dataSource, encryptionKey, encryptionIv);
    }
    return dataSource;
  }

  public static boolean isLastSegmentPart(
      HlsChunkSource.SegmentBaseHolder segmentBaseHolder,
      com.google.android.exoplayer2.source.hls.playlist.c mediaPlaylist) {
    com.google.android.exoplayer2.source.hls.playlist.c.e segment = segmentBaseHolder.segment;
    // For c.b segments the result is true when the l flag is set, or when this is part 0 and the
    // playlist's c flag is set; other segments use the c flag alone.
    if (segment instanceof com.google.android.exoplayer2.source.hls.playlist.c.b) {
      boolean isIndependent = ((com.google.android.exoplayer2.source.hls.playlist.c.b) segment).l;
      return isIndependent || (segmentBaseHolder.partIndex == 0 && mediaPlaylist.c);
    }
    return mediaPlaylist.c;
  }

}
