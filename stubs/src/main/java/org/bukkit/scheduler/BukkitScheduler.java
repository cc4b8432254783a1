// Stand-in for the Bukkit API: runs repeating tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final Map<Integer, Runnable> tasks = new LinkedHashMap<Integer, Runnable>();
	private final Map<Integer, long[]> times = new LinkedHashMap<Integer, long[]>();
	private long tick;
	private int nextId = 1;

	/** The task runs delay ticks from now, then every period ticks; the id cancels it. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.put(nextId, task);
		times.put(nextId, new long[] {tick + delay, period});
		return nextId++;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
		times.remove(id);
	}

	/** One server tick: runs the tasks that are due. */
	public void tick() {
		tick++;
		for (Integer id : new ArrayList<Integer>(tasks.keySet())) {
			long[] time = times.get(id);
			if (time == null || time[0] > tick) continue;
			time[0] += time[1];
			tasks.get(id).run();
		}
	}
}
