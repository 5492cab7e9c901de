/*
 * Runs the HostRecargas server as a child JVM on a free loopback port, reads its port from the
 * first line it prints, and sends recharges through RecargaCmd and Fase1Cmd, checking the replies.
 * The host is started once for the whole class, so its balances and confirmation counter carry
 * over from test to test. This is why each test uses its own subscriber number. A daemon thread
 * keeps copying the host's output into salidaHost, so a test can check that a subscriber never
 * showed up in it. The last test replaces the host with an in-test socket that sends a reply one
 * character short.
 */
package com.alvibex.clientepgr.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvibex.clientepgr.dao.TCPDAO;
import com.alvibex.clientepgr.model.R001TO;
import com.alvibex.clientepgr.model.RemoteHostTO;
import com.alvibex.utils.DateUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Recargas contra el stand-in del host, stubs/HostRecargas.java, en un puerto libre de loopback.
 */
class RecargaCmdTest {

    static Process host;
    static RemoteHostTO remoteto;
    /**
     * Copy-on-write because the reader thread appends while a test thread streams over it.
     */
    static final List<String> salidaHost = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void iniciarHost() throws IOException {
        // The argument "0" makes the host bind an ephemeral port. The stub path is relative, so
        // the JVM must run from the project root. stderr is merged so a single pipe carries
        // everything.
        host = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/HostRecargas.java", "0").redirectErrorStream(true).start();
        BufferedReader salida = new BufferedReader(new InputStreamReader(host.getInputStream()));
        // readLine blocks until the host has bound and printed its port. For example, "...puerto
        // 40123" gives the text after the last space, 40123.
        String linea = salida.readLine();
        remoteto = new RemoteHostTO("localhost", "localhost", Integer.parseInt(linea.substring(linea.lastIndexOf(' ') + 1)), 5);
        // The pipe has to keep being drained or the host could block on its own prints. Daemon
        // status keeps this thread from holding the JVM open.
        Thread lector = new Thread(() -> salida.lines().forEach(salidaHost::add));
        lector.setDaemon(true);
        lector.start();
    }

    @AfterAll
    static void detenerHost() {
        host.destroy();
    }

    // Armado como en test.main
    static R001TO r001(String abonado, String monto) {
        // Short values are given on purpose, because isValid pads them to the wire widths. The
        // date field takes the current time as 14 digits.
        R001TO r001 = new R001TO();
        r001.setVersion("1");
        r001.setPv_iddis("1002");
        r001.setPv_idsdi("000001");
        r001.setPv_idcan("000001");
        r001.setPv_idter("000000000001");
        r001.setPv_sectr("01");
        r001.setPv_feven(DateUtilities.getString(DateUtilities.now(), "yyyyMMddHHmmss"));
        r001.setRp_cdp("0001");
        r001.setRp_mnt(monto);
        r001.setRp_ids(abonado);
        return r001;
    }

    static RecargaCmd recargar(String abonado, String monto) {
        RecargaCmd recarga = new RecargaCmd();
        recarga.setIdOperacion(12345678L);
        recarga.setRemoteto(remoteto);
        recarga.setR001to(r001(abonado, monto));
        recarga.execute();
        return recarga;
    }

    @Test
    void recargaAceptadaSumaAlSaldo() {
        // The host adds each confirmed amount to the subscriber's balance and prints it as 8
        // digits. Starting from 0, 3000 gives 00003000. A second recharge of 2500 gives 5500.
        RecargaCmd recarga = recargar("64296947", "3000");
        assertTrue(recarga.isSuccess());
        assertEquals("00", recarga.getA002to().getSi_cre());
        assertEquals("00003000", recarga.getA002to().getRp_sal());
        assertEquals("Recarga de $3000 realizada. Saldo actual: $3000", recarga.getA002to().getRp_men());

        recarga = recargar("64296947", "2500");
        assertTrue(recarga.isSuccess());
        assertEquals("00005500", recarga.getA002to().getRp_sal());
    }

    @Test
    void recargaDeMontoCeroEsRechazadaSinConfirmacion() {
        // The host rejects a zero amount with si_cre 01 and confirmation 000000. No R002 follows,
        // so the A002 is built from the A001: its command stays A001 and si_cau is all zeros.
        RecargaCmd recarga = recargar("71111111", "0");
        assertFalse(recarga.isSuccess());
        assertNull(recarga.getR002to());
        assertEquals("A001", recarga.getA002to().getComando());
        assertEquals("01", recarga.getA002to().getSi_cre());
        assertEquals("00000000", recarga.getA002to().getSi_cau());
    }

    @Test
    void r001InvalidoNoLlegaAlHost() {
        // The amount "30a0" fails validation, so nothing is sent. The host prints every message it
        // receives, so the subscriber must be absent from its output.
        RecargaCmd recarga = recargar("72222222", "30a0");
        assertFalse(recarga.isSuccess());
        assertNull(recarga.getA001to());
        assertTrue(salidaHost.stream().noneMatch(linea -> linea.contains("72222222")));
    }

    @Test
    void tcpdaoDevuelveElA001() throws Exception {
        R001TO r001 = r001("73333333", "1000");
        // Called only for its side effect of padding the fields, so that toString gives the
        // 82-character wire form.
        r001.isValid(1L);
        String a001 = new TCPDAO(remoteto).send(r001, 1L);
        // 4 + 78 echoed + 2 si_cre + 6 si_cpr = 90. The first 84 characters must echo the body
        // with 00, since 1000 is non-zero.
        assertEquals(90, a001.length());
        assertEquals("A001" + r001.toString().substring(4) + "00", a001.substring(0, 84));
    }

    @Test
    void a001CortadoPorElHostNoEsExitoso() throws Exception {
        try (ServerSocket servidor = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Host que responde un A001 de 89 caracteres y cierra la conexion
            new Thread(() -> {
                try (Socket socket = servidor.accept()) {
                    // Reads the full 82-character R001, then sends a 5-digit confirmation: 4 + 78
                    // + 2 + 5 = 89. The socket closes when try-with-resources ends, so no more
                    // bytes come.
                    String r001 = new String(socket.getInputStream().readNBytes(82), StandardCharsets.US_ASCII);
                    socket.getOutputStream().write(("A001" + r001.substring(4) + "00" + "00001").getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                }
            }).start();
            Fase1Cmd fase1 = new Fase1Cmd();
            fase1.setRemoteHostTO(new RemoteHostTO("localhost", "localhost", servidor.getLocalPort(), 5));
            fase1.setIdOperacion(1L);
            fase1.setR001to(r001("74444444", "1000"));
            fase1.execute();
            assertFalse(fase1.isSuccess());
        }
    }
}
