/*
 * Encrypts text with SM2 for a public point given as hex. Each attempt picks a random k, computes
 * C1 = k·G and the shared point k·pub, stretches that shared point with an SM3-based key
 * derivation into a mask as long as the message, and XORs the mask over the UTF-8 bytes to get C2;
 * C3 hashes x2 || message || y2. Point arithmetic is affine double-and-add over BigInteger, and
 * the nested SM3 class serves both the key derivation and C3.
 */
package com.evdanix.signature.encrypt;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * SM2 public-key encryption (curve sm2p256v1, SM3 digest): {@link #encrypt} takes the public key
 * as hex ("04" + x + y) and the text, and returns the cipher C1 || C3 || C2 as hex (C1 with the
 * "04" prefix).
 */
public class SM2Util {

    /**
     * P is the field prime, A the curve coefficient that doubling needs, N the group order and
     * (GX, GY) the base point; no B is kept because the addition formulas never use it.
     */
    private static final BigInteger P = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);
    private static final BigInteger A = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);
    private static final BigInteger N = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
    private static final BigInteger GX = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);
    private static final BigInteger GY = new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String publicKeyHex, String text) {
        // A null key or text returns null instead of throwing.
        if (publicKeyHex == null || text == null) {
            return null;
        }
        // A 130-digit key starting with "04" loses that prefix; any other key is read as is, its
        // first 64 hex digits as x and the next 64 as y, so a shorter key throws from substring.
        String key = publicKeyHex.startsWith("04") && publicKeyHex.length() == 130 ? publicKeyHex.substring(2) : publicKeyHex;
        BigInteger[] pub = {new BigInteger(key.substring(0, 64), 16), new BigInteger(key.substring(64, 128), 16)};
        byte[] message = text.getBytes(StandardCharsets.UTF_8);
        while (true) {
            // Reducing a 256-bit random value mod N-1 gives 0 to N-2, and adding one puts k in 1
            // to N-1, never zero.
            BigInteger k = new BigInteger(256, RANDOM).mod(N.subtract(BigInteger.ONE)).add(BigInteger.ONE);
            BigInteger[] c1 = multiply(new BigInteger[]{GX, GY}, k);
            BigInteger[] s = multiply(pub, k);
            // Coordinates are fixed at 32 big-endian bytes, so the key derivation input and the C3
            // input always have the same layout.
            byte[] x2 = toBytes32(s[0]);
            byte[] y2 = toBytes32(s[1]);
            byte[] t = kdf(concat(x2, y2), message.length);
            boolean allZero = true;
            for (byte b : t) {
                if (b != 0) {
                    allZero = false;
                    break;
                }
            }
            // An all-zero mask would leave the message in the clear, so a new k is drawn; an empty
            // message gets an empty mask, which counts as all zero but needs no retry.
            if (allZero && message.length > 0) {
                continue;
            }
            byte[] c2 = new byte[message.length];
            for (int i = 0; i < message.length; i++) {
                c2[i] = (byte) (message[i] ^ t[i]);
            }
            byte[] c3 = SM3.hash(concat(concat(x2, message), y2));
            byte[] c1Bytes = concat(new byte[]{0x04}, concat(toBytes32(c1[0]), toBytes32(c1[1])));
            // The hex output holds 65 + 32 + n bytes for an n-byte message, e.g. 5 bytes of text
            // give 102 bytes and 204 hex digits.
            return toHex(concat(concat(c1Bytes, c3), c2));
        }
    }

    /**
     * Concatenates SM3(z || counter) blocks, with a 4-byte big-endian counter starting at 1, and
     * cuts the last block; for length 40, counter 1 yields 32 bytes and counter 2 the final 8, and
     * length 0 returns an empty array.
     */
    private static byte[] kdf(byte[] z, int length) {
        byte[] out = new byte[length];
        int counter = 1;
        int offset = 0;
        while (offset < length) {
            byte[] ct = {(byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter};
            byte[] h = SM3.hash(concat(z, ct));
            int n = Math.min(h.length, length - offset);
            System.arraycopy(h, 0, out, offset, n);
            offset += n;
            counter++;
        }
        return out;
    }

    // Affine point arithmetic over the prime field; null stands for the point at infinity.
    private static BigInteger[] add(BigInteger[] p1, BigInteger[] p2) {
        // Infinity is the identity, so the first addition in multiply just takes the other point.
        if (p1 == null) return p2;
        if (p2 == null) return p1;
        BigInteger lambda;
        if (p1[0].equals(p2[0])) {
            // Equal x with different y means the points are negatives of each other, and a doubled
            // point with y zero has a vertical tangent; both sum to infinity.
            if (!p1[1].equals(p2[1]) || p1[1].signum() == 0) {
                return null;
            }
            // Doubling slope (3x² + A) / 2y, with the division done as a modular inverse.
            lambda = p1[0].pow(2).multiply(BigInteger.valueOf(3)).add(A)
                    .multiply(p1[1].shiftLeft(1).modInverse(P)).mod(P);
        } else {
            // Chord slope (y2 - y1) / (x2 - x1) for distinct x.
            lambda = p2[1].subtract(p1[1]).multiply(p2[0].subtract(p1[0]).modInverse(P)).mod(P);
        }
        // BigInteger.mod always returns 0 to P-1, so negative intermediate differences still come
        // out as valid field elements.
        BigInteger x3 = lambda.pow(2).subtract(p1[0]).subtract(p2[0]).mod(P);
        BigInteger y3 = lambda.multiply(p1[0].subtract(x3)).subtract(p1[1]).mod(P);
        return new BigInteger[]{x3, y3};
    }

    /**
     * Scans k from its lowest bit, doubling the addend each step and adding it where the bit is
     * set; for k = 5 (binary 101) the result takes G, then 4G, giving 5G. A k of zero yields null.
     */
    private static BigInteger[] multiply(BigInteger[] point, BigInteger k) {
        BigInteger[] result = null;
        BigInteger[] addend = point;
        for (int i = 0; i < k.bitLength(); i++) {
            if (k.testBit(i)) {
                result = add(result, addend);
            }
            addend = add(addend, addend);
        }
        return result;
    }

    private static byte[] toBytes32(BigInteger v) {
        // toByteArray may add a leading sign byte (33 bytes when the top bit is set) or return
        // fewer than 32; the low 32 bytes are copied right-aligned, zero-padded on the left.
        byte[] raw = v.toByteArray();
        byte[] out = new byte[32];
        int copy = Math.min(raw.length, 32);
        System.arraycopy(raw, raw.length - copy, out, 32 - copy, copy);
        return out;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** SM3 digest (GB/T 32905), 32 bytes. */
    static final class SM3 {
        private static final int[] IV = {0x7380166f, 0x4914b2b9, 0x172442d7, 0xda8a0600,
                0xa96f30bc, 0x163138aa, 0xe38dee4d, 0xb0fb0e4e};

        static byte[] hash(byte[] message) {
            long bitLength = (long) message.length * 8;
            // Leaves room for the message, the 0x80 marker and the 8-byte length, rounded up to
            // 64-byte blocks: 55 bytes fit in one block, 56 need two.
            int padded = ((message.length + 9 + 63) / 64) * 64;
            byte[] m = new byte[padded];
            System.arraycopy(message, 0, m, 0, message.length);
            m[message.length] = (byte) 0x80;
            for (int i = 0; i < 8; i++) {
                // The bit length fills the last 8 bytes, big-endian.
                m[padded - 1 - i] = (byte) (bitLength >>> (8 * i));
            }
            int[] v = IV.clone();
            for (int off = 0; off < padded; off += 64) {
                // Blocks are compressed in order, each taking the state left by the one before.
                v = compress(v, m, off);
            }
            byte[] out = new byte[32];
            for (int i = 0; i < 8; i++) {
                out[4 * i] = (byte) (v[i] >>> 24);
                out[4 * i + 1] = (byte) (v[i] >>> 16);
                out[4 * i + 2] = (byte) (v[i] >>> 8);
                out[4 * i + 3] = (byte) v[i];
            }
            return out;
        }

        private static int[] compress(int[] v, byte[] m, int off) {
            int[] w = new int[68];
            int[] w1 = new int[64];
            // The block is read as 16 big-endian words and expanded to 68 words W, from which the
            // 64 words W' = W[i] ^ W[i+4] are derived.
            for (int i = 0; i < 16; i++) {
                int j = off + 4 * i;
                w[i] = ((m[j] & 0xff) << 24) | ((m[j + 1] & 0xff) << 16) | ((m[j + 2] & 0xff) << 8) | (m[j + 3] & 0xff);
            }
            for (int i = 16; i < 68; i++) {
                w[i] = p1(w[i - 16] ^ w[i - 9] ^ Integer.rotateLeft(w[i - 3], 15))
                        ^ Integer.rotateLeft(w[i - 13], 7) ^ w[i - 6];
            }
            for (int i = 0; i < 64; i++) {
                w1[i] = w[i] ^ w[i + 4];
            }
            int a = v[0], b = v[1], c = v[2], d = v[3], e = v[4], f = v[5], g = v[6], h = v[7];
            for (int j = 0; j < 64; j++) {
                // The round constant and the boolean functions change after round 16: plain XOR of
                // three words first, then majority for ff and choice for gg; the constant is
                // rotated by j mod 32.
                int t = j < 16 ? 0x79cc4519 : 0x7a879d8a;
                int ss1 = Integer.rotateLeft(Integer.rotateLeft(a, 12) + e + Integer.rotateLeft(t, j % 32), 7);
                int ss2 = ss1 ^ Integer.rotateLeft(a, 12);
                int ff = j < 16 ? (a ^ b ^ c) : ((a & b) | (a & c) | (b & c));
                int gg = j < 16 ? (e ^ f ^ g) : ((e & f) | (~e & g));
                int tt1 = ff + d + ss2 + w1[j];
                int tt2 = gg + h + ss1 + w[j];
                d = c;
                c = Integer.rotateLeft(b, 9);
                b = a;
                a = tt1;
                h = g;
                g = Integer.rotateLeft(f, 19);
                f = e;
                e = p0(tt2);
            }
            // The new state is XORed with the input state, which chains this block into the next.
            return new int[]{a ^ v[0], b ^ v[1], c ^ v[2], d ^ v[3], e ^ v[4], f ^ v[5], g ^ v[6], h ^ v[7]};
        }

        /**
         * P0 mixes the round word of the compression; P1 is used in the message expansion.
         */
        private static int p0(int x) {
            return x ^ Integer.rotateLeft(x, 9) ^ Integer.rotateLeft(x, 17);
        }

        private static int p1(int x) {
            return x ^ Integer.rotateLeft(x, 15) ^ Integer.rotateLeft(x, 23);
        }
    }
}
