/*
 * Keeps one text track output per caption format and routes caption bytes found in user data to
 * those tracks. createTracks must run first, because it registers a text track for each format and
 * stores it in tracks. readCaptionData then passes matching payloads and that array to
 * CeaUtil.consumeCcData.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.CeaUtil;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.List;

public final class ClosedCaptionTracks {
    public final List<Format> formats;
    public final TrackOutput[] tracks;

    public ClosedCaptionTracks(List<Format> formats) {
        this.formats = formats;
        // Each slot matches the format at the same index and holds null until createTracks fills
        // it.
        this.tracks = new TrackOutput[formats.size()];
    }

    public void readCaptionData(long presentationTimeUs, ParsableByteArray buffer) {
        // Nine bytes cover the four-byte country code, the four-byte user identifier and the
        // one-byte type code read below. A shorter buffer is ignored and nothing is consumed.
        if (buffer.bytesLeft() < 9) {
            return;
        }
        int countryCode = buffer.readInt();
        int userIdentifier = buffer.readInt();
        int userDataTypeCode = buffer.readUnsignedByte();
        // Only this country code, the GA94 identifier and the MPEG closed-caption type code count
        // as caption data. Anything else is skipped, with the nine header bytes already consumed.
        if (countryCode == 434 && userIdentifier == CeaUtil.USER_DATA_IDENTIFIER_GA94 && userDataTypeCode == CeaUtil.USER_DATA_TYPE_CODE_MPEG_CC) {
            CeaUtil.consumeCcData(presentationTimeUs, buffer, this.tracks);
        }
    }

    public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator info) {
        for (int i = 0; i < this.tracks.length; i++) {
            // A fresh id per iteration gives each caption format its own track id and format id.
            info.generateNewId();
            TrackOutput output = extractorOutput.track(info.getTrackId(), C.TRACK_TYPE_TEXT);
            Format inputFormat = this.formats.get(i);
            String captionMimeType = inputFormat.sampleMimeType;
            Assertions.checkArgument(H1e40f260._se_v1("").intern().equals(captionMimeType) || H1e40f260._se_v1("").intern().equals(captionMimeType), H1e40f260._se_v1("").intern() + captionMimeType);
            output.format(new Format.Builder().setId(info.getFormatId()).setSampleMimeType(captionMimeType).setSelectionFlags(inputFormat.selectionFlags).setLanguage(inputFormat.language).setAccessibilityChannel(inputFormat.accessibilityChannel).setInitializationData(inputFormat.initializationData).build());
            this.tracks[i] = output;
        }
    }
}
