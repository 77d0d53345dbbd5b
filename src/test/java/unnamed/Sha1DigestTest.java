package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Sha1DigestTest {
    @Test
    public void hashesTheUtf8BytesOfAString() {
        // Three bytes plus padding and the 8-byte length fit one 64-byte block.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Sha1Digest.hash("abc"));
        // 56 bytes: the padding no longer fits the first block
        assertEquals("84983e441c3bd26ebaae4aa1f95129e5e54670f1",
                Sha1Digest.hash("abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq"));
    }
}
