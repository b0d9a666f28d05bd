/*
 * Export callbacks: percent updates, then the finished file's path.
 */
package unnamed;

/**
 * Told of the video export's progress (0 to 100) and of the finished file.
 */
public interface ProgressListener {
    void onProgress(float progress);

    void onFinish(String path);
}
