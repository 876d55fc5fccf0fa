// Stand-in for bravobit android-ffmpeg 1.1.x's ResponseHandler (not served): the start and finish of a run.
package nl.bravobit.ffmpeg;

public interface ResponseHandler {
    void onStart();

    void onFinish();
}
