package com.alvibex.clientepgr.model;

import java.io.Serializable;

/**
 * Datos del servidor remoto: nombre, direccion (IP o nombre de host) a la que se abre el socket,
 * puerto y tiempo de espera de lectura en segundos.
 */
public class RemoteHostTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String server;
	private int port;
	private int timeOut;

	public RemoteHostTO() {
	}

	public RemoteHostTO(String name, String server, int port, int timeOut) {
		this.name = name;
		this.server = server;
		this.port = port;
		this.timeOut = timeOut;
	}

	public String getServer() {
		return server;
	}

	public int getPort() {
		return port;
	}

	public int getTimeOut() {
		return timeOut;
	}

}
