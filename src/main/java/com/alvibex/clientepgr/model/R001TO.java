/*
 * Holds the fixed-width fields of an R001 message and converts between them and one flat string.
 * Parsing cuts the string into eleven fields in a fixed order: 4, 4, 4, 6, 6, 12, 6, 14, 16, 6 and
 * 4 characters, 82 in total. toString joins them back in that same order. isValidServer parses
 * while filling in defaults for missing fields. isValid checks and pads fields that are already
 * set, and both return a count of faulty fields rather than throwing. All methods read and write
 * the same instance fields, so a validation call changes the values that toString and printToLog
 * show afterwards.
 */
package com.alvibex.clientepgr.model;

import com.alvibex.utils.DateUtilities;
import com.alvibex.utils.StringUtilities;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class R001TO implements Serializable
{
	/**
	 * Command code placed in comando by the no-input constructors, and used by isValidServer as
	 * the fallback when the input is too short to hold even the first four characters.
	 */
	private static final String R001 = "R001";
	private static final long serialVersionUID = 1L;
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
	 * Defaults to the logger named "analytics"; the constructors that take a Logger replace it
	 * before any logging happens.
	 */
	private Logger logger = LoggerFactory.getLogger("analytics");

	/**
	 * Sets only comando; every other field stays null until it is parsed or set.
	 */
	public R001TO()
	{
		this.comando = R001;
	}

	/**
	 * The logger is set before anything else, so any later logging goes to the caller's logger
	 * instead of the default one.
	 */
	public R001TO(Logger logg)
	{
		this.setLogger(logg);

		this.comando = R001;

	}

	/**
	 * Parses the 82-character layout in one pass; characters beyond position 82 are ignored, and a
	 * shorter string fails partway through.
	 */
	public R001TO(String cadena, Logger logg) throws Exception
	{
		this.setLogger(logg);

		this.logger.info("[]Creando objeto R001TO a partir de string recibido desde servidor remoto");

		int index = 0;
		int length = 0;

		try
		{
			length = 4; // largo del atributo
			// The arguments are evaluated left to right, so the start is the old index and the end
			// is index plus the width; index then stays at the end, where the next field begins.
			// For example, comando takes 0 to 4 and version takes 4 to 8.
			this.comando = cadena.substring(index, index += length);

			length = 4; // largo del atributo
			this.version = cadena.substring(index, index += length);

			length = 4; // largo del atributo
			this.pv_iddis = cadena.substring(index, index += length);

			length = 6; // largo del atributo
			this.pv_idsdi = cadena.substring(index, index += length);

			length = 6; // largo del atributo
			this.pv_idcan = cadena.substring(index, index += length);

			length = 12; // largo del atributo
			this.pv_idter = cadena.substring(index, index += length);

			length = 6; // largo del atributo
			this.pv_sectr = cadena.substring(index, index += length);

			length = 14; // largo del atributo
			this.pv_feven = cadena.substring(index, index += length);

			length = 16; // largo del atributo
			this.rp_ids = cadena.substring(index, index += length);

			length = 6; // largo del atributo
			this.rp_mnt = cadena.substring(index, index += length);

			length = 4; // largo del atributo
			this.rp_cdp = cadena.substring(index, index += length);
		}
		catch (IndexOutOfBoundsException e)
		{
			// Fields cut before the failure keep their new values, because they are assigned one
			// at a time.
			this.logger.info("[] No se pudo crear el objeto R001TO, string de entrada de menor tama\u00f1o");

			// The exception is logged and then rethrown, so the caller still sees the failure and
			// no partly built object is returned.
			throw e;
		}
	}

	/**
	 * Does the same parse as the string constructor but on an existing instance, using whatever
	 * logger it already has; on short input, the fields before the break are overwritten and the
	 * rest keep their old values.
	 */
	public void makeR001(String cadena) throws Exception
	{

		this.logger.info("[]Creando objeto R001TO a partir de string recibido desde servidor remoto");

		int index = 0;
		int length = 0;

		try
		{
			length = 4; // largo del atributo
			this.comando = cadena.substring(index, index += length);

			length = 4; // largo del atributo
			this.version = cadena.substring(index, index += length);

			length = 4; // largo del atributo
			this.pv_iddis = cadena.substring(index, index += length);

			length = 6; // largo del atributo
			this.pv_idsdi = cadena.substring(index, index += length);

			length = 6; // largo del atributo
			this.pv_idcan = cadena.substring(index, index += length);

			length = 12; // largo del atributo
			this.pv_idter = cadena.substring(index, index += length);

			length = 6; // largo del atributo
			this.pv_sectr = cadena.substring(index, index += length);

			length = 14; // largo del atributo
			this.pv_feven = cadena.substring(index, index += length);

			length = 16; // largo del atributo
			this.rp_ids = cadena.substring(index, index += length);

			length = 6; // largo del atributo
			this.rp_mnt = cadena.substring(index, index += length);

			length = 4; // largo del atributo
			this.rp_cdp = cadena.substring(index, index += length);

		}
		catch (IndexOutOfBoundsException e)
		{
			this.logger.info("[] No se pudo crear el objeto R001TO, string de entrada de menor tama\u00f1o");

			throw e;
		}

	}

	public String getComando()
	{
		return this.comando;
	}

	public Logger getLogger()
	{
		return this.logger;
	}

	/**
	 * Replaces the logger used by every later parse, validation and printToLog call on this
	 * instance.
	 */
	public void setLogger(Logger logger)
	{
		this.logger = logger;
	}

	public void setComando(String comando)
	{
		this.comando = comando;
	}

	public String getVersion()
	{
		return this.version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getPv_iddis()
	{
		return this.pv_iddis;
	}

	public void setPv_iddis(String pv_iddis)
	{
		this.pv_iddis = pv_iddis;
	}

	public String getPv_idsdi()
	{
		return this.pv_idsdi;
	}

	public void setPv_idsdi(String pv_idsdi)
	{
		this.pv_idsdi = pv_idsdi;
	}

	public String getPv_idcan()
	{
		return this.pv_idcan;
	}

	public void setPv_idcan(String pv_idcan)
	{
		this.pv_idcan = pv_idcan;
	}

	public String getPv_idter()
	{
		return this.pv_idter;
	}

	public void setPv_idter(String pv_idter)
	{
		this.pv_idter = pv_idter;
	}

	public String getPv_sectr()
	{
		return this.pv_sectr;
	}

	public void setPv_sectr(String pv_sectr)
	{
		this.pv_sectr = pv_sectr;
	}

	public String getPv_feven()
	{
		return this.pv_feven;
	}

	public void setPv_feven(String pv_feven)
	{
		this.pv_feven = pv_feven;
	}

	public String getRp_ids()
	{
		return this.rp_ids;
	}

	public void setRp_ids(String rp_ids)
	{
		this.rp_ids = rp_ids;
	}

	public String getRp_mnt()
	{
		return this.rp_mnt;
	}

	public void setRp_mnt(String rp_mnt)
	{
		this.rp_mnt = rp_mnt;
	}

	public String getRp_cdp()
	{
		return this.rp_cdp;
	}

	public void setRp_cdp(String rp_cdp)
	{
		this.rp_cdp = rp_cdp;
	}

	public static long getSerialVersionUID()
	{
		return serialVersionUID;
	}

	@Override
	public String toString()
	{
		// Joins the fields with no separators, in the order they are parsed, so the result matches
		// the 82-character layout only when each field has its exact width. A null field is joined
		// as the text "null".
		return this.comando + this.version + this.pv_iddis + this.pv_idsdi + this.pv_idcan + this.pv_idter + this.pv_sectr + this.pv_feven + this.rp_ids + this.rp_mnt + this.rp_cdp;
	}

	/**
	 * Writes one log line per field, each prefixed with the operation id and with the value in
	 * brackets, so that blank or padded values can be seen.
	 */
	public void printToLog(long idOperacion)
	{
		this.logger.info("[" + idOperacion + "] " + "\t" + "comando = [" + this.comando + "]");
		this.logger.info("[" + idOperacion + "] " + "\t" + "version = [" + this.version + "]");
		this.logger.info("[" + idOperacion + "] " + "\t" + "pv_iddis = [" + this.pv_iddis + "]");
		this.logger.info("[" + idOperacion + "] " + "\t" + "pv_idsdi = [" + this.pv_idsdi + "]");
		this.logger.info("[" + idOperacion + "] " + "\t" + "pv_idcan = [" + this.pv_idcan + "]");
		this.logger.info("[" + idOperacion + "] " + "\t" + "pv_idter = [" + this.pv_idter + "]");
		this.logger.info("[" + idOperacion + "] " + "\t" + "pv_sectr = [" + this.pv_sectr + "]");
		this.logger.info("[" + idOperacion + "] " + "\t" + "pv_feven = [" + this.pv_feven + "]");
		this.logger.info("[" + idOperacion + "] " + "\t" + "rp_ids = [" + this.rp_ids + "]");
		this.logger.info("[" + idOperacion + "] " + "\t" + "rp_mnt = [" + this.rp_mnt + "]");
		this.logger.info("[" + idOperacion + "] " + "\t" + "rp_cdp = [" + this.rp_cdp + "]");
	}

	/**
	 * Parses like the string constructor, but each field has its own try block, so a short string
	 * does not stop the method. A missing field gets a zero-filled value of its width, or R001 for
	 * comando, and adds one to the count. A result of 0 means all eleven fields were present.
	 */
	public int isValidServer(String cadena)
	{
		int faultCounter = 0;
		int length = -1;
		int index = 0;

		try
		{
			length = 4; // largo del atributo
			// index is advanced while the arguments are evaluated, before substring can throw, so
			// once one field is missing, every later field is also out of range. For example, with
			// a 10-character input, comando and version are read, and the other nine fields fail,
			// so the method returns 9.
			this.comando = cadena.substring(index, index += length);
		}
		catch (IndexOutOfBoundsException ex)
		{
			// Reset to the code constant instead of a zero-filled value.
			this.comando = R001;
			this.logger.error("Comando Invalido");
			faultCounter++;
		}
		try
		{
			length = 4; // largo del atributo
			this.version = cadena.substring(index, index += length);
		}
		catch (IndexOutOfBoundsException ex)
		{
			this.version = "0000";
			faultCounter++;
			this.logger.error("Version Invalida");
		}
		try
		{
			length = 4; // largo del atributo
			this.pv_iddis = cadena.substring(index, index += length);
		}
		catch (IndexOutOfBoundsException ex)
		{
			faultCounter++;
			this.pv_iddis = "0000";
			this.logger.error("Distribuidor Invalido");
		}
		try
		{
			length = 6; // largo del atributo
			this.pv_idsdi = cadena.substring(index, index += length);
		}
		catch (IndexOutOfBoundsException ex)
		{
			faultCounter++;
			this.pv_idsdi = "000000";
			this.logger.error("Sub-Distribuidor Invalido");
		}
		try
		{
			length = 6; // largo del atributo
			this.pv_idcan = cadena.substring(index, index += length);
		}
		catch (IndexOutOfBoundsException ex)
		{
			faultCounter++;
			this.pv_idcan = "000000";
			this.logger.error("Canal Invalido");
		}
		try
		{
			length = 12; // largo del atributo
			this.pv_idter = cadena.substring(index, index += length);
		}
		catch (IndexOutOfBoundsException ex)
		{
			faultCounter++;
			this.pv_idter = "000000000000";
			this.logger.error("Terminal Invalido");
		}
		try
		{
			length = 6; // largo del atributo
			this.pv_sectr = cadena.substring(index, index += length);
		}
		catch (IndexOutOfBoundsException ex)
		{
			faultCounter++;
			this.pv_sectr = "000000";
			this.logger.error("Secuencia Invalido");
		}
		try
		{
			length = 14; // largo del atributo
			this.pv_feven = cadena.substring(index, index += length);
		}
		catch (IndexOutOfBoundsException ex)
		{
			faultCounter++;
			this.pv_feven = "00000000000000";
			this.logger.error("Fecha de Venta Invalido");
		}
		try
		{
			length = 16; // largo del atributo
			this.rp_ids = cadena.substring(index, index += length);
		}
		catch (IndexOutOfBoundsException ex)
		{
			faultCounter++;
			this.rp_ids = "0000000000000000";
			this.logger.error("Fono Invalido");
		}
		try
		{
			length = 6; // largo del atributo
			this.rp_mnt = cadena.substring(index, index += length);
		}
		catch (IndexOutOfBoundsException ex)
		{
			faultCounter++;
			this.rp_mnt = "000000";
			this.logger.error("Monto Invalido");
		}
		try
		{
			length = 4; // largo del atributo
			this.rp_cdp = cadena.substring(index, index += length);
		}
		catch (IndexOutOfBoundsException ex)
		{
			faultCounter++;
			this.rp_cdp = "0000";
			this.logger.error("Codigo de producto Invalido");
		}

		// Counts fields missing from the input; it does not check whether the values are numeric.
		return faultCounter;

	}

	/**
	 * Checks the ten fields after comando, adding at most one fault per field. Numeric fields must
	 * pass StringUtilities.isNumber and then correctLength; only after both pass are they
	 * left-padded with '0' to their width. Faulty values are logged with the operation id and left
	 * as they are, so the result ranges from 0 to 10.
	 */
	public int isValid(long idOperacion)
	{
		int faultCounter = 0;
		int length = -1;
		// This is the pad character for numeric fields; rp_ids is padded with spaces instead.
		char fillCaracter = '0';

		// version
		if (!StringUtilities.isNumber(this.version))
		{
			this.logger.info("[" + idOperacion + "] " + "Atributo version = [" + this.version + "] no es numerico");
			faultCounter++;
		}
		else
		{
			length = 4; // largo del atributo
			if (StringUtilities.correctLength(this.version, length))
			{
				// Overwrites the field with its padded form, so a later toString uses the padded
				// value.
				this.version = StringUtilities.leftPad(this.version, length, fillCaracter);
			}
			else
			{
				this.logger.info("[" + idOperacion + "] " + "Atributo version = [" + this.version + "] es de largo inferior a " + length);
				faultCounter++;
			}
		}

		// pv_iddis

		if (!StringUtilities.isNumber(this.pv_iddis))
		{
			this.logger.info("[" + idOperacion + "] " + "Atributo idDistribuidor = [" + this.pv_iddis + "] no es numerico");
			faultCounter++;
		}
		else
		{
			length = 4; // largo del atributo
			if (StringUtilities.correctLength(this.pv_iddis, length))
			{
				this.pv_iddis = StringUtilities.leftPad(this.pv_iddis, length, fillCaracter);
			}
			else
			{
				this.logger.info("[" + idOperacion + "] " + "Atributo idDistribuidor = [" + this.pv_iddis + "] es de largo inferior a " + length);
				faultCounter++;
			}
		}

		// pv_idsdi

		if (!StringUtilities.isNumber(this.pv_idsdi))
		{
			this.logger.info("[" + idOperacion + "] " + "Atributo idSubdistribuidor = [" + this.pv_idsdi + "] no es numerico");
			faultCounter++;
		}
		else
		{
			length = 6; // largo del atributo
			if (StringUtilities.correctLength(this.pv_idsdi, length))
			{
				this.pv_idsdi = StringUtilities.leftPad(this.pv_idsdi, length, fillCaracter);
			}
			else
			{
				this.logger.info("[" + idOperacion + "] " + "Atributo idSubdistribuidor = [" + this.pv_idsdi + "] es de largo inferior a " + length);
				faultCounter++;
			}
		}

		// pv_idcan

		if (!StringUtilities.isNumber(this.pv_idcan))
		{
			this.logger.info("[" + idOperacion + "] " + "Atributo idCanal = [" + this.pv_idcan + "] no es numerico");
			faultCounter++;
		}
		else
		{
			length = 6; // largo del atributo
			if (StringUtilities.correctLength(this.pv_idcan, length))
			{
				this.pv_idcan = StringUtilities.leftPad(this.pv_idcan, length, fillCaracter);
			}
			else
			{
				this.logger.info("[" + idOperacion + "] " + "Atributo idCanal = [" + this.pv_idcan + "] es de largo inferior a " + length);
				faultCounter++;
			}
		}

		// pv_idter

		if (!StringUtilities.isNumber(this.pv_idter))
		{
			this.logger.info("[" + idOperacion + "] " + "Atributo idTerminal = [" + this.pv_idter + "] no es numerico");
			faultCounter++;
		}
		else
		{
			length = 12; // largo del atributo
			if (StringUtilities.correctLength(this.pv_idter, length))
			{
				this.pv_idter = StringUtilities.leftPad(this.pv_idter, length, fillCaracter);
			}
			else
			{
				this.logger.info("[" + idOperacion + "] " + "Atributo idTerminal = [" + this.pv_idter + "] es de largo inferior a " + length);
				faultCounter++;
			}
		}

		// pv_sectr

		if (!StringUtilities.isNumber(this.pv_sectr))
		{
			this.logger.info("[" + idOperacion + "] " + "Atributo secuenciaTransaccion = [" + this.pv_sectr + "] no es numerico");
			faultCounter++;
		}
		else
		{
			length = 6; // largo del atributo
			if (StringUtilities.correctLength(this.pv_sectr, length))
			{
				this.pv_sectr = StringUtilities.leftPad(this.pv_sectr, length, fillCaracter);
			}
			else
			{
				this.logger.info("[" + idOperacion + "] " + "Atributo secuenciaTransaccion = [" + this.pv_sectr + "] es de largo inferior a " + length);
				faultCounter++;
			}
		}

		// pv_feven

		if (!DateUtilities.isDate(this.pv_feven, "yyyyMMddHHmmss"))
		{
			// Only the yyyyMMddHHmmss format is checked; the date is not padded or rewritten.
			this.logger.info("[" + idOperacion + "] " + "Atributo fechaVenta = [" + this.pv_feven + "] no es tiene formato de fecha (" + "yyyyMMddHHmmss" + ")");
			faultCounter++;
		}

		// rp_ids

		char fillCaracterEspacio = ' ';
		// rp_ids gets no numeric check, only the length check.
		length = 16; // largo del atributo
		if (StringUtilities.correctLength(this.rp_ids, length))
		{
			// Padded on the right with spaces, unlike the numeric fields, which are padded on the
			// left with zeros.
			this.rp_ids = StringUtilities.rightPad(this.rp_ids, length, fillCaracterEspacio);
		}
		else
		{
			this.logger.info("[" + idOperacion + "] " + "Atributo abonado = [" + this.rp_ids + "] es de largo inferior a " + length);
			faultCounter++;
		}

		// rp_mnt

		if (!StringUtilities.isNumber(this.rp_mnt))
		{
			this.logger.info("[" + idOperacion + "] " + "Atributo monto = [" + this.rp_mnt + "] no es numerico");
			faultCounter++;
		}
		else
		{
			length = 6; // largo del atributo
			if (StringUtilities.correctLength(this.rp_mnt, length))
			{
				this.rp_mnt = StringUtilities.leftPad(this.rp_mnt, length, fillCaracter);
			}
			else
			{
				this.logger.info("[" + idOperacion + "] " + "Atributo monto = [" + this.rp_mnt + "] es de largo inferior a " + length);
				faultCounter++;
			}
		}

		// rp_cdp

		if (!StringUtilities.isNumber(this.rp_cdp))
		{
			this.logger.info("[" + idOperacion + "] " + "Atributo codigoProducto = [" + this.rp_cdp + "] no es numerico");
			faultCounter++;
		}
		else
		{
			length = 4; // largo del atributo
			if (StringUtilities.correctLength(this.rp_cdp, length))
			{
				this.rp_cdp = StringUtilities.leftPad(this.rp_cdp, length, fillCaracter);
			}
			else
			{
				this.logger.info("[" + idOperacion + "] " + "Atributo codigoProducto = [" + this.rp_cdp + "] es de largo inferior a " + length);
				faultCounter++;
			}
		}

		// The number of fields that failed; 0 means every checked field passed, and the numeric
		// ones are now padded to width.
		return faultCounter;

	}

}
