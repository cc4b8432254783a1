package de.ixteza.TeleportManager.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;

/**
 * Ein Teleporter: sein Name, seine Blöcke und sein Ziel.
 */
public class Teleporter {
	private String name;
	private List<Block> blocks = new ArrayList<Block>();
	private Location ziel;
	
	public Teleporter(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}
	
	public List<Block> getBlocks() {
		return this.blocks;
	}
	
	public void addBlock(Block block) {
		this.blocks.add(block);
	}
	
	public void removeBlock(Block block) {
		this.blocks.remove(block);
	}
	
	public boolean containsBlock(Block block) {
		return this.blocks.contains(block);
	}
	
	public void removeAllBlocks() {
		this.blocks.clear();
	}
	
	/**
	 * @return Das Ziel, oder null wenn keins gesetzt ist.
	 */
	public Location getZiel() {
		return this.ziel;
	}
	
	public void setZiel(Location ziel) {
		this.ziel = ziel;
	}
}
