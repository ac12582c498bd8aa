// Stand-in for the Bukkit server API: the chat colours that the plug-in uses.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), DARK_AQUA('3'), DARK_GREEN('2'), GOLD('6'), GRAY('7'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
