/*
 * Keeps one static JDBC connection for the plug-in: connect opens it and creates the Support and
 * SupportBann tables if they are missing, and disconnect closes it. MySQLStatments uses the
 * package-private con directly, so connect must run before it.
 */
package de.Dorvotix.Support.MySQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class MySQL {

	static Connection con;

	/** Verbindet mit der Datenbank und legt die Tabellen an, wenn sie fehlen. */
	public static void connect(String host, String port, String datenbank, String benutzer, String passwort) {
		try {
			con = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + datenbank, benutzer, passwort);
			try (Statement st = con.createStatement()) {
				st.executeUpdate("CREATE TABLE IF NOT EXISTS Support (UUID VARCHAR(36) PRIMARY KEY, Name VARCHAR(16))");
				st.executeUpdate("CREATE TABLE IF NOT EXISTS SupportBann (UUID VARCHAR(36) PRIMARY KEY, Name VARCHAR(16), Von VARCHAR(16), Grund VARCHAR(255))");
			}
		} catch (SQLException e) {
			// Rethrown unchecked, so a failed connection or table setup ends connect with an
			// exception.
			throw new IllegalStateException("Keine Verbindung zur MySQL-Datenbank", e);
		}
	}

	public static void disconnect() {
		try {
			if (con != null) {
				con.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
