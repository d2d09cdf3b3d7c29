package app.image;

import java.io.File;

/**
 * What DefaultSizeCheck counts: the entries of this process's open-file directory, recounted under
 * lock at most every 30 checks or 30 seconds; the first check counts at once.
 */
final class FileListCounter {
    static final Object lock = new Object();
    static final File directory = new File("/proc/self/fd");
    static int checkCount = 30;
    static long lastCheckTime;
    static boolean hasCapacity = true;

    private FileListCounter() {
    }
}
