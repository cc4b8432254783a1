// Stand-in for the Bukkit API: a snapshot of a sign's lines, written back to the block by update.
package org.bukkit.block;

public class Sign extends BlockState {
	private final String[] lines;

	Sign(Block block) {
		super(block);
		lines = block.signLines.clone();
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	public boolean update() {
		return update(false);
	}

	/** Without force nothing is written when the block is no sign any more. */
	public boolean update(boolean force) {
		if (!force && block.signLines == null) return false;
		block.signLines = lines.clone();
		return true;
	}
}
