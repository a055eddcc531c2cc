/*
 * Overwrites the file at path with the bytes of content in the platform default charset and closes
 * the stream in finally. Unlike DataStore.writeFile, it does not create missing parent folders, so
 * that case ends in FileNotFoundException. It reports no result, and errors only print a stack
 * trace.
 */
package com.branero.tv.cache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class WriteFileTask implements Runnable {

    private final String path;
    private final String content;

    WriteFileTask(String path, String content) {
        this.path = path;
        this.content = content;
    }

    @Override
    public void run() {
        File file = new File(path);

        if (file != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                byte[] bytes = content.getBytes();
                fos.write(bytes);
                // Returning here still runs the finally block, so the stream is closed after a
                // successful write.
                return;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return;
        }
    }
}
