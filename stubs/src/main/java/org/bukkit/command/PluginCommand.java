// Stand-in for the Bukkit API: a plug-in's command; a false from its executor sends the usage.
package org.bukkit.command;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String usage) {
		super(usage);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		if (executor.onCommand(sender, this, label, args)) return true;
		for (String line : getUsage().replace("<command>", label).split("\n"))
			sender.sendMessage(line);
		return false;
	}
}
