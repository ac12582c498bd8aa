// Stand-in for the Bukkit server API: a command that a plug-in declares in its plugin.yml.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        // No permission check or usage message, unlike Bukkit's execute.
        return executor != null && executor.onCommand(sender, this, label, args);
    }

    /** Null where no completer is set or it gives none: the server then offers player names. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer == null ? null : completer.onTabComplete(sender, this, alias, args);
    }
}
