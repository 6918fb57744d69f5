/*
 * Writes the video size into the activity's resolutionText as width, "x", height, so 1920 and 1080
 * give "1920x1080". Nothing is written while resolutionText is null.
 */
package listeners;

import com.daldelor.magictv.LiveTv.ExoMobileLiveTvActivity;

/** Live TV video size: shown as "width x height" in the channel info overlay. */
public class VideoListener {
    public final ExoMobileLiveTvActivity activity;

    public VideoListener(ExoMobileLiveTvActivity activity) {
        this.activity = activity;
    }

    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (activity.resolutionText != null) {
            activity.resolutionText.setText(width + "x" + height);
        }
    }
}
