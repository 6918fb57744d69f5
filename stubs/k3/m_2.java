// Stand-in for ExoPlayer's DefaultBandwidthMeter (obfuscated name k3.m_2).
package k3;

public class m_2 {
    public m_2() {}
}
