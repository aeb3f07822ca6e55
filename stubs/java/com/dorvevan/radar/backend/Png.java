// Part of the stand-in for the app's backend servers: a tiny PNG writer
// (zlib + CRC32, no AWT and no fonts) used for the captcha image and the recommended-app icons.
package com.dorvevan.radar.backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {
    private Png() {}

    /** Encodes 0xRRGGBB pixels (row-major, width*height) as an 8-bit RGB PNG. */
    static byte[] encode(int width, int height, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + width * 3];          // filter byte 0, then RGB triples
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int p = rgb[y * width + x];
                        row[1 + x * 3] = (byte) (p >> 16);
                        row[2 + x * 3] = (byte) (p >> 8);
                        row[3 + x * 3] = (byte) p;
                    }
                    z.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = new byte[13];
            putInt(ihdr, 0, width);
            putInt(ihdr, 4, height);
            ihdr[8] = 8;  // bit depth
            ihdr[9] = 2;  // colour type RGB; compression, filter, interlace stay 0
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = new byte[8];
        putInt(head, 0, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(t, 0, head, 4, 4);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] tail = new byte[4];
        putInt(tail, 0, (int) crc.getValue());
        out.write(head, 0, 8);
        out.write(data, 0, data.length);
        out.write(tail, 0, 4);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    /** A square icon of one colour with a darker 2-pixel border. */
    static byte[] solid(int size, int colour) {
        int[] px = new int[size * size];
        int dark = (colour >> 1) & 0x7f7f7f;
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++)
                px[y * size + x] = (x < 2 || y < 2 || x >= size - 2 || y >= size - 2) ? dark : colour;
        return encode(size, size, px);
    }

    // Segments a..g of a 7-segment digit, bit 0 = a (top), clockwise, bit 6 = g (middle).
    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    /** The captcha picture: the digits of code drawn as 7-segment bars on a light, speckled background. */
    static byte[] captcha(String code, Random noise) {
        int w = 80, h = 30;
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++)
            px[i] = noise.nextInt(6) == 0 ? 0xc8c8d8 : 0xf0f0f0;
        int[] inks = {0x1a4f9c, 0xa02020, 0x207030, 0x6a2a8a};
        for (int i = 0; i < code.length(); i++) {
            int seg = SEGMENTS[code.charAt(i) - '0'];
            int x0 = 8 + i * 18, y0 = 4 + noise.nextInt(3), ink = inks[i % inks.length];
            int dw = 12, dh = 20, t = 2;  // digit width, height, bar thickness
            if ((seg & 1) != 0) fill(px, w, x0, y0, dw, t, ink);                         // a
            if ((seg & 2) != 0) fill(px, w, x0 + dw - t, y0, t, dh / 2, ink);            // b
            if ((seg & 4) != 0) fill(px, w, x0 + dw - t, y0 + dh / 2, t, dh / 2, ink);   // c
            if ((seg & 8) != 0) fill(px, w, x0, y0 + dh - t, dw, t, ink);                // d
            if ((seg & 16) != 0) fill(px, w, x0, y0 + dh / 2, t, dh / 2, ink);           // e
            if ((seg & 32) != 0) fill(px, w, x0, y0, t, dh / 2, ink);                    // f
            if ((seg & 64) != 0) fill(px, w, x0, y0 + dh / 2 - t / 2, dw, t, ink);       // g
        }
        return encode(w, h, px);
    }

    private static void fill(int[] px, int w, int x0, int y0, int fw, int fh, int colour) {
        for (int y = y0; y < y0 + fh; y++)
            for (int x = x0; x < x0 + fw; x++)
                if (x >= 0 && x < w && y >= 0 && y * w + x < px.length) px[y * w + x] = colour;
    }
}
