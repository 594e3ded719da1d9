package unnamed;

import android.media.MediaFormat;

import apkmanager.stringen.v1.H1e40f260;

import com.otaliastudios.transcoder.common.TrackStatus;

import java.util.List;

/**
 * Builds the output {@link MediaFormat} from a list of input formats.
 */
public class DefaultTrackStrategy implements TrackStrategy {

    public static class Options {
        public int channels;
        public int sampleRate;
        public String mimeType;
        public long bitrate;
    }

    public Options mOptions;

    public DefaultTrackStrategy(Options options) {
        this.mOptions = options;
    }

    /**
     * Builds a {@link Builder} to create a {@link DefaultTrackStrategy}.
     * @return A new {@link Builder}.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Helper class to create a {@link DefaultTrackStrategy}.
     */
    public static class Builder {

        public int channels = -1;
        public int sampleRate = -1;
        public String mimeType = H1e40f260._se_v1("").intern();
        public long bitrate = Long.MIN_VALUE;

        /**
         * Sets the number of output channels; -1 takes the largest value of the inputs.
         *
         * @param channels The number of audio channels.
         * @return this, for chaining.
         */
        public Builder setChannels(int channels) {
            this.channels = channels;
            return this;
        }

        /**
         * Sets the sample rate; -1 takes the smallest value of the inputs.
         *
         * @param sampleRate The audio sample rate.
         * @return this, for chaining.
         */
        public Builder setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        /**
         * Creates the options object.
         * @return the options object.
         */
        public Options createOptions() {
            Options options = new Options();
            options.channels = this.channels;
            options.sampleRate = this.sampleRate;
            options.mimeType = this.mimeType;
            options.bitrate = this.bitrate;
            return options;
        }

        /**
         * Creates the strategy with the current options.
         * @return the strategy.
         */
        public DefaultTrackStrategy build() {
            return new DefaultTrackStrategy(createOptions());
        }
    }

    @Override
    public TrackStatus createOutputFormat(List<MediaFormat> inputFormats,
                                          MediaFormat outFormat) {
        // Find channels; -1 means derive them from the inputs.
        int channels;
        if (mOptions.channels == -1) {
            channels = findMaxInteger(inputFormats);
        } else {
            channels = mOptions.channels;
        }
        // Find sample rate; -1 means derive it from the inputs.
        int sampleRate;
        if (mOptions.sampleRate == -1) {
            sampleRate = findMinInteger(inputFormats);
        } else {
            sampleRate = mOptions.sampleRate;
        }
        // Find bitrate.
        String key = H1e40f260._se_v1("").intern();
        long bitrate = mOptions.bitrate;
        if (inputFormats.size() == 1
                && mOptions.channels == -1
                && mOptions.sampleRate == -1
                && mOptions.bitrate == Long.MIN_VALUE
                && inputFormats.get(0).containsKey(key)) {
            bitrate = inputFormats.get(0).getInteger(key);
        } else if (mOptions.bitrate == Long.MIN_VALUE) {
            bitrate = BitrateUtils.estimateBitrate(channels, sampleRate);
        }
        // Write result.
        outFormat.setString(H1e40f260._se_v1("").intern(), mOptions.mimeType);
        outFormat.setInteger(H1e40f260._se_v1("").intern(), sampleRate);
        outFormat.setInteger(H1e40f260._se_v1("").intern(), channels);
        outFormat.setInteger(key, (int) bitrate);
        if (H1e40f260._se_v1("").intern().equalsIgnoreCase(mOptions.mimeType)) {
            outFormat.setInteger(H1e40f260._se_v1("").intern(), 2);
        }
        return TrackStatus.COMPRESSING;
    }

    /**
     * Returns the largest value of an integer key across the formats, or 0 for an empty list.
     *
     * @param formats a list of formats.
     * @return the maximum value between formats for the key.
     */
    public final int findMaxInteger(List<MediaFormat> formats) {
        int max = 0;
        for (MediaFormat format : formats) {
            max = Math.max(max, format.getInteger(H1e40f260._se_v1("").intern()));
        }
        return max;
    }

    /**
     * Returns the smallest value of an integer key across the formats, or
     * {@link Integer#MAX_VALUE} for an empty list.
     *
     * @param formats a list of formats.
     * @return the minimum value between formats for the key.
     */
    public final int findMinInteger(List<MediaFormat> formats) {
        int min = Integer.MAX_VALUE;
        for (MediaFormat format : formats) {
            min = Math.min(min, format.getInteger(H1e40f260._se_v1("").intern()));
        }
        return min;
    }

}
