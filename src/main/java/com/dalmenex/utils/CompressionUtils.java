/*
 * Compresses and decompresses bytes in two formats: GZIP, where gzipCompress and gunzipToString
 * are a pair, and zlib-wrapped deflate, where deflate and inflate are a pair. The String variants
 * encode and decode text as UTF-8. Each call builds and discards its own streams or
 * Deflater/Inflater, so calls share no state. Caught exceptions are printed and turned into a null
 * return rather than rethrown.
 */
package com.dalmenex.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

import okhttp3.internal.Util;

public class CompressionUtils {
    public static byte[] gzipCompress(final String data) {
        GZIPOutputStream gzipOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream(data.length());
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            byte[] bytes = data.getBytes("UTF-8");
            gzipOutputStream.write(bytes);
            // finish() writes the remaining compressed data and the GZIP trailer into the byte
            // stream. Taking the array before it would give a truncated archive.
            gzipOutputStream.finish();
            // The array is taken before the finally block closes the streams, and toByteArray
            // returns a copy, so closing does not change the result.
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Util.closeQuietly(gzipOutputStream);
            Util.closeQuietly(byteArrayOutputStream);
        }
        return null;
    }

    public static byte[] deflateString(String data) {
        byte[] result = null;
        try {
            // UTF-8 support is required on every Java platform, so in practice the catch never
            // runs and the result is not null.
            result = deflate(data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Compresses through a fixed buffer in repeated deflate() calls until the stream is finished,
     * collecting the bytes written.
     */
    public static byte[] deflate(byte[] data) {
        // The default Deflater wraps its output in a zlib header and checksum, which is the format
        // inflate() below expects.
        Deflater compresser = new Deflater();
        compresser.setInput(data);
        // finish() marks the input as complete. Without it finished() would never turn true, and
        // the loop would not end.
        compresser.finish();
        // 循环压缩，直到全部输出
        byte[] bb = new byte[32767];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while (!compresser.finished()) {
            // Each call writes at most 32767 bytes. For example, 70000 bytes of compressed output
            // take three passes of 32767, 32767 and 4466.
            int deflate = compresser.deflate(bb);
            bos.write(bb, 0, deflate);
        }
        byte[] bb2 = bos.toByteArray();
        return bb2;
    }

    public static String gunzipToString(byte[] data) {
        GZIPInputStream gzipInputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            int len = data.length;
            byteArrayInputStream = new ByteArrayInputStream(data);
            // The GZIP stream's internal buffer and the read buffer are both sized to the
            // compressed length. So 20 compressed bytes that expand to 100 take at least five
            // reads.
            gzipInputStream = new GZIPInputStream(byteArrayInputStream, len);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[len];
            int length;
            while ((length = gzipInputStream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
            // across two reads stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Input that is not GZIP, or is corrupt, ends up here and gives null.
            e.printStackTrace();
        } finally {
            Util.closeQuietly(gzipInputStream);
            Util.closeQuietly(byteArrayInputStream);
        }
        return null;
    }

    /**
     * Returns null on DataFormatException. The loop ends once the Inflater reaches the end of the
     * stream, or when it can make no progress without more input.
     */
    public static byte[] inflate(byte[] data) {
        Inflater decompresser = new Inflater();
        decompresser.setInput(data, 0, data.length);
        byte[] buf = null;
        List<Byte> resultByteList = new ArrayList<>();
        try {
            while (!decompresser.finished()) {
                // A fresh buffer the size of the compressed input is used on each pass. For
                // example, 10 bytes that expand to 35 come out as 10, 10, 10 and 5.
                byte[] buffer = new byte[data.length];
                //解压缩
                int length = decompresser.inflate(buffer);
                // With no output while the Inflater wants more input (truncated data) or a preset
                // dictionary, it cannot progress. Breaking stops the loop from spinning, and the
                // bytes gathered so far are returned.
                if (length == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    break;
                }
                for (int k = 0; k < length; k++) {
                    resultByteList.add(buffer[k]);
                }
            }
            // Copies the boxed bytes into the array that is returned.
            int size = resultByteList.size();
            buf = new byte[size];
            for (int j = 0; j < size; j++) {
                buf[j] = resultByteList.get(j);
            }
        } catch (DataFormatException e) {
            e.printStackTrace();
        }
        // This runs after the try/catch, so native resources are freed on a DataFormatException
        // too, when buf is still null.
        decompresser.end();
        return buf;
    }

    /**
     * Returns null when UTF-8 is unsupported or the data is malformed.
     */
    public static String inflateToString(byte[] data) {
        byte[] decompressData = inflate(data);
        if (decompressData == null) {
            return null;
        }
        String result = null;
        try {
            // A truncated stream still decodes whatever partial bytes inflate returned.
            result = new String(decompressData, 0, decompressData.length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
