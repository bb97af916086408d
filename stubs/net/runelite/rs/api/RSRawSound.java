// Stand-in for the host program's API: an 8-bit sample with loop points.
package net.runelite.rs.api;

public interface RSRawSound {
	RSRawSound applyResampler(RSDecimator decimator);
}
