/*
 * Sends one text message to a remote host over a new TCP socket on each call, then reads the reply
 * byte by byte until the framing rule for its four-character command code says it is complete.
 * send opens the socket from the RemoteHostTO settings, writes the message, reads the reply, and
 * closes the socket in a finally block, so each call is one connect, request, response and close
 * cycle. The socket and stream fields are shared state: openConecction sets them and
 * closeConecction tears them down, so calls on one instance must not overlap.
 */
package com.alvibex.clientepgr.dao;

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

public class TCPDAO {

	
	/**
	 * Source of the server, port and per-read timeout in seconds, read again on every
	 * openConecction.
	 */
	private RemoteHostTO remoteHostTO;
	private Socket socket;
	private DataInputStream input;
	private DataOutputStream output;
	private InputStreamReader inreader;
	private BufferedReader stdin;

	public TCPDAO() {
		remoteHostTO = new RemoteHostTO();
	}

	public TCPDAO(RemoteHostTO remoteHostTO) {
		this.remoteHostTO = remoteHostTO;
	}
	
	/**
	 * Public close that swallows any failure and prints its stack trace, so on the write-failure
	 * path the caller still sees the original IOException. If no connection is open, the null
	 * streams make closeConecction throw, and that exception is swallowed here too.
	 */
	public void stopConecction(long idOperacion){
		try {
			closeConecction(idOperacion);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Closes input, then output, then the socket, but nulls only the socket, so the stream fields
	 * keep pointing at closed streams until the next open replaces them. An IOException in any
	 * step skips the later closes and propagates.
	 */
	private void closeConecction(long idOperacion) throws Exception {
		try {
			input.close();
			output.close();
			socket.close();
			socket = null;
			System.out.println("[" + idOperacion + "] " + "Conexion con servidor remoto cerrada");
		} catch (IOException e) {
			throw e;
		}
	}

	private void openConecction(long idOperacion) throws Exception {

		try {
			System.out.println("[" + idOperacion + "] " + "Abriendo conexion con servidor remoto: IP = ["
					+ remoteHostTO.getServer() + "] - PUERTO = ["+ remoteHostTO.getPort() + "]");
			socket = new Socket(remoteHostTO.getServer(), remoteHostTO.getPort());
		} catch (ConnectException ce) {
			System.out.println("[" + idOperacion + "] " + "Conexion rechazada");
			throw ce;
		} catch (UnknownHostException uh) {
			System.out.println("[" + idOperacion + "] " + "No se puede determinar la IP");
			throw uh;
		} catch (IOException ioe) {
			System.out.println("[" + idOperacion + "] " + "Ocurrio un error I/O al crear el socket");
			throw ioe;
		} catch (SecurityException se) {
			System.out.println("[" + idOperacion + "] "
					+ "Existe un controlador de seguridad que no permite crear el socket");
			throw se;
		} catch (Exception e) {
			System.out.println("[" + idOperacion + "] "
					+ "Otro error que no permite crear el socket");
			throw e;
		}
		
		

		try {

			// The timeout is configured in seconds and turned into milliseconds, so 30 becomes
			// 30000. Each blocking read in send then fails with SocketTimeoutException after that
			// long, and 0 means wait forever.
			socket.setSoTimeout((remoteHostTO.getTimeOut() * 1000));
			input = new DataInputStream(socket.getInputStream());
			output = new DataOutputStream(socket.getOutputStream());
			inreader = new InputStreamReader(System.in);
			stdin = new BufferedReader(inreader);

		} catch (SocketException se) {
			throw se;
		} catch (IOException e) {
			throw e;
		}
	}

	/**
	 * Turns object into text with toString and sends its bytes in the platform default charset. It
	 * returns the reply decoded as one byte per char, and the connection it opens is closed before
	 * it returns or throws.
	 */
	public String send(Object object, long idOperacion) throws Exception {
		int largoMensaje, aux;
		String response = "";

		openConecction(idOperacion);

		try {
			output.write(object.toString().getBytes());
			System.out.println("[" + idOperacion + "] " + "Mensaje   [" + object.toString() + "] enviado exitosamente");
			
			// Placeholder body length, used until an A002 header supplies the real one. With 300
			// the completion test needs 406 characters, which cannot happen before the header is
			// parsed at 106, so the placeholder never ends the loop.
			largoMensaje = 300;
		} catch (IOException ioe) {
			System.out.println("[" + idOperacion + "] " + "Error al enviar el objeto al host");
			stopConecction(idOperacion);
			throw ioe;
		}

		try {
			// Read byte by byte until a complete A001, A010 or A002 response has arrived
			while ((aux = input.read()) != -1) {
						
				// Each byte becomes one char, which is right only for single-byte data. The loop
				// also ends if the peer closes the stream, and then whatever has arrived is
				// returned.
				response = response + (char)aux;

				// An A001 reply is complete at 90 characters, the width A001TO parses, and an A010
				// reply at 85. The length test comes first, so substring(0, 4) never runs on fewer
				// than four characters.
				if ((response.length() >= 90 && response.substring(0, 4).equalsIgnoreCase("A001"))||(response.length() >= 85 && response.substring(0, 4).equalsIgnoreCase("A010"))) {
					break;

				}

				// At 103 characters an A002 reply carries a two-character status at offsets 82–83.
				// Any value other than "00" ends the read with only this 103-character header.
				if (response.length() == 103 && response.substring(0, 4).equalsIgnoreCase("A002")) {

					if (!response.substring(82, 84).equalsIgnoreCase("00")) {
						break;
					}

				} else if ((response.length() == 106 && response.substring(0, 4).equalsIgnoreCase("A002"))) {

					// Characters 103–105 give the body length as three decimal digits, so "025"
					// makes the reply complete at 106 + 25 = 131 characters. Non-digits throw
					// NumberFormatException, which the generic catch below logs and rethrows.
					largoMensaje = Integer.parseInt(response.substring(103, 106));

				} else if (response.length() == 106 + largoMensaje && response.substring(0, 4).equalsIgnoreCase("A002")) {

					break;

				}

			}
			System.out.println("[" + idOperacion + "] " + "Respuesta [" + response + "] recibida correctamente");
			
			
			return response;
		} catch (SocketTimeoutException te) {
			System.out.println("[" + idOperacion + "] " + "Tiempo de espera agotado");
			throw te;
		} catch (ConnectException ce) {
			System.out.println("[" + idOperacion + "] " + "Conexion rechazada");
			throw ce;
		} catch (IOException ioe) {
			System.out.println("[" + idOperacion + "] " + "Error al recibir la respuesta");
			throw ioe;
		} catch (Exception e) {
			System.out.println(e);
			throw e;
		}

		
		finally {
			// Runs on success and on every failure of the read phase, so the socket is closed
			// before send returns. An exception from this close replaces the one already in
			// flight.
			closeConecction(idOperacion);
		}

	}
}
