/*
 * Holds one fixed-width A001 record of thirteen text fields and converts between that record and
 * its 90-character string form. The two parsing constructors and makeA001TO cut the string from
 * left to right at widths 4, 4, 4, 6, 6, 12, 6, 14, 16, 6, 4, 2 and 6. toString joins the fields
 * back in the same order, so parsing a string and calling toString returns its first 90
 * characters. A string shorter than 90 characters is logged and raises IndexOutOfBoundsException.
 * printToLog writes every field, one per line, to the "analytics" logger.
 */
package com.alvibex.clientepgr.model;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class A001TO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Fields are declared in wire order, at these offsets in the 90-character string: comando 0–3,
	 * version 4–7, pv_iddis 8–11, pv_idsdi 12–17, pv_idcan 18–23, pv_idter 24–35, pv_sectr 36–41,
	 * pv_feven 42–55, rp_ids 56–71, rp_mnt 72–77, rp_cdp 78–81, si_cre 82–83, si_cpr 84–89.
	 */
	private String comando;
	private String version;
	private String pv_iddis;
	private String pv_idsdi;
	private String pv_idcan;
	private String pv_idter;
	private String pv_sectr;
	private String pv_feven;
	private String rp_ids;
	private String rp_mnt;
	private String rp_cdp;
	/**
	 * si_cre sits at offsets 82–83, the same position TCPDAO.send checks for "00" in A002 replies.
	 */
	private String si_cre;
	private String si_cpr;

	/**
	 * Instance logger named "analytics" rather than after the class. setLogger replaces it, which
	 * changes where all later parse messages and printToLog output go.
	 */
	private Logger logger = LoggerFactory.getLogger("analytics");

	/**
	 * Every field starts as an empty string, so toString on a fresh object returns "" and no
	 * getter returns null unless a setter stores one.
	 */
	public A001TO() {
		super();
		this.comando = "";
		this.version = "";
		this.pv_iddis = "";
		this.pv_idsdi = "";
		this.pv_idcan = "";
		this.pv_idter = "";
		this.pv_sectr = "";
		this.pv_feven = "";
		this.rp_ids = "";
		this.rp_mnt = "";
		this.rp_cdp = "";
		this.si_cre = "";
		this.si_cpr = "";
	}

	/**
	 * Same parse as the one-argument constructor and makeA001TO, but each log line is tagged with
	 * idOperacion.
	 */
	public A001TO(String strA001, long idOperacion) throws Exception {

		logger.info("[" + idOperacion + "] "
				+ "Creando objeto A001TO a partir de string recibido desde servidor remoto");

		int index = 0;
		int length = 0;

		try {

			length = 4;
			// index = index + length is evaluated after the first argument, so this reads
			// substring(0, 4) and leaves index at 4. Each later field starts where the previous
			// one ended, so pv_idsdi reads substring(12, 18).
			this.comando = strA001.substring(index, index = index + length);

			length = 4;
			this.version = strA001.substring(index, index = index + length);

			length = 4;
			this.pv_iddis = strA001.substring(index, index = index + length);

			length = 6;
			this.pv_idsdi = strA001.substring(index, index = index + length);

			length = 6;
			this.pv_idcan = strA001.substring(index, index = index + length);

			length = 12;
			this.pv_idter = strA001.substring(index, index = index + length);

			length = 6;
			this.pv_sectr = strA001.substring(index, index = index + length);

			length = 14;
			this.pv_feven = strA001.substring(index, index = index + length);

			length = 16;
			this.rp_ids = strA001.substring(index, index = index + length);

			length = 6;
			this.rp_mnt = strA001.substring(index, index = index + length);

			length = 4;
			this.rp_cdp = strA001.substring(index, index = index + length);

			length = 2;
			this.si_cre = strA001.substring(index, index = index + length);

			length = 6;
			// The last cut ends at index 90, and any characters beyond it are ignored, so a longer
			// string parses without error.
			this.si_cpr = strA001.substring(index, index = index + length);

		} catch (IndexOutOfBoundsException ie) {

			// Reached when the string has fewer than 90 characters. The fields before the short
			// one are already assigned, but the constructor rethrows, so no object is returned. A
			// null string throws NullPointerException, which this catch does not handle.
			logger.info("[" + idOperacion + "] "
					+ "No se pudo crear el objeto A001TO, string de entrada de menor tama\u00f1o");

			throw ie;

		}

	}

	/**
	 * Same parse as the two-argument constructor, but with a blank operation id in the log.
	 */
	public A001TO(String strA001) throws Exception {

		logger.info("[" + " " + "] " + "Creando objeto A001TO a partir de string recibido desde servidor remoto");

		int index = 0;
		int length = 0;

		try {

			length = 4;
			this.comando = strA001.substring(index, index = index + length);

			length = 4;
			this.version = strA001.substring(index, index = index + length);

			length = 4;
			this.pv_iddis = strA001.substring(index, index = index + length);

			length = 6;
			this.pv_idsdi = strA001.substring(index, index = index + length);

			length = 6;
			this.pv_idcan = strA001.substring(index, index = index + length);

			length = 12;
			this.pv_idter = strA001.substring(index, index = index + length);

			length = 6;
			this.pv_sectr = strA001.substring(index, index = index + length);

			length = 14;
			this.pv_feven = strA001.substring(index, index = index + length);

			length = 16;
			this.rp_ids = strA001.substring(index, index = index + length);

			length = 6;
			this.rp_mnt = strA001.substring(index, index = index + length);

			length = 4;
			this.rp_cdp = strA001.substring(index, index = index + length);

			length = 2;
			this.si_cre = strA001.substring(index, index = index + length);

			length = 6;
			this.si_cpr = strA001.substring(index, index = index + length);

		} catch (IndexOutOfBoundsException ie) {

			logger.info("[" + "] " + "No se pudo crear el objeto A001TO, string de entrada de menor tama\u00f1o");

			throw ie;

		}

	}
	
	/**
	 * Parses into an existing object. If the string is too short, the fields before the failing
	 * cut are overwritten and the rest keep their earlier values, so after the exception the
	 * object can hold parts of two records.
	 */
	public void makeA001TO(String strA001) throws Exception {

		logger.info("[" + " " + "] " + "Creando objeto A001TO a partir de string recibido desde servidor remoto");

		int index = 0;
		int length = 0;

		try {

			length = 4;
			this.comando = strA001.substring(index, index = index + length);

			length = 4;
			this.version = strA001.substring(index, index = index + length);

			length = 4;
			this.pv_iddis = strA001.substring(index, index = index + length);

			length = 6;
			this.pv_idsdi = strA001.substring(index, index = index + length);

			length = 6;
			this.pv_idcan = strA001.substring(index, index = index + length);

			length = 12;
			this.pv_idter = strA001.substring(index, index = index + length);

			length = 6;
			this.pv_sectr = strA001.substring(index, index = index + length);

			length = 14;
			this.pv_feven = strA001.substring(index, index = index + length);

			length = 16;
			this.rp_ids = strA001.substring(index, index = index + length);

			length = 6;
			this.rp_mnt = strA001.substring(index, index = index + length);

			length = 4;
			this.rp_cdp = strA001.substring(index, index = index + length);

			length = 2;
			this.si_cre = strA001.substring(index, index = index + length);

			length = 6;
			this.si_cpr = strA001.substring(index, index = index + length);

		} catch (IndexOutOfBoundsException ie) {

			logger.info("[" + "] " + "No se pudo crear el objeto A001TO, string de entrada de menor tama\u00f1o");

			throw ie;

		}

	}

	public String getComando() {
		return comando;
	}

	public void setComando(String comando) {
		this.comando = comando;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPv_iddis() {
		return pv_iddis;
	}

	public void setPv_iddis(String pv_iddis) {
		this.pv_iddis = pv_iddis;
	}

	public String getPv_idsdi() {
		return pv_idsdi;
	}

	public void setPv_idsdi(String pv_idsdi) {
		this.pv_idsdi = pv_idsdi;
	}

	public String getPv_idcan() {
		return pv_idcan;
	}

	public void setPv_idcan(String pv_idcan) {
		this.pv_idcan = pv_idcan;
	}

	public String getPv_idter() {
		return pv_idter;
	}

	public void setPv_idter(String pv_idter) {
		this.pv_idter = pv_idter;
	}

	public String getPv_sectr() {
		return pv_sectr;
	}

	public void setPv_sectr(String pv_sectr) {
		this.pv_sectr = pv_sectr;
	}

	public String getPv_feven() {
		return pv_feven;
	}

	public void setPv_feven(String pv_feven) {
		this.pv_feven = pv_feven;
	}

	public String getRp_ids() {
		return rp_ids;
	}

	public void setRp_ids(String rp_ids) {
		this.rp_ids = rp_ids;
	}

	public String getRp_mnt() {
		return rp_mnt;
	}

	public void setRp_mnt(String rp_mnt) {
		this.rp_mnt = rp_mnt;
	}

	public String getRp_cdp() {
		return rp_cdp;
	}

	public void setRp_cdp(String rp_cdp) {
		this.rp_cdp = rp_cdp;
	}

	public String getSi_cre() {
		return si_cre;
	}

	public void setSi_cre(String si_cre) {
		this.si_cre = si_cre;
	}

	public String getSi_cpr() {
		return si_cpr;
	}

	public void setSi_cpr(String si_cpr) {
		this.si_cpr = si_cpr;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * Wraps each value in brackets so leading and trailing padding spaces in the fixed-width
	 * fields stay visible in the log.
	 */
	public void printToLog(long idOperacion) {

		logger.info("[" + idOperacion + "] " + "\t" + "comando = [" + comando + "]");
		logger.info("[" + idOperacion + "] " + "\t" + "version = [" + version + "]");
		logger.info("[" + idOperacion + "] " + "\t" + "pv_iddis = [" + pv_iddis + "]");
		logger.info("[" + idOperacion + "] " + "\t" + "pv_idsdi = [" + pv_idsdi + "]");
		logger.info("[" + idOperacion + "] " + "\t" + "pv_idcan = [" + pv_idcan + "]");
		logger.info("[" + idOperacion + "] " + "\t" + "pv_idter = [" + pv_idter + "]");
		logger.info("[" + idOperacion + "] " + "\t" + "pv_sectr = [" + pv_sectr + "]");
		logger.info("[" + idOperacion + "] " + "\t" + "pv_feven = [" + pv_feven + "]");
		logger.info("[" + idOperacion + "] " + "\t" + "rp_ids = [" + rp_ids + "]");
		logger.info("[" + idOperacion + "] " + "\t" + "rp_mnt = [" + rp_mnt + "]");
		logger.info("[" + idOperacion + "] " + "\t" + "rp_cdp = [" + rp_cdp + "]");
		logger.info("[" + idOperacion + "] " + "\t" + "si_cre = [" + si_cre + "]");
		logger.info("[" + idOperacion + "] " + "\t" + "si_cpr = [" + si_cpr + "]");

	}

	@Override
	public String toString() {
		// Joins the fields with no separators or padding, so the result is 90 characters only when
		// every field already has its exact width. A setter that stores a shorter value shifts
		// every later field, and a null field prints as "null".
		String strA001 = comando + version + pv_iddis + pv_idsdi + pv_idcan + pv_idter + pv_sectr + pv_feven + rp_ids
				+ rp_mnt + rp_cdp + si_cre + si_cpr;
		return strA001;
	}

	public Logger getLogger() {
		return logger;
	}

	public void setLogger(Logger logger) {
		this.logger = logger;
	}

}
