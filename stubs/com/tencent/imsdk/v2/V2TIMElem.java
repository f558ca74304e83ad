// Stands in for the IM SDK's V2TIMElem (the base of a message's elements), over the in-memory IM
// of stubs/; its download writes a file that the in-memory server keeps.
package com.tencent.imsdk.v2;

import java.io.FileOutputStream;
import java.io.IOException;

public class V2TIMElem {

    static final int ERR_FILE_NOT_FOUND = 6004;
    static final int ERR_IO_OPERATION_FAILED = 6022;
    private static final int CHUNK_SIZE = 64 * 1024;

    public static class V2ProgressInfo {

        private final long currentSize;
        private final long totalSize;

        V2ProgressInfo(long currentSize, long totalSize) {
            this.currentSize = currentSize;
            this.totalSize = totalSize;
        }

        public long getCurrentSize() {
            return currentSize;
        }

        public long getTotalSize() {
            return totalSize;
        }
    }

    /** Writes the server's copy of the file kept under uuid to path, reporting each chunk. */
    static void download(String uuid, String path, V2TIMDownloadCallback callback) {
        byte[] data = uuid == null ? null : V2TIMMessageManager.INSTANCE.files.get(uuid);
        if (data == null) {
            callback.onError(ERR_FILE_NOT_FOUND, "no file kept under uuid " + uuid);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            int written = 0;
            do {
                int length = Math.min(CHUNK_SIZE, data.length - written);
                out.write(data, written, length);
                written += length;
                callback.onProgress(new V2ProgressInfo(written, data.length));
            } while (written < data.length);
        } catch (IOException e) {
            callback.onError(ERR_IO_OPERATION_FAILED, e.getMessage());
            return;
        }
        callback.onSuccess();
    }
}
