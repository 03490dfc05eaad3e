/*
 * Reads a whole stream into memory as UTF-8 text and splits it into one-character strings after
 * stripping white space.
 */
package com.telnevex.americanfood.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the filler letters: every character of the text but white space is one entry.
 */
public class TxtReader {
    public String[] getString(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        try {
            while ((count = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            // The stream is closed only when reading succeeds; after an IOException, the bytes
            // read so far are still split.
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Splitting on the empty pattern gives one entry per UTF-16 char, so a character outside
        // the Basic Multilingual Plane becomes two entries.
        return new String(out.toByteArray(), StandardCharsets.UTF_8)
                .replaceAll("\\s", "").split("");
    }
}
