package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import com.google.android.exoplayer2.Format;

import java.util.List;

public final class ClosedCaptionTracks {
    public final List<Format> formats;
    public final TrackOutput2[] tracks;

    public ClosedCaptionTracks(List<Format> formats) {
        this.formats = formats;
        this.tracks = new TrackOutput2[formats.size()];
    }

    public void readCaptionData(long presentationTimeUs, ParsableByteArray buffer) {
        if (buffer.bytesLeft() < 9) {
            return;
        }
        int countryCode = buffer.readInt();
        int userIdentifier = buffer.readInt();
        int userDataTypeCode = buffer.readUnsignedByte();
        if (countryCode == 434 && userIdentifier == 1195456820 && userDataTypeCode == 3) {
            CeaUtil.consume(presentationTimeUs, buffer, this.tracks);
        }
    }

    public void createTracks(ExtractorOutput extractorOutput, SegmentReader.SegmentInfo info) {
        for (int i = 0; i < this.tracks.length; i++) {
            info.advance();
            TrackOutput2 output = extractorOutput.track(info.getTrackId(), 3);
            Format inputFormat = this.formats.get(i);
            String captionMimeType = inputFormat.sampleMimeType;
            Assertions.checkArgument(H1e40f260._se_v1("").intern().equals(captionMimeType) || H1e40f260._se_v1("").intern().equals(captionMimeType), H1e40f260._se_v1("").intern() + captionMimeType);
            output.format(new Format.Builder().setId(info.getId()).setSampleMimeType(captionMimeType).setSelectionFlags(inputFormat.selectionFlags).setLanguage(inputFormat.language).setAccessibilityChannel(inputFormat.accessibilityChannel).setInitializationData(inputFormat.initializationData).build());
            this.tracks[i] = output;
        }
    }
}
