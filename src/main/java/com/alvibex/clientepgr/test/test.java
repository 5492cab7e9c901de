/*
 * Runs a recharge command against a remote host using a request filled in by hand, and separately
 * offers a helper that runs a shell command over SSH and collects its output. main builds the
 * command, attaches the host descriptor and the request record, then calls execute. exeComando
 * does not depend on main and opens and closes its own SSH session on each call.
 */
package com.alvibex.clientepgr.test;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.alvibex.clientepgr.cmd.RecargaCmd;
import com.alvibex.clientepgr.model.R001TO;
import com.alvibex.clientepgr.model.RemoteHostTO;
import com.alvibex.utils.DateUtilities;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class test {
    public static void main(String[] args) {
        RecargaCmd recarga = new RecargaCmd();
        recarga.setIdOperacion(12345678L);
        RemoteHostTO remoteto = new RemoteHostTO("server.example", System.getProperty("server", "server.example"), 5100, 5);
        recarga.setRemoteto(remoteto);
        R001TO r001 = new R001TO();
        r001.setVersion("1");
        r001.setPv_iddis("1002");
        r001.setPv_idsdi("000001");
        r001.setPv_idcan("000001");
        r001.setPv_idter("000000000001");
        r001.setPv_sectr("01");
        // Stamps the request with the current time as fourteen digits, from year down to seconds.
        r001.setPv_feven(DateUtilities.getString(DateUtilities.now(), "yyyyMMddHHmmss"));
        r001.setRp_cdp("0001");
        r001.setRp_mnt("3000");
        r001.setRp_ids("64296947");
        recarga.setR001to(r001);
        recarga.execute();
    }

    /**
     * Returns resultado, then a separator line, then the command's standard output, while standard
     * error goes to the process error stream; any failure is printed and the output gathered so
     * far is still returned.
     */
    public static String exeComando(String user, String host, String pasw, String comando, String resultado) {
        // The output is kept as bytes and decoded once, so a read boundary splits no line or character.
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        try {
            JSch jsch = new JSch();
            // Host keys are checked against the user's known_hosts file, so with JSch's default
            // checking an unlisted host is rejected and only the separator comes back.
            jsch.setKnownHosts(System.getProperty("user.home") + "/.ssh/known_hosts");
            Session session = jsch.getSession(user, host, 22);
            session.setPassword(pasw);
            session.connect(30000);   // making a connection with timeout.
    
            Channel channel = session.openChannel("exec");
            ((ChannelExec)channel).setCommand("cd /home/psd/psd_10/var/log; " + comando);
            channel.setInputStream(null);
            ((ChannelExec)channel).setErrStream(System.err);
            InputStream in = channel.getInputStream();
            channel.connect();
            int i;
            resultado += "-------------\n";
            byte[] tmp=new byte[1024];
            while(true){
                // Reads only bytes already buffered so the loop never blocks; later data is picked
                // up on the next pass.
                while(in.available()>0){
                    i = in.read(tmp, 0, 1024);
                    if(i<0)break;
                    salida.write(tmp, 0, i);
                }
                if(channel.isClosed()){
                    // Bytes can remain buffered after the channel closes, so draining goes on
                    // before the exit status is reported.
                    if(in.available()>0) continue;
                    System.out.println("exit-status: "+channel.getExitStatus());
                    channel.disconnect();
                    session.disconnect();
                    break;
                }
                // Polls once a second, which can add up to a second after the command ends.
                try{Thread.sleep(1000);}catch(Exception ee){}
            }
        }catch(Exception e){System.out.println(e);}
        // toString decodes the bytes with the platform default charset.
        return resultado + salida.toString();
    }
}
