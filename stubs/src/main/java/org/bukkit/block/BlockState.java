// Stand-in for the Bukkit server API: a tile entity, such as the chest that the console's setblock places.
package org.bukkit.block;

public class BlockState {
}
