/*
 * Builds a chat message as an ordered list of parts, each holding text, optional hover lines and
 * an optional click action, and sends it through the Spigot chat API. The append calls add parts,
 * and text is passed through Utils.format when it is added. sendMessage(CommandSender) turns each
 * stored part into its own TextComponent with hover and click events attached. The overloads that
 * take a TextComponent ignore the stored parts and send the given component as it is.
 */
package me.rankup.api.messages;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.List;

import me.rankup.utils.Utils;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MessageFormat {

    /**
     * A linked list keeps the parts in append order, and that order is the order they are sent in.
     */
    private List<MessagePart> messageParts = Lists.newLinkedList();

    public void append(MessageFormat format) {
        this.messageParts.addAll(format.getMessageParts());
    }

    public void append(String message, List<String> hover, String click, String clickaction) {
        // The constructor takes clickAction before click, so the last two arguments are passed in
        // swapped order to match it.
        this.messageParts.add(new MessagePart(Utils.format(message), hover, clickaction, click));
    }

    public void append(String message, List<String> hover) {
        append(message, hover, null, null);
    }

    public void append(String message) {
        append(message, null, null, null);
    }

    /**
     * Adds a part that holds only a line break, formatted like any other text.
     */
    public void newLine() {
        append("\n");
    }

    /**
     * Joins the hover lines with line breaks into one formatted component, so ["a","b"] shows as
     * two lines in the tooltip.
     */
    public BaseComponent[] getComponent(List<String> list) {
        return new ComponentBuilder(Utils.format(Joiner.on("\n").join(list))).create();
    }

    public void sendMessage(Iterable<Player> users) {
        users.forEach(this::send);
    }

    public void sendMessage(Player[] users) {
        for (Player user : users)
            send(user);
    }

    public void sendMessage(Player user, TextComponent component) {
        user.getPlayer().spigot().sendMessage(component);
    }

    public void sendMessage(Iterable<Player> users, TextComponent component) {
        users.forEach(user -> user.getPlayer().spigot().sendMessage(component));
    }

    public void sendMessage(Player[] users, TextComponent component) {
        for (Player user : users) {
            user.getPlayer().spigot().sendMessage(component);
        }
    }

    /**
     * Each part is sent as a separate chat message, so the parts are not joined into one line. The
     * sender is cast to Player.
     */
    public void sendMessage(CommandSender sender) {
        for (MessagePart part : this.messageParts) {
            TextComponent m = new TextComponent(part.getMessage());
            if (part.getHoverMessage() != null)
                m.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, getComponent(part.getHoverMessage())));
            // A click event is attached only when both the value and the action name are set, and
            // the action name must match a ClickEvent.Action constant for valueOf to accept it.
            if (part.getClick() != null && part.getClickAction() != null)
                m.setClickEvent(new ClickEvent(ClickEvent.Action.valueOf(part.getClickAction()), part.getClick()));
            ((Player)sender).spigot().sendMessage(m);
        }
    }

    /**
     * A Player is a CommandSender, so this goes through the per-part send path.
     */
    public void send(Player user) {
        sendMessage(user);
    }

    public List<MessagePart> getMessageParts() {
        return messageParts;
    }
}
