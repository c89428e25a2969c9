/*
 * Wraps a stream so skip keeps going until the requested count is skipped or the stream ends,
 * returning the count actually skipped. ItemInserter decodes thumbnails through it.
 */
package com.mivorio.dev84512.app161077;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class FullSkipInputStream extends FilterInputStream {
    public FullSkipInputStream(InputStream in) {
        super(in);
    }

    public final long skip(long n) throws IOException {
        long m = 0;
        // For n of zero or less the loop does not run and 0 is returned.
        while (m < n) {
            long skipped = this.in.skip(n - m);
            // skip() may return 0 before the end; read one byte to make progress
            if (skipped == 0) {
                if (read() >= 0) {
                    skipped++;
                } else {
                    break;
                }
            }
            m += skipped;
        }
        return m;
    }
}
