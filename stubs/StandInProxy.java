/*
 * Stand-in for the BungeeCord proxy and its players' clients: no registry serves the proxy, only its
 * API. It loads the plug-in jars in plugins/ through the API's own PluginManager, as the proxy does,
 * and reads the players' joins, chat and commands from standard input, one a line:
 *   join NAME [PERMISSION ...]   NAME connects with those permissions (fires ServerConnectEvent)
 *   quit NAME                    NAME leaves
 *   NAME /command args           NAME runs a proxy command (fires ChatEvent first)
 *   NAME text                    NAME chats (fires ChatEvent)
 *   /command args                the console runs a command
 *   wait N                       waits N seconds while the scheduled tasks run
 * At the end of the input it disables the plug-ins and exits. Every message to a player is printed
 * as "[NAME] text", to the console as "[console] text". Members of the API that neither the plug-in
 * nor the PluginManager calls throw UnsupportedOperationException.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import static java.nio.charset.StandardCharsets.UTF_8;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class StandInProxy extends ProxyServer {

	private final Logger logger = Logger.getLogger("Proxy");
	private final PluginManager pluginManager = new PluginManager(this);
	private final Map<String, ProxiedPlayer> players = Collections.synchronizedMap(new TreeMap<>(String.CASE_INSENSITIVE_ORDER));
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

	private final ServerInfo lobby = stub(ServerInfo.class, (self, m, a) -> m.getName().equals("getName") ? "lobby" : unsupported(m));
	private final Server lobbyConnection = stub(Server.class, (self, m, a) -> m.getName().equals("getInfo") ? lobby : unsupported(m));
	private final CommandSender console = stub(CommandSender.class, (self, m, a) -> switch (m.getName()) {
		case "getName" -> "CONSOLE";
		case "hasPermission" -> true;
		case "sendMessage" -> print("[console] " + a[0]);
		default -> unsupported(m);
	});
	private final TaskScheduler scheduler = stub(TaskScheduler.class, (self, m, a) -> {
		if (!m.getName().equals("schedule") || a.length != 5) return unsupported(m);
		Runnable task = (Runnable) a[1];
		// Like the proxy's scheduler, a task that throws is logged and runs again at its next time.
		timer.scheduleAtFixedRate(() -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				logger.log(Level.WARNING, "Task of " + ((Plugin) a[0]).getDescription().getName() + " failed", e);
			}
		}, (long) a[2], (long) a[3], (TimeUnit) a[4]);
		return null;
	});
	private final ProxyConfig config = stub(ProxyConfig.class, (self, m, a) -> m.getName().equals("isLogCommands") ? false : unsupported(m));

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, UTF_8));
		StandInProxy proxy = new StandInProxy();
		ProxyServer.setInstance(proxy);
		proxy.getPluginsFolder().mkdirs();
		proxy.pluginManager.detectPlugins(proxy.getPluginsFolder());
		proxy.pluginManager.loadPlugins();
		proxy.pluginManager.enablePlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			proxy.type(line.trim());
		}
		proxy.timer.shutdownNow();
		for (Plugin plugin : proxy.pluginManager.getPlugins()) {
			plugin.onDisable();
		}
		System.exit(0);
	}

	/** Carries out one typed line. */
	private void type(String line) throws InterruptedException {
		if (line.isEmpty()) return;
		print("> " + line);
		String[] words = line.split(" ");
		if (line.startsWith("/")) {
			pluginManager.dispatchCommand(console, line.substring(1));
		} else if (words[0].equals("wait")) {
			Thread.sleep(Long.parseLong(words[1]) * 1000);
		} else if (words[0].equals("join")) {
			join(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
		} else if (words[0].equals("quit")) {
			players.remove(words[1]);
			print(words[1] + " left");
		} else if (players.containsKey(words[0]) && words.length > 1) {
			chat(players.get(words[0]), line.substring(words[0].length() + 1));
		} else {
			print(words[0] + " is not online");
		}
	}

	/** The player connects and is sent to the lobby, unless a listener refuses or disconnects them. */
	private void join(String name, Set<String> permissions) {
		ProxiedPlayer player = player(name, permissions);
		players.put(name, player);
		ServerConnectEvent event = pluginManager.callEvent(new ServerConnectEvent(player, lobby, ServerConnectEvent.Reason.JOIN_PROXY, null));
		if (event.isCancelled() || !player.isConnected()) {
			players.remove(name, player);
			print(name + " was refused");
		} else {
			print(name + " is online on " + lobby.getName());
		}
	}

	/** As on the proxy: a message that no listener cancels is a proxy command, or goes on to the server. */
	private void chat(ProxiedPlayer player, String text) {
		ChatEvent event = pluginManager.callEvent(new ChatEvent(player, player.getServer(), text));
		if (event.isCancelled()) return;
		if (!event.isCommand() || !pluginManager.dispatchCommand(player, text.substring(1))) {
			print("<" + player.getName() + "> " + text);
		}
	}

	private ProxiedPlayer player(String name, Set<String> permissions) {
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8));
		return stub(ProxiedPlayer.class, (self, m, a) -> switch (m.getName()) {
			case "getName" -> name;
			case "getUniqueId" -> id;
			case "hasPermission" -> permissions.contains(a[0]);
			case "isConnected" -> players.get(name) == self;
			case "getServer" -> lobbyConnection;
			case "sendMessage" -> print("[" + name + "] " + a[0]);
			case "disconnect" -> {
				players.remove(name, self);
				yield print("[" + name + "] disconnected: " + a[0]);
			}
			default -> unsupported(m);
		});
	}

	/** An API interface whose members the handler answers; Object's members go by identity. */
	private static <T> T stub(Class<T> type, InvocationHandler answers) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (self, m, a) -> switch (m.getName()) {
			case "hashCode" -> System.identityHashCode(self);
			case "equals" -> self == a[0];
			case "toString" -> type.getSimpleName();
			default -> answers.invoke(self, m, a);
		}));
	}

	private static Object unsupported(Method m) {
		throw new UnsupportedOperationException(m.getName());
	}

	private static Object print(String text) {
		System.out.println(text);
		return null;
	}

	@Override
	public String getName() {
		return "StandInProxy";
	}

	@Override
	public String getVersion() {
		return "stand-in";
	}

	@Override
	public String getTranslation(String name, Object... args) {
		// The key comes back unchanged, unlike BungeeCord, which looks it up in its messages and
		// formats it with the arguments.
		return name;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public Collection<ProxiedPlayer> getPlayers() {
		synchronized (players) {
			return new ArrayList<>(players.values());
		}
	}

	@Override
	public ProxiedPlayer getPlayer(String name) {
		return players.get(name);
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public CommandSender getConsole() {
		return console;
	}

	@Override
	public File getPluginsFolder() {
		return new File("plugins");
	}

	@Override
	public TaskScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public Collection<String> getDisabledCommands() {
		return Collections.emptySet();
	}

	@Override
	public ProxyConfig getConfig() {
		return config;
	}

	@Override
	public ProxiedPlayer getPlayer(UUID uuid) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<String, ServerInfo> getServers() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ServerInfo getServerInfo(String name) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ConfigurationAdapter getConfigurationAdapter() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setConfigurationAdapter(ConfigurationAdapter adapter) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ReconnectHandler getReconnectHandler() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setReconnectHandler(ReconnectHandler handler) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void stop() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void stop(String reason) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void registerChannel(String channel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unregisterChannel(String channel) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<String> getChannels() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getGameVersion() {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getProtocolVersion() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getOnlineCount() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void broadcast(String message) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void broadcast(BaseComponent... message) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void broadcast(BaseComponent message) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collection<ProxiedPlayer> matchPlayer(String match) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Title createTitle() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Unsafe unsafe() {
		throw new UnsupportedOperationException();
	}
}
