package com.alvibex.clientepgr.cmd;

import com.alvibex.clientepgr.model.A001TO;
import com.alvibex.clientepgr.model.A002TO;
import com.alvibex.clientepgr.model.R002TO;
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
 * Esta clase implementa una tarea que realiza la segunda fase de la comunicacion con el servidor remoto donde:
 * - Enviara el Object R002 (confirmacion del vaucher emitido por el servidor remoto) si el codigo de respuesta del A001 lo permite
 * - Recibira el Object A002 que representa el vaucher recibido por el servidor remoto
 * Para el uso de esta tarea se deberan establecer unos parametros de entrada incluyendo el Object A001
 * La respuesta del host se guarda como cadena de caracteres, a partir de la cual se construye el A002
 */
public class Fase2Cmd implements Command {
    private A001TO a001to;
    private R002TO r002to;
    private A002TO a002to;
    private long idOperacion;
    private String strResponse;
    // Parametros de configuracion
    private RemoteHostTO remoteHostTO;
    private Socket socket;
    private DataInputStream input;
    private DataOutputStream output;
    private InputStreamReader inreader;
    private BufferedReader stdin;
    private boolean success;

    Logger logger = LoggerFactory.getLogger("analytics");
    

    /**
     * Configured entirely through setters. remoteHostTO, idOperacion and a001to must be set before
     * execute.
     */
    public Fase2Cmd() {
    }

    /**
     * a001to and its si_cre must be non-null. The comparison sits outside both try blocks, so a
     * null there propagates to the caller.
     */
    @Override
    public void execute() {
        // Si la respuesta del a001 es correcta se da confirmacion de la transaccion
        if (this.getA001to().getSi_cre().equalsIgnoreCase("00")) {
            // Only si_cre "00" triggers the R002 confirmation round trip. The A002 is then parsed
            // from the host's reply.
            try {
                this.logger.info("[" + idOperacion
                        + "] "
                        + "Codigo de respuesta = ["
                        + this.getA001to().getSi_cre() + "] --> se enviara confirmacion");
                // Crear el objeto R002TO con los datos recibidos por el A001TO
                this.r002to = new R002TO(this.getA001to(), this.getIdOperacion());
                // Enviar el Objeto R002 y recibir una respuesta en forma de string
                this.setStrResponse(this.send(this.getR002to(), idOperacion));
                // convertir la cadena de caracteres recibida en el objeto 
                // A002TO.
                this.a002to = new A002TO(this.getStrResponse(), idOperacion);

                this.logger.info("[" + idOperacion
                        + "] "
                        + "Objeto A002TO recibido:");
                this.getA002to().printToLog(idOperacion);
                // True only when the confirmation was sent and its reply parsed into an A002.
                this.setSuccess(true);
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(Fase2Cmd.class.getName()).log(Level.SEVERE, null, ex);
                this.setSuccess(false);
            }
        } else {
            try {
                // Si la respuesta del A001 no es correcta no se envia
                // confirmacion y se arma el A002 a partir del A001
                this.logger.info("[" + idOperacion
                        + "] "
                        + "Codigo de respuesta = ["
                        + this.getA001to().getSi_cre() + "] --> "
                        + "no se enviara confirmacion");

                // Without confirmation the A002 is built from the A001, so an A002 is still
                // produced unless construction throws.
                this.setA002to(new A002TO(this.getA001to(), idOperacion));

                this.logger.info("[" + idOperacion
                        + "] "
                        + "Objeto A002TO de salida:");
                this.getA002to().printToLog(idOperacion);
                // Success stays false even though an A002 exists. Callers tell a rejected recharge
                // apart by reading the A002 content.
                this.setSuccess(false);
            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(Fase2Cmd.class.getName()).log(Level.SEVERE, null, ex);
                this.setSuccess(false);
            }
        }
        // Logged on every path, including after a caught exception.
        this.logger.info("[" + idOperacion
                + "] "
                + "Metodo finalizado correctamente");
    }

    /**
     * Se encarga de cerrar el soket con el servidor remoto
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
     * <p>
     * Unlike phase one, a failure to close also sets success false before rethrowing.
     *
     * @throws Exception
     */
    private void closeConecction(long idOperacion) throws Exception {
        try {
            input.close();
            output.close();
            socket.close();
            socket = null;
            this.logger.info("[" + idOperacion
                    + "] "
                    + "Conexion con servidor remoto cerrada");
        } catch (IOException e) {
            this.setSuccess(false);
            throw e;
        }

    }

    /**
     * Se encarga de crear y configurar el socket, los input, output y el
     * buffer de teclado
     * <p>
     * Every failure sets success false before being rethrown, so a failed open is visible through
     * isSuccess.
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

            this.socket = new Socket(remoteHostTO.getServer(), remoteHostTO.getPort());
        } catch (ConnectException e) {
            this.logger.info("[" + idOperacion
                    + "] "
                    + "Conexion rechazada");
            this.setSuccess(false);
            throw e;
        } catch (UnknownHostException e) {
            this.logger.info("[" + idOperacion
                    + "] "
                    + "No se puede determinar la IP");
            this.setSuccess(false);
            throw e;
        } catch (IOException e) {
            this.logger.info("[" + idOperacion
                    + "] "
                    + "Ocurrio un error I/O al crear el socket");
            this.setSuccess(false);
            throw e;
        } catch (SecurityException e) {
            this.logger.info("[" + idOperacion
                    + "] "
                    + "Existe un controlador de seguridad que no permite crear el socket");
            this.setSuccess(false);
            throw e;
        } catch (Exception e) {
            this.logger.info("[" + idOperacion
                    + "] "
                    + "Otro error que no permite crear el socket");
            this.setSuccess(false);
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
            this.setSuccess(false);
            throw e;
        } catch (IOException e) {
            this.setSuccess(false);
            throw e;
        }
    }

    /**
     * Recibe un objeto en vacio y lo envia al servidor remoto establecido,
     * y recibe y devuelve una cadena de caracteres como repuesta
     * <p>
     * Writes the message once, reads until a framing rule matches or the stream ends, and closes
     * the connection on every path.
     *
     * @throws Exception
     */
    public String send(Object object, long idOperacion) throws Exception {
        String response = "";

        openConecction(idOperacion);

        try {
            // toString of the object is the wire format, encoded with the platform default
            // charset.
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
            // Reads one character at a time so each framing check sees the reply as soon as it
            // reaches the expected length.
            BufferedReader inFromServer = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            int aux = 0;
            // Only a fallback; for an A002 it is replaced by the length field read at 106
            // characters.
            int largoMensaje = 300; // proximo largo esperado para a002, por defecto se asigna 300
            String codigoA001Vaucher = "00"; // codigo de respuesta A001 para cuando la respuesta sea correcta
            while ((aux = inFromServer.read()) >= 0) {
                response += (char) aux;

                
                // verificar que la respuesta sea A001 de error o A010 sin error
                // en caso de error en la comunicacion no se leera bien el largo
                // del mensaje y retornara todo el buffer
                if (response.length() >= 90 && response.substring(0, 4).equalsIgnoreCase("A001")||
                    response.length() >= 85 && response.substring(0, 4).equalsIgnoreCase("A010")  ){
                    
                    // An A001 is complete at 90 characters and an A010 at 85.
                    break;
                }
                // verificar que la respuesta sea una A002 con cod_respuesta 00 y luego
                // verificar el largo del mensaje
                if (response.length() == 103 && response.substring(0, 4).equalsIgnoreCase("A002")) {
                    // Positions 82-83 hold the response code. Any code other than "00" ends the
                    // read at 103 characters.
                    if(response.substring(82, 84).equalsIgnoreCase(codigoA001Vaucher)) {
                        // codigo correcto: se sigue leyendo hasta obtener el largo del mensaje
                    } else {
                        break;
                    }
                } else {
                    // el largo del resto del mensaje esta en las posiciones 103-106;
                    // se espera hasta completar 106 + largo caracteres
                    if (response.length() == 106 && response.substring(0, 4).equalsIgnoreCase("A002")) {
                        // E.g. "150" sets the end at 256 characters. Non-digits throw
                        // NumberFormatException, which the generic catch logs and rethrows.
                        largoMensaje = Integer.parseInt(response.substring(103, 106));
                    } else {
                        // With the default of 300 this would be 406 characters.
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

    public A001TO getA001to() {
        return a001to;
    }

    public void setA001to(A001TO a001to) {
        this.a001to = a001to;
    }

    public R002TO getR002to() {
        return r002to;
    }

    public void setR002to(R002TO r002to) {
        this.r002to = r002to;
    }

    public A002TO getA002to() {
        return a002to;
    }

    public void setA002to(A002TO a002to) {
        this.a002to = a002to;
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

    public RemoteHostTO getRemoteHostTO() {
        return remoteHostTO;
    }

    public void setRemoteHostTO(RemoteHostTO remoteHostTO) {
        this.remoteHostTO = remoteHostTO;
    }

    public Socket getSocket() {
        return socket;
    }

    /**
     * A socket set here is replaced by the next send, which always opens its own.
     */
    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    public DataInputStream getInput() {
        return input;
    }

    public void setInput(DataInputStream input) {
        this.input = input;
    }

    public DataOutputStream getOutput() {
        return output;
    }

    public void setOutput(DataOutputStream output) {
        this.output = output;
    }

    public InputStreamReader getInreader() {
        return inreader;
    }

    public void setInreader(InputStreamReader inreader) {
        this.inreader = inreader;
    }

    public BufferedReader getStdin() {
        return stdin;
    }

    public void setStdin(BufferedReader stdin) {
        this.stdin = stdin;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    
}
