// Stand-in of the Bukkit/Spigot server API for running and testing the plug-in; not the real host.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/** An online player: an op holds every permission, anyone else the nodes that were added. */
public class Player extends CommandSender {

    private final UUID uniqueId;
    private final Set<String> permissionNodes = new TreeSet<>();
    private boolean op;

    public Player(String name) {
        super(name);
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Player getPlayer() {
        return this;
    }

    @Override
    public boolean hasPermission(String permission) {
        return op || permissionNodes.contains(permission);
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** The nodes this player holds, which the permission service adds and removes. */
    public Set<String> getPermissionNodes() {
        return permissionNodes;
    }

    public void addAttachment(JavaPlugin plugin) {
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {

        /** Each component prints as its text, then its hover text and click, if it has them. */
        public void sendMessage(BaseComponent... components) {
            for (BaseComponent component : components) {
                String text = component.toPlainText();
                if (component.getHoverEvent() != null)
                    text += " (hover: " + BaseComponent.toPlainText(component.getHoverEvent().getValue()).replace("\n", " | ") + ")";
                if (component.getClickEvent() != null)
                    text += " (click: " + component.getClickEvent().getAction() + " " + component.getClickEvent().getValue() + ")";
                Player.this.sendMessage(text);
            }
        }
    }
}
