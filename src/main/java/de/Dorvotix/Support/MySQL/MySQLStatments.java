/*
 * Runs the plug-in's SQL on MySQL.con: each public method fills a fixed parameterised statement,
 * update executes writes, and query collects the first column of every result row as strings. Both
 * tables are keyed by UUID, and REPLACE INTO makes a repeated set call for the same UUID overwrite
 * its row rather than fail on the primary key.
 */
package de.Dorvotix.Support.MySQL;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MySQLStatments {

	public static void setSupport(String uuid, String name) {
		update("REPLACE INTO Support (UUID, Name) VALUES (?, ?)", uuid, name);
	}

	public static void removeSupport(String uuid) {
		update("DELETE FROM Support WHERE UUID = ?", uuid);
	}

	public static List<String> getSupportList() {
		return query("SELECT Name FROM Support");
	}

	public static void setSupportBann(String uuid, String name, String von, String grund) {
		update("REPLACE INTO SupportBann (UUID, Name, Von, Grund) VALUES (?, ?, ?, ?)", uuid, name, von, grund);
	}

	public static void removeSupportBann(String uuid) {
		update("DELETE FROM SupportBann WHERE UUID = ?", uuid);
	}

	public static boolean isSupportBanned(String uuid) {
		// Banned exactly when the lookup returns a row; with UUID as the primary key there is at
		// most one.
		return !query("SELECT Name FROM SupportBann WHERE UUID = ?", uuid).isEmpty();
	}

	public static List<String> getSupportBannedSpieler() {
		return query("SELECT Name FROM SupportBann");
	}

	public static String gebanntvon(String uuid) {
		// Null when no ban row has this UUID; getReason works the same way.
		return query("SELECT Von FROM SupportBann WHERE UUID = ?", uuid).stream().findFirst().orElse(null);
	}

	public static String getReason(String uuid) {
		return query("SELECT Grund FROM SupportBann WHERE UUID = ?", uuid).stream().findFirst().orElse(null);
	}

	private static void update(String sql, String... werte) {
		try (PreparedStatement ps = prepare(sql, werte)) {
			ps.executeUpdate();
		} catch (SQLException e) {
			// SQL failures reach the callers of both helpers as unchecked IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/** Die erste Spalte jeder Zeile, die sql findet. */
	private static List<String> query(String sql, String... werte) {
		List<String> liste = new ArrayList<>();
		try (PreparedStatement ps = prepare(sql, werte); ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				liste.add(rs.getString(1));
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return liste;
	}

	private static PreparedStatement prepare(String sql, String... werte) throws SQLException {
		PreparedStatement ps = MySQL.con.prepareStatement(sql);
		for (int i = 0; i < werte.length; i++) {
			// JDBC parameters are 1-based, so werte[0] binds the first ?.
			ps.setString(i + 1, werte[i]);
		}
		return ps;
	}
}
