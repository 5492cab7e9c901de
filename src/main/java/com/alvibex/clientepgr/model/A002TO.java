package com.alvibex.clientepgr.model;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Transfer Object (Data Trasfer Object) que contiene los campos de un mensaje
 * A002, respuesta a un mensaje A001.
 * 
 */
public class A002TO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// 4 caracteres.
	private String comando;
	
	// 4 caracteres.
	private String version;
	
	// 4 caracteres.
	private String pv_iddis;
	
	// 6 caracteres.
	private String pv_idsdi;
	
	// 6 caracteres.
	private String pv_idcan;
	
	// 12 caracteres.
	private String pv_idter;
	
	// 6 caracteres.
	private String pv_sectr;
	
	// 14 caracteres.
	private String pv_feven;
	
	// 16 caracteres.
	private String rp_ids;
	
	// 6 caracteres.
	private String rp_mnt;
	
	// 4 caracteres.
	private String rp_cdp;
	
	// 2 caracteres.
	private String si_cre;
	
	// 8 caracteres.
	private String si_cau;
	
	// 8 caracteres.
	private String rp_sal;
	
	// 3 caracteres.
	private String rp_dvig;
	
	// 3 caracteres numericos indican la longitud del mensaje,
	// seguida del mensaje en si.
	private String rp_men;
	
	// Recurso para el manejo del log.
	private Logger logger = LoggerFactory.getLogger("analytics");
	
/**
 * Constructor por defecto que crea un objeto A002TO con todos los campos vacios.
 */
public A002TO() {
	
	// Every field starts as an empty string rather than null, so aString and printToLog never
	// print "null" for a default object.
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
	this.si_cau = "";
	this.rp_sal = "";
	this.rp_dvig = "";
	this.rp_men = "";
	
} //Constror A002TO ().

/**
 * Constructor parametrizado que crea un objeto A002TO a partir de un string
 * recibido desde el servidor remoto.
 * 
 * @param	strA002 					la representacion textual del A002.
 * @param	idOperacion				identificador de operacion utilizado para argegar al log.
 *
 * @throws 	IndexOutOfBoundsException	si la longitud de la cadena de entrada "strA002" es menor
 * 										a la longitud determinada por la especificacion de campos.
 * @throws 	NumberFormatException 		si la longitud indicada para el campo 'rp_men' no es numerica.
 */
public A002TO(String strA002, long idOperacion) throws Exception {
	
	logger.info( "[" + idOperacion + "] " + "Creando objeto A002TO a partir de string recibido desde servidor remoto" );
	
	// Variables auxiliares utilizadas en la construccion de campos.
	int pos = 0;
	int cantidad = 0;
	
	// Only these two exception types are logged before being rethrown unchanged, so callers see
	// the original type. A null strA002 throws NullPointerException at the first substring, which
	// is not logged here.
	try{
		
		cantidad = 4;
		// Java evaluates the arguments left to right, so the start index is the old pos and the
		// end index is pos after the advance. Each field therefore begins where the previous one
		// ended. Changing a width or the order of these steps shifts every later field.
		comando = strA002.substring(pos ,pos += cantidad);
		
		cantidad = 4;
		version = strA002.substring(pos ,pos += cantidad);
		
		cantidad = 4;
		pv_iddis = strA002.substring(pos ,pos += cantidad);
		
		cantidad = 6;
		pv_idsdi = strA002.substring(pos ,pos += cantidad);
		
		cantidad = 6;
		pv_idcan = strA002.substring(pos ,pos += cantidad);
		
		cantidad = 12;
		pv_idter = strA002.substring(pos ,pos += cantidad);
		
		cantidad = 6;
		pv_sectr = strA002.substring(pos ,pos += cantidad);
		
		cantidad = 14;
		pv_feven = strA002.substring(pos ,pos += cantidad);
		
		cantidad = 16;
		rp_ids = strA002.substring(pos ,pos += cantidad);
		
		cantidad = 6;
		rp_mnt = strA002.substring(pos ,pos += cantidad);
		
		cantidad = 4;
		rp_cdp = strA002.substring(pos ,pos += cantidad);
		
		cantidad = 2;
		si_cre = strA002.substring(pos ,pos += cantidad);
		
		cantidad = 8;
		si_cau = strA002.substring(pos ,pos += cantidad);
		
		cantidad = 8;
		rp_sal = strA002.substring(pos ,pos += cantidad);
		
		cantidad = 3;
		rp_dvig = strA002.substring(pos ,pos += cantidad);
		
		// This is the width of the length prefix that comes before the message body.
		cantidad = 3;
		
		// The fixed fields take 4+4+4+6+6+12+6+14+16+6+4+2+8+8+3 = 103 characters, so a message
		// body is read only when something follows them. An input of exactly 103 characters gets
		// "Sin Mensaje". One of 104 or 105 characters still enters this branch and throws
		// IndexOutOfBoundsException, because the 3-digit length prefix is incomplete.
		if (strA002.length() > 103) {
			
			// The 3-digit prefix allows lengths from 0 to 999, and cantidad now holds that body
			// length instead of a field width. A non-numeric prefix throws NumberFormatException.
			// A negative value such as "-05" gives an end index before the start and throws
			// IndexOutOfBoundsException.
			cantidad = Integer.parseInt(strA002.substring(pos ,pos += cantidad));
			
			// Only the declared number of characters is taken, so anything after the body is
			// ignored. If the string is shorter than pos + cantidad, IndexOutOfBoundsException is
			// thrown.
			rp_men = strA002.substring(pos ,pos += cantidad);
			
		} else {
			
			rp_men = "Sin Mensaje";
			
		} //if (strA002.length() > 103).
		
	} catch (IndexOutOfBoundsException ex) {
		
		logger.info( "[" + idOperacion + "] " + "No se pudo crear el objeto A002TO, string de entrada de menor tamaño" );
		
		throw ex;
		
	} catch (NumberFormatException ex) {
		
		logger.info( "[" + idOperacion + "] " + "No se pudo crear el objeto A002TO, campo 'rp_men' fuera de formato" );
		
		throw ex;
		
	} //try - catch.
	
} //Constror A002TO (String strA002).

/**
 * Constructor parametrizado que crea un objeto A002TO a partir de un objeto A001.
 * 
 * @param	a001to				el Objeto A001 a partir del cual es creado el A002.
 * @param	idOperacion			identificador de operacion utilizado para argegar al log.
 */
public A002TO(A001TO a001to, long idOperacion) throws Exception {
	
	logger.info( "[" + idOperacion + "] " + "Creando objeto A002TO a partir de un objeto A001TO" );
	
	try {
		
		// The first twelve fields are copied from the request. A null a001to throws
		// NullPointerException, which is caught below and rethrown.
		this.comando = a001to.getComando();
		this.version = a001to.getVersion();
		this.pv_iddis = a001to.getPv_iddis();
		this.pv_idsdi = a001to.getPv_idsdi();
		this.pv_idcan = a001to.getPv_idcan();
		this.pv_idter = a001to.getPv_idter();
		this.pv_sectr = a001to.getPv_sectr();
		this.pv_feven = a001to.getPv_feven();
		this.rp_ids = a001to.getRp_ids();
		this.rp_mnt = a001to.getRp_mnt();
		this.rp_cdp = a001to.getRp_cdp();
		this.si_cre = a001to.getSi_cre();
		
		// Eight zeros fill the declared 8-character width of si_cau. The three fields below are
		// left empty and do not have their declared widths.
		this.si_cau = "00000000";
		this.rp_sal = "";
		this.rp_dvig = "";
		this.rp_men = "";
		
	} catch (Exception ex) {
		
		logger.info( "[" + idOperacion + "] " + "No se pudo crear el objeto A002TO, campo 'rp_men' fuera de formato" );
		
		throw ex;
		
	} //try - catch.
	
} //Constror A002TO (A001TO a001to).

/**
 * Constructor parametrizado que crea un objeto A002TO a partir de un codigo de retorno
 * y un objeto R001.
 * 
 * @param	codigoRetorno		el codigo retornado para el mensaje.
 * @param	r001to				el Objeto R001 a partir del cual es creado el A002.
 * @param	idOperacion			identificador de operacion utilizado para argegar al log.
 */
public A002TO(String codigoRetorno, R001TO r001to, long idOperacion) throws Exception {
	
	logger.info( "[" + idOperacion + "] " + "Creando objeto A002TO a partir de un objeto A001TO" );
	
	try {
		
		this.comando = r001to.getComando();
		this.version = r001to.getVersion();
		this.pv_iddis = r001to.getPv_iddis();
		this.pv_idsdi = r001to.getPv_idsdi();
		this.pv_idcan = r001to.getPv_idcan();
		this.pv_idter = r001to.getPv_idter();
		this.pv_sectr = r001to.getPv_sectr();
		this.pv_feven = r001to.getPv_feven();
		this.rp_ids = r001to.getRp_ids();
		this.rp_mnt = r001to.getRp_mnt();
		this.rp_cdp = r001to.getRp_cdp();
		// The return code replaces the value that would come from r001to. It is not checked
		// against the 2-character width.
		this.si_cre = codigoRetorno;
		
		this.si_cau = "00000000";
		this.rp_sal = "";
		this.rp_dvig = "";
		this.rp_men = "";
		
	} catch (Exception ex) {
		
		logger.info( "[" + idOperacion + "] " + "No se pudo crear el objeto A002TO, campo 'rp_men' fuera de formato" );
		
		throw ex;
		
	} //try - catch.
	
} //Constror A002TO (String codigoRetorno, R001TO r001to).

/** Get.
	* @return comando
	*/
	public String getComando() {
		return comando;
	}
	
	/**
	* @param comando
	*            comando a setear
	*/
	public void setComando(String comando) {
		this.comando = comando;
	}
	
	/**
	* @return version
	*/
	public String getVersion() {
		return version;
	}
	
	/**
	* @param version
	*            version a setear
	*/
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	* @return pv_iddis
	*/
	public String getPv_iddis() {
		return pv_iddis;
	}
	
	/**
	* @param pv_iddis
	*            pv_iddis a setear
	*/
	public void setPv_iddis(String pv_iddis) {
		this.pv_iddis = pv_iddis;
	}
	
	/**
	* @return pv_idsdi
	*/
	public String getPv_idsdi() {
		return pv_idsdi;
	}
	
	/**
	* @param pv_idsdi
	*            pv_idsdi a setear
	*/
	public void setPv_idsdi(String pv_idsdi) {
		this.pv_idsdi = pv_idsdi;
	}
	
	/**
	* @return pv_idcan
	*/
	public String getPv_idcan() {
		return pv_idcan;
	}
	
	/**
	* @param pv_idcan
	*            pv_idcan a setear
	*/
	public void setPv_idcan(String pv_idcan) {
		this.pv_idcan = pv_idcan;
	}
	
	/**
	* @return pv_idter
	*/
	public String getPv_idter() {
		return pv_idter;
	}
	
	/**
	* @param pv_idter
	*            pv_idter a setear
	*/
	public void setPv_idter(String pv_idter) {
		this.pv_idter = pv_idter;
	}
	
	/**
	* @return pv_sectr
	*/
	public String getPv_sectr() {
		return pv_sectr;
	}
	
	/**
	* @param pv_sectr
	*            pv_sectr a setear
	*/
	public void setPv_sectr(String pv_sectr) {
		this.pv_sectr = pv_sectr;
	}
	
	/**
	* @return pv_feven
	*/
	public String getPv_feven() {
		return pv_feven;
	}
	
	/**
	* @param pv_feven
	*            pv_feven a setear
	*/
	public void setPv_feven(String pv_feven) {
		this.pv_feven = pv_feven;
	}
	
	/**
	* @return rp_ids
	*/
	public String getRp_ids() {
		return rp_ids;
	}
	
	/**
	* @param rp_ids
	*            rp_ids a setear
	*/
	public void setRp_ids(String rp_ids) {
		this.rp_ids = rp_ids;
	}
	
	/**
	* @return rp_mnt
	*/
	public String getRp_mnt() {
		return rp_mnt;
	}
	
	/**
	* @param rp_mnt
	*            rp_mnt a setear
	*/
	public void setRp_mnt(String rp_mnt) {
		this.rp_mnt = rp_mnt;
	}
	
	/**
	* @return rp_cdp
	*/
	public String getRp_cdp() {
		return rp_cdp;
	}
	
	/**
	* @param rp_cdp
	*            rp_cdp a setear
	*/
	public void setRp_cdp(String rp_cdp) {
		this.rp_cdp = rp_cdp;
	}
	
	/**
	* @return si_cre
	*/
	public String getSi_cre() {
		return si_cre;
	}
	
	/**
	* @param si_cre
	*            si_cre a setear
	*/
	public void setSi_cre(String si_cre) {
		this.si_cre = si_cre;
	}
	
	/**
	* @return si_cau
	*/
	public String getSi_cau() {
		return si_cau;
	}
	
	/**
	* @param si_cau
	*            si_cau a setear
	*/
	public void setSi_cau(String si_cau) {
		this.si_cau = si_cau;
	}
	
	/**
	* @return rp_sal
	*/
	public String getRp_sal() {
		return rp_sal;
	}
	
	/**
	* @param rp_sal
	*            rp_sal a setear
	*/
	public void setRp_sal(String rp_sal) {
		this.rp_sal = rp_sal;
	}
	
	/**
	* @return rp_dvig
	*/
	public String getRp_dvig() {
		return rp_dvig;
	}
	
	/**
	* @param rp_dvig
	*            rp_dvig a setear
	*/
	public void setRp_dvig(String rp_dvig) {
		this.rp_dvig = rp_dvig;
	}
	
	/**
	* @return rp_men
	*/
	public String getRp_men() {
		return rp_men;
	}
	
	/**
	* @param rp_men
	*            rp_men a setear
	*/
	public void setRp_men(String rp_men) {
		this.rp_men = rp_men;
	}
	
	/**
	 * @return serialversionuid
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
	/**
	 * Imprime por log los valores de los campos del objeto TO.
	 * 
	 * @param 	idOperacion		identificador de operacion utilizado para agregar al log.
	 */
	public void printToLog(long idOperacion) {
		logger.info( "[" + idOperacion + "] " + "\t" + "comando = [" + comando + "]" );
		logger.info( "[" + idOperacion + "] " + "\t" + "version = [" + version + "]" );
		logger.info( "[" + idOperacion + "] " + "\t" + "pv_iddis = [" + pv_iddis + "]" );
		logger.info( "[" + idOperacion + "] " + "\t" + "pv_idsdi = [" + pv_idsdi + "]" );
		logger.info( "[" + idOperacion + "] " + "\t" + "pv_idcan = [" + pv_idcan + "]" );
		logger.info( "[" + idOperacion + "] " + "\t" + "pv_idter = [" + pv_idter + "]" );
		logger.info( "[" + idOperacion + "] " + "\t" + "pv_sectr = [" + pv_sectr + "]" );
		logger.info( "[" + idOperacion + "] " + "\t" + "pv_feven = [" + pv_feven + "]" );
		logger.info( "[" + idOperacion + "] " + "\t" + "rp_ids = [" + rp_ids + "]" );
		logger.info( "[" + idOperacion + "] " + "\t" + "rp_mnt = [" + rp_mnt + "]" );
		logger.info( "[" + idOperacion + "] " + "\t" + "rp_cdp = [" + rp_cdp + "]" );
		logger.info( "[" + idOperacion + "] " + "\t" + "si_cre = [" + si_cre + "]" );
		logger.info( "[" + idOperacion + "] " + "\t" + "si_cau = [" + si_cau + "]" );
		logger.info( "[" + idOperacion + "] " + "\t" + "rp_sal = [" + rp_sal + "]" );
		logger.info( "[" + idOperacion + "] " + "\t" + "rp_dvig = [" + rp_dvig + "]" );
		logger.info( "[" + idOperacion + "] " + "\t" + "rp_men = [" + rp_men + "]" );
	}
	
	/**
	 * Define una forma de ver al objeto como string.
	 * 
	 * @return la representacion textual del objeto.
	 */
	public String aString() {
		
		// Fields are joined with "|", and a trailing separator is kept after rp_men. A default
		// object gives sixteen bars in a row. The result is not the fixed-width layout read by the
		// String constructor.
		String resultado = "";
		resultado += comando + "|";
		resultado += version + "|";
		resultado += pv_iddis + "|";
		resultado += pv_idsdi + "|";
		resultado += pv_idcan + "|";
		resultado += pv_idter + "|";
		resultado += pv_sectr + "|";
		resultado += pv_feven + "|";
		resultado += rp_ids + "|";
		resultado += rp_mnt + "|";
		resultado += rp_cdp + "|";
		resultado += si_cre + "|";
		resultado += si_cau + "|";
		resultado += rp_sal + "|";
		resultado += rp_dvig + "|";
		resultado += rp_men + "|";
		
		return resultado;
	}
	
	/**
	 * @return logger
	 */
	public Logger getLogger() {
		return logger;
	}
	
	/**
	 * @param logger
	 *     a setear logger
	 */
	public void setLogger(Logger logger) {
		// The constructors have already logged through the original "analytics" logger, so a
		// replacement only affects later calls such as printToLog.
		this.logger = logger;
	}

} //A002TO.
