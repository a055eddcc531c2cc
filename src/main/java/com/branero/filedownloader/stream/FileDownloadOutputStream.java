/*
 * Declares the operations a download sink must provide: presizing, seeking, writing a byte range,
 * syncing and closing.
 */
package com.branero.filedownloader.stream;

import java.io.IOException;

public interface FileDownloadOutputStream {
    void setLength(final long length) throws IOException, IllegalAccessException;

    void write(byte[] buffer, int offset, int count) throws IOException;

    void seek(long offset) throws IOException, IllegalAccessException;

    void sync() throws IOException;

    void close() throws IOException;
}
