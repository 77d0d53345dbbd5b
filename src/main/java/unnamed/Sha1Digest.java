/*
 * Computes a 20-byte SHA-1 digest. digest pads the input and processes it in 64-byte blocks
 * through an 80-word schedule and four 20-round stages, then writes the five state words out
 * big-endian. The state and schedule arrays are instance fields reused across calls; digest
 * reloads the state from initialState at the start and zeros the schedule after each block, so one
 * instance can hash several inputs in turn. The static hash method wraps digest to return a
 * lower-case hex string.
 */
package unnamed;

public final class Sha1Digest {
    private final int[] initialState = new int[]{1732584193, -271733879, -1732584194, 271733878, -1009589776};
    private int[] hashState = new int[5];
    private int[] schedule = new int[80];

    private static int rotateLeft(int value, int bits) {
        return value << bits | value >>> 32 - bits;
    }

    public final byte[] digest(byte[] data) {
        int paddedLength;
        int zeroCount;
        // The state must be reset first, or a second call would continue from the previous
        // digest's result.
        System.arraycopy(this.initialState, 0, this.hashState, 0, this.initialState.length);
        int length = data.length;
        // pad with 0x80, zeros and the 64-bit big-endian bit length to a multiple of 64 bytes
        int remainder = length % 64;
        // For 3 bytes, the remainder is 3, giving 52 zeros and 64 bytes in all. For 60 bytes, the
        // remainder is 60, giving 59 zeros and 128 bytes, because the length field no longer fits
        // in the first block. A remainder of exactly 56 gives 63 zeros, so 56 bytes pad to 128.
        // Empty input still yields one 64-byte block.
        if (remainder < 56) {
            zeroCount = 55 - remainder;
            paddedLength = length - remainder + 64;
        } else if (remainder == 56) {
            zeroCount = 63;
            paddedLength = length + 8 + 64;
        } else {
            zeroCount = 63 - remainder + 56;
            paddedLength = length + 64 - remainder + 64;
        }
        byte[] padded = new byte[paddedLength];
        System.arraycopy(data, 0, padded, 0, length);
        int pos = length;
        padded[pos++] = -128;
        int i = 0;
        while (i < zeroCount) {
            padded[pos++] = 0;
            ++i;
        }
        // The bit count is computed as a long so that inputs of 256 MiB or more do not overflow
        // it.
        long bitLength = (long)length << 3;
        byte by0 = (byte)(bitLength & 255L);
        byte by1 = (byte)(bitLength >> 8 & 255L);
        byte by2 = (byte)(bitLength >> 16 & 255L);
        byte by3 = (byte)(bitLength >> 24 & 255L);
        byte by4 = (byte)(bitLength >> 32 & 255L);
        byte by5 = (byte)(bitLength >> 40 & 255L);
        byte by6 = (byte)(bitLength >> 48 & 255L);
        // The length is written most significant byte first, filling the last eight bytes of the
        // padded array.
        padded[pos++] = (byte)(bitLength >> 56);
        padded[pos++] = by6;
        padded[pos++] = by5;
        padded[pos++] = by4;
        padded[pos++] = by3;
        padded[pos++] = by2;
        padded[pos++] = by1;
        padded[pos] = by0;
        int blockCount = padded.length / 64;
        int block = 0;
        while (block < blockCount) {
            i = 0;
            while (i < 16) {
                // The offset is block*64 + i*4, and the four bytes there are joined big-endian
                // into one word.
                int offset = (block << 6) + (i << 2);
                this.schedule[i] = (padded[offset] & 255) << 24 | (padded[offset + 1] & 255) << 16 | (padded[offset + 2] & 255) << 8 | padded[offset + 3] & 255;
                ++i;
            }
            i = 16;
            // Words 16 to 79 are each the XOR of four earlier words, rotated left by one bit.
            while (i <= 79) {
                this.schedule[i] = Sha1Digest.rotateLeft(this.schedule[i - 3] ^ this.schedule[i - 8] ^ this.schedule[i - 14] ^ this.schedule[i - 16], 1);
                ++i;
            }
            // This is a working copy of the state. Each round shifts it down one slot, rotates the
            // old second word by 30 and puts the new value in front.
            int[] work = new int[5];
            i = 0;
            while (i < work.length) {
                work[i] = this.hashState[i];
                ++i;
            }
            i = 0;
            // The four stages differ only in their boolean function and added constant: choose for
            // rounds 0-19, parity for 20-39, majority for 40-59 and parity again for 60-79.
            while (i <= 19) {
                int b = work[1];
                int temp = Sha1Digest.rotateLeft(work[0], 5) + (b & work[2] | ~b & work[3]) + work[4] + this.schedule[i] + 1518500249;
                work[4] = work[3];
                work[3] = work[2];
                work[2] = Sha1Digest.rotateLeft(work[1], 30);
                work[1] = work[0];
                work[0] = temp;
                ++i;
            }
            i = 20;
            while (i <= 39) {
                int temp = Sha1Digest.rotateLeft(work[0], 5) + (work[1] ^ work[2] ^ work[3]) + work[4] + this.schedule[i] + 1859775393;
                work[4] = work[3];
                work[3] = work[2];
                work[2] = Sha1Digest.rotateLeft(work[1], 30);
                work[1] = work[0];
                work[0] = temp;
                ++i;
            }
            i = 40;
            while (i <= 59) {
                int b = work[1];
                int c = work[2];
                int d = work[3];
                int temp = Sha1Digest.rotateLeft(work[0], 5) + (b & c | b & d | c & d) + work[4] + this.schedule[i] + -1894007588;
                work[4] = work[3];
                work[3] = work[2];
                work[2] = Sha1Digest.rotateLeft(work[1], 30);
                work[1] = work[0];
                work[0] = temp;
                ++i;
            }
            i = 60;
            while (i <= 79) {
                int temp = Sha1Digest.rotateLeft(work[0], 5) + (work[1] ^ work[2] ^ work[3]) + work[4] + this.schedule[i] + -899497514;
                work[4] = work[3];
                work[3] = work[2];
                work[2] = Sha1Digest.rotateLeft(work[1], 30);
                work[1] = work[0];
                work[0] = temp;
                ++i;
            }
            i = 0;
            while (i < work.length) {
                // The block result is added into the running state with int wrap-around, which is
                // the modulo 2^32 addition the algorithm relies on.
                this.hashState[i] = this.hashState[i] + work[i];
                ++i;
            }
            i = 0;
            while (i < this.schedule.length) {
                this.schedule[i] = 0;
                ++i;
            }
            ++block;
        }
        byte[] result = new byte[20];
        i = 0;
        // Each state word is emitted big-endian at offset i*4, giving 5 × 4 = 20 bytes.
        while (i < this.hashState.length) {
            int word = this.hashState[i];
            int offset = i << 2;
            result[offset] = (byte)(word >> 24);
            result[offset + 1] = (byte)(word >>> 16);
            result[offset + 2] = (byte)(word >>> 8);
            result[offset + 3] = (byte)word;
            ++i;
        }
        return result;
    }

    /**
     * Lower-case hex of the digest of the string's UTF-8 bytes.
     */
    public static String hash(String text) {
        byte[] data;
        // UTF-8 is tried first; if the platform lacks it, the default encoding is used, so
        // non-ASCII text may hash differently there.
        try {
            data = text.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            data = text.getBytes();
        }
        byte[] digest = new Sha1Digest().digest(data);
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Adding 0x100 forces three hex digits so substring(1) always keeps two; for example,
            // 0x0a becomes 266, then "10a", then "0a".
            hex.append(Integer.toHexString((digest[i] & 0xFF) + 0x100).substring(1));
        }
        return hex.toString();
    }
}
