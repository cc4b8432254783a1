// Stand-in for the Bukkit API: a snapshot of a block.
package org.bukkit.block;

public class BlockState {
	protected final Block block;

	BlockState(Block block) {
		this.block = block;
	}
}
