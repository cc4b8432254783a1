// Stand-in for the Bukkit API: a block; it is a sign while it holds sign lines.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	/** The sign's four lines, or null when the block is no sign. */
	public String[] signLines;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public BlockState getState() {
		return signLines == null ? new BlockState(this) : new Sign(this);
	}
}
