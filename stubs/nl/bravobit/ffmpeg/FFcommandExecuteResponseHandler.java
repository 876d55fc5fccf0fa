// Stand-in for bravobit android-ffmpeg 1.1.x's FFcommandExecuteResponseHandler (not served): the events of an ffmpeg run.
package nl.bravobit.ffmpeg;

public interface FFcommandExecuteResponseHandler extends ResponseHandler {
    void onSuccess(String message);

    void onProgress(String message);

    void onFailure(String message);
}
