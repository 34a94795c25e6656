// Stand-in of the Bukkit/Spigot server API for running and testing the plug-in; not the real host.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * The stand-in server: it offers Vault's Economy and Permission, loads a plug-in from its jar and
 * reads console lines (see run). Run it as: Server PLUGIN.jar, with lines on standard input.
 */
public class Server {

    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender("console");
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Economy economy = new Economy();
    /** The chat format, whose placeholders a chat plug-in may fill; %1$s is the name, %2$s the line. */
    private final String chatFormat = "{CURRENT_RANK_PREFIX} {PLAYER}: %2$s";

    /** A server whose plug-ins keep their data under folder/plugins/NAME. */
    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
        servicesManager.register(Economy.class, economy);
        servicesManager.register(Permission.class, new Permission());
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                server.run(line.trim());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** Loads the plug-in in a jar (or a classes folder) by its plugin.yml, registers its commands and enables it. */
    public JavaPlugin load(File jar) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(new Yaml().load(in));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins" + File.separator + description.getName()), description);
        for (String name : description.getCommands()) commands.put(name.toLowerCase(), new PluginCommand(name));
        plugin.onEnable();
        return plugin;
    }

    /**
     * One console line: join NAME, chat NAME TEXT, op NAME, money NAME [AMOUNT], perms NAME, or
     * else a console command. The sync tasks scheduled meanwhile run after it.
     */
    public void run(String line) {
        String[] words = line.split(" ", 3);
        Player player = words.length > 1 ? players.get(words[1]) : null;
        switch (words[0]) {
            case "" -> { }
            case "join" -> join(words[1]);
            case "money" -> {
                if (words.length > 2) economy.setBalance(words[1], Double.parseDouble(words[2]));
                console.sendMessage(words[1] + " has " + economy.getBalance(words[1]));
            }
            case "chat", "op", "perms" -> {
                if (player == null) console.sendMessage("No player " + (words.length > 1 ? words[1] : "") + " is online");
                else if (words[0].equals("op")) player.setOp(true);
                else if (words[0].equals("perms")) console.sendMessage(player.getName() + " holds " + player.getPermissionNodes());
                else chat(player, words.length > 2 ? words[2] : "");
            }
            default -> dispatchCommand(console, line);
        }
        scheduler.runTasks();
    }

    private void join(String name) {
        Player player = new Player(name);
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    /** A line starting with / is a command, any other a chat line broadcast in the chat format. */
    private void chat(Player player, String text) {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) dispatchCommand(player, text.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text, chatFormat);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        String broadcast = String.format(event.getFormat(), player.getName(), event.getMessage());
        for (Player online : players.values()) online.sendMessage(broadcast);
        console.sendMessage(broadcast);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command: " + commandLine);
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Economy getEconomy() {
        return economy;
    }
}
