// Stand-in for the host program's API: a 3D model.
package net.runelite.rs.api;

public interface RSModel extends RSEntity {

}
