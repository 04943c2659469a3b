/*
 * Drives the whole plug-in through ConsoleServer.main with scripted input lines, then checks the
 * captured "[NAME] message" output and the rows left in the Support and SupportBann tables. Each
 * run builds a new server and plug-in instance, so in-memory state such as waiting players is gone
 * between runs. Database rows remain until @Before clears them.
 */
package de.Dorvotix.Support;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ConsoleServer;
import org.junit.Before;
import org.junit.Test;

/** Drives the plug-in through the stand-in console server with the lines a user types. */
public class SupportTest {

	/**
	 * Relative to the working directory; deleting it makes saveDefaultConfig copy the bundled
	 * config again, undoing edits like the one in reloadLiestDieConfigNeu.
	 */
	private static final Path CONFIG = Path.of("plugins", "Support", "config.yml");

	@Before
	public void leeresSystem() throws Exception {
		Files.deleteIfExists(CONFIG);
		// An empty run writes the default config and lets connect create both tables, so the
		// DELETEs below have tables to clear.
		run();
		sql("DELETE FROM Support");
		sql("DELETE FROM SupportBann");
	}

	private static String run(String... lines) throws Exception {
		// With no lines the input is just "\n", which ConsoleServer skips because it has fewer
		// than two words; the final "\n" ends the last real line.
		return run(new ByteArrayInputStream(String.join("\n", lines).concat("\n").getBytes(UTF_8)));
	}

	private static String run(InputStream input) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(input);
		// ConsoleServer.main wraps System.out once more, but that wrapper still writes into
		// printed.
		System.setOut(new PrintStream(printed, true, UTF_8));
		try {
			ConsoleServer.main(new String[0]);
		} finally {
			// Restored even when main throws, so failures and later tests print to the real
			// console.
			System.setOut(out);
		}
		return printed.toString(UTF_8);
	}

	/** Runs sql on the plug-in's database; the names it selects, one a row. */
	private static List<String> sql(String sql) throws Exception {
		List<String> names = new ArrayList<>();
		try (Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/support", "support", "support")) {
			Statement st = con.createStatement();
			// execute is true only when a result set follows, so a DELETE leaves rs null and adds
			// nothing, while a SELECT adds the first column of each row.
			for (ResultSet rs = st.execute(sql) ? st.getResultSet() : null; rs != null && rs.next();) {
				names.add(rs.getString(1));
			}
		}
		return names;
	}

	@Test
	public void konsoleDarfKeinenSupportAnfordern() throws Exception {
		assertThat(run("console /support"), containsString("[console] Du darfst kein Support anfordern!"));
	}

	@Test
	public void spielerFordertSupportAn() throws Exception {
		// Max asks twice, and Anna bans Lea before she asks, so only Max's first request may
		// succeed.
		String out = run("join Anna support.team support.team.ban", "join Max", "join Lea", "Max /support", "Max /support", "Anna /support ban Lea spam", "Lea /support");
		assertThat(out, containsString("[Max] §6[Support] §aDu hast Support angefordert."));
		// Team members receive the request as a component, which the Player stub prints as JSON
		// with its click command.
		assertThat(out, containsString("[Anna] {\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/support accept Max\"}"));
		assertThat(out, containsString("\"text\":\"§eMax §abenötigt Support!"));
		assertThat(out, containsString("[Max] §6[Support] §cDu hast schon Support angefordert."));
		assertThat(out, containsString("[Lea] §cDu bist vom Support Gebannt!"));
		assertEquals(List.of("Max"), sql("SELECT Name FROM Support"));
	}

	@Test
	public void teamOhneArgumenteBekommtVerwendung() throws Exception {
		assertThat(run("join Anna support.team", "Anna /support"), containsString("[Anna] §cVerwendung: §b/support"));
	}

	@Test
	public void listeZeigtWartendeSpieler() throws Exception {
		// Listing before and after Max asks gives first the empty message, then Max's entry; Max
		// himself lacks support.team and is refused.
		String out = run("join Anna support.team", "join Max", "Anna /support list", "Max /support", "Anna /support list", "Max /support list");
		assertThat(out, containsString("[Anna] §cIm Moment benötigt kein Spieler Support."));
		assertThat(out, containsString("[Anna] §7- §eMax"));
		assertThat(out, containsString("[Max] §cDazu hast du keine Rechte!"));
	}

	@Test
	public void reloadLiestDieConfigNeu() throws Exception {
		// Read only once the first three lines are used up: it edits the config on disk and
		// returns end of stream, so SequenceInputStream moves on to the last two lines.
		InputStream aenderung = new InputStream() {
			@Override
			public int read() throws IOException {
				Files.writeString(CONFIG, Files.readString(CONFIG).replace("Dazu hast du keine Rechte!", "Verboten!"));
				return -1;
			}
		};
		String out = run(new SequenceInputStream(new SequenceInputStream(new ByteArrayInputStream("join Anna support.team.reload\njoin Max\nMax /support reload\n".getBytes(UTF_8)), aenderung), new ByteArrayInputStream("Anna /support reload\nMax /support reload\n".getBytes(UTF_8))));
		// Max's first reload is answered from the unedited config, and his last one from the
		// edited text after Anna's reload.
		assertThat(out, containsString("[Max] §cDazu hast du keine Rechte!"));
		assertThat(out, containsString("[Anna] §6[Support-System] §cDie Config wurde neu Geladen!"));
		assertThat(out, containsString("[Max] §cVerboten!"));
	}

	@Test
	public void infoZeigtDieVersion() throws Exception {
		assertThat(run("join Max", "Max /support info"), containsString("[Max] §6Support-System §aVersion: §61.0 "));
	}

	@Test
	public void bannUndBannliste() throws Exception {
		// Tom has support.team but not support.team.ban; Lea never joins, so banning her fails as
		// offline, and Max's second ban is refused.
		String out = run("join Anna support.team support.team.ban", "join Tom support.team", "join Max", "Anna /support banlist", "Anna /support ban Lea spam",
				"Anna /support ban Max spam links", "Anna /support ban Max nochmal", "Anna /support banlist", "Tom /support ban Max spam");
		assertThat(out, containsString("[Anna] §cIm Moment ist kein Spieler vom Support gebannt."));
		assertThat(out, containsString("[Anna] §cDer Spieler ist nicht online"));
		assertThat(out, containsString("[Anna] §cDieser Spieler ist schon vom Support gebannt."));
		assertThat(out, containsString("[Anna]  §bMax §avon §cAnna §7(§aGrund: §rspam links §7)"));
		assertThat(out, containsString("[Tom] §cDazu hast du keine Rechte!"));
		// The stored reason keeps a trailing space, "spam links " for the words spam and links,
		// and the refused second ban did not overwrite it.
		assertEquals(List.of("spam links "), sql("SELECT Grund FROM SupportBann"));
	}

	@Test
	public void entbannenGehtAuchOffline() throws Exception {
		run("join Anna support.team support.team.ban", "join Max", "Anna /support ban Max spam");
		// Max is banned in the first run and offline in the second; the stubs derive a player's
		// UUID from the name alone, whether online or offline.
		String out = run("join Anna support.team support.team.ban", "Anna /support unban Max", "Anna /support unban Max");
		assertThat(out, containsString("[Anna] §aDu hast denn Spieler §6Max §avom Support entbannt."));
		assertThat(out, containsString("[Anna] §cDieser Spieler ist nicht vom Support gebannt."));
		assertEquals(List.of(), sql("SELECT Name FROM SupportBann"));
	}

	@Test
	public void annehmenOeffnetDenChat() throws Exception {
		// Max is accepted once before he asks and Udo never joins; after both ask, Anna holds
		// Max's chat and cannot accept Lea as well.
		String out = run("join Anna support.team", "join Max", "join Lea", "Anna /support accept Max", "Anna /support accept Udo",
				"Max /support", "Lea /support", "Anna /support accept Max", "Anna /support accept Lea");
		assertThat(out, containsString("[Anna] §6[Support] §cDieser Spieler benötigt keinen Support."));
		assertThat(out, containsString("[Anna] §6[Support] §cDieser Spieler ist nicht online."));
		assertThat(out, containsString("[Max] §6[Support] §eAnna §ahat deine Anfrage angenommen."));
		assertThat(out, containsString("[Anna] §6[Support] §aDu bist jetzt im Support mit §eMax§a."));
		assertThat(out, containsString("[Anna] §6[Support] §cDu bist schon in einem Support-Chat."));
		assertEquals(List.of("Lea"), sql("SELECT Name FROM Support"));
	}

	@Test
	public void supportChatBleibtUnterZweien() throws Exception {
		// Max and Anna chat only in the support format, while Tom's message stays public.
		String out = run("join Anna support.team", "join Max", "join Tom", "Max /support", "Anna /support accept Max", "Max hallo", "Anna hi", "Tom moin");
		assertThat(out, containsString("[Max] §6[Support] §7Du an §eAnna§7: §fhallo"));
		assertThat(out, containsString("[Anna] §6[Support] §eMax §7an dich: §fhallo"));
		assertThat(out, containsString("[Max] §6[Support] §eAnna §7an dich: §fhi"));
		assertThat(out, not(containsString("[Tom] §6")));
		// Max's message must not also appear as public chat, so the chat event is cancelled.
		assertThat(out, not(containsString("<Max>")));
		assertThat(out, containsString("[Max] <Tom> moin"));
	}

	@Test
	public void schliessenNurMitDemEigenenPartner() throws Exception {
		// Anna is paired with Max and Tom with Lea; closing with the wrong partner is refused and
		// leaves both chats open.
		String out = run("join Anna support.team", "join Tom support.team", "join Max", "join Lea", "Max /support", "Lea /support", "Anna /support accept Max",
				"Tom /support accept Lea", "Anna /support close Lea", "Max eins", "Lea zwei", "Anna /support close Max", "Max drei");
		assertThat(out, containsString("[Anna] §6[Support] §cDu bist nicht mit diesem Spieler im Support."));
		assertThat(out, containsString("[Anna] §6[Support] §eMax §7an dich: §feins"));
		assertThat(out, containsString("[Tom] §6[Support] §eLea §7an dich: §fzwei"));
		assertThat(out, containsString("[Max] §6[Support] §eAnna §chat den Support beendet."));
		assertThat(out, containsString("[Anna] §6[Support] §cDu hast den Support mit §eMax §cbeendet."));
		assertThat(out, containsString("[Lea] <Max> drei"));
	}

	@Test
	public void ablehnenLoeschtDieAnfrage() throws Exception {
		String out = run("join Anna support.team", "join Max", "Max /support", "Anna /support deny Max", "Anna /support deny Max");
		assertThat(out, containsString("[Max] §6[Support] §eAnna §chat deine Anfrage abgelehnt."));
		assertThat(out, containsString("[Anna] §6[Support] §cDu hast die Anfrage von §eMax §cabgelehnt."));
		assertThat(out, containsString("[Anna] §6[Support] §cDieser Spieler benötigt keinen Support."));
		assertEquals(List.of(), sql("SELECT Name FROM Support"));
	}

	@Test
	public void joinUndQuitHaltenDenStandAktuell() throws Exception {
		// Anna quits before Max asks, Max quits while waiting, and Tom quits during his chat with
		// Lea.
		String out = run("join Anna support.team", "join Tom support.team", "quit Anna", "join Max", "join Lea", "Max /support", "quit Max",
				"Lea /support", "Tom /support accept Lea", "quit Tom", "Lea hallo");
		assertThat(out, containsString("[Tom] {\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/support accept Max\"}"));
		assertThat(out, not(containsString("[Anna] {")));
		// Tom's quit ends Lea's support chat, so her message goes out as public chat.
		assertThat(out, containsString("[Lea] <Lea> hallo"));
		// Max's row goes when he quits, and Lea's when Tom accepts her.
		assertEquals(List.of(), sql("SELECT Name FROM Support"));
	}
}
