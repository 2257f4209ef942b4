package com.stealthcopter.networktools;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the network-tools library's Ping: times one reachability check of the address.
 * doPing returns the Ping itself as its result.
 */
public class Ping {

    private final String address;
    private int timeOutMillis = 1000;
    private float timeTaken;

    private Ping(String address) {
        this.address = address;
    }

    public static Ping onAddress(String address) {
        return new Ping(address);
    }

    public Ping setTimeOutMillis(int timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
        return this;
    }

    public Ping doPing() throws UnknownHostException {
        InetAddress inetAddress = InetAddress.getByName(address);
        long start = System.nanoTime();
        try {
            inetAddress.isReachable(timeOutMillis);
        } catch (IOException ignored) {
            // A network error ends the check early.
        }
        timeTaken = (System.nanoTime() - start) / 1e6f;
        return this;
    }

    /** In milliseconds. */
    public float getTimeTaken() {
        return timeTaken;
    }
}
