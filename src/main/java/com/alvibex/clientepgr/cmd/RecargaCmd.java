package com.alvibex.clientepgr.cmd;

import com.alvibex.clientepgr.model.A001TO;
import com.alvibex.clientepgr.model.A002TO;
import com.alvibex.clientepgr.model.R001TO;
import com.alvibex.clientepgr.model.R002TO;
import com.alvibex.clientepgr.model.RemoteHostTO;

import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Recibe como parametros el remotehost to como tambien el Objeto r001. La
 * salida se entregara un objeto A002 indicando si la recarga fue acepta o
 * rechazada, tambien incluira el mensaje como salio.
 * <p>
 * Esta clase implementa el procesamiento de una recarga recibida por el
 * servidor a traves del socket. Las invocaciones a esta clase se haran en
 * cadena donde se debaran enviar los prmetros uno a la clase Fase1Cmd y el
 * segundo a la clase Fase2Cmd
 * <p>
 * Parametros de entrada desde Fase1Cmd: R001
 *
 * Parametros de salida: A002
 */
public class RecargaCmd implements Command {

    private R001TO r001to;
    private A001TO a001to;
    private R002TO r002to;
    private A002TO a002to;
    private boolean success;
    private long idOperacion;
    private RemoteHostTO remoteto;
    Logger logger = LoggerFactory.getLogger("analytics");

    @Override
    public void execute() {
        // A null R001 is checked first, then a negative idOperacion. Either ends with success
        // false without contacting the host.
        try {
            if (this.getR001to() == null) {
                this.logger.info("[" + idOperacion
                        + "] "
                        + "Objeto R001 nulo o invalido;");
                this.setSuccess(false);
            } else {
                // Zero is accepted; only negative ids are rejected.
                if (this.getIdOperacion() < 0) {
                    this.logger.info("[" + idOperacion
                            + "] "
                            + "Id Operacion invalido;");
                    this.setSuccess(false);
                } else {
                    // Llamada a la 1era fase
                    Fase1Cmd fase1 = new Fase1Cmd();
                    // Both phases get the same host and operation id, so their log lines share the
                    // same [id] prefix.
                    fase1.setRemoteHostTO(remoteto);
                    fase1.setIdOperacion(idOperacion);
                    fase1.setR001to(this.getR001to());
                    fase1.execute();
                    // Holds phase one's result until phase two overwrites it.
                    this.setSuccess(fase1.isSuccess());

                    // Phase two runs only when phase one built an A001. Otherwise a001to, r002to
                    // and a002to stay null.
                    if (fase1.isSuccess()) {
                        // Si la respuesta de la fase 1 es valida se pasa
                        // a la 2da fase
                        fase1.getA001to().printToLog(idOperacion);
                        this.setA001to(fase1.getA001to());
                        Fase2Cmd fase2 = new Fase2Cmd();
                        fase2.setRemoteHostTO(remoteto);
                        fase2.setIdOperacion(idOperacion);
                        fase2.setA001to(fase1.getA001to());
                        fase2.execute();
                        // Null when the A001 code was not "00", because phase two then sends no
                        // confirmation.
                        this.setR002to(fase2.getR002to());
                        this.setA002to(fase2.getA002to());
                        // True only when the confirmation round trip completed. A rejected A001
                        // still yields an A002, but with success false.
                        this.setSuccess(fase2.isSuccess());
                    }
                }
            }
        } catch (Exception ex) {
            // Logged and not rethrown. Success keeps the last value set before the exception.
            java.util.logging.Logger.getLogger(RecargaCmd.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public R001TO getR001to() {
        return r001to;
    }

    public void setR001to(R001TO r001to) {
        this.r001to = r001to;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getIdOperacion() {
        return idOperacion;
    }

    public void setIdOperacion(long idOperacion) {
        this.idOperacion = idOperacion;
    }

    public A002TO getA002to() {
        return a002to;
    }

    public void setA002to(A002TO a002to) {
        this.a002to = a002to;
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

    public RemoteHostTO getRemoteto() {
        return remoteto;
    }

    public void setRemoteto(RemoteHostTO remoteto) {
        this.remoteto = remoteto;
    }

}
