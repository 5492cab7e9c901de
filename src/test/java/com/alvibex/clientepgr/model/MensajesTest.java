/*
 * Builds R001, A001, R002 and A002 strings in their exact fixed widths. Parsing each one and
 * printing it back must give the same text, and input that is too short must throw. R001
 * validation pads short fields and returns the number of bad fields. isValidServer counts and
 * zero-fills what a truncated string lacks.
 */
package com.alvibex.clientepgr.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class MensajesTest {

	// R001 en sus anchos: comando, version, iddis, idsdi, idcan, idter, sectr, feven, ids, mnt, cdp
	static final String R001 = "R001" + "0001" + "1002" + "000001" + "000002" + "000000000003" + "000004"
			+ "20261216120000" + "64296947        " + "003000" + "0001";
	/**
	 * 82 + si_cre (2) + si_cpr (6) = 90 characters.
	 */
	static final String A001 = "A001" + R001.substring(4) + "00" + "123456";

	@Test
	void r001SeParseaYSeValida() throws Exception {
		assertEquals(R001, new R001TO(R001, LoggerFactory.getLogger("analytics")).toString());
		R001TO hecho = new R001TO();
		// Only the first 82 characters are parsed, so the trailing "resto" is ignored.
		hecho.makeR001(R001 + "resto");
		assertEquals(R001, hecho.toString());
		assertThrows(IndexOutOfBoundsException.class, () -> new R001TO(R001.substring(0, 81), hecho.getLogger()));

		R001TO r001 = new R001TO();
		r001.setVersion("1");
		r001.setPv_iddis("1002");
		r001.setPv_idsdi("1");
		r001.setPv_idcan("2");
		r001.setPv_idter("3");
		r001.setPv_sectr("4");
		r001.setPv_feven("20261216120000");
		r001.setRp_ids("64296947");
		r001.setRp_mnt("3000");
		r001.setRp_cdp("1");
		// Zero means no bad field. Numeric fields are left-padded with zeros ("1" becomes "0001"),
		// and the subscriber is right-padded with spaces to 16.
		assertEquals(0, r001.isValid(1L));
		assertEquals("0001", r001.getVersion());
		assertEquals("64296947        ", r001.getRp_ids());
		assertEquals(R001, r001.toString());

		r001.setRp_mnt("30a0");
		r001.setPv_idter("1234567890123");
		r001.setPv_feven("hoy");
		r001.setRp_ids("12345678901234567");
		// Four faults: a letter in the amount, a 13-digit idter (limit 12), a non-date feven, and
		// a 17-character subscriber (limit 16).
		assertEquals(4, r001.isValid(1L));
		// un R001 nuevo: diez campos nulos, cada uno una falta
		assertEquals(10, new R001TO().isValid(1L));
	}

	@Test
	void r001IsValidServerCuentaLosCamposQueFaltan() {
		R001TO r001 = new R001TO();
		assertEquals(0, r001.isValidServer(R001));
		// Ten characters cover the command, the version and part of the next field. Nine fields
		// count as missing, and those left out, such as idter and cdp, are zero-filled to their
		// widths.
		assertEquals(9, r001.isValidServer(R001.substring(0, 10)));
		assertEquals("0001", r001.getVersion());
		assertEquals("000000000000", r001.getPv_idter());
		assertEquals("0000", r001.getRp_cdp());
	}

	@Test
	void a001SeParseaYR002LoConfirma() throws Exception {
		A001TO a001 = new A001TO(A001, 1L);
		assertEquals("00", a001.getSi_cre());
		assertEquals("123456", a001.getSi_cpr());
		assertEquals("003000", a001.getRp_mnt());
		assertEquals(A001, a001.toString());
		// 89 characters is one short of the 90 an A001 needs.
		assertThrows(IndexOutOfBoundsException.class, () -> new A001TO(A001.substring(0, 89), 1L));

		R002TO r002 = new R002TO(a001, 1L);
		assertEquals("R002", r002.getComando());
		assertEquals("64296947        ", r002.getRp_ids());
		// R002 keeps the 78-character body and appends si_cpr, for 88 characters.
		assertEquals("R002" + R001.substring(4) + "123456", r002.toString());
	}

	@Test
	void a002SeParseaYSeArma() throws Exception {
		// 4 + 78 + 2 + 8 si_cau + 8 rp_sal + 3 rp_dvig = 103. A 3-digit message length and the
		// message follow it.
		String fijo = "A002" + R001.substring(4) + "00" + "00000007" + "00003000" + "030";
		// The length 005 takes "hola!" and drops "resto".
		A002TO a002 = new A002TO(fijo + "005" + "hola!resto", 1L);
		assertEquals("00000007", a002.getSi_cau());
		assertEquals("00003000", a002.getRp_sal());
		assertEquals("030", a002.getRp_dvig());
		assertEquals("hola!", a002.getRp_men());
		assertEquals("Sin Mensaje", new A002TO(fijo, 1L).getRp_men());
		// A length field that is not a number throws.
		assertThrows(NumberFormatException.class, () -> new A002TO(fijo + "x05hola!", 1L));

		A002TO rechazo = new A002TO(new A001TO("A001" + R001.substring(4) + "01" + "000000", 1L), 1L);
		assertEquals("01", rechazo.getSi_cre());
		assertEquals("00000000", rechazo.getSi_cau());
		A002TO codigo = new A002TO("05", new R001TO(R001, rechazo.getLogger()), 1L);
		assertEquals("05", codigo.getSi_cre());
		// aString joins the fields with '|'. Four empty fields follow si_cau when there is no
		// balance or message.
		assertEquals("R001|0001|1002|000001|000002|000000000003|000004|20261216120000|64296947        |003000|0001|05|00000000||||",
				codigo.aString());
	}
}
