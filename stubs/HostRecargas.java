// Stand-in del host de recargas: un servidor TCP pequeno para correr el cliente en esta maquina.
// No es el host real; esta escrito a partir de lo que el cliente envia y espera.
// Uso: java stubs/HostRecargas.java [puerto]   (por defecto 5100; con 0 toma un puerto libre)

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HostRecargas {

    private static final int DIAS_VIGENCIA = 30;
    // Recargas aceptadas y no confirmadas: numero de confirmacion (si_cpr) -> 78 caracteres del R001
    private static final Map<String, String> pendientes = new HashMap<>();
    // Saldo de cada abonado (rp_ids)
    private static final Map<String, Long> saldos = new HashMap<>();
    private static int confirmaciones = 0;
    private static int autorizaciones = 0;

    public static void main(String[] args) throws IOException {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 5100;
        try (ServerSocket servidor = new ServerSocket(puerto, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("Host de recargas escuchando en el puerto " + servidor.getLocalPort());
            while (true) {
                // Un mensaje por conexion, sin terminador: el comando indica su largo.
                try (Socket socket = servidor.accept()) {
                    socket.setSoTimeout(10000);
                    InputStream in = socket.getInputStream();
                    String comando = leer(in, 4);
                    String respuesta;
                    if (comando.equals("R001")) {
                        respuesta = solicitud(comando + leer(in, 78));
                    } else if (comando.equals("R002")) {
                        respuesta = confirmacion(comando + leer(in, 84));
                    } else {
                        System.out.println("Comando desconocido [" + comando + "]");
                        continue;
                    }
                    System.out.println("Respuesta [" + respuesta + "]");
                    socket.getOutputStream().write(respuesta.getBytes(StandardCharsets.US_ASCII));
                } catch (IOException | RuntimeException e) {
                    System.out.println("Error en la conexion: " + e);
                }
            }
        }
    }

    private static String leer(InputStream in, int largo) throws IOException {
        byte[] datos = in.readNBytes(largo);
        if (datos.length < largo) {
            throw new EOFException("mensaje incompleto");
        }
        return new String(datos, StandardCharsets.US_ASCII);
    }

    // R001 -> A001: los mismos 78 caracteres, si_cre (2) y si_cpr (6).
    private static String solicitud(String r001) {
        System.out.println("Recibido  [" + r001 + "]");
        String datos = r001.substring(4, 82);
        if (Long.parseLong(datos.substring(68, 74)) == 0) {
            return "A001" + datos + "01" + "000000";
        }
        String cpr = String.format("%06d", ++confirmaciones);
        pendientes.put(cpr, datos);
        return "A001" + datos + "00" + cpr;
    }

    // R002 -> A002: los mismos 78 caracteres, si_cre (2), si_cau (8), rp_sal (8), rp_dvig (3) y,
    // si fue aceptada, el largo del mensaje (3) y el mensaje.
    private static String confirmacion(String r002) {
        System.out.println("Recibido  [" + r002 + "]");
        String datos = r002.substring(4, 82);
        String r001 = pendientes.remove(r002.substring(82, 88));
        if (r001 == null) {
            return "A002" + datos + "02" + "00000000" + "00000000" + "000";
        }
        long monto = Long.parseLong(r001.substring(68, 74));
        long saldo = saldos.merge(r001.substring(52, 68), monto, Long::sum);
        String mensaje = "Recarga de $" + monto + " realizada. Saldo actual: $" + saldo;
        return "A002" + datos + "00" + String.format("%08d%08d%03d%03d", ++autorizaciones, saldo, DIAS_VIGENCIA, mensaje.length())
                + mensaje;
    }
}
