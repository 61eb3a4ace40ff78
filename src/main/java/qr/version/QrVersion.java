/*
 * Holds a fixed table of symbol versions and looks a version up by its exact width and height.
 * Each version pairs total dimensions, data-region dimensions and an error-correction block
 * layout. Each QrVersion computes totalCodewords once in its constructor from its EcBlockGroup.
 * The group pairs one per-block error-correction count with one or two EcBlock entries, each
 * saying how many blocks carry how many data codewords. The table is built once into VERSIONS when
 * the class initializes; entries 1 to 24 are square and 25 to 30 are rectangular.
 */
package qr.version;

import com.google.zxing.FormatException;

public final class QrVersion {

    /**
     * Both dimensions must be even, checked through the low bit: 11 × 11 fails at once, while 10 ×
     * 10 passes and matches version 1. An even pair absent from the table, such as 28 × 28, falls
     * through the linear scan and also throws FormatException. Width and height are matched as
     * given, so 18 × 8 does not find version 25 (8 × 18).
     */
    public static QrVersion getVersionForDimensions(int width, int height) throws FormatException {
        if ((width & 0x01) != 0 || (height & 0x01) != 0) {
            throw FormatException.getFormatInstance();
        }
        QrVersion[] versions = VERSIONS;
        for (QrVersion version : versions) {
            if (version.dimensionWidth == width && version.dimensionHeight == height) {
                return version;
            }
        }
        throw FormatException.getFormatInstance();
    }

    /**
     * Built once during class initialization by buildVersions and scanned in version order by
     * getVersionForDimensions.
     */
    public static final QrVersion[] VERSIONS = buildVersions();

    public final int versionNumber;
    public final int dimensionWidth;
    public final int dimensionHeight;
    public final int dataWidth;
    public final int dataHeight;
    public final EcBlockGroup ecBlocks;
    public final int totalCodewords;

    /**
     * ecBlocks must not be null, since the constructor reads it at once to compute totalCodewords;
     * the other values are stored without checks.
     */
    public QrVersion(int versionNumber,
                     int dimensionWidth,
                     int dimensionHeight,
                     int dataWidth,
                     int dataHeight,
                     EcBlockGroup ecBlocks) {
        this.versionNumber = versionNumber;
        this.dimensionWidth = dimensionWidth;
        this.dimensionHeight = dimensionHeight;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.ecBlocks = ecBlocks;

        // total is the sum over blocks of count × (data codewords + per-block error-correction
        // codewords). For version 24, with 62 per block, 8 × (156 + 62) = 1744 plus 2 × (155 + 62)
        // = 434 gives 2178. For version 1, 1 × (3 + 5) = 8.
        int total = 0;
        int ecCodewords = ecBlocks.getEcCodewordsPerBlock();
        EcBlock[] ecBlockArray = ecBlocks.getEcBlocks();
        for (EcBlock ecBlock : ecBlockArray) {
            total += ecBlock.getCount() * (ecBlock.getDataCodewords() + ecCodewords);
        }
        this.totalCodewords = total;
    }

    public int getDataWidth() {
        return dataWidth;
    }

    public int getDataHeight() {
        return dataHeight;
    }

    public int getDimensionHeight() {
        return dimensionHeight;
    }

    public int getTotalCodewords() {
        return totalCodewords;
    }

    public int getDimensionWidth() {
        return dimensionWidth;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public EcBlockGroup getEcBlocks() {
        return ecBlocks;
    }

    @Override
    public String toString() {
        // Returns only the number, so version 24 prints as "24".
        return String.valueOf(versionNumber);
    }

    /**
     * Returns a new array on each call, ordered by version number. Each row gives version, symbol
     * width and height, data-region width and height, then the block layout. Every dimension in it
     * is even, as getVersionForDimensions requires.
     */
    public static QrVersion[] buildVersions() {
        return new QrVersion[] {
                new QrVersion(1, 10, 10, 8, 8, new EcBlockGroup(5, new EcBlock(1, 3))),
                new QrVersion(2, 12, 12, 10, 10, new EcBlockGroup(7, new EcBlock(1, 5))),
                new QrVersion(3, 14, 14, 12, 12, new EcBlockGroup(10, new EcBlock(1, 8))),
                new QrVersion(4, 16, 16, 14, 14, new EcBlockGroup(12, new EcBlock(1, 12))),
                new QrVersion(5, 18, 18, 16, 16, new EcBlockGroup(14, new EcBlock(1, 18))),
                new QrVersion(6, 20, 20, 18, 18, new EcBlockGroup(18, new EcBlock(1, 22))),
                new QrVersion(7, 22, 22, 20, 20, new EcBlockGroup(20, new EcBlock(1, 30))),
                new QrVersion(8, 24, 24, 22, 22, new EcBlockGroup(24, new EcBlock(1, 36))),
                new QrVersion(9, 26, 26, 24, 24, new EcBlockGroup(28, new EcBlock(1, 44))),
                new QrVersion(10, 32, 32, 14, 14, new EcBlockGroup(36, new EcBlock(1, 62))),
                new QrVersion(11, 36, 36, 16, 16, new EcBlockGroup(42, new EcBlock(1, 86))),
                new QrVersion(12, 40, 40, 18, 18, new EcBlockGroup(48, new EcBlock(1, 114))),
                new QrVersion(13, 44, 44, 20, 20, new EcBlockGroup(56, new EcBlock(1, 144))),
                new QrVersion(14, 48, 48, 22, 22, new EcBlockGroup(68, new EcBlock(1, 174))),
                new QrVersion(15, 52, 52, 24, 24, new EcBlockGroup(42, new EcBlock(2, 102))),
                new QrVersion(16, 64, 64, 14, 14, new EcBlockGroup(56, new EcBlock(2, 140))),
                new QrVersion(17, 72, 72, 16, 16, new EcBlockGroup(36, new EcBlock(4, 92))),
                new QrVersion(18, 80, 80, 18, 18, new EcBlockGroup(48, new EcBlock(4, 114))),
                new QrVersion(19, 88, 88, 20, 20, new EcBlockGroup(56, new EcBlock(4, 144))),
                new QrVersion(20, 96, 96, 22, 22, new EcBlockGroup(68, new EcBlock(4, 174))),
                new QrVersion(21, 104, 104, 24, 24, new EcBlockGroup(56, new EcBlock(6, 136))),
                new QrVersion(22, 120, 120, 18, 18, new EcBlockGroup(68, new EcBlock(6, 175))),
                new QrVersion(23, 132, 132, 20, 20, new EcBlockGroup(62, new EcBlock(8, 163))),
                new QrVersion(24, 144, 144, 22, 22,
                        new EcBlockGroup(62, new EcBlock(8, 156), new EcBlock(2, 155))),
                new QrVersion(25, 8, 18, 6, 16, new EcBlockGroup(7, new EcBlock(1, 5))),
                new QrVersion(26, 8, 32, 6, 14, new EcBlockGroup(11, new EcBlock(1, 10))),
                new QrVersion(27, 12, 26, 10, 24, new EcBlockGroup(14, new EcBlock(1, 16))),
                new QrVersion(28, 12, 36, 10, 16, new EcBlockGroup(18, new EcBlock(1, 22))),
                new QrVersion(29, 16, 36, 14, 16, new EcBlockGroup(24, new EcBlock(1, 32))),
                new QrVersion(30, 16, 48, 14, 22, new EcBlockGroup(28, new EcBlock(1, 49))),
        };
    }

    /**
     * The block layout of one version: every block shares ecCodewordsPerBlock, while the one or
     * two EcBlock entries can differ in data codewords, as in version 24 with 156 and 155.
     */
    public static final class EcBlockGroup {

        public final int ecCodewordsPerBlock;
        public final EcBlock[] ecBlocks;

        public EcBlockGroup(int ecCodewordsPerBlock, EcBlock ecBlock) {
            this.ecCodewordsPerBlock = ecCodewordsPerBlock;
            this.ecBlocks = new EcBlock[] { ecBlock };
        }

        /**
         * In the table, only version 24 uses this two-entry form.
         */
        public EcBlockGroup(int ecCodewordsPerBlock, EcBlock ecBlock1, EcBlock ecBlock2) {
            this.ecCodewordsPerBlock = ecCodewordsPerBlock;
            this.ecBlocks = new EcBlock[] { ecBlock1, ecBlock2 };
        }

        public int getEcCodewordsPerBlock() {
            return ecCodewordsPerBlock;
        }

        public EcBlock[] getEcBlocks() {
            return ecBlocks;
        }
    }

    /**
     * One run of identical blocks: count blocks, each holding dataCodewords data codewords, with
     * the group's error-correction count added to each block when totals are computed.
     */
    public static final class EcBlock {

        public final int count;
        public final int dataCodewords;

        public EcBlock(int count, int dataCodewords) {
            this.count = count;
            this.dataCodewords = dataCodewords;
        }

        public int getCount() {
            return count;
        }

        public int getDataCodewords() {
            return dataCodewords;
        }
    }

}
