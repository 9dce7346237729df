/*
 * Runs the built plug-in end to end, one test at a time. Before each test a fresh folder under
 * target/it gets a copy of PunishManager.jar in plugins/, and the three tables are dropped. Then
 * run() starts StandInProxy as a child JVM in that folder, feeds it the test's lines on standard
 * input and collects everything it prints. The assertions cut that output into one slice per typed
 * line with after(), and look for exact messages with has() or for time-dependent ones with
 * matches(). sql() and database() reach the same database the plug-in uses, so tests can seed or
 * inspect rows; because every setup drops the tables, tests running at the same time would disturb
 * each other.
 */
package com.SyraVex.PunishManager;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;

/**
 * Each test types lines into the stand-in proxy of stubs/, which loads the built PunishManager.jar
 * from a plugins/ folder of the test's own, against the MariaDB that setup.sh starts.
 */
class PunishManagerIT {

	/**
	 * A join line that connects Admin with the permissions listed after the name;
	 * BannManager.Bypass is left out, and the bypass test grants it to other players on their own
	 * join lines.
	 */
	static final String ADMIN = "join Admin BannManager.Ban BannManager.Unban BannManager.Kick BannManager.Mute"
			+ " BannManager.Unmute BannManager.Check BannManager.View";
	/**
	 * Leading text expected before the plug-in's messages, including the colour codes, so
	 * assertions match the exact printed bytes.
	 */
	static final String PREFIX = "§cPunish §8| §c";

	/**
	 * Set anew for each test in the setup method and used as the proxy's working directory and for
	 * file checks.
	 */
	Path folder;

	@BeforeEach
	void newProxyFolderAndEmptyDatabase(TestInfo test) throws Exception {
		// One folder per test method name, so files the plug-in writes in one test never carry
		// over into another.
		folder = Path.of("target", "it", test.getTestMethod().get().getName()).toAbsolutePath();
		if (Files.exists(folder)) {
			try (Stream<Path> files = Files.walk(folder)) {
				// Reverse order deletes children before their directories, since File.delete only
				// removes an empty directory.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		Files.createDirectories(folder.resolve("plugins"));
		Files.copy(Path.of("target", "PunishManager.jar"), folder.resolve("plugins/PunishManager.jar"), StandardCopyOption.REPLACE_EXISTING);
		// Dropping the tables gives each test an empty database; the plug-in creates them again
		// when it starts, as the first test checks.
		sql("DROP TABLE IF EXISTS Bann, Warn, Mute");
	}

	/** Starts the proxy in the test's folder, types the lines, and returns all it printed. */
	String run(String... lines) throws Exception {
		// trim removes the trailing newline of classpath.txt, which would otherwise end up inside
		// the last classpath entry.
		String classpath = Path.of("target", "test-classes").toAbsolutePath() + File.pathSeparator
				+ Files.readString(Path.of("target", "classpath.txt")).trim();
		// The working directory makes the proxy's relative plugins/ folder resolve inside this
		// test's folder. Merging stderr into stdout puts logged exceptions into the returned text.
		Process proxy = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classpath, "StandInProxy")
				.directory(folder.toFile()).redirectErrorStream(true).start();
		// Closing standard input after all lines is what ends the proxy's read loop, so it
		// disables the plug-ins and exits. With no lines, only "\n" is sent, which the proxy skips
		// as empty.
		try (OutputStream in = proxy.getOutputStream()) {
			in.write((String.join("\n", lines) + "\n").getBytes(UTF_8));
		}
		// Reading to the end of the stream before waitFor keeps the child from blocking on a full
		// output pipe; the stream ends when the process exits.
		String out = new String(proxy.getInputStream().readAllBytes(), UTF_8);
		proxy.waitFor();
		return out;
	}

	/** What the proxy printed after the line's last typing, up to the next line. */
	static String after(String out, String typed) {
		// The proxy echoes each line as "> line", and lastIndexOf picks the last typing. For
		// example, "join Bob" is typed twice in banOnlineTimedAndOfflinePermanent, and the slice
		// taken is the second join's refusal. The trailing "\n" keeps "join Bob" from matching
		// "join Bobby".
		int start = out.lastIndexOf("> " + typed + "\n");
		assertTrue(start >= 0, typed + " was not typed in:\n" + out);
		// The slice ends at the next echoed line and keeps its newline (end + 1); after the last
		// typed line it runs to the end of the output.
		int end = out.indexOf("\n> ", start + 1);
		return out.substring(start, end < 0 ? out.length() : end + 1);
	}

	static void has(String out, String... texts) {
		for (String text : texts) {
			assertTrue(out.contains(text), "missing: " + text + "\nin:\n" + out);
		}
	}

	static void matches(String out, String regex) {
		assertTrue(Pattern.compile(regex).matcher(out).find(), "no match: " + regex + "\nin:\n" + out);
	}

	/**
	 * The same database, user and password that mySqlYmlPortIsTheOneConnectedTo writes into
	 * MySQL.yml.
	 */
	static Connection database() throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/punishmanager", "punishmanager", "punishmanager");
	}

	static void sql(String statement, Object... values) throws SQLException {
		try (Connection con = database();
				PreparedStatement ps = con.prepareStatement(statement)) {
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters are 1-based, so values[0] fills the first placeholder.
				ps.setObject(i + 1, values[i]);
			}
			ps.execute();
		}
	}

	@Test
	void startCopiesTheFilesCreatesTheTablesAndStopCloses() throws Exception {
		String out = run();
		assertTrue(Files.exists(folder.resolve("plugins/PunishManager/MySQL.yml")));
		assertTrue(Files.exists(folder.resolve("plugins/PunishManager/Configuration.yml")));
		// A SELECT over all three tables throws SQLException if any of them was not created.
		assertDoesNotThrow(() -> sql("SELECT * FROM Bann, Warn, Mute"));
		has(out, "[console] §a[MySQL] Verbindung zur Datenbank punishmanager aufgebaut!",
				"[console] §a[MySQL] Verbindung zur Datenbank punishmanager getrennt!");
	}

	@Test
	void aDroppedConnectionIsOpenedAgain() throws Exception {
		// The first run only creates the tables, so the drop thread below does not see a leftover
		// connection from setup.
		run();
		AtomicBoolean dropped = new AtomicBoolean();
		Thread drop = new Thread(() -> {
			try (Connection con = database(); Statement st = con.createStatement()) {
				// Polls every 100 ms, at most 100 times, which gives about ten seconds for the
				// plug-in's connection to appear; the sleep sits in the update clause.
				for (int tries = 0; tries < 100 && !dropped.get(); tries++, Thread.sleep(100)) {
					// Connections of the same user with a higher ID than this thread's own were
					// opened later, which here means the plug-in's connection.
					ResultSet rs = st.executeQuery("SELECT ID FROM information_schema.PROCESSLIST WHERE USER = 'punishmanager' AND ID > CONNECTION_ID()");
					if (rs.next()) {
						st.execute("KILL " + rs.getLong(1));
						dropped.set(true);
					}
				}
			} catch (Exception e) {
				// An exception here only ends this thread; the test then fails on the dropped flag
				// rather than on the exception.
				throw new RuntimeException(e);
			}
		});
		drop.start();
		// The three-second wait gives the drop thread time to kill the connection, so the mute and
		// the chat check after it need the connection to be opened again.
		String out = run(ADMIN, "join Bob", "wait 3", "Admin /mute Bob 1h spamming", "Bob hello");
		drop.join();
		assertTrue(dropped.get(), "the plug-in's connection was not found");
		has(after(out, "Bob hello"), "[Bob] " + PREFIX + "§cDu bist aus dem Chat gemutet!");
	}

	@Test
	void banOnlineTimedAndOfflinePermanent() throws Exception {
		String out = run(ADMIN, "join Bob", "Admin /ban Bob 2h griefing", "join Bob", "Admin /ban Dave cheating", "join Dave");
		String ban = after(out, "Admin /ban Bob 2h griefing");
		has(ban, "[Bob] disconnected: §cDu wurdest gebannt!\n\n§7Grund§8» §c griefing \n§7Verantwortlicher§8» §eAdmin\n",
				"[Admin] " + PREFIX + "§cDer Spieler Bob wurde §4gebannt.", "[Admin] " + PREFIX + "§7Grund§8» §c griefing ");
		// Accepts the full two hours or one second less, so the test holds whichever second the
		// remaining time is read in.
		matches(ban, "Dauer§8» §e§e0d (2h 0min 0sec|1h 59min 59sec)\n");
		has(after(out, "join Bob"), "Bob was refused");
		has(after(out, "Admin /ban Dave cheating"), "[Admin] " + PREFIX + "§cDer Spieler Dave §e[Offline§e] §cwurde §4gebannt.");
		has(after(out, "join Dave"), "[Dave] disconnected: §cDu bist vom PunishManager Netzwerk gebannt!", "§7Grund§8» §c cheating ",
				"§7Ablauf§8» §ePermanent", "Dave was refused");
	}

	@Test
	void unbanLiftsTimedAndPermanentBans() throws Exception {
		String out = run(ADMIN, "Admin /ban Bob 2h griefing", "Admin /ban Dave cheating", "Admin /unban Bob", "Admin /unban Dave",
				"join Bob", "join Dave");
		has(out, "[Admin] " + PREFIX + "§aDu hast den Spieler §6Bob §aentbannt!", "Bob is online on lobby", "Dave is online on lobby");
	}

	@Test
	void kickDisconnectsTheTargetWithTheReason() throws Exception {
		String out = run(ADMIN, "join Bob", "Admin /kick Bob spam ads", "Bob hello");
		has(out, "[Bob] disconnected: §cDu wurdest gekickt!\n\n§7Verantwortlicher§8» §eAdmin\n§7Grund§8§8» §e spam ads \n",
				"[Admin] " + PREFIX + "§cDer Spieler Bob wurde §4gekickt.", "Bob is not online");
	}

	@Test
	void muteBlocksTheChatWithReasonAndRemainingTime() throws Exception {
		String out = run(ADMIN, "join Bob", "Admin /mute Bob 1h spamming", "Bob hello");
		has(after(out, "Admin /mute Bob 1h spamming"), "[Admin] " + PREFIX + "§cDer Spieler Bob wurde §4gemutet.",
				"[Bob] " + PREFIX + "§cDu wurdest für §e§e0d ");
		String chat = after(out, "Bob hello");
		has(chat, "[Bob] " + PREFIX + "§cDu bist aus dem Chat gemutet!", "[Bob] " + PREFIX + "§7Grund§8: §e spamming ");
		// Allows up to ten seconds to pass between the mute and the chat check.
		matches(chat, "Dauer§8: §e§e0d (1h 0min 0sec|0h 59min 5\\dsec)\n");
		assertFalse(chat.contains("<Bob> hello"));
	}

	@Test
	void unmuteLetsTheChatThrough() throws Exception {
		String out = run(ADMIN, "join Bob", "Admin /mute Bob 1h spamming", "Admin /unmute Bob", "Bob hello");
		has(out, "[Admin] " + PREFIX + "§aDu hast den Spieler §6Bob §aentmuted!", "<Bob> hello");
	}

	@Test
	void checkReportsOnlineStateBanMuteAndWarns() throws Exception {
		// Carl never joins, so he is banned while offline. The check later expects that single ban
		// to show as one warn.
		String out = run(ADMIN, "join Bob", "Admin /mute Bob spamming", "Admin /ban Carl 1d griefing", "Admin /check Bob", "Admin /check Carl");
		has(after(out, "Admin /check Bob"), "§7Online§8: §aOnline auf Server lobby", "§7Gebannt§8: §aNein", "§7Muted§8: §cJa",
				"§7Dauer§8: §ePermanent", "§7Grund§8: §e spamming ", "§7Warns§8: §eKeine");
		String carl = after(out, "Admin /check Carl");
		has(carl, "§7Online§8: §cOffline", "§7Gebannt§8: §cJa", "§7Grund§8: §e griefing ", "§7Verantwortlicher§8: §eAdmin",
				"§7Muted§8: §aNein", "§7Warns§8: §e1");
		matches(carl, "Dauer§8: §e§e(1d 0h 0min 0sec|0d 23h 59min 5\\dsec)\n");
	}

	@Test
	void countdownLowersTimesAndDeletesWhatIsUp() throws Exception {
		run();
		// The rows are written between two runs, with a time of 3 so that the later wait 6
		// outlasts them.
		sql("INSERT INTO Bann (UUID, Name, Banned, BanReason, BanTime, Banner) VALUES (?, ?, ?, ?, ?, ?)", "Null", "Bob", "Temporary", " griefing ", 3, "Admin");
		sql("INSERT INTO Mute (UUID, Name, Muted, MuteReason, MuteTime, Muter) VALUES (?, ?, ?, ?, ?, ?)", "Null", "Carl", "Temporary", " spamming ", 3, "Admin");
		String out = run(ADMIN, "join Bob", "join Carl", "Carl hello", "Admin /ban Dave 1h griefing", "wait 6",
				"join Bob", "Carl hello again", "Admin /check Dave");
		// Text printed before the wait shows that the seeded ban and mute still held when Bob and
		// Carl first acted.
		String beforeWait = out.substring(0, out.indexOf("> wait 6"));
		has(beforeWait, "Bob was refused", "Du bist aus dem Chat gemutet!");
		has(after(out, "join Bob"), "Bob is online on lobby");
		has(after(out, "Carl hello again"), "<Carl> hello again");
		matches(after(out, "Admin /check Dave"), "Dauer§8: §e§e0d 0h 59min 5\\dsec\n");
	}

	@Test
	void bypassHoldersAreNeitherBannedNorKickedAndLoseAStoredBanAtJoin() throws Exception {
		String out = run(ADMIN, "join Boss BannManager.Bypass", "Admin /ban Boss griefing", "Admin /kick Boss spam", "Admin /ban Eve cheating",
				"join Eve BannManager.Bypass", "Admin /check Eve");
		has(after(out, "Admin /ban Boss griefing"), "[Admin] " + PREFIX + "§cDu kannst diesen Spieler nicht bannen!",
				"[Boss] " + PREFIX + "§4Achtung! §cDer Spieler §4Admin §chat versucht dich zu bannen!");
		has(after(out, "Admin /kick Boss spam"), "[Admin] " + PREFIX + "§cDu darfst diesen Spieler nicht kicken!",
				"[Boss] " + PREFIX + "§4Achtung! §cDer Spieler §4Admin §chat versucht dich zu kicken!");
		// Neither the refused ban nor the refused kick may disconnect Boss at any point in the
		// run.
		assertFalse(out.contains("[Boss] disconnected"));
		// Eve was banned while offline; joining with the bypass permission is expected to lift the
		// stored ban, and the check confirms this.
		has(after(out, "join Eve BannManager.Bypass"), "[Eve] " + PREFIX + "§c§oDu wirst nun automatisch vom System entbannt.", "Eve is online on lobby");
		has(after(out, "Admin /check Eve"), "§7Gebannt§8: §aNein");
	}

	@Test
	void durationForms() throws Exception {
		String out = run(ADMIN, "Admin /ban A 3d r", "Admin /ban B 12h r", "Admin /ban C ab r", "Admin /ban D 1234 r",
				"Admin /ban E 33 r", "Admin /ban F 3x r", "Admin /ban G 12x r",
				"join H", "join I", "join J", "Admin /mute H 12h r", "Admin /mute I ab r", "Admin /mute J 33 r", "Admin /mute J 3x r");
		matches(after(out, "Admin /ban A 3d r"), "Dauer§8» §e§e(3d 0h 0min 0sec|2d 23h 59min 59sec)\n");
		matches(after(out, "Admin /ban B 12h r"), "Dauer§8» §e§e0d (12h 0min 0sec|11h 59min 59sec)\n");
		// A second argument that is not a duration is taken as part of the reason, and the ban is
		// permanent.
		has(after(out, "Admin /ban C ab r"), "§7Grund§8» §c ab r \n", "§7Dauer§8» §ePermanent\n");
		has(after(out, "Admin /ban D 1234 r"), "§7Grund§8» §c 1234 r \n", "§7Dauer§8» §ePermanent\n");
		has(after(out, "Admin /ban E 33 r"), "§cBenutze als Zeitangabe hinter der Ziffer des 2. Argumentes 'h' oder 'd'.");
		has(after(out, "Admin /ban F 3x r"), "§cBenutze als Zeitangabe hinter der Ziffer des 2. Argumentes 'h' oder 'd'.");
		has(after(out, "Admin /ban G 12x r"), "§cBenutze als Zeitangabe hinter der Ziffer des 2. Argumentes 'h' oder 'd' für Hour oder Days.");
		matches(after(out, "Admin /mute H 12h r"), "Dauer§8» §e§e0d (12h 0min 0sec|11h 59min 59sec)\n");
		has(after(out, "Admin /mute I ab r"), "§7Grund§8» §e ab r \n", "§7Dauer§8» §ePermanent\n");
		has(after(out, "Admin /mute J 33 r"), "§cBenutze 'd' oder 'h' für Tag oder Stunde nach der Zahl des 2. Arguments.");
		has(after(out, "Admin /mute J 3x r"), "§cBenutze 'd' oder 'h' für Tag oder Stunde nach der Zahl des 2. Arguments.");
		// Each refused duration must not punish anyone, so no confirmation for E, F, G or J may
		// appear anywhere.
		assertFalse(out.contains("Der Spieler E") || out.contains("Der Spieler F") || out.contains("Der Spieler G") || out.contains("Der Spieler J"));
	}

	@Test
	void usageMissingPermissionAndConsoleAreRefused() throws Exception {
		List<String> usages = List.of("/Ban <Spieler> [Zeit] <Grund>", "/Unban <Spieler>", "/Kick <Spieler> <Grund>",
				"/Mute <Spieler> [Zeit] <Grund>", "/Unmute <Spieler>", "/Check <Spieler>");
		List<String> lines = new ArrayList<>(List.of(ADMIN, "join Bob"));
		for (String usage : usages) {
			// "/Ban <Spieler> [Zeit] <Grund>" becomes "/ban". Each command is typed three ways: by
			// Admin with no arguments, by Bob who holds no permissions, and by the console.
			String command = usage.split(" ")[0].toLowerCase();
			lines.addAll(List.of("Admin " + command, "Bob " + command + " Carl r", command + " Carl r"));
		}
		String out = run(lines.toArray(new String[0]));
		for (String usage : usages) {
			String command = usage.split(" ")[0].toLowerCase();
			has(after(out, "Admin " + command), "[Admin] " + PREFIX + "§c" + usage);
			has(after(out, "Bob " + command + " Carl r"), "[Bob] " + PREFIX + "§cKeine Rechte!");
			has(after(out, command + " Carl r"), "[console] " + PREFIX + "§cDu musst ein Spieler sein, um diesen Command auszuführen.");
		}
	}

	@Test
	void alreadyBannedAlreadyMutedAndKickOrMuteOfANameNotOnline() throws Exception {
		String out = run(ADMIN, "Admin /ban Bob 2h griefing", "Admin /ban Bob 3h again", "join Carl", "Admin /mute Carl 1h spamming",
				"Admin /mute Carl spamming", "Admin /kick Nobody spam", "Admin /mute Nobody spam");
		has(after(out, "Admin /ban Bob 3h again"), "[Admin] " + PREFIX + "§cDer Spieler Bob ist bereits gebannt!");
		has(after(out, "Admin /mute Carl spamming"), "[Admin] " + PREFIX + "§cDer Spieler Carl ist bereits gemuted!");
		has(after(out, "Admin /kick Nobody spam"), "[Admin] " + PREFIX + "§cDer Spieler ist nicht online!");
		has(after(out, "Admin /mute Nobody spam"), "[Admin] " + PREFIX + "§cDer Spieler ist nicht online!");
	}

	@Test
	void permanentMuteStillHoldsAfterSomeTicks() throws Exception {
		String out = run(ADMIN, "join Carl", "Admin /mute Carl spamming", "wait 3", "Carl hello");
		String chat = after(out, "Carl hello");
		has(chat, "[Carl] " + PREFIX + "§cDu bist aus dem Chat gemutet!", "§7Dauer§8: §ePermanent");
		assertFalse(chat.contains("<Carl> hello"));
	}

	@Test
	void mySqlYmlPortIsTheOneConnectedTo() throws Exception {
		Files.createDirectories(folder.resolve("plugins/PunishManager"));
		// Written before the first run, so the plug-in finds the file already in place. With port
		// 1 no database answers, and the test expects the failure message and no success.
		Files.writeString(folder.resolve("plugins/PunishManager/MySQL.yml"),
				"Host: localhost\nPort: '1'\nDatabase: punishmanager\nUsername: punishmanager\nPassword: punishmanager\n");
		String out = run();
		has(out, "[console] §c[MySQL] Verbindung zur Datenbank punishmanager fehlgeschlagen!");
		assertFalse(out.contains("aufgebaut!"));
	}

	@Test
	void permanentlyBannedNameIsNotBannedTwice() throws Exception {
		// The second permanent ban of the same offline name must be refused, so the warn count
		// stays at 1.
		String out = run(ADMIN, "Admin /ban Dave cheating", "Admin /ban Dave cheating", "Admin /check Dave");
		has(out, "[Admin] " + PREFIX + "§cDer Spieler Dave ist bereits gebannt!");
		has(after(out, "Admin /check Dave"), "§7Warns§8: §e1");
	}
}
