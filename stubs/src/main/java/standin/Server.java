// Stand-in for a Minecraft server: loads the jars in plugins/, ticks 20 times a second, runs console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private static final CommandSender console = new CommandSender("CONSOLE", true);
    private static final List<JavaPlugin> plugins = new ArrayList<>();
    public static TwitchServer twitch;

    public static void main(String[] args) throws Exception {
        twitch = new TwitchServer(8090, 8091);
        File folder = new File("plugins");
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars)
            enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()), folder);

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        }).start();
        while (true) {
            try {
                for (String line; (line = lines.poll()) != null;)
                    run(line);
                Bukkit.tick();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            Thread.sleep(50);
        }
    }

    @SuppressWarnings("unchecked")
    public static JavaPlugin enable(ClassLoader loader, File folder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        // Only command names are read from plugin.yml; aliases, permissions and usage are ignored,
        // unlike a real server.
        String name = (String) description.get("name");
        ((Map<String, Object>) description.get("commands")).keySet()
                .forEach(command -> Bukkit.commands.put(command, new Command(command)));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.initialize(name, new File(folder, name));
        System.out.println("Enabling " + name + " " + description.get("version"));
        // An exception from onEnable reaches the caller here, whereas a real server logs it
        // instead.
        plugin.onEnable();
        plugins.add(plugin);
        return plugin;
    }

    public static void run(String line) {
        String[] words = line.trim().split(" +", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "stop" -> {
                plugins.forEach(JavaPlugin::onDisable);
                System.exit(0);
            }
            // Only the online flag changes; unlike a real server, no join or quit event reaches
            // plugins.
            case "join", "quit" -> {
                Bukkit.getOfflinePlayer(rest).setOnline(words[0].equals("join"));
                System.out.println(rest + (words[0].equals("join") ? " joined the game" : " left the game"));
            }
            case "op" -> Bukkit.getOfflinePlayer(rest).setOp(true);
            case "twitch" -> twitch.command(rest);
            default -> {
                boolean byPlayer = words[0].endsWith(":");
                CommandSender sender = byPlayer ? Bukkit.getOfflinePlayer(words[0].replace(":", "")) : console;
                String[] command = (byPlayer ? rest : line.trim()).split(" +");
                if (Bukkit.commands.containsKey(command[0]))
                    Bukkit.commands.get(command[0]).execute(sender, Arrays.copyOfRange(command, 1, command.length));
                else
                    sender.sendMessage("Unknown command: " + command[0]);
            }
        }
    }
}
