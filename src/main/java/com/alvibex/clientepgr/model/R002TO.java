/*
 * Carries the fields of an R002 message: the eleven R001 layout fields plus si_cpr. The
 * constructor fills them from an A001TO and replaces the command with R002. toString joins them
 * into one string with no separators, in declaration order, with si_cpr last. The no-argument
 * constructor starts every field as an empty string, so toString on a fresh instance returns an
 * empty string.
 */
package com.alvibex.clientepgr.model;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class R002TO implements Serializable
{
	/**
	 * This constant overrides whatever command the source object carried.
	 */
	private static final String R002 = "R002";
	private static final long serialVersionUID = 1L;
	// R001
	protected String comando;
	protected String version;
	protected String pv_iddis;
	protected String pv_idsdi;
	protected String pv_idcan;
	protected String pv_idter;
	protected String pv_sectr;
	protected String pv_feven;
	protected String rp_ids;
	protected String rp_mnt;
	protected String rp_cdp;
	// A001
	protected String si_cpr;

	/**
	 * There is no constructor that takes a logger, so the A001TO constructor always logs to
	 * "analytics"; setLogger affects only later use.
	 */
	private Logger logger = LoggerFactory.getLogger("analytics");

	/**
	 * Starts every field as an empty string rather than null, so that toString never contains the
	 * text "null" for fields that were never set.
	 */
	public R002TO()
	{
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
		this.si_cpr = "";
	}

	public Logger getLogger()
	{
		return this.logger;
	}

	public void setLogger(Logger logger)
	{
		this.logger = logger;
	}

	/**
	 * Copies each field from the A001TO through its getter, with no validation, padding or change
	 * to the values.
	 */
	public R002TO(A001TO a001TO, long idOperacion) throws Exception
	{
		// The logger field is initialized before the constructor body runs, so it can be used
		// here.
		this.logger.info("[" + idOperacion + "] " + "Creando objeto R002TO a partir de objeto A001TO");

		try
		{
			// The command is set first, before any getter is called, so it is already in place if
			// a later copy throws.
			this.comando = R002;
			this.version = a001TO.getVersion();
			this.pv_iddis = a001TO.getPv_iddis();
			this.pv_idsdi = a001TO.getPv_idsdi();
			this.pv_idcan = a001TO.getPv_idcan();
			this.pv_idter = a001TO.getPv_idter();
			this.pv_sectr = a001TO.getPv_sectr();
			this.pv_feven = a001TO.getPv_feven();
			this.rp_ids = a001TO.getRp_ids();
			this.rp_mnt = a001TO.getRp_mnt();
			this.rp_cdp = a001TO.getRp_cdp();
			this.si_cpr = a001TO.getSi_cpr();

		}
		catch (Exception e)
		{
			this.logger.info("[" + idOperacion + "] " + "No se pudo crear el objeto R002TO");
			// Any exception from the getters, including the one thrown when a001TO is null, is
			// logged with the operation id and then rethrown to the caller.
			throw e;
		}

	}

	public String getComando()
	{
		return this.comando;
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

	public String getSi_cpr()
	{
		return this.si_cpr;
	}

	public void setSi_cpr(String si_cpr)
	{
		this.si_cpr = si_cpr;
	}

	public static long getSerialVersionUID()
	{
		return serialVersionUID;
	}

	@Override
	public String toString()
	{
		// Produces the R001 layout followed directly by si_cpr, so the total length is the sum of
		// the widths of whatever values were copied.
		return this.comando + this.version + this.pv_iddis + this.pv_idsdi + this.pv_idcan + this.pv_idter + this.pv_sectr + this.pv_feven + this.rp_ids + this.rp_mnt + this.rp_cdp + this.si_cpr;
	}

}
