/*
 * Parses a configuration record made of arrays of NAL units into an immutable AvcConfig. parse
 * first makes one pass to size the output, then rewinds and copies every unit, each behind a start
 * code, into one buffer. During that copy it reads the picture properties from the first unit of
 * type 33 using NalUnitUtil's H.265 SPS parser. The constructor only stores values, and a read
 * past the end of the input is reported as a ParserException.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.util.CodecSpecificDataUtil;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.Collections;
import java.util.List;

public final class AvcConfig {
	/**
	 * Holds the single buffer of start-code-prefixed NAL units, or is empty when the record
	 * contains no units.
	 */
	public final List<byte[]> initializationData;
	public final int nalLengthSize;
	public final int width;
	public final int height;
	public final float pixelAspectRatio;
	public final String codecs;
	public final int chromaBitDepth;
	public final int lumaBitDepth;
	public final int chromaFormat;
	
	public AvcConfig(List<byte[]> initializationData, int nalUnitLengthFieldLength, int width, int height, float pixelWidthHeightRatio, String codecs, int lumaBitDepth, int chromeBitDepth, int chromaFormat) {
		this.initializationData=initializationData;
		this.nalLengthSize=nalUnitLengthFieldLength;
		this.width=width;
		this.height=height;
		this.pixelAspectRatio=pixelWidthHeightRatio;
		this.codecs=codecs;
		this.chromaBitDepth=chromeBitDepth;
		this.lumaBitDepth=lumaBitDepth;
		this.chromaFormat=chromaFormat;
	}
	
	public static AvcConfig parse(ParsableByteArray data) throws ParserException {
		try {
			data.skipBytes(21);
			// Only the low two bits are kept, so the stored length size is always 1 to 4 bytes.
			int lengthSizeMinusOne=data.readUnsignedByte() & 3;
			
			int numberOfArrays=data.readUnsignedByte();
			int csdStartPosition=data.getPosition();
			int csdLength=0;
			for (int i=0; i < numberOfArrays; i++) {
				data.skipBytes(1);
				int numberOfNalUnits=data.readUnsignedShort();
				for (int j=0; j < numberOfNalUnits; j++) {
					int nalUnitLength=data.readUnsignedShort();
					// Each unit takes its own length plus four bytes for the start code written in
					// the second pass; units of 10 and 20 bytes give csdLength = 14 + 24 = 38.
					csdLength+=nalUnitLength + 4;
					data.skipBytes(nalUnitLength);
				}
			}
			
			// Rewinds to the first array so the second pass reads exactly the bytes the first pass
			// measured.
			data.setPosition(csdStartPosition);
			byte[] buffer=new byte[csdLength];
			float pixelWidthHeightRatio=1;
			String codecs=null;
			// These stay -1, with a ratio of 1 and null codecs, when no unit of type 33 is
			// present.
			int width=-1;
			int height=-1;
			int lumaBitDepth=-1;
			int chromaBitDepth=-1;
			int chromaFormat=-1;
			int bufferPosition=0;
			for (int i=0; i < numberOfArrays; i++) {
				int nalUnitType=data.readUnsignedByte() & 0x3F;
				int numberOfNalUnits=data.readUnsignedShort();
				for (int j=0; j < numberOfNalUnits; j++) {
					int nalUnitLength=data.readUnsignedShort();
					System.arraycopy(NalUnitUtil.NAL_START_CODE, 0, buffer, bufferPosition, NalUnitUtil.NAL_START_CODE.length);
					bufferPosition+=NalUnitUtil.NAL_START_CODE.length;
					// The unit is copied before skipBytes moves past it, so the SPS parser reads
					// from buffer, just after the start code, rather than from data.
					System.arraycopy(data.getData(), data.getPosition(), buffer, bufferPosition, nalUnitLength);
					// only the first NAL unit of type 33 is parsed
					if (nalUnitType == 33 && j == 0) {
						NalUnitUtil.H265SpsData spsData=NalUnitUtil.parseH265SpsNalUnit(buffer, bufferPosition, bufferPosition + nalUnitLength);
						width=spsData.width;
						height=spsData.height;
						lumaBitDepth=spsData.bitDepthLumaMinus8 + 8;
						chromaBitDepth=spsData.bitDepthChromaMinus8 + 8;
						chromaFormat=spsData.chromaFormatIdc;
						pixelWidthHeightRatio=spsData.pixelWidthHeightRatio;
						codecs=CodecSpecificDataUtil.buildHevcCodecString(spsData.generalProfileSpace, spsData.generalTierFlag,
								spsData.generalProfileIdc, spsData.generalProfileCompatibilityFlags, spsData.constraintBytes, spsData.generalLevelIdc);
					}
					bufferPosition+=nalUnitLength;
					data.skipBytes(nalUnitLength);
				}
			}
			List<byte[]> initializationData=csdLength == 0 ? Collections.emptyList()
					: Collections.singletonList(buffer);
			return new AvcConfig(initializationData, lengthSizeMinusOne + 1, width, height,
					pixelWidthHeightRatio, codecs, lumaBitDepth, chromaBitDepth, chromaFormat);
		} catch (ArrayIndexOutOfBoundsException e) {
			// Any index overrun while reading the input ends up here and is reported as a
			// malformed container.
			throw ParserException.createForMalformedContainer(H1e40f260._se_v1("").intern(), e);
		}
	}
}
