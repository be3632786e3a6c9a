package nic.ap.epos;

import api.ShopWebService;
import standin.StandInServer;

/** Starts the stand-in server once for the test run, on a free port, and points the app at it. */
public class StandIn {

    static StandInServer server;

    public static StandInServer start() {
        if (server == null) {
            System.setProperty("standin.today", "2026-12-15");
            try {
                server = new StandInServer();
                ShopWebService.host = "127.0.0.1:" + server.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
