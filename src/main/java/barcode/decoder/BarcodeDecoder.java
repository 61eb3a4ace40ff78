/*
 * Decodes a symbol's bit matrix into a DecoderResult: codewords are read from the matrix,
 * corrected with Reed-Solomon over a 64-element field, trimmed to data words and handed to
 * DecodedBitStreamParser. The first 20 codewords form a block of 10 data and 10 error-correction
 * words that is corrected as a whole. The low four bits of its first codeword then give the mode,
 * which sets how the remaining codewords split into data and error-correction words. That
 * remainder is corrected as two interleaved halves, each checked with half of its error-correction
 * words.
 */
package barcode.decoder;

import reedsolomon.GenericGF;
import reedsolomon.ReedSolomonDecoder;
import reedsolomon.ReedSolomonException;

import java.util.Map;

import barcode.ChecksumException;
import barcode.DecodeHintType;
import barcode.FormatException;

import common.BitMatrix;
import common.DecoderResult;

public final class BarcodeDecoder {

    public static final int PARITY_NONE = 0;
    public static final int PARITY_ODD = 1;
    public static final int PARITY_EVEN = 2;
    public final ReedSolomonDecoder rsDecoder;

    public BarcodeDecoder() {
        rsDecoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
    }

    // mode 0 corrects every codeword; mode 1 only the even positions, mode 2 only the odd ones
    public final void correctInterleaved(byte[] codewordBytes, int start, int dataCount, int ecCount, int mode) throws ChecksumException {
        int total = dataCount + ecCount;
        // Example: dataCount 84, ecCount 40 and mode 1 give total 124 and a 62-entry array holding
        // positions 0, 2, ..., 122, each stored at index / 2; decode then uses 20 error-correction
        // words.
        int[] codewordInts = new int[(mode == 0 ? total : total / 2)];
        for (int index = 0; index < total; index++) {
            if (mode == 0 || index % 2 == mode - 1) {
                codewordInts[index / (mode == 0 ? 1 : 2)] = codewordBytes[index + start] & 255;
            }
        }
        try {
            rsDecoder.decode(codewordInts, ecCount / (mode == 0 ? 1 : 2));
            // Only data positions are written back; corrected error-correction words stay in the
            // int array and never reach codewordBytes.
            for (int index = 0; index < dataCount; index++) {
                if (mode == 0 || index % 2 == mode - 1) {
                    codewordBytes[index + start] = (byte) codewordInts[index / (mode == 0 ? 1 : 2)];
                }
            }
        } catch (ReedSolomonException e) {
            throw ChecksumException.getChecksumInstance();
        }
    }

    public DecoderResult decode(BitMatrix bitMatrix) throws ChecksumException, FormatException {
        return decodeMatrix(bitMatrix, null);
    }

    public DecoderResult decodeMatrix(BitMatrix bitMatrix, Map<DecodeHintType, ?> map) throws FormatException, ChecksumException {
        byte[] codewords = new BitMatrixParser(bitMatrix).readCodewords();
        correctInterleaved(codewords, 0, 10, 10, 0);
        int mode = codewords[0] & 15;
        byte[] datawords;
        // Modes 2 to 4 use 84 data and 40 error-correction words after the first block and mode 5
        // uses 68 and 56; any other mode fails. datawords holds 10 plus that data count.
        if (mode == 2 || mode == 3 || mode == 4) {
            correctInterleaved(codewords, 20, 84, 40, 1);
            correctInterleaved(codewords, 20, 84, 40, 2);
            datawords = new byte[94];
        } else if (mode != 5) {
            throw FormatException.getFormatInstance();
        } else {
            correctInterleaved(codewords, 20, 68, 56, 1);
            correctInterleaved(codewords, 20, 68, 56, 2);
            datawords = new byte[78];
        }
        System.arraycopy(codewords, 0, datawords, 0, 10);
        System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);
        return DecodedBitStreamParser.decode(datawords, mode);
    }
}
