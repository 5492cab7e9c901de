/*
 * Starts an Apache MINA SSHD server on loopback port 22, which must be free and on Unix usually
 * needs privileges. It uses password login, and a command factory runs each requested command as a
 * local shell process. user.home is pointed at a temporary folder whose known_hosts trusts the
 * server's generated key for "localhost", and it is restored once the tests end. The tests then
 * check the text test.exeComando returns.
 */
package com.alvibex.clientepgr.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * test.exeComando contra un servidor SSH en el puerto 22 de loopback, con user.home apuntando a una
 * carpeta temporal cuyo .ssh/known_hosts tiene la clave del servidor para localhost.
 */
class ExeComandoTest {

    static SshServer sshd;
    /**
     * Holds the real user.home so it can be restored.
     */
    static String home;
    @TempDir
    static Path carpeta;

    @BeforeAll
    static void iniciarServidor() throws Exception {
        SimpleGeneratorHostKeyProvider claves = new SimpleGeneratorHostKeyProvider();
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(22);
        sshd.setKeyPairProvider(claves);
        // Any user name is accepted, but only one fixed password.
        sshd.setPasswordAuthenticator((usuario, clave, sesion) -> "secreta".equals(clave));
        sshd.setCommandFactory(new ProcessShellCommandFactory());
        sshd.start();
        Files.createDirectories(carpeta.resolve(".ssh"));
        Files.writeString(carpeta.resolve(".ssh/known_hosts"),
                "localhost " + PublicKeyEntry.toString(claves.loadKeys(null).iterator().next().getPublic()) + "\n");
        home = System.getProperty("user.home");
        System.setProperty("user.home", carpeta.toString());
    }

    @AfterAll
    static void detenerServidor() throws Exception {
        System.setProperty("user.home", home);
        sshd.stop();
    }

    @Test
    void comandoDevuelveSuSalidaTrasElSeparador() {
        String resultado = test.exeComando("psd", "localhost", "secreta", "echo hola", "previo\n");
        // The last argument is prefixed to the result, followed by a dashed separator line and the
        // command output.
        assertTrue(resultado.startsWith("previo\n-------------\nhola\n"), resultado);
    }

    @Test
    void salidaLargaLlegaSinCortes() {
        String resultado = test.exeComando("psd", "localhost", "secreta", "seq 1 1000", "previo\n");
        StringBuilder esperado = new StringBuilder("previo\n-------------\n");
        for (int i = 1; i <= 1000; i++) {
            esperado.append(i).append('\n');
        }
        // Exact equality checks that all 3893 bytes of output (9×2 + 90×3 + 900×4 + 5) arrive
        // without truncation.
        assertEquals(esperado.toString(), resultado);
    }

    @Test
    void claveErradaDejaElResultadoIgual() {
        // A rejected login returns the prefix alone, with no separator.
        assertEquals("previo\n", test.exeComando("psd", "localhost", "errada", "echo hola", "previo\n"));
    }
}
