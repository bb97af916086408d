// Stand-in for the host program's API: the sample-rate converter.
package net.runelite.rs.api;

public interface RSDecimator {
}
