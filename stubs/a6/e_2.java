// Stand-in for the YouTube player library's YouTubePlayer (obfuscated name a6.e_2): c = load video id from a second, pause.
package a6;

public interface e_2 {
    void c(String videoId, float startSeconds);

    void pause();
}
