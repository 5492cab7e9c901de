package com.alvibex.clientepgr.cmd;

import com.alvibex.clientepgr.model.A001TO;
import com.alvibex.clientepgr.model.R001TO;
import com.alvibex.clientepgr.model.RemoteHostTO;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Phase one of a recharge. It validates the R001, sends it over a fresh socket and parses the
 * reply into an A001. Success is set true only after the A001 is built.
 */
public class Fase1Cmd implements Command {

    private RemoteHostTO remoteHostTO;
    private Socket socket;
    private DataInputStream input;
    private DataOutputStream output;
    private InputStreamReader inreader;
    private BufferedReader stdin;
    private long idOperacion;
    private String strResponse;
    private R001TO r001to;
    private A001TO a001to;
    private boolean success;
    Logger logger = LoggerFactory.getLogger("analytics");

    @Override
    public void execute() {
        // isValid must return 0 for the R001 to be sent. Exceptions are logged and not rethrown,
        // so callers must check isSuccess, which is never set true on an exception path.
        try {
            // Validar R001
            if (this.getR001to().isValid(idOperacion) == 0) {
                // Escribir R001 al log
                this.r001to.printToLog(idOperacion);
                // Enviar R001 y recibir respuesta
                this.setStrResponse(this.send(this.r001to, idOperacion));
                // Convertir respuesta en objeto a001
                this.a001to = new A001TO(this.getStrResponse(), idOperacion);
                // Reached only when send returned and the A001TO constructor did not throw.
                this.setSuccess(true);
            } else {
                this.logger.info("[" + this.idOperacion + "] "
                        + "Objeto R001 no enviado;");
                this.setSuccess(false);
            }
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(Fase1Cmd.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Se encarga de cerrar el socket con el servidor remoto
     */
    public void stopConecction(long idOperacion) {
        try {
            // Cerrar conexion con el servidor remoto.
            closeConecction(idOperacion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Se encarga de cerrar el soket con el servidor remoto
     *
     * @throws Exception
     */
    private void closeConecction(long idOperacion) throws Exception {
        // Streams are closed before the socket. If any close throws, socket stays non-null and the
        // log line is skipped.
        try {
            input.close();
            output.close();
            socket.close();
            socket = null;
            this.logger.info("[" + idOperacion
                    + "] "
                    + "Conexion con servidor remoto cerrada");
        } catch (IOException e) {
            throw e;
        }

    }

    /**
     * Se encarga de crear y configurar el socket, los input, output y el buffer
     * de teclado
     *
     * @throws Exception
     */
    private void openConecction(long idOperacion) throws Exception {
        try {
            this.logger.info("[" + idOperacion
                    + "] "
                    + "Abriendo conexion con servidor remoto: IP = ["
                    + remoteHostTO.getServer() + "] - PUERTO = ["
                    + remoteHostTO.getPort() + "]");

            // A new connection is opened on every send. Each failure type gets its own log message
            // and is rethrown unchanged.
            this.socket = new Socket(remoteHostTO.getServer(), remoteHostTO.getPort());
        } catch (ConnectException e) {
            this.logger.info("[" + idOperacion
                    + "] "
                    + "Conexion rechazada");
            throw e;
        } catch (UnknownHostException e) {
            this.logger.info("[" + idOperacion
                    + "] "
                    + "No se puede determinar la IP");
            throw e;
        } catch (IOException e) {
            this.logger.info("[" + idOperacion
                    + "] "
                    + "Ocurrio un error I/O al crear el socket");
            throw e;
        } catch (SecurityException e) {
            this.logger.info("[" + idOperacion
                    + "] "
                    + "Existe un controlador de seguridad que no permite crear el socket");
            throw e;
        } catch (Exception e) {
            this.logger.info("[" + idOperacion
                    + "] "
                    + "Otro error que no permite crear el socket");
            throw e;
        }
        try {
            // getTimeOut is in seconds: 30 gives a 30000 ms read timeout, after which read throws
            // SocketTimeoutException.
            socket.setSoTimeout(remoteHostTO.getTimeOut() * 1000);    // MILISEGUNDOS = SEGUNDOS * 1000
            input = new DataInputStream(socket.getInputStream());
            output = new DataOutputStream(socket.getOutputStream());
            inreader = new InputStreamReader(System.in);
            stdin = new BufferedReader(inreader);
        } catch (SocketException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Recibe un objeto en vacio y lo envia al servidor remoto establecido, y
     * recibe y devuelve una cadena de caracteres como repuesta
     *
     * @throws Exception
     */
    public String send(Object object, long idOperacion) throws Exception {
        // Writes the message once, reads until a framing rule below matches or the stream ends,
        // and closes the connection on every path.
        String response = "";
        openConecction(idOperacion);
        try {
            // toString of the object is the wire format. getBytes without an argument uses the
            // platform default charset.
            output.write(object.toString().getBytes());
            this.logger.info("[" + idOperacion
                    + "] "
                    + "Mensaje   ["
                    + object.toString() + "]"
                    + " enviado exitosamente");
        } catch (IOException e) {
            this.logger.info("[" + idOperacion
                    + "] "
                    + "Error al enviar el objeto al host");
            this.setSuccess(false);
            this.stopConecction(idOperacion);
            throw e;
        }
        // Recibir la respuesta del servidor remoto
        try {
            // Characters are read one at a time through a new reader over the socket stream, not
            // through the input field.
            BufferedReader inFromServer = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            int aux = 0;
            // Only a fallback; for an A002 it is replaced by the length field parsed at 106
            // characters.
            int largoMensaje = 300; // proximo largo esperado para a002, por defecto se asigna 300
            String codigoA001Vaucher = "00";    // codigo de respuesta A001 para cuando la respuesta sea correcta
            // Stops when read returns -1 (end of stream) or a check below breaks out. Checks run
            // after every character.
            while ((aux = inFromServer.read()) >= 0) {
                response += (char) aux;

                // verificar que la respuesta sea A001 de error o A010 sin error
                // en caso de error en la comunicacion no se leera bien el largo
                // del mensaje y retornara todo el buffer
                if (response.length() >= 90 && response.substring(0, 4).equalsIgnoreCase("A001")
                        || response.length() >= 85 && response.substring(0, 4).equalsIgnoreCase("A010")) {

                    // An A001 is complete at 90 characters and an A010 at 85, so the reply is
                    // returned as soon as it reaches that length.
                    break;
                }
                // verificar que la respuesta sea una A002 con cod_respuesta 00 y luego
                // verificar el largo del mensaje
                if (response.length() == 103 && response.substring(0, 4).equalsIgnoreCase("A002")) {
                    // Positions 82-83 of an A002 hold the response code. Any code other than "00"
                    // ends the read at 103 characters.
                    if (response.substring(82, 84).equalsIgnoreCase(codigoA001Vaucher)) {
                        // codigo correcto: se sigue leyendo hasta obtener el largo del mensaje
                    } else {
                        break;
                    }
                } else {
                    // At 106 characters the three digits at 103-105 give the remaining length,
                    // e.g. "150". Non-digits throw NumberFormatException, which the generic catch
                    // logs and rethrows.
                    if (response.length() == 106 && response.substring(0, 4).equalsIgnoreCase("A002")) {
                        // el largo del resto del mensaje esta en las posiciones 103-106
                        largoMensaje = Integer.parseInt(response.substring(103, 106));
                    } else {
                        // A full A002 is 106 header characters plus largoMensaje: with "150" the
                        // read stops at 256.
                        if (response.length() == (106 + largoMensaje) && response.substring(0, 4).equalsIgnoreCase("A002")) {
                            break;
                        }
                    }
                }
            }
            this.logger.info("[" + idOperacion
                    + "] "
                    + "Respuesta ["
                    + response + "]"
                    + " recibida correctamente");
            return response;
        } catch (SocketTimeoutException e) {
            this.logger.info("[" + idOperacion
                    + "] "
                    + "Tiempo de espera agotado");
            this.setSuccess(false);
            throw e;
        } catch (ConnectException e) {
            this.logger.info("[" + idOperacion
                    + "] "
                    + "Conexion rechazada");
            this.setSuccess(false);
            throw e;
        } catch (IOException e) {
            this.logger.info("[" + idOperacion
                    + "] "
                    + "Error al recibir la respuesta");
            this.setSuccess(false);
            throw e;
        } catch (Exception e) {
            this.logger.info(e.toString());
            this.setSuccess(false);
            throw e;
        } finally {
            // Runs after the return or a rethrow. An exception thrown while closing replaces the
            // pending one.
            closeConecction(idOperacion);
        }
    }

    public RemoteHostTO getRemoteHostTO() {
        return remoteHostTO;
    }

    public void setRemoteHostTO(RemoteHostTO remoteHostTO) {
        this.remoteHostTO = remoteHostTO;
    }

    public long getIdOperacion() {
        return idOperacion;
    }

    public void setIdOperacion(long idOperacion) {
        this.idOperacion = idOperacion;
    }

    public String getStrResponse() {
        return strResponse;
    }

    public void setStrResponse(String strResponse) {
        this.strResponse = strResponse;
    }

    public R001TO getR001to() {
        return r001to;
    }

    public void setR001to(R001TO r001to) {
        this.r001to = r001to;
    }

    public A001TO getA001to() {
        return a001to;
    }

    public void setA001to(A001TO a001to) {
        this.a001to = a001to;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
