package com.branero.tv;

/**
 * Starts PlayControllService's HTTP server (a worker thread, from onCreate). A phone on the same
 * network reaches it at the terminal's address on port 8089; no file of the program names a port,
 * so this one is chosen (README).
 */
class ServerStarter implements Runnable {
	/** Address and port the server listens on; a run or test may point them elsewhere. */
	static String address = "0.0.0.0";
	static int port = 8089;
	final PlayControllService service;

	ServerStarter(PlayControllService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.httpServer = new org.a.a.h();
		service.startServer(address, port);
	}
}
